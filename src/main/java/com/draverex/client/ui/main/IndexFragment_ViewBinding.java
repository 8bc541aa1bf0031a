/*
 * Wires IndexFragment's views and clicks by hand: the constructor looks up each view in the
 * inflated layout, stores it in the fragment's field and, for the five clickable views, installs a
 * debouncing listener that forwards to onViewClicked. The click views are kept in their own fields
 * so unbind can detach their listeners later. unbind nulls every field it set and works only once.
 */
package com.draverex.client.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a second call.
   */
  private IndexFragment target;

  private View tvCityNameClickView;
  private View edSearchClickView;
  private View imgMsgClickView;
  private View layAskOnlineClickView;
  private View layBookingDisClickView;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvCityName, "field 'tvCityName' and method 'onViewClicked'");
    target.tvCityName = Utils.castView(view, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    tvCityNameClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has finished dispatching, so a double tap opens one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edSearch, "field 'edSearch' and method 'onViewClicked'");
    target.edSearch = Utils.castView(view, R.id.edSearch, "field 'edSearch'", TextView.class);
    edSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMsg, "field 'imgMsg' and method 'onViewClicked'");
    target.imgMsg = Utils.castView(view, R.id.imgMsg, "field 'imgMsg'", ImageView.class);
    imgMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner and the recycler view take no click binding, so the typed lookup suffices and no
    // view reference is kept for them.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.layAskOnline, "field 'layAskOnline' and method 'onViewClicked'");
    target.layAskOnline = Utils.castView(view, R.id.layAskOnline, "field 'layAskOnline'", LinearLayout.class);
    layAskOnlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layBookingDis, "field 'layBookingDis' and method 'onViewClicked'");
    target.layBookingDis = Utils.castView(view, R.id.layBookingDis, "field 'layBookingDis'", LinearLayout.class);
    layBookingDisClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields releases the destroyed view hierarchy.
    target.tvCityName = null;
    target.edSearch = null;
    target.imgMsg = null;
    target.banner = null;
    target.layAskOnline = null;
    target.layBookingDis = null;
    target.recyclerView = null;

    // Listeners are cleared on the saved views because their anonymous classes hold the fragment
    // as target.
    tvCityNameClickView.setOnClickListener(null);
    tvCityNameClickView = null;
    edSearchClickView.setOnClickListener(null);
    edSearchClickView = null;
    imgMsgClickView.setOnClickListener(null);
    imgMsgClickView = null;
    layAskOnlineClickView.setOnClickListener(null);
    layAskOnlineClickView = null;
    layBookingDisClickView.setOnClickListener(null);
    layBookingDisClickView = null;
  }
}
