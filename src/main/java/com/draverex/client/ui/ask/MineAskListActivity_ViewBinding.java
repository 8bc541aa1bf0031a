/*
 * Connects MineAskListActivity to its layout. Each view is looked up by id and stored in its
 * activity field, and the two clickable filter bars get debounced listeners that forward to
 * onViewClicked. Those bars are also kept here, so unbind can detach the listeners after clearing
 * the fields.
 */
package com.draverex.client.ui.ask;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.draverex.client.R;

public class MineAskListActivity_ViewBinding implements Unbinder {
  private MineAskListActivity target;

  private View layPatientClick;
  private View layAskTypeClick;

  public MineAskListActivity_ViewBinding(MineAskListActivity target) {
    // All lookups start from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MineAskListActivity_ViewBinding(final MineAskListActivity target, View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.layFilter = Utils.findRequiredViewAsType(source, R.id.layFilter, "field 'layFilter'", LinearLayout.class);
    View view;
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.layPatient, "field 'layPatient' and method 'onViewClicked'");
    target.layPatient = Utils.castView(view, R.id.layPatient, "field 'layPatient'", LinearLayout.class);
    // Kept only so unbind can remove the listener later.
    layPatientClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layAskType, "field 'layAskType' and method 'onViewClicked'");
    target.layAskType = Utils.castView(view, R.id.layAskType, "field 'layAskType'", LinearLayout.class);
    layAskTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", CheckBox.class);
    target.tvAskType = Utils.findRequiredViewAsType(source, R.id.tvAskType, "field 'tvAskType'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MineAskListActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.viewPager = null;
    target.layFilter = null;
    target.layPatient = null;
    target.layAskType = null;
    target.tvPatientName = null;
    target.tvAskType = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    layPatientClick.setOnClickListener(null);
    layPatientClick = null;
    layAskTypeClick.setOnClickListener(null);
    layAskTypeClick = null;
  }
}
