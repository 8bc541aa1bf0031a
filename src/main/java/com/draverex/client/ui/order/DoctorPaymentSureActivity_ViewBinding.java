/*
 * Connects DoctorPaymentSureActivity's view fields to the views in its layout, and forwards clicks
 * on the back button and the OK button to onViewClicked. The constructor looks up each id under
 * the given root and throws if a view is missing or of the wrong type. unbind clears every field
 * and both listeners so the activity no longer holds the views.
 */
package com.draverex.client.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

/**
 * Keeps the target and the two clickable views so unbind can detach their listeners later.
 */
public class DoctorPaymentSureActivity_ViewBinding implements Unbinder {
  private DoctorPaymentSureActivity target;

  private View imgBackClickView;

  private View tvOKClickView;

  @UiThread
  public DoctorPaymentSureActivity_ViewBinding(DoctorPaymentSureActivity target) {
    // Uses the window's decor view as the search root, so each id only has to exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorPaymentSureActivity_ViewBinding(final DoctorPaymentSureActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The message names both the field and the
    // method, so a layout change that drops imgBack shows which binding broke.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // normally reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one call; a view of another class makes
    // it throw.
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
    tvOKClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorPaymentSureActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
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

    // Removing the listeners drops the anonymous classes' hold on the activity.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    tvOKClickView.setOnClickListener(null);
    tvOKClickView = null;
  }
}
