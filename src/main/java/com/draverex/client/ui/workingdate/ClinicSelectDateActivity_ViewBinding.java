/*
 * Binds the views of ClinicSelectDateActivity and sends taps on tvOK to its onViewClicked method.
 * The constructor looks up each view by id, failing if one is missing or of the wrong type. unbind
 * clears those fields and the listener, and may run only once.
 */
package com.draverex.client.ui.workingdate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class ClinicSelectDateActivity_ViewBinding implements Unbinder {
  private ClinicSelectDateActivity target;

  private View view7f090516;

  public ClinicSelectDateActivity_ViewBinding(ClinicSelectDateActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicSelectDateActivity_ViewBinding(final ClinicSelectDateActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewDate = Utils.findRequiredViewAsType(source, R.id.recyclerViewDate, "field 'recyclerViewDate'", RecyclerView.class);
    target.recyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerViewTime, "field 'recyclerViewTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    view7f090516 = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked does not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClinicSelectDateActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDate = null;
    target.recyclerViewTime = null;
    target.tvOK = null;

    // Removing the listener stops the view from keeping the activity reachable after unbinding.
    view7f090516.setOnClickListener(null);
    view7f090516 = null;
  }
}
