/*
 * Shows a 32-button tooth chart for a chosen patient. On start and on pull-to-refresh it loads the
 * tooth list, labels each button, shows the first tooth's image and then loads the patient list.
 * Choosing a patient (the first one by default) requests that patient's tooth problems, which
 * recolour the buttons, and the selected tooth's record, which fills the plan list and the doctor
 * card. Every reply comes back through onSuccess, keyed by request type 1 to 4. Each later request
 * relies on state set by an earlier reply: defaultTooth from type 1 and defaultPatientBean from
 * type 2.
 */
package com.draverex.client.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draverex.client.R;
import com.draverex.client.adapter.DentalPlanListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PatientListResult;
import com.draverex.client.bean.ToothDis;
import com.draverex.client.bean.ToothDisListResult;
import com.draverex.client.bean.ToothInfoResult;
import com.draverex.client.bean.UserTooth;
import com.draverex.client.bean.UserToothListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.DentalDetailView;
import com.draverex.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each dao call passes this fragment as its callback, so every reply and failure lands in
 * onSuccess or onFail with the request type it was sent with.
 */
public class DentalInfoFragment extends BaseFragment implements RequestManagerImpl {
    /**
     * Button order matters. Index i is filled from the i-th tooth of the list reply, and disease
     * colouring finds a button by its tooth's index in toothLists, so both stay aligned only while
     * the reply order holds and the reply has at least 32 entries.
     */
    @BindViews({R.id.btnTop4, R.id.btnTop3, R.id.btnTop2, R.id.btnTop1,
            R.id.btnLeft1, R.id.btnLeft2, R.id.btnLeft3, R.id.btnLeft4,
            R.id.btnTop5, R.id.btnTop6, R.id.btnTop7, R.id.btnTop8,
            R.id.btnRight1, R.id.btnRight2, R.id.btnRight3, R.id.btnRight4,
            R.id.btnBottom4, R.id.btnBottom3, R.id.btnBottom2, R.id.btnBottom1,
            R.id.btnLeft5, R.id.btnLeft6, R.id.btnLeft7, R.id.btnLeft8,
            R.id.btnBottom5, R.id.btnBottom6, R.id.btnBottom7, R.id.btnBottom8,
            R.id.btnRight8, R.id.btnRight7, R.id.btnRight6, R.id.btnRight5})
    List<TextView> btns;

