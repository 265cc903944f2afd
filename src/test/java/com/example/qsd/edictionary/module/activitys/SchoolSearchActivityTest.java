/*
 * Tests picking a school from the profile screen. Typed text lists matching schools from the
 * server, and the picked name comes back to the profile's shoolname2. Nothing reaches the server
 * until the profile's own save sends /user/updateUser. A picked row carries its school id, 3 here.
 * When the name is edited after the pick, the user is saved with the typed name and school id "0".
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SchoolSearchActivityTest extends AppTestBase {

    @Test
    public void typedTextListsMatchingSchoolsAndThePickedOneIsSavedWithTheProfile() {
        Activity profile = UserinfoActivityTest.openFromMine(logIn(), R.id.setting);
        profile.findViewById(R.id.school).performClick();
        SchoolSearchActivity search = follow(profile, SchoolSearchActivity.class);
        ((EditText) search.findViewById(R.id.school_et)).setText("实验");
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recy_school);
        // Typing alone starts the search, with no button press; two schools match.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("上海市实验小学", ((TextView) list.getChildAt(1).findViewById(R.id.school_name)).getText().toString());

        list.getChildAt(1).performClick();
        // Saving on the search screen finishes it and hands the name back to the profile.
        search.findViewById(R.id.save_info).performClick();
        assertTrue(search.isFinishing());
        waitUntil(() -> "上海市实验小学".equals(((TextView) profile.findViewById(R.id.shoolname2)).getText().toString()));
        profile.findViewById(R.id.save_info).performClick();
        // Exactly one update call is made: the search screen's save sent nothing itself.
        waitUntil(() -> server.calls("/user/updateUser").size() == 1);
        JsonObject user = server.user("13800138000");
        assertEquals("上海市实验小学", user.get("school").getAsString());
        assertEquals("3", user.get("schoolId").getAsString());
    }

    @Test
    public void aNameEditedAfterAPickIsSavedWithoutThePickedId() {
        Activity profile = UserinfoActivityTest.openFromMine(logIn(), R.id.setting);
        profile.findViewById(R.id.school).performClick();
        SchoolSearchActivity search = follow(profile, SchoolSearchActivity.class);
        EditText name = (EditText) search.findViewById(R.id.school_et);
        name.setText("实验");
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recy_school);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // Overwrites the picked name by hand after the pick.
        name.setText("上海市实验中学");
        search.findViewById(R.id.save_info).performClick();
        waitUntil(() -> "上海市实验中学".equals(((TextView) profile.findViewById(R.id.shoolname2)).getText().toString()));
        profile.findViewById(R.id.save_info).performClick();
        waitUntil(() -> server.calls("/user/updateUser").size() == 1);
        assertEquals("上海市实验中学", server.user("13800138000").get("school").getAsString());
        // The edited name is saved with id "0", not with the picked row's 3.
        assertEquals("0", server.user("13800138000").get("schoolId").getAsString());
    }
}
