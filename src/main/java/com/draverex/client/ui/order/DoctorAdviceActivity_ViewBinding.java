/*
 * Connects DoctorAdviceActivity's fields to the views of its inflated layout and routes taps on
 * imgBack to onViewClicked. The constructor finds each view by id under the given root. unbind
 * later clears those fields and the click listener, after which this instance cannot be used
 * again.
 */
package com.draverex.client.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

public class DoctorAdviceActivity_ViewBinding implements Unbinder {
  private DoctorAdviceActivity target;

  private View view7f090221;

  public DoctorAdviceActivity_ViewBinding(DoctorAdviceActivity target) {
    // Uses the window's decor view as root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorAdviceActivity_ViewBinding(final DoctorAdviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, naming
    // the field in the message.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    View view;
    // imgBack is both a field and a click target, so it is fetched untyped, then cast, then kept
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view7f090221 = view;
    // The debouncing listener drops taps that follow another too quickly, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAskResult = Utils.findRequiredViewAsType(source, R.id.tvAskResult, "field 'tvAskResult'", TextView.class);
    target.tvDateResult = Utils.findRequiredViewAsType(source, R.id.tvDateResult, "field 'tvDateResult'", TextView.class);
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tvAdvice, "field 'tvAdvice'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorAdviceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvJob = null;
    target.imgBack = null;
    target.tvAskResult = null;
    target.tvDateResult = null;
    target.tvAdvice = null;

    view7f090221.setOnClickListener(null);
    view7f090221 = null;
  }
}
