/*
 * Connects a MineFragment to its inflated layout. The constructor looks up fifteen views by id,
 * stores each one in the matching field of the fragment, and gives twelve of them a click listener
 * that forwards to the fragment's single onViewClicked(View) handler. unbind() reverses this: it
 * nulls the fragment's view fields and removes the listeners. It may be called only once, and a
 * second call throws. The constructor must run after the layout exists, because every lookup is
 * required and fails if an id is absent from source.
 */
package com.draverex.client.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, so it also serves as the flag that the
   * bindings have been cleared.
   */
  private MineFragment target;

  /**
   * Each bound* field keeps a clickable view so that unbind() can detach its listener after the
   * fragment's own field has been nulled. The three display-only views (header image, name, phone)
   * have no such field because they carry no listener.
   */
  private View boundImgSettings;

  private View boundTvMineAsk;

  private View boundTvMineBooking;

  private View boundTvMineVip;

  private View boundTvDocuments;

  private View boundTvPlane;

  private View boundTvAddCustomer;

  private View boundTvMineDoctor;

  private View boundTvDoctorDynamic;

  private View boundTvComment;

  private View boundTvStore;

  private View boundTvFeedback;

  /**
   * source is the root of the inflated layout to search. The ids are resolved once, here, so a
   * layout that lacks any of them fails binding at once, with an exception naming the field,
   * rather than causing a null dereference later.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and type-checks the view, so an id that exists but points
    // at a different widget class also fails here.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    // One local is reused for every clickable view. Each is found untyped first because the same
    // instance is needed both as the cast field value and as the listener host kept in the bound*
    // field.
    View view;
    // The description string only feeds the exception message, naming both the field and the click
    // method so that a missing view is easy to trace.
    view = Utils.findRequiredView(source, R.id.imgSettings, "field 'imgSettings' and method 'onViewClicked'");
    target.imgSettings = Utils.castView(view, R.id.imgSettings, "field 'imgSettings'", ImageView.class);
    boundImgSettings = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap on this view or any other bound view does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onViewClicked receives it and can tell
        // the twelve sources apart, for example by the view's id.
        target.onViewClicked(p0);
      }
    });
    // The remaining blocks repeat the same find, cast, store and listen sequence. Adding a
    // clickable view means adding a block here, a bound* field, and a matching pair of lines in
    // unbind().
    view = Utils.findRequiredView(source, R.id.tvMineAsk, "field 'tvMineAsk' and method 'onViewClicked'");
    target.tvMineAsk = Utils.castView(view, R.id.tvMineAsk, "field 'tvMineAsk'", TextView.class);
    boundTvMineAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMineBooking, "field 'tvMineBooking' and method 'onViewClicked'");
    target.tvMineBooking = Utils.castView(view, R.id.tvMineBooking, "field 'tvMineBooking'", TextView.class);
    boundTvMineBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMineVip, "field 'tvMineVip' and method 'onViewClicked'");
    target.tvMineVip = Utils.castView(view, R.id.tvMineVip, "field 'tvMineVip'", TextView.class);
    boundTvMineVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDocuments, "field 'tvDocuments' and method 'onViewClicked'");
    target.tvDocuments = Utils.castView(view, R.id.tvDocuments, "field 'tvDocuments'", TextView.class);
    boundTvDocuments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlane, "field 'tvPlane' and method 'onViewClicked'");
    target.tvPlane = Utils.castView(view, R.id.tvPlane, "field 'tvPlane'", TextView.class);
    boundTvPlane = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCustomer, "field 'tvAddCustomer' and method 'onViewClicked'");
    target.tvAddCustomer = Utils.castView(view, R.id.tvAddCustomer, "field 'tvAddCustomer'", TextView.class);
    boundTvAddCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMineDoctor, "field 'tvMineDoctor' and method 'onViewClicked'");
    target.tvMineDoctor = Utils.castView(view, R.id.tvMineDoctor, "field 'tvMineDoctor'", TextView.class);
    boundTvMineDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDoctorDynamic, "field 'tvDoctorDynamic' and method 'onViewClicked'");
    target.tvDoctorDynamic = Utils.castView(view, R.id.tvDoctorDynamic, "field 'tvDoctorDynamic'", TextView.class);
    boundTvDoctorDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    boundTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStore, "field 'tvStore' and method 'onViewClicked'");
    target.tvStore = Utils.castView(view, R.id.tvStore, "field 'tvStore'", TextView.class);
    boundTvStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = Utils.castView(view, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    boundTvFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and this.target is nulled before any other work, so a
    // repeated call sees null and throws instead of touching views that are already cleared.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment stops holding views from a layout being torn down.
    // Fragment code that reads them after unbind() gets null.
    target.imgHeader = null;
    target.tvName = null;
    target.tvPhone = null;
    target.imgSettings = null;
    target.tvMineAsk = null;
    target.tvMineBooking = null;
    target.tvMineVip = null;
    target.tvDocuments = null;
    target.tvPlane = null;
    target.tvAddCustomer = null;
    target.tvMineDoctor = null;
    target.tvDoctorDynamic = null;
    target.tvComment = null;
    target.tvStore = null;
    target.tvFeedback = null;

    // Each listener must be removed because the anonymous listeners capture target. A view that
    // outlives the binding would otherwise keep the fragment reachable and could still call
    // onViewClicked.
    boundImgSettings.setOnClickListener(null);
    boundImgSettings = null;
    boundTvMineAsk.setOnClickListener(null);
    boundTvMineAsk = null;
    boundTvMineBooking.setOnClickListener(null);
    boundTvMineBooking = null;
    boundTvMineVip.setOnClickListener(null);
    boundTvMineVip = null;
    boundTvDocuments.setOnClickListener(null);
    boundTvDocuments = null;
    boundTvPlane.setOnClickListener(null);
    boundTvPlane = null;
    boundTvAddCustomer.setOnClickListener(null);
    boundTvAddCustomer = null;
    boundTvMineDoctor.setOnClickListener(null);
    boundTvMineDoctor = null;
    boundTvDoctorDynamic.setOnClickListener(null);
    boundTvDoctorDynamic = null;
    boundTvComment.setOnClickListener(null);
    boundTvComment = null;
    boundTvStore.setOnClickListener(null);
    boundTvStore = null;
    boundTvFeedback.setOnClickListener(null);
    boundTvFeedback = null;
  }
}
