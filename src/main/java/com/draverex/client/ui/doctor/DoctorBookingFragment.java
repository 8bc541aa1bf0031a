/*
 * Shows a doctor's bookable week and, for the chosen day, its morning and afternoon time slots in
 * two three-column grids. initViews reads the doctor id from the arguments, wires the three
 * adapters, then requests the schedule; the reply fills the week strip and picks its first day.
 * Choosing a day stores it in selected, and initSelected fills both grids from that day's
 * work_time. Tapping an enabled slot opens the booking description screen with the host's doctor,
 * the week adapter's selected date and the slot's times and pool id; a disabled slot only shows a
 * centered toast.
 */
package com.draverex.client.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.DoctorBookingDateAdapter;
import com.draverex.client.adapter.DoctorBookingWeekAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.BookingDoctorDateBean;
import com.draverex.client.bean.BookingDoctorDateListResult;
import com.draverex.client.bean.BookingTime;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.order.DoctorBookingInquiryDescActivity;

public class DoctorBookingFragment extends BaseFragment {

    @BindView(R.id.recyclerViewWeek)
    RecyclerView recyclerViewWeek;
    @BindView(R.id.tvStateAM)
    TextView tvStateAM;
    @BindView(R.id.recyclerViewAM)
    RecyclerView recyclerViewAM;
    @BindView(R.id.tvStatePM)
    TextView tvStatePM;
    @BindView(R.id.recyclerViewPM)
    RecyclerView recyclerViewPM;
    private DoctorBookingWeekAdapter weekAdapter;
    private DoctorBookingDateAdapter dateAMAdapter;
    private DoctorBookingDateAdapter datePMAdapter;
    /**
     * The day whose slots are shown. It is set by the schedule reply and by each tap on the week
     * strip. initSelected reads it and expects both it and its work_time to be non-null.
     */
    private BookingDoctorDateBean selected;
    private String id;

    /**
     * The id travels in the arguments bundle under "id", which initViews reads back.
     */
    public static DoctorBookingFragment getInstance(String id) {
        DoctorBookingFragment fragment = new DoctorBookingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        id = getArguments().getString("id");
        weekAdapter = new DoctorBookingWeekAdapter();
        // Seven columns lay a seven-day week out in a single row.
        recyclerViewWeek.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        recyclerViewWeek.setAdapter(weekAdapter);

        dateAMAdapter = new DoctorBookingDateAdapter();
        recyclerViewAM.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewAM.setAdapter(dateAMAdapter);
        datePMAdapter = new DoctorBookingDateAdapter();
        recyclerViewPM.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewPM.setAdapter(datePMAdapter);
        // Only enable == 1 counts as bookable; any other value shows the toast. The cast makes
        // DoctorDetailActivity the required host, and the date comes from the week adapter rather
        // than from selected.
        dateAMAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookingTime bookingTime = dateAMAdapter.getItem(position);
                if (bookingTime.enable == 1) {
                    startActivity(new Intent(getActivity(), DoctorBookingInquiryDescActivity.class)
                            .putExtra("doctor", ((DoctorDetailActivity) getActivity()).doctorBean)
                            .putExtra("date", weekAdapter.getSelectedDate())
                            .putExtra("startTime", bookingTime.startTime)
                            .putExtra("endTime", bookingTime.endTime)
                            .putExtra("poolId", bookingTime.poolId)
                            .putExtra("type", 1)
                    );
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("当前时间不可预约");
                }
            }
        });
        // Mirrors the morning handler but reads from the afternoon adapter; both pass type 1.
        datePMAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookingTime bookingTime = datePMAdapter.getItem(position);
                if (bookingTime.enable == 1) {
                    startActivity(new Intent(getActivity(), DoctorBookingInquiryDescActivity.class)
                            .putExtra("doctor", ((DoctorDetailActivity) getActivity()).doctorBean)
                            .putExtra("date", weekAdapter.getSelectedDate())
                            .putExtra("startTime", bookingTime.startTime)
                            .putExtra("endTime", bookingTime.endTime)
                            .putExtra("poolId", bookingTime.poolId)
                            .putExtra("type", 1));
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("当前时间不可预约");
                }
            }
        });
        // The tapped day is stored and highlighted before the check, so a day without work_time is
        // still shown as selected.
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selected = weekAdapter.getItem(position);
                weekAdapter.setSelected(position);
                // A day without a schedule is shown as fully booked
                if (selected == null || selected.work_time == null) {
                    tvStateAM.setText("(约满)");
                    dateAMAdapter.setNewData(null);
                    tvStatePM.setText("(约满)");
                    datePMAdapter.setNewData(null);
                    return;
                }
                initSelected();
            }
        });
        // Request type 1 tags this call for the listener. onFail does nothing, so after a failure
        // the grids stay empty.
        dao.getDoctorBookingList(1, id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                BookingDoctorDateListResult result = GsonUtils.fromJson(response, BookingDoctorDateListResult.class);
                if (result == null || result.data == null) {
                    return;
                }
                // The week strip is filled before the size check. With a missing or empty list, no
                // day is selected and the slot grids keep whatever they held before.
                weekAdapter.setNewData(result.data.workList);
                if (result.data.workList == null || result.data.workList.size() == 0) {
                    return;
                }
                // The first day becomes selected for the grids, but weekAdapter.setSelected is not
                // called here, so the strip's highlight is left to the adapter.
                selected = result.data.workList.get(0);
                if (selected == null || selected.work_time == null) {
                    tvStateAM.setText("(约满)");
                    dateAMAdapter.setNewData(null);
                    tvStatePM.setText("(约满)");
                    datePMAdapter.setNewData(null);
                    return;
                }
                initSelected();
            }

            @Override
            public void onFail(NetBaseStatus status, int requestType) {

            }
        });
    }

    /**
     * Fills each half of the day on its own. A null period, a null pool or an empty pool shows
     * "(约满)" and clears that grid; otherwise the server's status text is wrapped in parentheses
     * and the pool is listed. Example: am_time with two slots and pm_time null gives two morning
     * cells and an empty afternoon grid. Both callers check selected and its work_time for null
     * before calling.
     */
    private void initSelected() {
        if (selected.work_time.am_time == null || selected.work_time.am_time.work_time_pool == null || selected.work_time.am_time.work_time_pool.size() <= 0) {
            tvStateAM.setText("(约满)");
            dateAMAdapter.setNewData(null);
        } else {
            tvStateAM.setText("(" + selected.work_time.am_time.work_time_status_text + ")");
            dateAMAdapter.setNewData(selected.work_time.am_time.work_time_pool);
        }
        if (selected.work_time.pm_time == null || selected.work_time.pm_time.work_time_pool == null || selected.work_time.pm_time.work_time_pool.size() <= 0) {
            tvStatePM.setText("(约满)");
            datePMAdapter.setNewData(null);
        } else {
            tvStatePM.setText("(" + selected.work_time.pm_time.work_time_status_text + ")");
            datePMAdapter.setNewData(selected.work_time.pm_time.work_time_pool);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_doctor_booking;
    }
}
