package android.support.v7.app;

import android.view.ViewGroup;

/**
 * Stand-in for appcompat's ActionBar (not served): the app only reads its LayoutParams size
 * constants (MATCH_PARENT, FILL_PARENT, WRAP_CONTENT), inherited from ViewGroup.LayoutParams.
 */
public abstract class ActionBar {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
