/*
 * Binds the views of DoctorSelectDateActivity and sends taps on tvOK to onViewClicked. The
 * constructor looks up each view by id and fails if one is missing or has the wrong type. unbind
 * releases the fields and the listener, and a second call is an error.
 */
package com.draverex.client.ui.workingdate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class DoctorSelectDateActivity_ViewBinding implements Unbinder {
  private DoctorSelectDateActivity target;

  private View view7f090516;

  public DoctorSelectDateActivity_ViewBinding(DoctorSelectDateActivity target) {
    // Takes the decor view as the root, so the content view must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorSelectDateActivity_ViewBinding(final DoctorSelectDateActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewDate = Utils.findRequiredViewAsType(source, R.id.recyclerViewDate, "field 'recyclerViewDate'", RecyclerView.class);
    target.recyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerViewTime, "field 'recyclerViewTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    view7f090516 = view;
    // Repeated taps in quick succession are debounced, so one burst calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DoctorSelectDateActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDate = null;
    target.recyclerViewTime = null;
    target.tvOK = null;

    // Clearing the listener drops the last reference this view holds to the activity.
    view7f090516.setOnClickListener(null);
    view7f090516 = null;
  }
}
