/*
 * Shows the user's profile screen: name, phone and avatar from the stored login, plus a set of
 * entries that each open an activity. When logged in, the header is filled from local storage at
 * setup. A KEY_REFRESH_USER_INFO event on EventBus triggers a fresh user-info request whose reply
 * is stored and then redrawn. The subscription lasts from initViews to onDestroy.
 */
package com.draverex.client.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.Login;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.ask.MineAskListActivity;
import com.draverex.client.ui.ask.MineBookingListActivity;
import com.draverex.client.ui.mine.DoctorDynamicListActivity;
import com.draverex.client.ui.mine.MineCommentActivity;
import com.draverex.client.ui.mine.MineDoctorActivity;
import com.draverex.client.ui.mine.StoreActivity;
import com.draverex.client.ui.patient.PatientAddActivity;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.ui.pub.FeedbackActivity;
import com.draverex.client.ui.pub.SettingsActivity;
import com.draverex.client.ui.vip.MineVipServiceListActivity;
import com.draverex.client.view.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.tvMineDoctor)
    TextView tvMineDoctor;
    @BindView(R.id.tvStore)
    TextView tvStore;
    @BindView(R.id.tvMineVip)
    TextView tvMineVip;
    @BindView(R.id.tvMineAsk)
    TextView tvMineAsk;
    @BindView(R.id.tvDoctorDynamic)
    TextView tvDoctorDynamic;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;
    @BindView(R.id.tvMineBooking)
    TextView tvMineBooking;
    @BindView(R.id.tvAddCustomer)
    TextView tvAddCustomer;
    @BindView(R.id.tvDocuments)
    TextView tvDocuments;
    @BindView(R.id.tvPlane)
    TextView tvPlane;
    @BindView(R.id.imgSettings)
    ImageView imgSettings;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;

    /**
     * Holds the profile currently shown; it is replaced by the local copy at setup and by each
     * successful refresh.
     */
    private Login.UserInfo userInfo;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        // The guard avoids EventBus's exception on double registration if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When not logged in, the header keeps the layout's defaults until a refresh event
        // arrives.
        if (LocalDao.isLogin()) {
            userInfo = LocalDao.getUser().data;
            initUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViews.
        if (EventBus.getDefault().isRegistered(MineFragment.this)) {
            EventBus.getDefault().unregister(MineFragment.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        // Any other event type is ignored.
        if (event.type == MessageEvent.KEY_REFRESH_USER_INFO) {
            // The request passes type 1 and a null second argument, and the callback ignores the
            // type.
            dao.getUserInfo(1, null, new RequestManagerImpl() {
                @Override
                public void onSuccess(String data, int requestType) {
                    Login result = GsonUtils.fromJson(data, Login.class);
                    // The parsed result is saved before the null check, so a failed parse is still
                    // handed to saveLogin. Only the header update below is guarded.
                    LocalDao.saveLogin(result);
                    if (result != null && result.data != null) {
                        userInfo = result.data;
                        initUserInfo();
                    }
                }

                @Override
                public void onFail(NetBaseStatus status, int requestType) {

                }
            });
        }
    }

    private void initUserInfo() {
        // With no user loaded, the name, phone and avatar views stay unchanged.
        if (userInfo == null) return;
        tvName.setText(userInfo.name);
        tvPhone.setText(userInfo.phone);
        // The avatar is cropped to fill the view, and the default header image appears if the load
        // fails.
        Glide.with(getActivity())
                .asBitmap()
                .centerCrop()
                .load(userInfo.avatar_url)
                .error(R.mipmap.image_header_def)
                .into(imgHeader);
    }

    @OnClick({R.id.tvMineDoctor, R.id.tvStore, R.id.tvMineVip, R.id.tvMineAsk, R.id.tvDoctorDynamic,
            R.id.tvComment, R.id.tvFeedback, R.id.tvMineBooking, R.id.tvAddCustomer,
            R.id.tvDocuments, R.id.tvPlane, R.id.imgSettings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMineDoctor:
                startActivity(new Intent(getActivity(), MineDoctorActivity.class));
                break;
            case R.id.tvStore:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.tvMineVip:
                startActivity(new Intent(getActivity(), MineVipServiceListActivity.class));
                break;
            case R.id.tvMineAsk:
                startActivity(new Intent(getActivity(), MineAskListActivity.class));
                break;
            case R.id.tvComment:
                startActivity(new Intent(getActivity(), MineCommentActivity.class));
                break;
            case R.id.tvMineBooking:
                startActivity(new Intent(getActivity(), MineBookingListActivity.class));
                break;
            case R.id.tvDoctorDynamic:
                startActivity(new Intent(getActivity(), DoctorDynamicListActivity.class));
                break;
            case R.id.tvFeedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.tvAddCustomer:
                startActivity(new Intent(getActivity(), PatientAddActivity.class));
                break;
            // Documents and plan both open the patient list; only the plan entry adds is2Plan set
            // to true.
            case R.id.tvDocuments:
                startActivity(new Intent(getActivity(), PatientListActivity.class));
                break;
            case R.id.tvPlane:
                startActivity(new Intent(getActivity(), PatientListActivity.class).putExtra("is2Plan", true));
                break;
            // Each listed id has its own case; a bound id without a case would fall through the
            // switch and do nothing.
            case R.id.imgSettings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }
}
