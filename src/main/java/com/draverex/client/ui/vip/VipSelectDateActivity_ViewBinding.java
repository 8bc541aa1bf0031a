/*
 * Connects VipSelectDateActivity's two RecyclerViews and tvOK to the activity's fields, routes
 * tvOK clicks to onViewClicked, and clears all of it again in unbind.
 */
package com.draverex.client.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class VipSelectDateActivity_ViewBinding implements Unbinder {
  private VipSelectDateActivity target;

  private View view7f090516;

  public VipSelectDateActivity_ViewBinding(VipSelectDateActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public VipSelectDateActivity_ViewBinding(final VipSelectDateActivity target, View source) {
    this.target = target;

    target.recyclerViewDate = Utils.findRequiredViewAsType(source, R.id.recyclerViewDate, "field 'recyclerViewDate'", RecyclerView.class);
    target.recyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerViewTime, "field 'recyclerViewTime'", RecyclerView.class);
    View view;
    // tvOK is looked up once as both a field and a click source; view7f090516 keeps it so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    view7f090516 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VipSelectDateActivity target = this.target;
    // Unbinding a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDate = null;
    target.recyclerViewTime = null;
    target.tvOK = null;

    view7f090516.setOnClickListener(null);
    view7f090516 = null;
  }
}
