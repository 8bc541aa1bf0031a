/*
 * Shows a small dialog whose title, confirm text, confirm action and cancel visibility come from a
 * Builder. The Builder collects the settings and asks getFragment for an instance. It copies the
 * settings straight into that instance's fields and shows it on the hosting activity's support
 * fragment manager under the tag "dialog". onViewCreated later reads those fields to fill the
 * inflated layout. A subclass gets its own fragment type by overriding getFragment in its Builder.
 */
package com.hyphenate.chatdemo.section.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.draverex.client.R;

/**
 * Dialog with a title, a confirm button and an optional cancel button. Built with its Builder.
 */
public class DemoDialogFragment extends AppCompatDialogFragment {
    /**
     * String resource id of the title; 0 keeps the text the layout already has.
     */
    private int titleId;
    /**
     * String resource id of the confirm button's text; 0 keeps the layout's text.
     */
    private int confirmTextId;
    /**
     * May be null, in which case confirm only closes the dialog.
     */
    private OnConfirmClickListener confirmClickListener;
    /**
     * False by default, which hides the cancel button with GONE, so it takes no space.
     */
    private boolean showCancel;

    /**
     * Inflates without attaching to the container, because the dialog's window adds the view
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demo_fragment_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.demo_dialog_title);
        Button cancel = view.findViewById(R.id.demo_dialog_cancel);
        Button confirm = view.findViewById(R.id.demo_dialog_confirm);
        if (titleId != 0) {
            title.setText(titleId);
        }
        if (confirmTextId != 0) {
            confirm.setText(confirmTextId);
        }
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // Cancel only dismisses; the confirm listener is never called from here.
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // Dismissing comes before the listener, so a listener that shows another dialog does
            // so while this one is already closing.
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick(v);
            }
        });
    }

    /**
     * Told of a confirm tap; the view passed is the confirm button.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

    /**
     * Each setter returns the builder for chaining. Settings never made keep their defaults: 0
     * ids, no listener and no cancel button.
     */
    public static class Builder {
        /**
         * Its support fragment manager hosts the dialog.
         */
        private final BaseActivity context;
        private int titleId;
        private int confirmTextId;
        private OnConfirmClickListener confirmClickListener;
        private boolean showCancel;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        /**
         * Takes a string resource id; 0 leaves the layout's title.
         */
        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * The confirm button's text and what it does (the dialog closes first).
         */
        public Builder setOnConfirmClickListener(int confirmTextId, OnConfirmClickListener listener) {
            this.confirmTextId = confirmTextId;
            this.confirmClickListener = listener;
            return this;
        }

        public Builder showCancelButton(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        /**
         * The fragment this builder fills in.
         */
        protected DemoDialogFragment getFragment() {
            return new DemoDialogFragment();
        }

        /**
         * Every call makes a new fragment through getFragment, so calling it twice shows two
         * dialogs under the same tag.
         */
        public void show() {
            DemoDialogFragment fragment = getFragment();
            // The fields are set on the new instance before show, so they are in place when
            // onViewCreated runs later.
            fragment.titleId = titleId;
            fragment.confirmTextId = confirmTextId;
            fragment.confirmClickListener = confirmClickListener;
            fragment.showCancel = showCancel;
            fragment.show(context.getSupportFragmentManager(), "dialog");
        }
    }
}
