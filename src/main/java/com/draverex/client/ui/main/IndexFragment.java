/*
 * Drives the home screen: it shows the current city, a banner carousel, a three-column grid of
 * special services and a message icon whose background reflects the unread count. On setup it
 * fires two requests that share this fragment as their callback, and onSuccess tells the replies
 * apart by the requestType passed with each request. The city label can change in two ways: the
 * city picker's result arriving in onActivityResult, or a city event posted on EventBus. Taps on
 * the header and the two entry blocks open the matching activities.
 */
package com.draverex.client.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draverex.client.R;
import com.draverex.client.adapter.IndexBannerAdapter;
import com.draverex.client.adapter.IndexSpecailListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.IndexDataResult;
import com.draverex.client.bean.MessageListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.ask.ClinicListActivity;
import com.draverex.client.ui.ask.WorkTypeListActivity;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.doctor.SpecialServiceDetailActivity;
import com.draverex.client.ui.msg.MsgCenterActivity;
import com.draverex.client.ui.pub.CitySelectActivity;
import com.draverex.client.ui.search.IndexSearchActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the network callback for both home-page requests and as an EventBus subscriber, so it
 * must stay registered only while the fragment lives.
 */
public class IndexFragment extends BaseFragment implements RequestManagerImpl {
    @BindView(R.id.tvCityName)
    TextView tvCityName;
    @BindView(R.id.edSearch)
    TextView edSearch;
    @BindView(R.id.imgMsg)
    ImageView imgMsg;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.layAskOnline)
    LinearLayout layAskOnline;
    @BindView(R.id.layBookingDis)
    LinearLayout layBookingDis;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private IndexBannerAdapter bannerAdapter;
    private IndexSpecailListAdapter specialListAdapter;

    public static IndexFragment getInstance() {
        return new IndexFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_index;
    }

    @Override
    public void initViews() {
        // Starts from the locally stored city name; a picker result or a city event may later
        // overwrite it.
        tvCityName.setText(LocalDao.getCityName());
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initViews from crashing.
        if (!EventBus.getDefault().isRegistered(IndexFragment.this)) {
            EventBus.getDefault().register(IndexFragment.this);
        }
        specialListAdapter = new IndexSpecailListAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(specialListAdapter);
        // The clicked position indexes the adapter's current data, and the whole bean travels as
        // the "data" extra, so the bean type must be Serializable or Parcelable.
        specialListAdapter.setOnItemClickListener((adapter, view, position) -> {
            IndexDataResult.BannerListBean item = specialListAdapter.getItem(position);
            startActivity(new Intent(getActivity(), SpecialServiceDetailActivity.class).putExtra("data", item));
        });

        // Both requests go out at once and may answer in either order. That is harmless because
        // each onSuccess branch touches different views: 1 for banner and grid, 2 for the message
        // icon.
        dao.index(1, this);
        dao.getServiceMsgFirst(2, this);
    }

    @OnClick({R.id.tvCityName, R.id.edSearch, R.id.imgMsg, R.id.layAskOnline, R.id.layBookingDis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCityName:
                // Request code 1 must match the check in onActivityResult, or the picked city is
                // ignored.
                CitySelectActivity.startActivity(IndexFragment.this, 1);
                break;
            case R.id.edSearch:
                startActivity(new Intent(getActivity(), IndexSearchActivity.class));
                break;
            case R.id.imgMsg:
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;
            case R.id.layAskOnline:
                startActivity(new Intent(getActivity(), ClinicListActivity.class));
                break;
            case R.id.layBookingDis:
                startActivity(new Intent(getActivity(), WorkTypeListActivity.class));
                break;
        }
    }

    /**
     * Filled only by a successful city-picker result.
     */
    private String cityId, cityName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 updates the label; a cancelled picker leaves the
        // current name in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            cityId = data.getStringExtra("cityId");
            cityName = data.getStringExtra("cityName");
            tvCityName.setText(cityName);
        }
    }

    @Override
    public void onSuccess(String data, int requestType) {
        switch (requestType) {
            case 1:
                // If parsing fails or data is missing, neither the banner nor the grid changes.
                IndexDataResult result = GsonUtils.fromJson(data, IndexDataResult.class);
                if (result != null && result.data != null) {
                    // A fresh adapter is built on every reply, and each image is loaded with
                    // Glide's RoundedCorners, whose radius is in pixels (4 here).
                    banner.setAdapter(new BannerImageAdapter<IndexDataResult.BannerListBean>(result.data.bannerList) {
                        @Override
                        public void onBindView(BannerImageHolder holder, IndexDataResult.BannerListBean data, int position, int size) {
                            Glide.with(holder.itemView)
                                    .load(data.banner_img_url)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                                    .into(holder.imageView);
                        }
                    }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getActivity()));
                    // Only banners whose link_type is exactly "doctor" open a page, passing
                    // link_value as "id"; any other type does nothing on tap.
                    banner.setOnBannerListener((o, position) -> {
                        IndexDataResult.BannerListBean bean = (IndexDataResult.BannerListBean) o;
                        if ("doctor".equals(bean.link_type)) {
                            startActivity(new Intent(getActivity(), DoctorDetailActivity.class).putExtra("id", bean.link_value));
                        }
                    });
                    // Replaces the grid's contents with this reply's list.
                    specialListAdapter.setNewData(result.data.specialServiceList);
                }
                break;
            case 2:
                MessageListResult messageListResult = GsonUtils.fromJson(data, MessageListResult.class);
                // The icon gets bg_msg_tip, and the read state is stored, only when no_read_num is
                // exactly "0". A value such as "3", an empty value or a failed parse falls to the
                // else branch and gets bg_msg_tip_null.
                if (messageListResult != null && messageListResult.data != null && !TextUtils.isEmpty(messageListResult.data.no_read_num) && "0".equals(messageListResult.data.no_read_num)) {
                    LocalDao.setMessageReadState();
                    imgMsg.setBackgroundResource(R.drawable.bg_msg_tip);
                } else {
                    imgMsg.setBackgroundResource(R.drawable.bg_msg_tip_null);
                }
                break;
        }
    }

    /**
     * Failures for both request types are ignored, so the views keep whatever they showed before.
     */
    @Override
    public void onFail(NetBaseStatus status, int requestType) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in initViews so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(IndexFragment.this)) {
            EventBus.getDefault().unregister(IndexFragment.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_INDEX_CITY) {
            // The keyword is cast straight to String, so a city event carrying another type would
            // throw ClassCastException.
            String keyword = (String) event.keyword;
            tvCityName.setText(keyword);
        } else if (event.type == MessageEvent.KEY_REFRESH_INDEX_MSG_STATE) {
            // This event sets a plain white background on the icon, whatever the unread count.
            imgMsg.setBackgroundResource(R.color.white);
        }
    }
}
