/*
 * Connects the views of the booking order detail screen to the fields of
 * BookingOrderDetailActivity and sends clicks on six text views to the activity's one
 * onViewClicked handler. The constructor looks up each view by id inside a source view and stores
 * it on the target. It also keeps its own reference to each clickable view. unbind reverses all of
 * this: it nulls every bound field and removes the click listeners. The binding must be created
 * after the activity's layout is in place, and it can be unbound only once.
 */
package com.draverex.client.ui.ask;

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

public class BookingOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that receives the views. It is set to null in unbind, which is how a second
   * unbind call is detected.
   */
  private BookingOrderDetailActivity target;

  /**
   * These six fields keep the clickable views so that unbind can remove their listeners even after
   * the target's own fields have been nulled.
   */
  private View tvAdviceClickView;

  private View tvCancelClickView;

  private View tv2PayClickView;

  private View tvCommentClickView;

  private View tvDiseaseDescClickView;

  private View tvAskDoctorClickView;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * window. If the content view has not been set yet, the required lookups fail.
   */
  public BookingOrderDetailActivity_ViewBinding(BookingOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so a missing id or a view of the wrong class throws at once.
   * The quoted description string becomes part of that error message.
   */
  public BookingOrderDetailActivity_ViewBinding(final BookingOrderDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, because that view is needed both for the cast field and for
    // the listener.
    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCTime, "field 'tvOrderCTime'", TextView.class);
    target.tvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tvPaymentDate, "field 'tvPaymentDate'", TextView.class);
    target.tvPaymentDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDesc, "field 'tvPaymentDesc'", TextView.class);
    target.tvPaymentDateDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDateDesc, "field 'tvPaymentDateDesc'", TextView.class);
    target.layPayDate = Utils.findRequiredViewAsType(source, R.id.layPayDate, "field 'layPayDate'", LinearLayout.class);
    target.layPatientInfo = Utils.findRequiredViewAsType(source, R.id.layPatientInfo, "field 'layPatientInfo'", LinearLayout.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tvPatientGender, "field 'tvPatientGender'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recyclerViewImage, "field 'recyclerViewImage'", RecyclerView.class);
    // Looks up the view as a plain View first, so the same instance can be cast for the field and
    // also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tvAdvice, "field 'tvAdvice' and method 'onViewClicked'");
    target.tvAdvice = Utils.castView(view, R.id.tvAdvice, "field 'tvAdvice'", TextView.class);
    tvAdviceClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Each of the six clickable views
    // forwards to the same target method, so onViewClicked must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2Pay, "field 'tv2Pay' and method 'onViewClicked'");
    target.tv2Pay = Utils.castView(view, R.id.tv2Pay, "field 'tv2Pay'", TextView.class);
    tv2PayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    tvCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDiseaseDesc, "field 'tvDiseaseDesc' and method 'onViewClicked'");
    target.tvDiseaseDesc = Utils.castView(view, R.id.tvDiseaseDesc, "field 'tvDiseaseDesc'", TextView.class);
    tvDiseaseDescClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAskDoctor, "field 'tvAskDoctor' and method 'onViewClicked'");
    target.tvAskDoctor = Utils.castView(view, R.id.tvAskDoctor, "field 'tvAskDoctor'", TextView.class);
    tvAskDoctorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The plain lookups continue after the clickable views. The order has no effect, because every
    // lookup only reads from source.
    target.tvBookingDate = Utils.findRequiredViewAsType(source, R.id.tvBookingDate, "field 'tvBookingDate'", TextView.class);
    target.tvOrderCancelTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCancelTime, "field 'tvOrderCancelTime'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tvRefundMoney, "field 'tvRefundMoney'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.layCancelInfo = Utils.findRequiredViewAsType(source, R.id.layCancelInfo, "field 'layCancelInfo'", LinearLayout.class);
    target.layDiagnoseInfo = Utils.findRequiredViewAsType(source, R.id.layDiagnoseInfo, "field 'layDiagnoseInfo'", LinearLayout.class);
    target.tvDiagnoseTime = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseTime, "field 'tvDiagnoseTime'", TextView.class);
    target.tvDiagnoseZhusu = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseZhusu, "field 'tvDiagnoseZhusu'", TextView.class);
    target.tvDiagnoseXianbingshi = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseXianbingshi, "field 'tvDiagnoseXianbingshi'", TextView.class);
    target.tvDiagnoseJiwangshi = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseJiwangshi, "field 'tvDiagnoseJiwangshi'", TextView.class);
    target.tvDiagnoseCheck = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseCheck, "field 'tvDiagnoseCheck'", TextView.class);
    target.layDiagnoseResult = Utils.findRequiredViewAsType(source, R.id.layDiagnoseResult, "field 'layDiagnoseResult'", LinearLayout.class);
    target.tvDiagnoseResult = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseResult, "field 'tvDiagnoseResult'", TextView.class);
    target.tvDiagnosePlan = Utils.findRequiredViewAsType(source, R.id.tvDiagnosePlan, "field 'tvDiagnosePlan'", TextView.class);
    target.tvDiagnoseZhiliao = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseZhiliao, "field 'tvDiagnoseZhiliao'", TextView.class);
    target.tvDiagnoseAdvice = Utils.findRequiredViewAsType(source, R.id.tvDiagnoseAdvice, "field 'tvDiagnoseAdvice'", TextView.class);
    target.recyclerViewDiagnoseImages = Utils.findRequiredViewAsType(source, R.id.recyclerViewDiagnoseImages, "field 'recyclerViewDiagnoseImages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the view fields can still be
    // nulled through the local.
    BookingOrderDetailActivity target = this.target;
    // A second unbind call, or a call after the target has been cleared, fails here instead of
    // touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field stops the activity from keeping views alive after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvJob = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
    target.tvOrderCTime = null;
    target.tvPaymentDate = null;
    target.tvPaymentDesc = null;
    target.tvPaymentDateDesc = null;
    target.layPayDate = null;
    target.layPatientInfo = null;
    target.tvPatientName = null;
    target.tvPatientGender = null;
    target.tvPayment = null;
    target.recyclerViewImage = null;
    target.tvAdvice = null;
    target.tvCancel = null;
    target.tv2Pay = null;
    target.tvComment = null;
    target.tvDiseaseDesc = null;
    target.tvAskDoctor = null;
    target.tvBookingDate = null;
    target.tvOrderCancelTime = null;
    target.tvRefundMoney = null;
    target.tv_note = null;
    target.tv_desc = null;
    target.layCancelInfo = null;
    target.layDiagnoseInfo = null;
    target.tvDiagnoseTime = null;
    target.tvDiagnoseZhusu = null;
    target.tvDiagnoseXianbingshi = null;
    target.tvDiagnoseJiwangshi = null;
    target.tvDiagnoseCheck = null;
    target.layDiagnoseResult = null;
    target.tvDiagnoseResult = null;
    target.tvDiagnosePlan = null;
    target.tvDiagnoseZhiliao = null;
    target.tvDiagnoseAdvice = null;
    target.recyclerViewDiagnoseImages = null;

    // Removing each listener matters because every anonymous listener captures the target
    // activity. Without this, a clicked view would keep a reference to the activity.
    tvAdviceClickView.setOnClickListener(null);
    tvAdviceClickView = null;
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tv2PayClickView.setOnClickListener(null);
    tv2PayClickView = null;
    tvCommentClickView.setOnClickListener(null);
    tvCommentClickView = null;
    tvDiseaseDescClickView.setOnClickListener(null);
    tvDiseaseDescClickView = null;
    tvAskDoctorClickView.setOnClickListener(null);
    tvAskDoctorClickView = null;
  }
}