    @BindView(R.id.dentalDetail)
    DentalDetailView dentalDetail;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.layDentalPlanInfo)
    LinearLayout layDentalPlanInfo;
    @BindView(R.id.recyclerViewPlan)
    RecyclerView recyclerViewPlan;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvDentalName)
    TextView tvDentalName;

    private DentalPlanListAdapter planAdapter;

    /**
     * Starts empty, so clicks before the first tooth reply match nothing. Each type 1 reply
     * replaces the whole list.
     */
    private List<UserTooth> toothLists = new ArrayList<>();

    /**
     * Builds a fresh fragment with no arguments; all data is fetched after the views are bound.
     */
    public static DentalInfoFragment getInstance() {
        return new DentalInfoFragment();

    }

    @Override
    public void initViews() {
        // Shifts the patient drop-down 45 dp down from the spinner's top.
        spPatientName.setDropDownVerticalOffset(SizeUtils.dp2px(45));
        planAdapter = new DentalPlanListAdapter();
        // Vertical scrolling is turned off for the plan list, so it takes no scroll gestures
        // itself.
        recyclerViewPlan.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerViewPlan.setAdapter(planAdapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts the whole chain from the tooth list, and the patient list is
                // requested again once that reply arrives.
                dao.toothList(1,DentalInfoFragment.this);
            }
        });
        // First load; nothing else is requested until this reply comes back.
        dao.toothList(1, this);
    }

    /**
     * Doctor named in the last single-tooth reply that had a record; used only to fill the doctor
     * card.
     */
    private DoctorBean doctorBean;

    @OnClick({R.id.btnTop4, R.id.btnTop3, R.id.btnTop2, R.id.btnTop1,
            R.id.btnLeft1, R.id.btnLeft2, R.id.btnLeft3, R.id.btnLeft4,
            R.id.btnTop5, R.id.btnTop6, R.id.btnTop7, R.id.btnTop8,
            R.id.btnRight1, R.id.btnRight2, R.id.btnRight3, R.id.btnRight4,
            R.id.btnBottom4, R.id.btnBottom3, R.id.btnBottom2, R.id.btnBottom1,
            R.id.btnLeft5, R.id.btnLeft6, R.id.btnLeft7, R.id.btnLeft8,
            R.id.btnBottom5, R.id.btnBottom6, R.id.btnBottom7, R.id.btnBottom8,
            R.id.btnRight8, R.id.btnRight7, R.id.btnRight6, R.id.btnRight5})
    public void onViewClicked(View view) {
        // Guards the cast below so a click on any other kind of view is ignored.
        if (!(view instanceof TextView))
            return;
        TextView textView = (TextView) view;
        // Matches the tag set by the tooth list reply against each tooth id. If nothing matches,
        // defaultTooth keeps its previous value.
        for (UserTooth tooth : toothLists) {
            if (tooth.id.equals(textView.getTag()))
                defaultTooth = tooth;
        }
        // teeth not loaded yet
        if (defaultTooth == null)
            return;
        setDentalDetail(defaultTooth.tooth_cover_url);
        // The image can show without a patient, but the tooth record needs one, so that request
        // waits until the patient list has set defaultPatientBean.
        if (defaultPatientBean == null)
            return;
        //加载牙
        dao.selectOneTooth(4, defaultPatientBean.id, defaultTooth.id, this);
    }

    /**
     * Currently selected tooth, shared by the click handler, the image loader and the patient
     * requests. It is null until the first tooth list reply.
     */
    private UserTooth defaultTooth;

    /**
     * The shown name comes from defaultTooth, not from url, so callers must set defaultTooth
     * before calling.
     */
    private void setDentalDetail(String url) {
        tvDentalName.setText(defaultTooth.position);
        // The tooth is taken when the load starts; a bitmap that arrives after another tooth was
        // chosen is dropped.
        UserTooth tooth = defaultTooth;
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (tooth != defaultTooth)
                    return;
                // Ids below 17 count as upper teeth. For example, id "12" gives upper and "20"
                // gives lower, while a non-numeric id is logged and drawn as lower.
                boolean isUpper = false;
                try {
                    int id = Integer.parseInt(tooth.id);
                    if (id < 17)
                        isUpper = true;
                } catch (Exception e) {
                    LogOut.d("转换", e.toString());
                }
                dentalDetail.setToothBitmap(resource, isUpper);
            }
        });
    }


    @Override
    public void onSuccess(String data, int requestType) {
        switch (requestType) {
            //获取牙列表
            case 1:
                // The refresh spinner stops before parsing, so it also stops when the reply cannot
                // be read.
                refresh.setRefreshing(false);
                UserToothListResult result = GsonUtils.fromJson(data, UserToothListResult.class);
                // An unreadable reply leaves the previous buttons, selection and patients as they
                // were.
                if(result == null)
                    return;
                toothLists = result.data;
                TextView view;
                UserTooth tooth;
                // Button i gets the text and tag of tooth i; for example, btns.get(0), which is
                // btnTop4, gets the first tooth. onViewClicked later matches that tag.
                for (int i = 0; i < 32; i++) {
                    view = btns.get(i);
                    tooth = result.data.get(i);
                    view.setText(tooth.position);
                    view.setTag(tooth.id);
                }
                // The first tooth becomes the selection before the patient list is requested, so
                // case 2 finds defaultTooth already set.
                defaultTooth = toothLists.get(0);
                setDentalDetail(defaultTooth.tooth_cover_url);
                dao.getPatientList(2, this);
                break;
            //获取患者列表
            case 2:
                PatientListResult patientListResult = GsonUtils.fromJson(data, PatientListResult.class);
                // A missing or empty patient list leaves the previous patients and spinner
                // untouched.
                if (patientListResult == null || patientListResult.data == null || patientListResult.data.rows == null
                        || patientListResult.data.rows.size() == 0)
                    return;
                patientBeanList = patientListResult.data.rows;
                // The spinner is rebuilt only when no patient is chosen yet or the new list does
                // not contain the chosen one (by equals). A refresh that still holds that patient
                // keeps the current selection and sends no new requests.
                if (defaultPatientBean == null || !patientBeanList.contains(defaultPatientBean)) {
                    spinnerAdapter = new SpAdapter(getActivity(), patientBeanList);
                    spPatientName.setAdapter(spinnerAdapter);
                    spPatientName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Choosing a patient reloads both that patient's disease marks and the
                            // record of the tooth currently shown.
                            defaultPatientBean = patientBeanList.get(i);
                            dao.patientToothList(3, defaultPatientBean.id, DentalInfoFragment.this);
                            //加载牙
                            dao.selectOneTooth(4, defaultPatientBean.id, defaultTooth.id, DentalInfoFragment.this);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // The first patient is chosen directly, and both requests go out here without
                    // waiting for the spinner's callback.
                    defaultPatientBean = patientBeanList.get(0);
                    dao.patientToothList(3, defaultPatientBean.id, this);
                    dao.selectOneTooth(4, defaultPatientBean.id, defaultTooth.id, this);
                }
                break;
            //获取牙病
            case 3:
                ToothDisListResult toothDisListResult = GsonUtils.fromJson(data, ToothDisListResult.class);
                // Every button is reset to black on white first, so teeth with no entry in this
                // reply lose any colour left from a previous patient. The reset happens even when
                // the reply is empty.
                for (TextView v : btns) {
                    v.setTextColor(getResources().getColor(R.color.text_black));
                    v.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if(toothDisListResult == null || toothDisListResult.data == null ||toothDisListResult.data.size() ==0)
                    break;
                for (int i = 0; i < toothDisListResult.data.size(); i++) {
                    List<ToothDis> toothDisList = toothDisListResult.data;
                    ToothDis toothDis = toothDisList.get(i);
                    // A disease's tooth is found by id in toothLists, and its index x picks the
                    // button; for example, a match at x = 5 colours btns.get(5), which is
                    // btnLeft2. An item_id of "1", "2" or "3" gives a black, red or yellow
                    // background, any other value gives green, and the text turns white in every
                    // case.
                    for (int x = 0; x < toothLists.size(); x++) {
                        UserTooth toothBeanX = toothLists.get(x);
                        if (toothDis.tooth_id.equals(toothBeanX.id)) {
                            TextView textView = btns.get(x);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            if ("1".equals(toothDis.item_id)) {
                                textView.setBackgroundColor(getResources().getColor(R.color.black));//背景色
                            } else if ("2".equals(toothDis.item_id)) {
                                textView.setBackgroundColor(getResources().getColor(R.color.red));//背景色
                            } else if ("3".equals(toothDis.item_id)) {
                                textView.setBackgroundColor(getResources().getColor(R.color.yellow));//背景色
                            } else {
                                textView.setBackgroundColor(getResources().getColor(R.color.green));//背景色
                            }
                        }
                    }
                }
                break;
            //获取单个牙
            case 4:
                ToothInfoResult toothInfoResult = GsonUtils.fromJson(data, ToothInfoResult.class);
                // A reply without a tooth record hides the plan panel and passes null to
                // dentalDetail.setSelected.
                if (toothInfoResult == null || toothInfoResult.data == null || toothInfoResult.data.user_tooth == null) {
                    layDentalPlanInfo.setVisibility(View.GONE);
                    dentalDetail.setSelected(null);
                    break;
                }
                layDentalPlanInfo.setVisibility(View.VISIBLE);
                planAdapter.setToothData(toothInfoResult.data.user_tooth);
                this.doctorBean = toothInfoResult.data.doctor_info;
                dentalDetail.setSelected(toothInfoResult.data.user_tooth);
                // Doctor fields change only when the reply names a doctor; otherwise the card
                // keeps the previous values.
                if (doctorBean != null) {
                    tvName.setText(doctorBean.real_name);
                    tvTag.setText(doctorBean.doctor_title);
                    tvJob.setText(doctorBean.doctor_department + " " + doctorBean.hospital_name);
                    Glide.with(getActivity()).asBitmap().load(doctorBean.avatar_url).into(imgHeader);
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // The tooth list is what pull-to-refresh asks for, so its failure stops the spinner.
        if (requestType == 1)
            refresh.setRefreshing(false);
        // Shows the server message in a centred toast; a null status only stops the spinner.
        if (netBaseStatus != null)
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    /**
     * Replaced, together with the spinner's listener, each time the patient list is rebuilt.
     */
    private SpAdapter spinnerAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_dentainfo;
    }

    /**
     * Patients from the latest non-empty list reply. Spinner positions index directly into this
     * list.
     */
    private List<PatientBean> patientBeanList = new ArrayList<>();
    /**
     * Selected patient. It is null until the first non-empty patient reply and must be set before
     * any single-tooth request.
     */
    private PatientBean defaultPatientBean;
    @BindView(R.id.spPatientName)
    Spinner spPatientName;


    /**
     * Feeds the patient list to the spinner, showing each patient's real_name. It keeps the list
     * reference it was given, and getItemId returns the row position.
     */
    public static class SpAdapter extends BaseAdapter {

        private List<PatientBean> mList;
        private Activity mActivity;

        public SpAdapter(Activity activity, List<PatientBean> data) {
            this.mList = data;
            mActivity = activity;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given; otherwise a new row is inflated without a
            // parent.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_patient_name_sp, null);
            }
            TextView tvCityName = view.findViewById(R.id.tvCityName);
            tvCityName.setText(mList.get(i).real_name);
            return view;
        }
    }
}
