/*
 * Binds patient profiles (PatientBean) into item_patient rows with name, gender, an
 * age/height/weight line and a relation label.
 */
package com.draverex.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.PatientBean;

public class PatientListAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {
    public PatientListAdapter() {
        super(R.layout.item_patient);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        helper.setText(R.id.tvName, item.real_name);
        helper.setText(R.id.tvGender, "1".equals(item.sex) ? "男" : "女");
        // For example, age 30, height 170 and weight 60 give "30岁 | 170cm | 60kg".
        helper.setText(R.id.tvInfo, item.age + "岁" + " | "
                + item.height + "cm" + " | "
                + item.weight + "kg");
        helper.setText(R.id.tvName, item.real_name);
        // The tag icon and relation text show only when member_relation_label is non-empty.
        // TextUtils.isEmpty treats both null and "" as empty.
        helper.setGone(R.id.imgTag,!TextUtils.isEmpty(item.member_relation_label));
        helper.setGone(R.id.tvIsSelf,!TextUtils.isEmpty(item.member_relation_label));
        helper.setText(R.id.tvIsSelf, item.member_relation_label);
    }
}
