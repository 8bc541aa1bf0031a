/*
 * Builds one row from the answer-message layout for each string item in the list; no field of the
 * string is written into the row's views.
 */
package com.draverex.client.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;

public class AnswerNotifyListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AnswerNotifyListAdapter() {
        // This layout is inflated for every row of the list.
        super(R.layout.item_msg_answer);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {

    }
}
