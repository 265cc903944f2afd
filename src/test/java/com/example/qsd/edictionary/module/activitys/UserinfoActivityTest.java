/*
 * Robolectric tests of the profile screen reached from the main screen's mine tab: editing fields
 * through dialogs, saving, and setting the avatar from the gallery or the camera. Each test logs
 * in with logIn, opens the profile with openFromMine, and then drives it through answerDialog or
 * avatarFrom. It checks both the views on screen and what the server fake recorded. After each
 * dialog answer, passTime(0) lets posted work run before anything is asserted. The seeded real
 * name, class and school are also checked after a password login and after a code login.
 */
package com.example.qsd.edictionary.module.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qsd.edictionary.AppTestBase;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.SmsCodeLoginActivity;
import com.example.qsd.edictionary.module.user.SmsCodeLoginActivityTest;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserinfoActivityTest extends AppTestBase {

    /** Opens the mine tab of the main screen and taps its row (or image) with this id. */
    static Activity openFromMine(MainActivity main, int row) {
        // The tab click has to come first, because the row with the given id only exists once the
        // mine page is built, so findViewById is polled before the row is clicked.
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        // The started screen is taken with followAny rather than follow with a class, so one
        // helper serves both the setting row and the head_image tap.
        return followAny(main);
    }

    /**
     * Clicks a profile row, types text into the nikename field of the dialog it opened and
     * confirms. The latest AlertDialog is taken to be the one this click opened, so no other
     * dialog may be opened between the click and the lookup.
     */
    private static void answerDialog(int row, Activity profile, String text) {
        profile.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.nikename)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(0);
    }

    @Test
    public void editedProfileIsSavedAndRejectedNicknameIsNot() {
        MainActivity main = logIn();
        Activity profile = openFromMine(main, R.id.setting);
        answerDialog(R.id.info_name, profile, "大明");
        // The second nickname contains "!" and is refused: the toast "不能输入非法字符" appears and the
        // name view keeps the earlier "大明".
        answerDialog(R.id.info_name, profile, "大明!");
        assertEquals("不能输入非法字符", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        // The real name is typed with a space, and the server later holds "王大明", so the space is
        // removed before saving.
        answerDialog(R.id.realname, profile, "王 大明");
        // The parentheses are dropped on the way in, so "三年级(2)班" shows in banji_name as "三年级2班".
        answerDialog(R.id.banji, profile, "三年级(2)班");
        assertEquals("三年级2班", ((TextView) profile.findViewById(R.id.banji_name)).getText().toString());
        // A single click on sex_selector, after which the saved genter field reads "0".
        profile.findViewById(R.id.sex_selector).performClick();
        // Saving finishes the profile screen at once, so the updateUser request is waited for
        // rather than taken as done.
        profile.findViewById(R.id.save_info).performClick();
        assertTrue(profile.isFinishing());

        // Exactly one updateUser call is expected, so the nickname, name, class and genter edits
        // all travel in a single request.
        waitUntil(() -> server.calls("/user/updateUser").size() == 1);
        JsonObject user = server.user("13800138000");
        assertEquals("大明", user.get("nickName").getAsString());
        assertEquals("王大明", user.get("name").getAsString());
        assertEquals("三年级2班", user.get("grade").getAsString());
        assertEquals("0", user.get("genter").getAsString());
        // The name view on main shows the new nickname without main being reopened.
        assertEquals("大明", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Reads real_name, banji_name and shoolname2 in that order, so the result compares with the
     * seeded list in a single assertEquals.
     */
    private static java.util.List<String> nameClassAndSchool(Activity profile) {
        return java.util.Arrays.asList(((TextView) profile.findViewById(R.id.real_name)).getText().toString(),
                ((TextView) profile.findViewById(R.id.banji_name)).getText().toString(),
                ((TextView) profile.findViewById(R.id.shoolname2)).getText().toString());
    }

    @Test
    public void passwordAndSmsLoginsFillRealNameClassAndSchool() {
        // The values the fake server holds for the logged-in user; both login routes must put them
        // on the profile screen.
        java.util.List<String> seeded = java.util.Arrays.asList("王小明", "三年级一班", "北京市实验小学");
        assertEquals(seeded, nameClassAndSchool(openFromMine(logIn(), R.id.setting)));
        // The password login leaves its userID in the prefs that SmsCodeLoginActivityTest exposes.
        assertEquals("10001", SmsCodeLoginActivityTest.prefs().getString("userID", ""));

        // Clearing the prefs drops the first login, so what the profile shows afterwards comes
        // from the code login alone.
        SmsCodeLoginActivityTest.prefs().edit().clear().commit();
        SmsCodeLoginActivity sms = SmsCodeLoginActivityTest.open();
        // requestCode gives back the code the fake server issued for that number, and it is typed
        // into sms_password.
        String code = SmsCodeLoginActivityTest.requestCode(sms, R.id.username, "13800138000");
        ((EditText) sms.findViewById(R.id.sms_password)).setText(code);
        sms.findViewById(R.id.login).performClick();
        // The code screen finishes once login succeeds, and follow then takes the MainActivity it
        // started.
        waitUntil(sms::isFinishing);
        assertEquals(seeded, nameClassAndSchool(openFromMine(follow(sms, MainActivity.class), R.id.setting)));
    }

    /** Taps the avatar and the action sheet's item; returns the intent it started. */
    private static Intent avatarFrom(Activity profile, String item) {
        // fr_head opens an action sheet whose items are found by their text in the latest dialog's
        // decor view; found.get(0) takes the first view carrying that text.
        profile.findViewById(R.id.fr_head).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Reading the next started activity from the profile's shadow consumes it, so each call
        // yields the intent that this choice started.
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void avatarFromGalleryIsCroppedRoundedUploadedAndShownOnMine() {
        MainActivity main = logIn();
        Activity profile = openFromMine(main, R.id.head_image);
        // Choosing the gallery starts ACTION_PICK, and the test plays the picker by handing back a
        // content Uri.
        Intent pick = avatarFrom(profile, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the result to the profile's onActivityResult; a picked Uri with
        // RESULT_OK leads to a crop request on that same Uri.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // A 250 by 250 bitmap returned in the "data" extra stands as the crop result.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The round copy (its pixels are not drawn by Robolectric's legacy graphics) is shown.
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.head_photo)).getDrawable()).getBitmap();
        // The shown bitmap is a new object made from the cropped one, and it keeps the width of
        // 250.
        assertNotSame(cropped, shown);
        assertEquals(250, shown.getWidth());
        // The upload counts as done once the server user's headImg contains an "/img/upload/"
        // path.
        waitUntil(() -> server.user("13800138000").get("headImg").getAsString().contains("/img/upload/"));
        // assertSame requires main's head_image to hold that very Bitmap instance, not an equal
        // one.
        assertSame(shown, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.head_image)).getDrawable()).getBitmap());
    }

    @Test
    public void cameraPhotoGoesToTheCropFromItsFile() {
        Activity profile = openFromMine(logIn(), R.id.setting);
        // External storage is set to mounted before the camera is chosen; the camera intent is
        // then expected to carry an EXTRA_OUTPUT Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = avatarFrom(profile, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result data is null, as with a camera that writes to EXTRA_OUTPUT, so the crop has
        // to take its data from that Uri, which the last assertion checks.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }
}
