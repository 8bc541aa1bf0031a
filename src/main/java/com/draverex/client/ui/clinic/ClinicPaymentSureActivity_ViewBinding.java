/*
 * Binds the views of ClinicPaymentSureActivity by id and routes clicks on the back image and the
 * confirm button to its onViewClicked. The constructor fills every bound field on the target and
 * keeps the two clickable views. unbind uses them to detach the listeners, clears all fields, and
 * may run only once.
 */
package com.draverex.client.ui.clinic;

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

public class ClinicPaymentSureActivity_ViewBinding implements Unbinder {
  private ClinicPaymentSureActivity target;

  private View imgBackView;

  private View tvOKView;

  @UiThread
  public ClinicPaymentSureActivity_ViewBinding(ClinicPaymentSureActivity target) {
    // The one-argument form looks up every id in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClinicPaymentSureActivity_ViewBinding(final ClinicPaymentSureActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout,
    // so every id bound here must exist in it.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Kept only so that unbind can remove this listener later.
    imgBackView = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables it after the first, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumAsk = Utils.findRequiredViewAsType(source, R.id.tvNumAsk, "field 'tvNumAsk'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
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
  @CallSuper
  public void unbind() {
    ClinicPaymentSureActivity target = this.target;
    // Because target is cleared right after this check, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvNumAsk = null;
    target.tvLocation = null;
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

    // Detaching the listeners means the views no longer hold a reference back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvOKView.setOnClickListener(null);
    tvOKView = null;
  }
}
