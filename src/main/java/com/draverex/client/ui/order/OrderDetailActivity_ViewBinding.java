/*
 * Connects the view fields of OrderDetailActivity to views found by id under a root view, and
 * sends clicks from nine of those views to the activity's single onViewClicked handler. The
 * constructor looks up each id, casts the view to the field's type and assigns it to the activity.
 * It also keeps its own references to the clickable views so their listeners can be removed later.
 * unbind reverses the binding: it nulls the activity's fields, detaches the listeners and drops
 * the activity, so a second call fails. The activity's content must already be in place, because a
 * lookup that finds no view throws.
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
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Implements the library's Unbinder contract, so the owner keeps this object and calls unbind once
 * when the views are discarded.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null and then uses that null to
   * reject a repeat call.
   */
  private OrderDetailActivity target;

  /**
   * These nine references exist only so unbind can clear the click listeners. unbind nulls the
   * activity's own fields first, so these are the only handles left to the clickable views by
   * then.
   */
  private View tvAdviceView;
  private View tv2PayView;
  private View tvCommentView;
  private View tvDiseaseDescView;
  private View tvAskDoctorView;
  private View tvCancelView;
  private View tvRefundView;
  private View tvShowCommentView;
  /**
   * The activity has no field for this view, so this reference is the only way to reach it when
   * its listener is removed.
   */
  private View layDoctorView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window hierarchy. The layout must already be set when this runs, or every required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it and forward each click
   * to it.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, quoting the given description, when the
    // id is missing or the view has another type. A layout change that drops or retypes a view
    // therefore fails here instead of with a null later. The description text is used only in that
    // message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCTime, "field 'tvOrderCTime'", TextView.class);
    target.layBookingDate = Utils.findRequiredViewAsType(source, R.id.layBookingDate, "field 'layBookingDate'", LinearLayout.class);
    target.tvBookingDate = Utils.findRequiredViewAsType(source, R.id.tvBookingDate, "field 'tvBookingDate'", TextView.class);
    target.tvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tvPaymentDate, "field 'tvPaymentDate'", TextView.class);
    target.tvPaymentDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDesc, "field 'tvPaymentDesc'", TextView.class);
    target.tvPaymentDateDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDateDesc, "field 'tvPaymentDateDesc'", TextView.class);
    target.layPayDate = Utils.findRequiredViewAsType(source, R.id.layPayDate, "field 'layPayDate'", LinearLayout.class);
    target.layPatientInfo = Utils.findRequiredViewAsType(source, R.id.layPatientInfo, "field 'layPatientInfo'", LinearLayout.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tvPatientGender, "field 'tvPatientGender'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagFlowLayout.class);
    target.tvAskDesc = Utils.findRequiredViewAsType(source, R.id.tvAskDesc, "field 'tvAskDesc'", TextView.class);
    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recyclerViewImage, "field 'recyclerViewImage'", RecyclerView.class);
    // Reused for each clickable view. Each view goes through the same steps: find it, cast it into
    // the activity field, keep it for unbind, then attach a listener.
    View view;
    // Found first without a type so one instance can serve both the field cast and the listener.
    // The description names both uses so a failure message shows both.
    view = Utils.findRequiredView(source, R.id.tvAdvice, "field 'tvAdvice' and method 'onViewClicked'");
    target.tvAdvice = Utils.castView(view, R.id.tvAdvice, "field 'tvAdvice'", TextView.class);
    tvAdviceView = view;
    // The debouncing listener drops rapid repeat clicks. Every listener in this constructor calls
    // the same onViewClicked, so the activity has to tell the views apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which the handler switches on.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2Pay, "field 'tv2Pay' and method 'onViewClicked'");
    target.tv2Pay = Utils.castView(view, R.id.tv2Pay, "field 'tv2Pay'", TextView.class);
    tv2PayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDiseaseDesc, "field 'tvDiseaseDesc' and method 'onViewClicked'");
    target.tvDiseaseDesc = Utils.castView(view, R.id.tvDiseaseDesc, "field 'tvDiseaseDesc'", TextView.class);
    tvDiseaseDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAskDoctor, "field 'tvAskDoctor' and method 'onViewClicked'");
    target.tvAskDoctor = Utils.castView(view, R.id.tvAskDoctor, "field 'tvAskDoctor'", TextView.class);
    tvAskDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These cancel and refund views get fields only, with no listener, so they are display-only as
    // far as this binding is concerned.
    target.layCancelInfo = Utils.findRequiredViewAsType(source, R.id.layCancelInfo, "field 'layCancelInfo'", LinearLayout.class);
    target.layRefund = Utils.findRequiredViewAsType(source, R.id.layRefund, "field 'layRefund'", LinearLayout.class);
    target.tvCancelTime = Utils.findRequiredViewAsType(source, R.id.tvCancelTime, "field 'tvCancelTime'", TextView.class);
    target.tvPaymentCancel = Utils.findRequiredViewAsType(source, R.id.tvPaymentCancel, "field 'tvPaymentCancel'", TextView.class);
    target.tvPaymentRefund = Utils.findRequiredViewAsType(source, R.id.tvPaymentRefund, "field 'tvPaymentRefund'", TextView.class);
    target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tvRefundType, "field 'tvRefundType'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tvRefundReason, "field 'tvRefundReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    tvRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShowComment, "field 'tvShowComment' and method 'onViewClicked'");
    target.tvShowComment = Utils.castView(view, R.id.tvShowComment, "field 'tvShowComment'", TextView.class);
    tvShowCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewImageRefund = Utils.findRequiredViewAsType(source, R.id.recyclerViewImageRefund, "field 'recyclerViewImageRefund'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only the click is wanted here, so the view is not cast, and the failure description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.layDoctor, "method 'onViewClicked'");
    layDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared right away while the local is still used to
    // null the activity's fields.
    OrderDetailActivity target = this.target;
    // A second unbind lands here because the first set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding no longer keeps the activity reachable.
    this.target = null;

    // Nulling every bound field stops the activity from holding views of a layout that is being
    // discarded. Any use of these fields after unbind sees null.
    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvJob = null;
    target.tvAddress = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
    target.tvOrderCTime = null;
    target.layBookingDate = null;
    target.tvBookingDate = null;
    target.tvPaymentDate = null;
    target.tvPaymentDesc = null;
    target.tvPaymentDateDesc = null;
    target.layPayDate = null;
    target.layPatientInfo = null;
    target.tvPatientName = null;
    target.tvPatientGender = null;
    target.tvPayment = null;
    target.tagLayout = null;
    target.tvAskDesc = null;
    target.recyclerViewImage = null;
    target.tvAdvice = null;
    target.tv2Pay = null;
    target.tvComment = null;
    target.tvDiseaseDesc = null;
    target.tvAskDoctor = null;
    target.tvCancel = null;
    target.layCancelInfo = null;
    target.layRefund = null;
    target.tvCancelTime = null;
    target.tvPaymentCancel = null;
    target.tvPaymentRefund = null;
    target.tvRefundType = null;
    target.tvRefundReason = null;
    target.tvRefund = null;
    target.tvShowComment = null;
    target.recyclerViewImageRefund = null;
    target.recyclerView = null;

    // Each listener captures the activity, so leaving one attached would keep the activity
    // reachable through its view. Each listener is cleared before its reference is dropped,
    // because after that the view can no longer be reached from here.
    tvAdviceView.setOnClickListener(null);
    tvAdviceView = null;
    tv2PayView.setOnClickListener(null);
    tv2PayView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvDiseaseDescView.setOnClickListener(null);
    tvDiseaseDescView = null;
    tvAskDoctorView.setOnClickListener(null);
    tvAskDoctorView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvRefundView.setOnClickListener(null);
    tvRefundView = null;
    tvShowCommentView.setOnClickListener(null);
    tvShowCommentView = null;
    layDoctorView.setOnClickListener(null);
    layDoctorView = null;
  }
}
