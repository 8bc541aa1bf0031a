/*
 * Fills the six view fields of an IndexSearchActivity with views found by id in a given root, and
 * clears them again in unbind(). The one-argument constructor uses the activity window's decor
 * view as that root, so the activity's content view must already be set. Each lookup needs the
 * view to exist and to have the named type; otherwise it throws, naming the quoted field in its
 * message.
 */
package com.draverex.client.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.NoScrollViewPager;

public class IndexSearchActivity_ViewBinding implements Unbinder {
  private IndexSearchActivity target;

  @UiThread
  public IndexSearchActivity_ViewBinding(IndexSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexSearchActivity_ViewBinding(IndexSearchActivity target, View source) {
    this.target = target;

    target.tv2Search = Utils.findRequiredViewAsType(source, R.id.tv2Search, "field 'tv2Search'", TextView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.rabtnDoctor = Utils.findRequiredViewAsType(source, R.id.rabtnDoctor, "field 'rabtnDoctor'", RadioButton.class);
    target.rabtnClinic = Utils.findRequiredViewAsType(source, R.id.rabtnClinic, "field 'rabtnClinic'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexSearchActivity target = this.target;
    // Unbinding twice throws, because the first call dropped the reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv2Search = null;
    target.edSearch = null;
    target.rabtnDoctor = null;
    target.rabtnClinic = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}
