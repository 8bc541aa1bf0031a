/*
 * Connects a RefundActivity to its inflated layout. The constructors look up sixteen views by id
 * and store them in the activity's fields. Three of those views (tvReasonSimple, tvPatientName and
 * tvOK) also get click listeners that forward to target.onViewClicked, passing the tapped view so
 * the activity can tell which one it was. unbind reverses all of this by nulling every field and
 * removing the three listeners, and it can succeed only once per instance.
 */
package com.draverex.client.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

public class RefundActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which also marks the binding as
   * already used.
   */
  private RefundActivity target;

  /**
   * Kept only so unbind can remove the click listener from tvReasonSimple. The next two fields do
   * the same for tvPatientName and tvOK.
   */
  private View view7f090538;

  private View view7f090520;

  private View view7f090516;

  public RefundActivity_ViewBinding(RefundActivity target) {
    // Searches the whole window starting from its decor view, so the activity's content view must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view is not of the requested class. Layout ids and field types must therefore stay in step.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    // Clickable views are first fetched as a plain View so the same object can be cast into the
    // field and also receive a listener. The description mentions both the field and the method so
    // that a missing view reports both bindings.
    view = Utils.findRequiredView(source, R.id.tvReasonSimple, "field 'tvReasonSimple' and method 'onViewClicked'");
    target.tvReasonSimple = Utils.castView(view, R.id.tvReasonSimple, "field 'tvReasonSimple'", TextView.class);
    view7f090538 = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so a quick
    // double tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPatientName, "field 'tvPatientName' and method 'onViewClicked'");
    target.tvPatientName = Utils.castView(view, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    view7f090520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tvPatientGender, "field 'tvPatientGender'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
    target.edAskDesc = Utils.findRequiredViewAsType(source, R.id.edAskDesc, "field 'edAskDesc'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recyclerViewImage, "field 'recyclerViewImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    view7f090516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    // Because target is nulled on the next line, a second call to unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvJob = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
    target.tvReasonSimple = null;
    target.tvPatientName = null;
    target.tvPatientGender = null;
    target.tvPayment = null;
    target.edAskDesc = null;
    target.tvNum = null;
    target.recyclerViewImage = null;
    target.tvOK = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    view7f090538.setOnClickListener(null);
    view7f090538 = null;
    view7f090520.setOnClickListener(null);
    view7f090520 = null;
    view7f090516.setOnClickListener(null);
    view7f090516 = null;
  }
}
