/*
 * Backs a list view of cities that must already be sorted by first letter. Each row shows the city
 * name. The upper-case letter header appears only where a row's section differs from the previous
 * row's, so unsorted data would show the same letter more than once. getSection supplies a row's
 * letter both for the headers and for getPositionForSection, which a letter index bar uses to jump
 * to the first city of a letter.
 */
package com.draverex.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draverex.client.R;
import com.draverex.client.bean.CityItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按拼音首字母排列的城市列表。每个字母的第一个城市上方显示该字母，
 * 侧边字母栏通过 getPositionForSection 找到字母所在的位置。
 */
public class PYListAdapter extends BaseAdapter {

    private final Context context;
    private List<CityItemBean> list = new ArrayList<>();

    public PYListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置城市列表（须已按首字母排好序）
     */
    public void setData(List<CityItemBean> data) {
        // The given list itself is kept, not copied; null becomes an empty list so getCount and
        // the loops never see null.
        list = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<CityItemBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 某个城市的首字母（小写），没有首字母时为 0
     */
    private char getSection(int position) {
        String firstWord = list.get(position).first_word;
        if (TextUtils.isEmpty(firstWord)) {
            return 0;
        }
        // Lower-casing makes "B" and "b" the same section, and Locale.ROOT keeps the result the
        // same in every device language; first_word "B" gives section 'b'.
        return firstWord.toLowerCase(Locale.ROOT).charAt(0);
    }

    /**
     * 首字母为 section（小写字母）的第一个城市的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top where the first match wins. For sections a, a, b, c, passing
        // 'b' returns 2 and passing 'd' returns -1. An upper-case 'B' never matches.
        for (int i = 0; i < list.size(); i++) {
            if (getSection(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused: a row is inflated only when there is nothing to recycle, and the holder
        // saves the findViewById lookups. Every view is set again below on each call because a
        // recycled row still shows its old city.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_py, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.tvLetter);
            holder.tvCityName = convertView.findViewById(R.id.tvCityName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityItemBean item = list.get(position);
        // For sections a, a, b the headers show "A" on row 0, nothing on row 1 and "B" on row 2; a
        // row with section 0 never gets a header.
        char section = getSection(position);
        // 字母标题只显示在该字母的第一个城市上
        if (section != 0 && (position == 0 || getSection(position - 1) != section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf(section).toUpperCase(Locale.ROOT));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvCityName.setText(item.name);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvCityName;
    }
}
