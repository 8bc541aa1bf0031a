/*
 * Binds the detail activity's fourteen views to its fields, searching either the window's decor
 * view or a given root view. unbind sets all of them to null. The binding keeps its reference to
 * the activity until unbind, which may run only once.
 */
package com.draverex.client.ui.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.NoScrollViewPager;
import com.draverex.client.view.RoundedImageView;

public class DoctorDetailActivity_ViewBinding implements Unbinder {
  private DoctorDetailActivity target;

  /**
   * Searches the whole window, so the activity's content view must already be set when this runs.
   */
  public DoctorDetailActivity_ViewBinding(DoctorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorDetailActivity_ViewBinding(DoctorDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // RoundedImageView and NoScrollViewPager must match the types declared in the layout. The
    // quoted field name appears in that error.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.imgCollect, "field 'imgCollect'", ImageView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvStars = Utils.findRequiredViewAsType(source, R.id.tvStars, "field 'tvStars'", TextView.class);
    target.tvNumService = Utils.findRequiredViewAsType(source, R.id.tvNumService, "field 'tvNumService'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rabtnAsk = Utils.findRequiredViewAsType(source, R.id.rabtnAsk, "field 'rabtnAsk'", RadioButton.class);
    target.rabtnBooking = Utils.findRequiredViewAsType(source, R.id.rabtnBooking, "field 'rabtnBooking'", RadioButton.class);
    target.rabtnDoctorDynamic = Utils.findRequiredViewAsType(source, R.id.rabtnDoctorDynamic, "field 'rabtnDoctorDynamic'", RadioButton.class);
    target.rabtnIntroduce = Utils.findRequiredViewAsType(source, R.id.rabtnIntroduce, "field 'rabtnIntroduce'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    DoctorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw rather than touch the
    // activity again.
    this.target = null;

    target.imgHeader = null;
    target.tvName = null;
    target.tvTag = null;
    target.imgCollect = null;
    target.tvJob = null;
    target.tvStars = null;
    target.tvNumService = null;
    target.tvIntroduce = null;
    target.radioGroup = null;
    target.rabtnAsk = null;
    target.rabtnBooking = null;
    target.rabtnDoctorDynamic = null;
    target.rabtnIntroduce = null;
    target.viewPager = null;
  }
}
