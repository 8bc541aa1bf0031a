/*
 * Lets a user add a patient, or edit one when an "id" extra is passed, through a form whose choice
 * fields are filled from server data. initView builds the birthday picker and asks for the option
 * lists (tag 2). In edit mode it also asks for the stored record (tag 1). onSuccess routes each
 * reply by its tag, and only the option reply builds the choice dialogs through initOption, so
 * taps on those fields do nothing until it arrives. Choices and loaded values are kept as id
 * strings in fields. onViewClicked checks them and sends them with tag 3, and success closes the
 * screen with RESULT_OK.
 */
package com.draverex.client.ui.patient;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.JobBean;
import com.draverex.client.bean.ParamJibingshi;
import com.draverex.client.bean.PatientOptionResult;
import com.draverex.client.bean.PatientResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.PopWindowUtil;
import com.draverex.client.view.ContainsEmojiEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the callback for all three requests and as the single-choice listener for the five
 * single-select dialogs.
 */
public class PatientAddActivity extends BaseActivity implements RequestManagerImpl, PopWindowUtil.SelectListener<JobBean> {
    @BindView(R.id.edName)
    ContainsEmojiEditText edName;
    @BindView(R.id.rabtnGenderMan)
    RadioButton rabtnGenderMan;
    @BindView(R.id.rabtnGenderWoMan)
    RadioButton rabtnGenderWoMan;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.edIDCardNo)
    EditText edIDCardNo;
    @BindView(R.id.edHeight)
    EditText edHeight;
    @BindView(R.id.edWeight)
    EditText edWeight;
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
    @BindView(R.id.tvOK)
    TextView tvOK;


    /**
     * Each dialog stays null until the option reply arrives and initOption builds it, which is why
     * every click case checks for null before calling show.
     */
    private BottomSheetDialog dialogRelation;
    private BottomSheetDialog dialogBlood;
    private BottomSheetDialog dialogMarriage;
    private BottomSheetDialog dialogYaowuguominshi;
    private BottomSheetDialog dialogJibingshi;
    private BottomSheetDialog dialogBeiyun;

    /**
     * Option lists from the config reply. Each list object is handed to its dialog and later
     * cleared and refilled in place rather than replaced.
     */
    private List<JobBean> dataRelation = new ArrayList<>();
    private List<JobBean> dataBlood = new ArrayList<>();
    private List<JobBean> dataMarriage = new ArrayList<>();
    private List<JobBean> dataBeiyun = new ArrayList<>();
    private List<JobBean> dataYaowuguominshi = new ArrayList<>();
    private List<JobBean> dataJibingshi = new ArrayList<>();

    private TimePickerView pvTime;
    /**
     * Formats the picked date as year-month-day, for example 1990-05-03; the same string is shown
     * in tvBirthday and sent on submit.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Patient id from the intent. Empty or null means add, otherwise edit. It is passed as it
     * stands to addPatient either way.
     */
    private String id;
    /**
     * Values sent on submit. Choice fields hold the option id, not the label shown, and stay empty
     * until a choice is made or a record is loaded.
     */
    private String real_name = "";
    /**
     * Defaults to "1", the value the man radio button maps to; submit overwrites it from the radio
     * state anyway.
     */
    private String sex = "1";
    private String birthday = "";
    private String weight = "";
    private String height = "";
    private String member_relation = "";
    private String blood_type = "";
    private String is_ready_pregnant = "";
    private String allergy_history = "";
    /**
     * Null means no disease history was chosen, which blocks submit; clearing every item in the
     * dialog resets it to null rather than to an empty list.
     */
    private List<ParamJibingshi> disease_history_ids;

    private String is_marry = "";
    private String idcard = "";

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.patient_activity_add, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // Picks the title text by whether an id was passed, matching the add/edit split used when
        // submitting.
        tvTitle.setText(TextUtils.isEmpty(id) ? "添加患者" : "编辑患者");
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Earliest selectable birthday is 1 February 1949; the time-of-day fields keep the current
        // time but are never shown or formatted.
        startDate.set(Calendar.YEAR, 1949);
        startDate.set(Calendar.MONTH, Calendar.FEBRUARY);
        startDate.set(Calendar.DATE, 1);

        TimePickerView.Builder builder = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = sdf.format(date);
                tvBirthday.setText(birthday);
            }
        });
        // The range ends at the current moment, so a future birthday cannot be picked.
        builder.setRangDate(startDate, Calendar.getInstance());
        // Shows only the year, month and day columns; hour, minute and second are hidden.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        pvTime = new TimePickerView(builder);
        pvTime.setDate(Calendar.getInstance());


        // Option lists come first (tag 2) and the record only when editing (tag 1). Their handlers
        // touch separate state, so the replies may arrive in either order.
        dao.getPatientConfig(2, this);
        if (!TextUtils.isEmpty(id))
            dao.getPatientInfo(1, id, this);
    }

    /**
     * Builds all dialogs over the freshly filled lists. Each title string also comes back as the
     * tag that selected() switches on, so the two must stay identical. Each config reply rebuilds
     * every dialog.
     */
    private void initOption() {
        dialogRelation = PopWindowUtil.showItemSelectDialog(activity, "患者关系", dataRelation, this);
        dialogBlood = PopWindowUtil.showItemSelectDialog(activity, "血型", dataBlood, this);
        dialogMarriage = PopWindowUtil.showItemSelectDialog(activity, "婚姻状况", dataMarriage, this);
        dialogYaowuguominshi = PopWindowUtil.showItemSelectDialog(activity, "药物过敏史", dataYaowuguominshi, this);
        dialogBeiyun = PopWindowUtil.showItemSelectDialog(activity, "备孕情况", dataBeiyun, this);
        // The multi-select dialog has its own listener, which is why selected() has no case for
        // the disease history.
        dialogJibingshi = PopWindowUtil.showItemSelectMultiDialog(activity, "疾病史", dataJibingshi, new PopWindowUtil.SelectMultiListener<JobBean>() {
            @Override
            public void selected(String tag, List<JobBean> list) {
                // An empty choice clears both the value and the text, so submit will ask for the
                // disease history again.
                if (list == null || list.size() == 0) {
                    disease_history_ids = null;
                    tvJibingshi.setText(null);
                } else {
                    List<ParamJibingshi> diseaseIds = new ArrayList<>();
                    String diseaseText = "";
                    for (JobBean bean : list) {
                        // Every chosen item needs a check_value. If one lacks it, a toast is shown
                        // and the earlier selection is kept, since the fields are assigned only
                        // after the loop finishes.
                        if (TextUtils.isEmpty(bean.check_value)) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请完善疾病史信息");
                            return;
                        }
                        // Items ("A", label "x") and ("B", label "y") build "Ax,By,", and the
                        // trailing comma is trimmed below to give "Ax,By".
                        diseaseText = diseaseText + bean.check_value + bean.label + ",";
                        diseaseIds.add(new ParamJibingshi(bean.id, bean.check_value));
                    }
                    if (diseaseText.endsWith(",")) {
                        diseaseText = diseaseText.substring(0, diseaseText.length() - 1);
                    }
                    disease_history_ids = diseaseIds;
                    tvJibingshi.setText(diseaseText);
                }

            }
        });
    }


    @OnClick({R.id.tvRelation, R.id.tvJibingshi, R.id.tvBeiyunqingkuang, R.id.tvMarriage, R.id.tvBlood, R.id.tvOK, R.id.tvBirthday, R.id.tvYaowuguominshi})
    public void onViewClicked(View view) {
        // Hides the soft keyboard before any dialog or picker opens, and also before submitting.
        KeyboardUtils.hideSoftInput(activity);
        switch (view.getId()) {
            case R.id.tvMarriage:
                // Null until the option reply has arrived, so the click is silently ignored.
                if (dialogMarriage == null)
                    return;
                dialogMarriage.show();
                break;
            case R.id.tvBeiyunqingkuang:
                if (dialogBeiyun == null)
                    return;
                dialogBeiyun.show();
                break;
            case R.id.tvBlood:
                if (dialogBlood == null)
                    return;
                dialogBlood.show();
                break;
            case R.id.tvYaowuguominshi:
                if (dialogYaowuguominshi == null)
                    return;
                dialogYaowuguominshi.show();
                break;
            case R.id.tvJibingshi:
                if (dialogJibingshi == null)
                    return;
                dialogJibingshi.show();
                break;
            case R.id.tvBirthday:
                if (pvTime == null)
                    return;
                pvTime.show();
                break;
            case R.id.tvRelation:
                if (dialogRelation == null)
                    return;
                dialogRelation.show();
                break;
            case R.id.tvOK:
                // Checks in order: name, birthday, relation, allergy history, disease history, ID
                // number present, then ID number format. The first failure shows a toast and
                // stops. Height, weight, blood type, pregnancy and marriage may stay empty.
                real_name = edName.getText().toString();
                if (TextUtils.isEmpty(real_name)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请填写姓名");
                    return;
                }
                // Any state other than the man button being checked, including neither button
                // checked, sends "2".
                sex = rabtnGenderMan.isChecked() ? "1" : "2";
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择出生日期");
                    return;
                }
                height = edHeight.getText().toString();
                weight = edWeight.getText().toString();
                if (TextUtils.isEmpty(member_relation)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择患者关系");
                    return;
                }
                if (TextUtils.isEmpty(allergy_history)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择药物过敏史");
                    return;
                }
                if (disease_history_ids == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择疾病史");
                    return;
                }
                idcard = edIDCardNo.getText().toString();
                if (TextUtils.isEmpty(idcard)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请填写身份证号");
                    return;
                }
                // Accepts either an 18- or a 15-character ID number as RegexUtils defines them.
                if (!RegexUtils.isIDCard18(idcard) && !RegexUtils.isIDCard15(idcard)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请填写正确的身份证号");
                    return;
                }


                // Add and edit use the same call and tag, and only the id being empty or not tells
                // them apart.
                dao.addPatient(3, id, real_name, sex, birthday, weight, height, member_relation, blood_type, is_ready_pregnant, allergy_history, disease_history_ids, is_marry, idcard, this);
                break;
        }
    }

    @Override
    public void onSuccess(String jsonResult, int tag) {
        // Tag 1 is the stored record, tag 2 the option lists, tag 3 the save reply; any other tag
        // is ignored.
        switch (tag) {
            case 1:
                PatientResult patientResult = GsonUtils.fromJson(jsonResult, PatientResult.class);
                if (patientResult == null || patientResult.data == null) {
                    return;
                }

                // Copies the stored ids into the fields so that choices the user leaves untouched
                // are sent back unchanged. The text views below show the separate label fields
                // instead.
                real_name = patientResult.data.real_name;
                sex = patientResult.data.sex;
                birthday = patientResult.data.birthday;
                weight = patientResult.data.weight;
                height = patientResult.data.height;
                member_relation = patientResult.data.member_relation;
                blood_type = patientResult.data.blood_type;
                is_ready_pregnant = patientResult.data.is_ready_pregnant;
                allergy_history = patientResult.data.allergy_history;
                disease_history_ids = patientResult.data.getJiBingShiIds();
                is_marry = patientResult.data.is_marry;
                idcard = patientResult.data.idcard;

                edName.setText(patientResult.data.real_name);
                edIDCardNo.setText(patientResult.data.idcard);
                edHeight.setText(patientResult.data.height);
                edWeight.setText(patientResult.data.weight);
                rabtnGenderMan.setChecked("1".equals(patientResult.data.sex));
                // The woman button is checked for any sex value other than "1", null included.
                rabtnGenderWoMan.setChecked(!"1".equals(patientResult.data.sex));
                tvBirthday.setText(patientResult.data.birthday);
                tvMarriage.setText(patientResult.data.is_marry_label);
                tvRelation.setText(patientResult.data.member_relation_label);
                tvBlood.setText(patientResult.data.blood_type_label);
                tvBeiyunqingkuang.setText(patientResult.data.is_ready_pregnant_label);
                tvJibingshi.setText(patientResult.data.getJibingshi());
                tvYaowuguominshi.setText(patientResult.data.allergy_history_label);
                break;
            case 2:
                PatientOptionResult patientOptionResult = GsonUtils.fromJson(jsonResult, PatientOptionResult.class);
                if (patientOptionResult == null || patientOptionResult.data == null) {
                    return;
                }
                // Clearing before adding keeps a repeated reply from duplicating options.
                dataRelation.clear();
                dataRelation.addAll(patientOptionResult.data.member_relation);

                dataBlood.clear();
                dataBlood.addAll(patientOptionResult.data.blood_type);

                dataMarriage.clear();
                dataMarriage.addAll(patientOptionResult.data.is_marry);

                dataBeiyun.clear();
                dataBeiyun.addAll(patientOptionResult.data.is_ready_pregnant);

                dataYaowuguominshi.clear();
                dataYaowuguominshi.addAll(patientOptionResult.data.allergy_history);

                dataJibingshi.clear();
                dataJibingshi.addAll(patientOptionResult.data.disease_history);
                // The dialogs are built only now, after all six lists are filled.
                initOption();
                break;
            case 3:
                // Reports RESULT_OK to the caller before closing.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(TextUtils.isEmpty(id) ? "添加患者成功" : "编辑患者成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    public void onFail(NetBaseStatus netBaseStatus, int tag) {
        // Shows the server message for a failure of any tag with no retry, so a failed option
        // request leaves the dialogs null and the choice fields inert.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    @Override
    public void selected(String tag, JobBean data) {
        // The tag is the dialog title set in initOption. The option id is stored for submit and
        // its label shown, and an unmatched tag changes nothing.
        switch (tag) {
            case "患者关系":
                member_relation = data.id;
                tvRelation.setText(data.label);
                break;
            case "血型":
                blood_type = data.id;
                tvBlood.setText(data.label);
                break;
            case "备孕情况":
                is_ready_pregnant = data.id;
                tvBeiyunqingkuang.setText(data.label);
                break;
            case "婚姻状况":
                is_marry = data.id;
                tvMarriage.setText(data.label);
                break;
            case "药物过敏史":
                allergy_history = data.id;
                tvYaowuguominshi.setText(data.label);
                break;
        }
    }
}
