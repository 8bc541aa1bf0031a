/*
 * Connects SettingsActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, fills the TextView fields and sets a debouncing click listener on the
 * eight clickable views. Each of those listeners calls target.onViewClicked, which branches on the
 * view id. Views that carry a listener are also kept here so unbind can detach them. unbind clears
 * the activity's fields and every listener, and it may run only once.
 */
package com.draverex.client.ui.pub;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View tvAboutUsView;

  private View tvChangePswView;

  private View btnExitView;

  private View layNameView;

  private View layPhoneView;

  private View layVersionView;

  private View tvAgreementView;

  private View tvPrivateView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The one-argument form searches the window's decor view, so the whole activity layout is the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description when the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // tvAboutUs is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.tvAboutUs, "field 'tvAboutUs' and method 'onViewClicked'");
    target.tvAboutUs = Utils.castView(view, R.id.tvAboutUs, "field 'tvAboutUs'", TextView.class);
    tvAboutUsView = view;
    // DebouncingOnClickListener ignores taps that arrive in rapid succession, so a double tap
    // opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvChangePsw, "field 'tvChangePsw' and method 'onViewClicked'");
    target.tvChangePsw = Utils.castView(view, R.id.tvChangePsw, "field 'tvChangePsw'", TextView.class);
    tvChangePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onViewClicked'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", TextView.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layName and the ids after it have no field, only a click, so each view is kept here just so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.layName, "method 'onViewClicked'");
    layNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layPhone, "method 'onViewClicked'");
    layPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layVersion, "method 'onViewClicked'");
    layVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onViewClicked'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivate, "method 'onViewClicked'");
    tvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners leaves the activity holding no views and the views holding
    // no listener that reaches the activity.
    target.tvPhone = null;
    target.tvVersion = null;
    target.tvAboutUs = null;
    target.tvName = null;
    target.tvChangePsw = null;
    target.btnExit = null;

    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    tvChangePswView.setOnClickListener(null);
    tvChangePswView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    layNameView.setOnClickListener(null);
    layNameView = null;
    layPhoneView.setOnClickListener(null);
    layPhoneView = null;
    layVersionView.setOnClickListener(null);
    layVersionView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivateView.setOnClickListener(null);
    tvPrivateView = null;
  }
}
