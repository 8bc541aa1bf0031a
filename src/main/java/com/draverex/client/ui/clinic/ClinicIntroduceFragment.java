/*
 * Shows a clinic's introduction as HTML with pictures in one text view. initViews does no setup,
 * so the text appears only when a caller passes it to setIntroduce.
 */
package com.draverex.client.ui.clinic;

import android.widget.TextView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.util.HtmlUtils;

public class ClinicIntroduceFragment extends BaseFragment {

    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;

    public static ClinicIntroduceFragment getInstance() {
        return new ClinicIntroduceFragment();
    }

    @Override
    public void initViews() {
    }

    public void setIntroduce(String introduce) {
        HtmlUtils.getInstance(getActivity(), tvIntroduce)
                .setHtmlWithPic(introduce);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_clinic_introduce;
    }
}
