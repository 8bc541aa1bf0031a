/*
 * Shows one patient's basic record read-only. The id from the launching intent drives a
 * patient-info request tagged 1, and onSuccess copies the parsed PatientBean fields into the bound
 * text views. The edit button in the action bar opens PatientAddActivity for the same id with
 * request code 1. A successful return reruns the same request, so the screen shows the edited
 * values.
 */
package com.draverex.client.ui.patient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PatientResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

public class PatientBaseInfoActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edName)
    TextView edName;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.edIDCardNo)
    TextView edIDCardNo;
    @BindView(R.id.edHeight)
    TextView edHeight;
    @BindView(R.id.edWeight)
    TextView edWeight;
    @BindView(R.id.tvMarriage)
    TextView tvMarriage;
    @BindView(R.id.tvRelation)
    TextView tvRelation;
    @BindView(R.id.tvBlood)
    TextView tvBlood;
    @BindView(R.id.tvBeiyunqingkuang)
    TextView tvBeiyunqingkuang;
    @BindView(R.id.tvYaowuguominshi)
    TextView tvYaowuguominshi;
    @BindView(R.id.tvJibingshi)
    TextView tvJibingshi;

    /**
     * Patient id taken from the "id" extra. It is null if the extra is absent and is then passed
     * on unchanged to both the request and the edit screen.
     */
    private String id;
    /**
     * Last patient loaded; replaced on each successful reload.
     */
    private PatientBean data;

    @Override
    protected View setContentLayoutView() {

        return getLayoutInflater().inflate(R.layout.patient_activity_document_baseinfo, null);
    }

    @Override
    protected void initView() {

        id = getIntent().getStringExtra("id");
        // Tag 1 comes back as the what argument of onSuccess, which handles only that tag.
        dao.getPatientInfo(1, id, this);
    }

    @Override
    protected void setActionBarDetail() {

        btnRightText.setText("编辑");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1 lets onActivityResult tell this edit round trip apart from any
                // other result.
                startActivityForResult(new Intent(activity, PatientAddActivity.class).putExtra("id", id), 1);
            }
        });

        cardView.setCardElevation(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The data parameter here is the returned Intent, not the patient field. Only a RESULT_OK
        // return from the edit screen triggers a reload, so cancelling leaves the shown values as
        // they are.
        if (resultCode == RESULT_OK && requestCode == 1){
            dao.getPatientInfo(1, id, this);
        }
    }

    @Override
    public void onSuccess(String json, int what) {

        if (what == 1) {
            PatientResult result = GsonUtils.fromJson(json, PatientResult.class);
            // A null parse result or missing data leaves every view showing its previous text.
            if (result != null && null != result.data) {
                data = result.data;
                edName.setText(data.real_name);
                tvGender.setText(data.sex_label);
                tvBirthday.setText(data.birthday);
                edIDCardNo.setText(data.idcard);
                edHeight.setText(data.height);
                edWeight.setText(data.weight);
                tvMarriage.setText(data.is_marry_label);
                tvRelation.setText(data.member_relation_label);
                tvBlood.setText(data.blood_type_label);
                tvBeiyunqingkuang.setText(data.is_ready_pregnant_label);
                tvYaowuguominshi.setText(data.allergy_history_label);
                // The disease-history text comes from a method on PatientBean rather than a raw
                // field.
                tvJibingshi.setText(data.getJibingshi());
            }

        }
    }

    @Override
    public void onFail(NetBaseStatus netbase, int what) {

    }
}
