/*
 * Binds CaseHistoryDetailActivity's twelve TextViews and its RecyclerView to views found by id,
 * and clears them again in unbind. No listeners are attached. The one-argument constructor
 * searches the activity's whole window, so the content view must be set first, and unbind can
 * succeed only once.
 */
package com.draverex.client.ui.patient;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class CaseHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind. A null value is how a repeated unbind is detected.
   */
  private CaseHistoryDetailActivity target;

  public CaseHistoryDetailActivity_ViewBinding(CaseHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaseHistoryDetailActivity_ViewBinding(CaseHistoryDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the field name in its message, if the id is absent or the view is
    // not a TextView (or a RecyclerView on the last line). Any layout change must keep these ids
    // and view types.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tvAgain, "field 'tvAgain'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tvClinic, "field 'tvClinic'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tvDoctor, "field 'tvDoctor'", TextView.class);
    target.tvZhusu = Utils.findRequiredViewAsType(source, R.id.tvZhusu, "field 'tvZhusu'", TextView.class);
    target.tvXianbingshi = Utils.findRequiredViewAsType(source, R.id.tvXianbingshi, "field 'tvXianbingshi'", TextView.class);
    target.tvJiwangshi = Utils.findRequiredViewAsType(source, R.id.tvJiwangshi, "field 'tvJiwangshi'", TextView.class);
    target.tvJiancha = Utils.findRequiredViewAsType(source, R.id.tvJiancha, "field 'tvJiancha'", TextView.class);
    target.tvZhenliaojieguo = Utils.findRequiredViewAsType(source, R.id.tvZhenliaojieguo, "field 'tvZhenliaojieguo'", TextView.class);
    target.tvZhiliaofangan = Utils.findRequiredViewAsType(source, R.id.tvZhiliaofangan, "field 'tvZhiliaofangan'", TextView.class);
    target.tvZhiliao = Utils.findRequiredViewAsType(source, R.id.tvZhiliao, "field 'tvZhiliao'", TextView.class);
    target.tvYizhu = Utils.findRequiredViewAsType(source, R.id.tvYizhu, "field 'tvYizhu'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CaseHistoryDetailActivity target = this.target;
    // The first call to unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views even if the activity
    // instance itself lives on.
    target.tvDate = null;
    target.tvAgain = null;
    target.tvClinic = null;
    target.tvDoctor = null;
    target.tvZhusu = null;
    target.tvXianbingshi = null;
    target.tvJiwangshi = null;
    target.tvJiancha = null;
    target.tvZhenliaojieguo = null;
    target.tvZhiliaofangan = null;
    target.tvZhiliao = null;
    target.tvYizhu = null;
    target.recyclerView = null;
  }
}
