/*
 * Offers CustomDialog's builder under a second name. Its setters call the parent's setters and
 * then return this Builder, which keeps chained calls on this type. The inherited create builds
 * the same CustomDialog with the same button handling.
 */
package com.example.qsd.edictionary.module.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 与CustomDialog相同的提示框（使用免费学习次数前的确认）。
 */
public class CustomDialogSearch {

    /**
     * Adds no fields, so the title, message, labels and listeners all live in
     * CustomDialog.Builder.
     */
    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}
