/*
 * Binds the booking screen's views into the fields of VipBookingActivity and sends clicks on four
 * of them to its single onViewClicked handler, which tells them apart by view id. The constructor
 * must run after the activity's layout is set, because each lookup searches the given root view
 * and fails if the id is absent. The View fields keep the clickable views so unbind can detach
 * their listeners. unbind clears the activity's fields and may be called only once.
 */
package com.draverex.client.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

public class VipBookingActivity_ViewBinding implements Unbinder {
  private VipBookingActivity target;

  private View imgBackView;

  private View tvPatientNameView;

  private View tvOKView;

  private View tvIMDataView;

  public VipBookingActivity_ViewBinding(VipBookingActivity target) {
    // Uses the window's decor view as the search root, so this overload needs the content view
    // already installed.
    this(target, target.getWindow().getDecorView());
  }

  public VipBookingActivity_ViewBinding(final VipBookingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description string if the id is missing, and castView then
    // checks the type, so a layout change shows up as an exception here rather than later.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Every click listener forwards the clicked view to the same method, and
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tvHospital, "field 'tvHospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPatientName, "field 'tvPatientName' and method 'onViewClicked'");
    target.tvPatientName = Utils.castView(view, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    tvPatientNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    tvOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIMData, "field 'tvIMData' and method 'onViewClicked'");
    target.tvIMData = Utils.castView(view, R.id.tvIMData, "field 'tvIMData'", TextView.class);
    tvIMDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipBookingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvHospital = null;
    target.tvPatientName = null;
    target.recyclerView = null;
    target.tvOK = null;
    target.tvIMData = null;

    // Listeners are removed from the kept views so the anonymous listeners, which hold the
    // activity, can no longer be reached through the view tree.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvPatientNameView.setOnClickListener(null);
    tvPatientNameView = null;
    tvOKView.setOnClickListener(null);
    tvOKView = null;
    tvIMDataView.setOnClickListener(null);
    tvIMDataView = null;
  }
}
