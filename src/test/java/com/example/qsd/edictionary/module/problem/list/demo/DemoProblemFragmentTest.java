/*
 * Tests the demo question list, which uses a pull-to-refresh frame and a load-more footer row.
 * show hosts the fragment in a plain activity without logging in and stores both in fields for the
 * view lookups. One test pages, refreshes and opens a detail; the other starts with no active
 * network. The offline test shows the error view, with no request sent.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.ProblemTestBase;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;

import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class DemoProblemFragmentTest extends ProblemTestBase {

    private BaseActivity host;
    private DemoProblemFragment fragment;

    /**
     * Looks up inside the fragment's own view; valid only after show has set the fragment.
     */
    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Unlike host(), this does not log in first.
     */
    private void show() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        fragment = new DemoProblemFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        waitUntil(() -> fragment.getView() != null);
    }

    @Test
    public void loadsPagesRefreshesAndOpensDetail() throws InterruptedException {
        show();
        RecyclerView list = (RecyclerView) view(R.id.sticky_layout_inner_scrollview);
        waitUntil(() -> visibleTexts(host).contains("每天背多少单词合适？"));
        assertEquals(5 + 1, list.getAdapter().getItemCount()); // a page and the load-more footer

        // A short push-up at the end of the list loads page 2: 7 questions plus the footer.
        drag(list, -300);
        settleUntil(() -> list.getAdapter().getItemCount() == 7 + 1);
        assertEquals(2, server.calls("/question/questionList").get(1).get("pageIndex").getAsInt());

        PtrFrameLayout ptr = (PtrFrameLayout) view(R.id.ptr_frame_layout);
        // Pulling the frame down refreshes back to page 1's 5 questions plus the footer.
        drag(ptr, 400);
        settleUntil(() -> list.getAdapter().getItemCount() == 5 + 1 && !ptr.isRefreshing());
        // The short settle checks the label while the header is still closing.
        settle(100); // the header closes over 1 s and keeps its label meanwhile
        assertEquals("刷新完成", ((TextView) view(R.id.header_hint_textview)).getText().toString());
        List<JsonObject> calls = server.calls("/question/questionList");
        assertEquals(1, calls.get(calls.size() - 1).get("pageIndex").getAsInt());

        // Takes the holder at adapter position 0, since the list's first child need not be the
        // first row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.problem_item).performClick();
        assertEquals(QuestionDetailActivity.class.getName(), nextStartedName(host));
    }

    @Test
    public void offlineShowsTheErrorState() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the fragment sees no connection; it is set before show so
        // the first load finds it.
        shadowOf(cm).setActiveNetworkInfo(null);
        show();
        waitUntil(() -> view(R.id.request_bad).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.ptr_frame_layout).getVisibility());
        assertEquals("似乎已断开与互联网的连接", ShadowToast.getTextOfLatestToast());
        // No request goes out; only the error state and the toast show.
        assertTrue(server.calls("/question/questionList").isEmpty());
    }
}
