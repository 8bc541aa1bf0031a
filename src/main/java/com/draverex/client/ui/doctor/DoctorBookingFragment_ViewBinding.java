/*
 * Binds the booking fragment's five views by id from the inflated layout and sets those fields
 * back to null on unbind.
 */
package com.draverex.client.ui.doctor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class DoctorBookingFragment_ViewBinding implements Unbinder {
  private DoctorBookingFragment target;

  public DoctorBookingFragment_ViewBinding(DoctorBookingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name goes into that error.
    target.recyclerViewWeek = Utils.findRequiredViewAsType(source, R.id.recyclerViewWeek, "field 'recyclerViewWeek'", RecyclerView.class);
    target.tvStateAM = Utils.findRequiredViewAsType(source, R.id.tvStateAM, "field 'tvStateAM'", TextView.class);
    target.recyclerViewAM = Utils.findRequiredViewAsType(source, R.id.recyclerViewAM, "field 'recyclerViewAM'", RecyclerView.class);
    target.tvStatePM = Utils.findRequiredViewAsType(source, R.id.tvStatePM, "field 'tvStatePM'", TextView.class);
    target.recyclerViewPM = Utils.findRequiredViewAsType(source, R.id.recyclerViewPM, "field 'recyclerViewPM'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DoctorBookingFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewWeek = null;
    target.tvStateAM = null;
    target.recyclerViewAM = null;
    target.tvStatePM = null;
    target.recyclerViewPM = null;
  }
}
