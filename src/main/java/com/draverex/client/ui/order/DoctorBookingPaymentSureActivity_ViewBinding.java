/*
 * Connects the activity's fields to the views in its layout and routes clicks on imgBack and tvOK
 * to onViewClicked. The constructor looks up each view by id and assigns it to the activity.
 * unbind clears those fields and both click listeners and may run only once, since a second call
 * throws. The activity must have set its content before binding, because every lookup starts from
 * the window's decor view or the given root.
 */
package com.draverex.client.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

public class DoctorBookingPaymentSureActivity_ViewBinding implements Unbinder {
  private DoctorBookingPaymentSureActivity target;

  private View imgBackView;

  private View tvOKView;

  /**
   * Binds against the whole window, so views anywhere in the content set by the activity are
   * found.
   */
  public DoctorBookingPaymentSureActivity_ViewBinding(DoctorBookingPaymentSureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorBookingPaymentSureActivity_ViewBinding(
      final DoctorBookingPaymentSureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and this text names the field and method in
    // that error. The raw view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops further clicks until the main thread runs its next posted
    // task, so a quick double tap on tvOK sends one order request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each required lookup throws when the id is absent or the view is not of the given type, so
    // the layout and the fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.imgCollect, "field 'imgCollect'", ImageView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvIMDesc = Utils.findRequiredViewAsType(source, R.id.tvIMDesc, "field 'tvIMDesc'", TextView.class);
    target.tvIMData = Utils.findRequiredViewAsType(source, R.id.tvIMData, "field 'tvIMData'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.layIMData = Utils.findRequiredViewAsType(source, R.id.layIMData, "field 'layIMData'", LinearLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.recyclerViewPayType = Utils.findRequiredViewAsType(source, R.id.recyclerViewPayType, "field 'recyclerViewPayType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    tvOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorBookingPaymentSureActivity target = this.target;
    // target also serves as the bound flag: it is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.imgCollect = null;
    target.tvJob = null;
    target.tvIMDesc = null;
    target.tvIMData = null;
    target.tvPatientName = null;
    target.layIMData = null;
    target.tvProductName = null;
    target.tvOrderTime = null;
    target.tvOrderNo = null;
    target.tvPayment = null;
    target.recyclerViewPayType = null;
    target.tvOK = null;

    // Listeners are removed from the kept views so they no longer hold the activity after
    // unbinding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOKView.setOnClickListener(null);
    tvOKView = null;
  }
}
