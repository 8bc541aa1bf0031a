/*
 * Adds no behaviour of its own. Its Builder overrides getFragment, so that
 * DemoDialogFragment.Builder.show fills in and shows a SimpleDialogFragment.
 */
package com.hyphenate.chatdemo.section.dialog;

import com.hyphenate.chatdemo.section.base.BaseActivity;

/**
 * A plain confirmation dialog.
 */
public class SimpleDialogFragment extends DemoDialogFragment {

    public static class Builder extends DemoDialogFragment.Builder {

        public Builder(BaseActivity context) {
            super(context);
        }

        @Override
        protected DemoDialogFragment getFragment() {
            return new SimpleDialogFragment();
        }
    }
}
