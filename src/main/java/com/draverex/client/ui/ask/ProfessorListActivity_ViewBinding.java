/*
 * Binds ProfessorListActivity's annotated fields to views found under a source view, and sends
 * clicks on the four filter headers and the search button to its onViewClicked. Every lookup is
 * required, so a missing id or wrong view type throws while the binding is built; the activity's
 * layout must therefore be in place first. Each click target is kept in its own field so unbind
 * can detach its listener and null the activity's fields.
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

public class ProfessorListActivity_ViewBinding implements Unbinder {
  private ProfessorListActivity target;

  /**
   * Clickable views kept only for unbind. This one holds tv2Search; the next four hold layArea,
   * laySort, layAsk and layJob, in that order.
   */
  private View view2131297455;

  private View view2131296945;

  private View view2131296979;

  private View view2131296946;

  private View view2131296968;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public ProfessorListActivity_ViewBinding(ProfessorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfessorListActivity_ViewBinding(final ProfessorListActivity target, View source) {
    this.target = target;

    View view;
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", CheckBox.class);
    // Found first as a plain View so that the same reference can be cast into the field, stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.layArea, "field 'layArea' and method 'onViewClicked'");
    target.layArea = Utils.castView(view, R.id.layArea, "field 'layArea'", LinearLayout.class);
    view2131296945 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been handed
    // off, so a fast double tap does not open a popup or send a request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv2Search, "field 'tv2Search' and method 'onViewClicked'");
    target.tv2Search = Utils.castView(view, R.id.tv2Search, "field 'tv2Search'", TextView.class);
    view2131297455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.laySort, "field 'laySort' and method 'onViewClicked'");
    target.laySort = Utils.castView(view, R.id.laySort, "field 'laySort'", LinearLayout.class);
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tvAsk, "field 'tvAsk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layAsk, "field 'layAsk' and method 'onViewClicked'");
    target.layAsk = Utils.castView(view, R.id.layAsk, "field 'layAsk'", LinearLayout.class);
    view2131296946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layJob, "field 'layJob' and method 'onViewClicked'");
    target.layJob = Utils.castView(view, R.id.layJob, "field 'layJob'", LinearLayout.class);
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfessorListActivity target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.layArea = null;
    target.refresh = null;
    target.recyclerView = null;
    target.edSearch = null;
    target.tv2Search = null;
    target.tvSort = null;
    target.laySort = null;
    target.tvAsk = null;
    target.layAsk = null;
    target.tvJob = null;
    target.layJob = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the former target.
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296946.setOnClickListener(null);
    view2131296946 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
  }
}
