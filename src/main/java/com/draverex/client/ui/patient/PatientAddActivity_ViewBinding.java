/*
 * Connects PatientAddActivity's view fields to the views of a layout and routes clicks on its
 * eight clickable text views to onViewClicked. The constructor looks up each view by id, casts it
 * to the field's type and assigns it to the target. For each clickable view it also keeps its own
 * reference and sets a click listener. unbind later uses those references to remove the listeners,
 * and it clears every field, so construction and unbind each run once, in that order.
 */
package com.draverex.client.ui.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.ContainsEmojiEditText;

public class PatientAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings were already
   * cleared.
   */
  private PatientAddActivity target;

  /**
   * Kept so that unbind can still reach and detach the click listeners after the activity's fields
   * have been nulled.
   */
  private View tvBirthdayView;
  private View tvMarriageView;
  private View tvRelationView;
  private View tvBloodView;
  private View tvBeiyunqingkuangView;
  private View tvYaowuguominshiView;
  private View tvJibingshiView;
  private View tvOKView;

  /**
   * Uses the window's decor view as the root to search, so the activity's content must already be
   * set when this runs.
   */
  public PatientAddActivity_ViewBinding(PatientAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientAddActivity_ViewBinding(final PatientAddActivity target, View source) {
    this.target = target;

    // A required lookup: in Butter Knife a missing id or a view of the wrong type throws, and the
    // message names the field from this description string.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", ContainsEmojiEditText.class);
    target.rabtnGenderMan = Utils.findRequiredViewAsType(source, R.id.rabtnGenderMan, "field 'rabtnGenderMan'", RadioButton.class);
    target.rabtnGenderWoMan = Utils.findRequiredViewAsType(source, R.id.rabtnGenderWoMan, "field 'rabtnGenderWoMan'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    // The debouncing listener filters rapid repeat clicks and then forwards the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edIDCardNo = Utils.findRequiredViewAsType(source, R.id.edIDCardNo, "field 'edIDCardNo'", EditText.class);
    target.edHeight = Utils.findRequiredViewAsType(source, R.id.edHeight, "field 'edHeight'", EditText.class);
    target.edWeight = Utils.findRequiredViewAsType(source, R.id.edWeight, "field 'edWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvMarriage, "field 'tvMarriage' and method 'onViewClicked'");
    target.tvMarriage = Utils.castView(view, R.id.tvMarriage, "field 'tvMarriage'", TextView.class);
    tvMarriageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRelation, "field 'tvRelation' and method 'onViewClicked'");
    target.tvRelation = Utils.castView(view, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBlood, "field 'tvBlood' and method 'onViewClicked'");
    target.tvBlood = Utils.castView(view, R.id.tvBlood, "field 'tvBlood'", TextView.class);
    tvBloodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBeiyunqingkuang, "field 'tvBeiyunqingkuang' and method 'onViewClicked'");
    target.tvBeiyunqingkuang = Utils.castView(view, R.id.tvBeiyunqingkuang, "field 'tvBeiyunqingkuang'", TextView.class);
    tvBeiyunqingkuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYaowuguominshi, "field 'tvYaowuguominshi' and method 'onViewClicked'");
    target.tvYaowuguominshi = Utils.castView(view, R.id.tvYaowuguominshi, "field 'tvYaowuguominshi'", TextView.class);
    tvYaowuguominshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJibingshi, "field 'tvJibingshi' and method 'onViewClicked'");
    target.tvJibingshi = Utils.castView(view, R.id.tvJibingshi, "field 'tvJibingshi'", TextView.class);
    tvJibingshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same forwarding for the submit view, so a quick double tap is filtered here before
    // validation and the save request.
    view = Utils.findRequiredView(source, R.id.tvOK, "field 'tvOK' and method 'onViewClicked'");
    target.tvOK = Utils.castView(view, R.id.tvOK, "field 'tvOK'", TextView.class);
    tvOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local and nulls the field first, so a second call throws instead of
    // touching cleared references.
    PatientAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so that the activity no longer holds its views after unbinding.
    target.edName = null;
    target.rabtnGenderMan = null;
    target.rabtnGenderWoMan = null;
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
    target.tvOK = null;

    // Detaches each listener, which captures the target, so that the views no longer keep the
    // activity reachable.
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvMarriageView.setOnClickListener(null);
    tvMarriageView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
    tvBloodView.setOnClickListener(null);
    tvBloodView = null;
    tvBeiyunqingkuangView.setOnClickListener(null);
    tvBeiyunqingkuangView = null;
    tvYaowuguominshiView.setOnClickListener(null);
    tvYaowuguominshiView = null;
    tvJibingshiView.setOnClickListener(null);
    tvJibingshiView = null;
    tvOKView.setOnClickListener(null);
    tvOKView = null;
  }
}
