/*
 * Binds the activity's annotated view fields to views from its layout and clears them again. The
 * one-argument constructor looks the views up under the window's decor view; each lookup throws if
 * the id is missing or the view has a different type. unbind nulls the stored target and every
 * bound field, and a second call throws because the target is already gone.
 */
package com.draverex.client.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class MinePaymentDetailActivity_ViewBinding implements Unbinder {
  private MinePaymentDetailActivity target;

  public MinePaymentDetailActivity_ViewBinding(MinePaymentDetailActivity target) {
    // The decor view only holds these ids once the activity's content layout has been set, so this
    // must run after that point.
    this(target, target.getWindow().getDecorView());
  }

  public MinePaymentDetailActivity_ViewBinding(MinePaymentDetailActivity target, View source) {
    this.target = target;

    // Each call casts to the given class; the quoted field name is used only in the error message
    // when the lookup fails.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tvClinic, "field 'tvClinic'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tvDoctor, "field 'tvDoctor'", TextView.class);
    target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tvPatientInfo, "field 'tvPatientInfo'", TextView.class);
    target.tvOrderCTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCTime, "field 'tvOrderCTime'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderPayment = Utils.findRequiredViewAsType(source, R.id.tvOrderPayment, "field 'tvOrderPayment'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewPayment = Utils.findRequiredViewAsType(source, R.id.recyclerViewPayment, "field 'recyclerViewPayment'", RecyclerView.class);
    target.layBtn = Utils.findRequiredViewAsType(source, R.id.layBtn, "field 'layBtn'", CardView.class);
    target.layPayInfo = Utils.findRequiredViewAsType(source, R.id.layPayInfo, "field 'layPayInfo'", LinearLayout.class);
    target.tv2Pay = Utils.findRequiredViewAsType(source, R.id.tv2Pay, "field 'tv2Pay'", TextView.class);
  }

  @Override
  public void unbind() {
    MinePaymentDetailActivity target = this.target;
    // Guards against a second unbind, since the target reference is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity even though the
    // view fields are then nulled one by one.
    this.target = null;

    target.tvName = null;
    target.tvClinic = null;
    target.tvDoctor = null;
    target.tvPatientInfo = null;
    target.tvOrderCTime = null;
    target.tvOrderNo = null;
    target.tvOrderPayment = null;
    target.recyclerView = null;
    target.recyclerViewPayment = null;
    target.layBtn = null;
    target.layPayInfo = null;
    target.tv2Pay = null;
  }
}
