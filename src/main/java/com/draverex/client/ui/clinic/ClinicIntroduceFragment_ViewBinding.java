/*
 * Binds the one view that ClinicIntroduceFragment needs. The constructor finds tvIntroduce in the
 * given root view and requires it to be a TextView, and unbind sets the field back to null.
 */
package com.draverex.client.ui.clinic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class ClinicIntroduceFragment_ViewBinding implements Unbinder {
    private ClinicIntroduceFragment target;

    public ClinicIntroduceFragment_ViewBinding(ClinicIntroduceFragment target, View source) {
        this.target = target;

        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
    }

    @Override
    public void unbind() {
        ClinicIntroduceFragment target = this.target;
        // Unbinding works only once: the first call clears target, so a second call throws instead
        // of touching a fragment that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIntroduce = null;
    }
}
