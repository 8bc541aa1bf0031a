/*
 * Shows a patient's summary header and a list of that patient's history cases. initView fires two
 * requests for the same id, tagged 1 for patient info and 2 for the case list. The replies can
 * come back in either order, and onSuccess routes each by its tag. Tapping the header opens
 * PatientAddActivity for that patient, and tapping a case opens CaseHistoryDetailActivity with the
 * case object itself as the "data" extra.
 */
package com.draverex.client.ui.patient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.PatientDocumentListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.HistoryCase;
import com.draverex.client.bean.HistoryCaseResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PatientResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.view.LeanTextView;

public class PatientDocumentActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.imgTag)
    ImageView imgTag;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvIsSelf)
    LeanTextView tvIsSelf;
    @BindView(R.id.layPatientInfo)
    RelativeLayout layPatientInfo;

    /**
     * Last patient loaded by the tag-1 request.
     */
    private PatientBean data;
    private PatientDocumentListAdapter adapter;
    private String id;

    @Override
    protected View setContentLayoutView() {

        return getLayoutInflater().inflate(R.layout.patient_activity_document, null);
    }

    @Override
    protected void initView() {

        // id must be set before the header listener and the two requests below use it.
        id = getIntent().getStringExtra("id");

        adapter = new PatientDocumentListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        // The adapter shows this view whenever its list holds no rows, including before the tag-2
        // reply arrives.
        adapter.setEmptyView(emptyView);
        layPatientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Started without a request code, so edits made there do not reload this screen
                // when it returns.
                startActivity(new Intent(activity, PatientAddActivity.class).putExtra("id", id));
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Position i comes from the adapter click, so getItem reads the row that was
                // tapped.
                HistoryCase item = adapter.getItem(i);
                startActivity(new Intent(activity, CaseHistoryDetailActivity.class).putExtra("data", item));
            }
        });

        dao.getPatientInfo(1, id, this);
        dao.getPatientDocumentList(2, id, this);
    }

    @Override
    protected void setActionBarDetail() {

        cardView.setCardElevation(0);
    }

    @Override
    public void onSuccess(String json, int what) {

        if (what == 1) {
            PatientResult result = GsonUtils.fromJson(json, PatientResult.class);
            if (result != null && null != result.data) {
                data = result.data;
                tvName.setText(data.real_name);
                // Only the string "1" gives the first label; any other value, including null,
                // gives the second.
                tvGender.setText("1".equals(data.sex) ? "男" : "女");

                // Joins age, height and weight into one line with unit suffixes. For example, age
                // 30, height 170 and weight 65 give "30岁 | 170cm | 65kg"; a null field appears as
                // the text null.
                tvInfo.setText(data.age + "岁 | " + data.height + "cm | " + data.weight + "kg");
                tvName.setText(data.real_name);
                tvIsSelf.setText(data.member_relation_label);
                // The tag image and the relation label show only when the relation label is
                // non-empty, so a patient with no relation shows neither.
                imgTag.setVisibility(TextUtils.isEmpty(data.member_relation_label) ? View.GONE : View.VISIBLE);
                tvIsSelf.setVisibility(TextUtils.isEmpty(data.member_relation_label) ? View.GONE : View.VISIBLE);
            }

        } else if (what == 2) {
            HistoryCaseResult result = GsonUtils.fromJson(json, HistoryCaseResult.class);
            if (result != null && null != result.data) {
                // Replaces the whole list with the returned rows; a null parse result leaves the
                // current rows in place.
                adapter.setNewData(result.data.rows);
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus netbase, int what) {

    }
}
