/*
 * Butter Knife binder for GuideActivity. The constructor finds the WebView and both buttons in the
 * given view tree and keeps the buttons so unbind can detach them. Each button click goes through
 * a debouncing listener to the activity's onViewClicked. unbind releases everything and may run
 * only once.
 */
package com.draverex.client.ui.pub;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view7f0900bc;

  private View view7f0900c7;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches the activity's whole window by using its decor view as the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, and the quoted text names the field or method in the
    // error message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.text, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onViewClicked'");
    view7f0900bc = view;
    // Both listeners go through DebouncingOnClickListener, so a rapid second tap is dropped
    // instead of running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onViewClicked'");
    view7f0900c7 = view;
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
    GuideActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    // Removing the listeners stops the views from holding on to the activity after unbinding.
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
  }
}
