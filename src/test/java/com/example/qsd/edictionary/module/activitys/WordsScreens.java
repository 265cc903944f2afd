package com.example.qsd.edictionary.module.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;

import org.robolectric.shadows.ShadowDialog;

/** What the word screens' tests share: the home page's bridge, taps on shown texts, pulls. */
final class WordsScreens {

    /** The "index" object the home page's script calls, as ShouyeFragment hands it to its WebView. */
    static ShouyeFragment.MyJavaScriptInterface homeBridge(MainActivity main) {
        // Takes the first shown WebView under the decor view instead of looking it up by id.
        WebView web = find(main.getWindow().getDecorView(), WebView.class, null);
        return (ShouyeFragment.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("index");
    }

    /** Taps the shown text's nearest clickable view (a list row, a button). */
    static void tap(View root, String text) {
        View v = find(root, TextView.class, text);
        if (v == null) {
            throw new AssertionError("no shown text " + text);
        }
        // Climbs from the text to the first clickable ancestor; the text must have one.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** "正确" or "错误" when the right/wrong result dialog is showing, else null. */
    static String resultShown() {
        Dialog d = shownDialog();
        // The dialog's first shown TextView is taken as its result text.
        TextView t = d == null ? null : find(d.getWindow().getDecorView(), TextView.class, null);
        String s = t == null ? null : t.getText().toString();
        return "正确".equals(s) || "错误".equals(s) ? s : null;
    }

    /** A finger pulling the pull-to-refresh layout down (refresh) or up at the list's end (load more). */
    static void pull(View layout, boolean down) {
        View content = ((ViewGroup) layout).getChildAt(0);
        if (content instanceof AbsListView) {
            ((AbsListView) content).scrollListBy(down ? -(1 << 20) : 1 << 20);
        } else {
            content.scrollBy(0, down ? -(1 << 20) : 1 << 20);
        }
        // All four events share one down time and event time.
        long t = SystemClock.uptimeMillis();
        // The finger goes 600 px: from 400 down to 1000, or up to -200.
        float from = 400, to = down ? 1000 : -200;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? from : to;
            MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
        // Hidden views and everything under them never match.
        if (!v.isShown()) {
            return null;
        }
        // Depth-first; the first match in child order wins.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
