/*
 * Fragment that shows a doctor's introduction as HTML with pictures in one text view. The text is
 * pushed in from outside through setIntroduce, not loaded here.
 */
package com.draverex.client.ui.doctor;

import android.widget.TextView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.util.HtmlUtils;

public class DoctorIntroduceFragment extends BaseFragment {

    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;

    public static DoctorIntroduceFragment getInstance(){
        return new DoctorIntroduceFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_doctor_introduce;
    }

    @Override
    public void initViews() {

    }

    /**
     * Uses tvIntroduce and getActivity(), which are only set once the views are bound and the
     * fragment is attached.
     */
    public void setIntroduce(String html) {
        HtmlUtils.getInstance(getActivity(), tvIntroduce).setHtmlWithPic(html);
    }
}
