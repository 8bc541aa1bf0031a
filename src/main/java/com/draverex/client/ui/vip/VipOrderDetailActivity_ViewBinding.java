/*
 * Binds the order detail layout's views into VipOrderDetailActivity's fields and sends clicks on
 * the back icon and the booking button to its onViewClicked, which chooses the action by view id.
 * Lookups run against the given root, so the activity's content view must be set before
 * construction, and a missing id or wrong view type throws at that point. imgBackView and
 * tvBookingUseView are kept only so unbind can remove their listeners. unbind nulls every bound
 * field once and throws if called again.
 */
package com.draverex.client.ui.vip;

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

public class VipOrderDetailActivity_ViewBinding implements Unbinder {
  private VipOrderDetailActivity target;

  private View imgBackView;

  private View tvBookingUseView;

  /**
   * Searches from the decor view, which covers the whole window including the content view.
   */
  public VipOrderDetailActivity_ViewBinding(VipOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipOrderDetailActivity_ViewBinding(final VipOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description strings name the field and the method, and they appear in the exception
    // message if the id cannot be found or cast.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain display views are looked up and type-checked in one call and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvVipPayment = Utils.findRequiredViewAsType(source, R.id.tvVipPayment, "field 'tvVipPayment'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCTime, "field 'tvOrderCTime'", TextView.class);
    target.tvPaymentDate = Utils.findRequiredViewAsType(source, R.id.tvPaymentDate, "field 'tvPaymentDate'", TextView.class);
    target.tvPaymentDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDesc, "field 'tvPaymentDesc'", TextView.class);
    target.tvPaymentDateDesc = Utils.findRequiredViewAsType(source, R.id.tvPaymentDateDesc, "field 'tvPaymentDateDesc'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.layPayDate = Utils.findRequiredViewAsType(source, R.id.layPayDate, "field 'layPayDate'", LinearLayout.class);
    target.recyclerViewUsed = Utils.findRequiredViewAsType(source, R.id.recyclerViewUsed, "field 'recyclerViewUsed'", RecyclerView.class);
    target.layUsedList = Utils.findRequiredViewAsType(source, R.id.layUsedList, "field 'layUsedList'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvBookingUse, "field 'tvBookingUse' and method 'onViewClicked'");
    target.tvBookingUse = Utils.castView(view, R.id.tvBookingUse, "field 'tvBookingUse'", TextView.class);
    tvBookingUseView = view;
    // The debouncing listener drops rapid repeat taps, which helps keep a quick double tap from
    // starting the booking screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeat call hits the check above instead of
    // nulling again.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvVipPayment = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
    target.tvOrderCTime = null;
    target.tvPaymentDate = null;
    target.tvPaymentDesc = null;
    target.tvPaymentDateDesc = null;
    target.tvPayment = null;
    target.layPayDate = null;
    target.recyclerViewUsed = null;
    target.layUsedList = null;
    target.recyclerView = null;
    target.tvBookingUse = null;

    // Only the two clickable views had listeners set, so only they need detaching.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvBookingUseView.setOnClickListener(null);
    tvBookingUseView = null;
  }
}
