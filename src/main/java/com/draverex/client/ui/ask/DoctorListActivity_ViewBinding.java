/*
 * Connects DoctorListActivity to its layout. It looks up each view by id, stores it in the
 * matching activity field, and attaches debounced click listeners that forward to onViewClicked.
 * The three clickable views are also kept here, so unbind can detach their listeners and clear
 * every field it set.
 */
package com.draverex.client.ui.ask;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class DoctorListActivity_ViewBinding implements Unbinder {
  private DoctorListActivity target;

  private View tv2SearchClick;
  private View layWorkTypeClick;
  private View layJobClick;

  public DoctorListActivity_ViewBinding(DoctorListActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorListActivity_ViewBinding(final DoctorListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv2Search, "field 'tv2Search' and method 'onViewClicked'");
    target.tv2Search = Utils.castView(view, R.id.tv2Search, "field 'tv2Search'", TextView.class);
    // Kept only so unbind can remove the listener later.
    tv2SearchClick = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWorkType = Utils.findRequiredViewAsType(source, R.id.tvWorkType, "field 'tvWorkType'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layWorkType, "field 'layWorkType' and method 'onViewClicked'");
    target.layWorkType = Utils.castView(view, R.id.layWorkType, "field 'layWorkType'", LinearLayout.class);
    layWorkTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layJob, "field 'layJob' and method 'onViewClicked'");
    target.layJob = Utils.castView(view, R.id.layJob, "field 'layJob'", LinearLayout.class);
    layJobClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.edSearch = null;
    target.tv2Search = null;
    target.tvWorkType = null;
    target.layWorkType = null;
    target.tvJob = null;
    target.layJob = null;

    // Detaching the listeners stops their anonymous classes from keeping the activity reachable
    // through the views.
    tv2SearchClick.setOnClickListener(null);
    tv2SearchClick = null;
    layWorkTypeClick.setOnClickListener(null);
    layWorkTypeClick = null;
    layJobClick.setOnClickListener(null);
    layJobClick = null;
  }
}
