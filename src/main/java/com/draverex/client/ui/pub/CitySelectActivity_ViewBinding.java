/*
 * Binds and releases the six views that CitySelectActivity marks with BindView, following
 * ButterKnife's Unbinder contract.
 */
package com.draverex.client.ui.pub;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;
import com.draverex.client.view.SideBar;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  /**
   * Uses the window's decor view as the search root, so it can only find the views once the
   * content view has been set.
   */
  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing from the layout or the
    // view has a different type.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", TextView.class);
    target.tvCityLocate = Utils.findRequiredViewAsType(source, R.id.tvCityLocate, "field 'tvCityLocate'", TextView.class);
    target.tv2Search = Utils.findRequiredViewAsType(source, R.id.tv2Search, "field 'tv2Search'", TextView.class);
    target.recyclerHotCity = Utils.findRequiredViewAsType(source, R.id.recyclerHotCity, "field 'recyclerHotCity'", RecyclerView.class);
    target.mPyList = Utils.findRequiredViewAsType(source, R.id.mPyList, "field 'mPyList'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    CitySelectActivity target = this.target;
    // A second unbind throws because target was cleared on the first one; nulling the fields drops
    // the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearch = null;
    target.tvCityLocate = null;
    target.tv2Search = null;
    target.recyclerHotCity = null;
    target.mPyList = null;
    target.sideBar = null;
  }
}
