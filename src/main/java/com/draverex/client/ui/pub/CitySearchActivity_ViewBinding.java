/*
 * Fills CitySearchActivity's three view fields from a view tree and clears them again. The
 * one-argument constructor looks the views up in the window's decor view. unbind nulls the fields
 * and the stored target, and a second call throws IllegalStateException.
 */
package com.draverex.client.ui.pub;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverex.client.R;

public class CitySearchActivity_ViewBinding implements Unbinder {
  private CitySearchActivity target;

  public CitySearchActivity_ViewBinding(CitySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CitySearchActivity_ViewBinding(CitySearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout change fails here at bind time.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.tv2Search = Utils.findRequiredViewAsType(source, R.id.tv2Search, "field 'tv2Search'", TextView.class);
    target.recyclerHotCity = Utils.findRequiredViewAsType(source, R.id.recyclerHotCity, "field 'recyclerHotCity'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CitySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearch = null;
    target.tv2Search = null;
    target.recyclerHotCity = null;
  }
}
