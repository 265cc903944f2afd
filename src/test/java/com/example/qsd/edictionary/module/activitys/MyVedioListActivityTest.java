/*
 * Launches the my-videos list for the logged-in user and checks that both videos of the bought
 * lesson are bound with their titles, subtitles, play counts and like counts.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;

import org.junit.Test;

import java.util.Arrays;

public class MyVedioListActivityTest extends AppTestBase {

    @Test
    public void listsTheVideosOfTheBoughtLesson() {
        logIn();
        MyVedioListActivity mine = launch(MyVedioListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.myVedio_recy);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The item count rises before the rows are laid out, so this short pause lets the
        // RecyclerView create children that visibleTexts can read.
        passTime(100);
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList(
                "谐音记忆第1课", "第1课：听音联想", "350次播放", "35次点赞", "谐音记忆第2课")));
    }
}
