/*
 * Lets the user pick a doctor's booking slot and returns it to the caller. It works like the
 * clinic picker, but the data comes from getDoctorBookingList, and each date's slots are split
 * into morning and afternoon pools. Those two pools are merged into one list, morning first, both
 * when the data loads and when a date is tapped. onViewClicked then reads the chosen date and slot
 * by index from the two adapters, so both need a current selection.
 */
package com.draverex.client.ui.workingdate;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.SelectDoctorDateAdapter;
import com.draverex.client.adapter.SelectTimeAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.BookingDoctorDateBean;
import com.draverex.client.bean.BookingDoctorDateListResult;
import com.draverex.client.bean.BookingTime;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class DoctorSelectDateActivity extends BaseActivity {

    @BindView(R.id.recyclerViewDate)
    RecyclerView recyclerViewDate;
    @BindView(R.id.recyclerViewTime)
    RecyclerView recyclerViewTime;
    @BindView(R.id.tvOK)
    TextView tvOK;
    /**
     * The "id" extra from the launching intent, passed unchanged as the request key; null when the
     * extra is absent.
     */
    private String id;

    private SelectDoctorDateAdapter dateAdapter;
    private SelectTimeAdapter timeAdapter;
    /**
     * The date entry whose merged slots fill the time list; set on load and again on each date
     * tap.
     */
    private BookingDoctorDateBean selected;


    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.working_activity_date_select, null);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        //年月日
        dateAdapter = new SelectDoctorDateAdapter();
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dateAdapter.setPositionSelection(position);
                selected = dateAdapter.getItem(position);
                // The merged list keeps am_time slots before pm_time slots, so with 2 morning
                // slots index 2 is the first afternoon slot, and poolId is read from that same
                // position.
                List<BookingTime> slots = new ArrayList<>();
                // A missing work_time or a missing morning or afternoon half is skipped, so that
                // half adds no slots; if both are missing the time list ends up empty.
                if (selected !=null&&selected.work_time!=null&&selected.work_time.am_time!=null)
                slots.addAll(selected.work_time.am_time.work_time_pool);
                if (selected !=null&&selected.work_time!=null&&selected.work_time.pm_time!=null)
                slots.addAll(selected.work_time.pm_time.work_time_pool);
                // Reset before the new data goes in, so the old slot index is not applied to the
                // new merged list and OK insists on a fresh choice.
                timeAdapter.positionSelection = -1;
                timeAdapter.setNewData(slots);
            }
        });
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewDate.setAdapter(dateAdapter);

        //时分秒
        timeAdapter = new SelectTimeAdapter();
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTime.setAdapter(timeAdapter);

        // The reply comes back in onSuccess or onFail; the lists stay empty until then.
        dao.getDoctorBookingList(0, id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String content, int requestType) {
                BookingDoctorDateListResult result = GsonUtils.fromJson(content, BookingDoctorDateListResult.class);
                if (result != null && result.data != null) {
                    dateAdapter.setNewData(result.data.workList);
                    // Only a non-empty workList shows slots, those of its first entry; otherwise
                    // the time list is left unchanged.
                    if (result.data.workList != null && result.data.workList.size() > 0) {
                        selected = result.data.workList.get(0);
                        // The same morning-then-afternoon merge as in the tap handler, so load and
                        // tap give the same ordering.
                        List<BookingTime> slots = new ArrayList<>();
                        if (selected !=null&&selected.work_time!=null&&selected.work_time.am_time!=null)
                            slots.addAll(selected.work_time.am_time.work_time_pool);
                        if (selected !=null&&selected.work_time!=null&&selected.work_time.pm_time!=null)
                            slots.addAll(selected.work_time.pm_time.work_time_pool);
                        timeAdapter.setNewData(slots);
                    }
                }
            }

            @Override
            public void onFail(NetBaseStatus error, int requestType) {
                // Shows the server's error message, centred; nothing is retried.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(error.message);
            }
        });

    }

    @Override
    protected void setActionBarDetail() {
    }


    @OnClick(R.id.tvOK)
    public void onViewClicked() {
        if (timeAdapter == null) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("数据异常，请重试");
            return;
        }
        // -1 means no slot has been chosen since the last date change.
        if (timeAdapter.positionSelection == -1) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约时间");
            return;
        }
        // The date is read through dateAdapter.positionSelection, set when a date row is tapped.
        String year_day=dateAdapter.getData().get(dateAdapter.positionSelection).year_day;
        String month_day=dateAdapter.getData().get(dateAdapter.positionSelection).month_day;
        String startTime = timeAdapter.getData().get(timeAdapter.positionSelection).startTime;
        String endTime = timeAdapter.getData().get(timeAdapter.positionSelection).endTime;
        String poolId = timeAdapter.getData().get(timeAdapter.positionSelection).poolId;
        // Joins the date and time range as "A B-C" for year_day A, start B and end C.
        String date = year_day + " " +startTime + "-" + endTime;

        // The caller reads these six keys, which match the clinic picker's, so it can handle
        // either result the same way.
        setResult(RESULT_OK, new Intent().putExtra("year_day",year_day).putExtra("month_day",month_day).putExtra("startTime", startTime).putExtra("endTime", endTime).putExtra("poolId", poolId).putExtra("date", date));
        finish();
    }
}
