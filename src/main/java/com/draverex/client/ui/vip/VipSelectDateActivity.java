/*
 * Lets the user pick a reservation date and a time slot for the "id" given in the intent, then
 * returns them to the caller. The date list is loaded once; when it arrives, the first date's
 * slots are shown. Tapping a date swaps in that date's slots and clears any slot choice. tvOK
 * needs a chosen slot, then returns its parts and a combined "date" string as result extras.
 */
package com.draverex.client.ui.vip;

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
import com.draverex.client.adapter.SelectClinicDateAdapter;
import com.draverex.client.adapter.SelectTimeAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.BookingClinicDateBean;
import com.draverex.client.bean.BookingClinicDateListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

/**
 * vip订单选择时间日期
 */
public class VipSelectDateActivity extends BaseActivity {
    @BindView(R.id.recyclerViewDate)
    RecyclerView recyclerViewDate;
    @BindView(R.id.recyclerViewTime)
    RecyclerView recyclerViewTime;
    @BindView(R.id.tvOK)
    TextView tvOK;
    private SelectTimeAdapter timeAdapter;
    private SelectClinicDateAdapter dateAdapter;
    /**
     * Intent extra "id", sent as-is with the reservation-time request.
     */
    private String id;
    /**
     * The date whose slots are shown; only used to feed timeAdapter.
     */
    private BookingClinicDateBean selected;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.working_activity_date_select, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");

        dateAdapter = new SelectClinicDateAdapter();

        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dateAdapter.setPositionSelection(position);
                selected = dateAdapter.getItem(position);
                // Cleared before the new slot list is set so an index from the previous date
                // cannot point into the new list; the user has to pick a slot again.
                timeAdapter.positionSelection = -1;
                timeAdapter.setNewData(selected.work_time);
            }
        });
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewDate.setAdapter(dateAdapter);

        timeAdapter = new SelectTimeAdapter();
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTime.setAdapter(timeAdapter);

        // requestType 0 is not checked because this callback serves only this one request.
        dao.getHospitalReserveTimeList(0, id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String result, int requestType) {
                BookingClinicDateListResult res = GsonUtils.fromJson(result, BookingClinicDateListResult.class);
                if (res == null || res.data == null)
                    return;
                dateAdapter.setNewData(res.data.workList);
                // Shows the first date's slots without choosing a slot, so the user must still tap
                // one before confirming.
                if (res.data.workList != null && res.data.workList.size() > 0) {
                    selected = res.data.workList.get(0);
                    timeAdapter.setNewData(selected.work_time);
                }
            }

            @Override
            public void onFail(NetBaseStatus status, int requestType) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
            }
        });
    }

    @Override
    protected void setActionBarDetail() {

    }


    @OnClick(R.id.tvOK)
    public void onViewClicked() {
        // Only null before initView has run.
        if (timeAdapter == null) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("数据异常，请重试");
            return;
        }
        // -1 means no slot has been chosen since the last date change.
        if (timeAdapter.positionSelection == -1) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约时间");
            return;
        }

        // Values are read from each adapter's current list at its selected position.
        String date = dateAdapter.getData().get(dateAdapter.positionSelection).year_day;
        String monthDay = dateAdapter.getData().get(dateAdapter.positionSelection).month_day;
        String startTime = timeAdapter.getData().get(timeAdapter.positionSelection).startTime;
        String endTime = timeAdapter.getData().get(timeAdapter.positionSelection).endTime;
        String poolId = timeAdapter.getData().get(timeAdapter.positionSelection).poolId;
        // For example, year_day D with startTime 09:00 and endTime 09:30 gives "D 09:00-09:30".
        String dateSlot = date + " " + startTime + "-" + endTime;
        setResult(RESULT_OK, new Intent().putExtra("year_day", date).putExtra("month_day", monthDay)
                .putExtra("startTime", startTime).putExtra("endTime", endTime).putExtra("poolId", poolId)
                .putExtra("date", dateSlot));
        finish();
    }
}
