/*
 * Binds the twelve TextView fields of PatientBaseInfoActivity to views in its layout by resource
 * id, and clears them again on unbind. Both constructors assign every field at construction, and
 * unbind nulls the same fields, so the field list here must match the activity's @BindView fields.
 */
package com.draverex.client.ui.patient;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

@SuppressLint("NonConstantResourceId")
public class PatientBaseInfoActivity_ViewBinding implements Unbinder {
  private PatientBaseInfoActivity target;

  @UiThread
  public PatientBaseInfoActivity_ViewBinding(PatientBaseInfoActivity target) {
    // With no explicit root, lookups start from the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientBaseInfoActivity_ViewBinding(PatientBaseInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or is not a TextView,
    // rather than leaving the field null.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.edIDCardNo = Utils.findRequiredViewAsType(source, R.id.edIDCardNo, "field 'edIDCardNo'", TextView.class);
    target.edHeight = Utils.findRequiredViewAsType(source, R.id.edHeight, "field 'edHeight'", TextView.class);
    target.edWeight = Utils.findRequiredViewAsType(source, R.id.edWeight, "field 'edWeight'", TextView.class);
    target.tvMarriage = Utils.findRequiredViewAsType(source, R.id.tvMarriage, "field 'tvMarriage'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tvBlood, "field 'tvBlood'", TextView.class);
    target.tvBeiyunqingkuang = Utils.findRequiredViewAsType(source, R.id.tvBeiyunqingkuang, "field 'tvBeiyunqingkuang'", TextView.class);
    target.tvYaowuguominshi = Utils.findRequiredViewAsType(source, R.id.tvYaowuguominshi, "field 'tvYaowuguominshi'", TextView.class);
    target.tvJibingshi = Utils.findRequiredViewAsType(source, R.id.tvJibingshi, "field 'tvJibingshi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientBaseInfoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.edName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.edIDCardNo = null;
    target.edHeight = null;
    target.edWeight = null;
    target.tvMarriage = null;
    target.tvRelation = null;
    target.tvBlood = null;
    target.tvBeiyunqingkuang = null;
    target.tvYaowuguominshi = null;
    target.tvJibingshi = null;
  }
}
