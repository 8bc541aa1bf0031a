/*
 * ButterKnife binding for DoctorIntroduceFragment's only view field. The constructor looks up
 * tvIntroduce in the inflated layout, and unbind clears it again.
 */
package com.draverex.client.ui.doctor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class DoctorIntroduceFragment_ViewBinding implements Unbinder {
  private DoctorIntroduceFragment target;

  public DoctorIntroduceFragment_ViewBinding(DoctorIntroduceFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or is not a TextView, and names the field in the
    // message.
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorIntroduceFragment target = this.target;
    // A second unbind fails loudly. Clearing target first makes each binding usable for one unbind
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntroduce = null;
  }
}
