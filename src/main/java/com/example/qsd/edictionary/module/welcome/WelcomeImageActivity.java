/*
 * Splash screen that shows a layout, waits two seconds, then picks the next screen from the
 * credentials saved in the "useInfo" preferences. If none are saved it opens LoginActivity,
 * otherwise MainActivity, and it finishes itself either way. Key presses are kept from the
 * Activity's default handling while it is shown.
 */
package com.example.qsd.edictionary.module.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.Anisize;

public class WelcomeImageActivity extends BaseActivity {



    private SharedPreferences userinfosharedPreferences;
    private SharedPreferences sharedPreferences;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.activity_welcome_image);

        // The preferences are read inside the delayed task, not here, so a value written during
        // the two-second wait is still seen.
        userinfosharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);

        // A no-argument Handler binds to the current thread's looper, which is the main thread in
        // onCreate, so the runnable runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // "false" is the default for a missing key, so a stored literal "false" counts as
                // no saved value.
                String userName = userinfosharedPreferences.getString("userName", "false");
                String password = userinfosharedPreferences.getString("password", "false");
                Log.i("qsd", "welcome密码获取"+"用户名"+userName);
                // Both values must be missing to reach login; if only one of them is stored,
                // MainActivity opens.
                if (userName.equals("false") && password.equals("false")) {
                    Log.i("qsd", "welcom第一次输密码");
                    Intent intent = new Intent(WelcomeImageActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back on the next screen
                    // does not return here.
                    finish();
                }else{
                    Intent i = new Intent(WelcomeImageActivity.this,MainActivity.class);
                    WelcomeImageActivity.this.startActivity(i);
                    WelcomeImageActivity.this.finish();
                }





            }

        }, 2000);



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skips Activity.onKeyDown entirely and reports every key as not handled.
        return false;
    }

    public void onResume() {
        super.onResume();

        // Paired with the APause call in onPause, which uses the same "home" tag.
        Anisize.AResume(WelcomeImageActivity.this, "home");
    }

    public void onPause() {
        super.onPause();
        Anisize.APause(WelcomeImageActivity.this, "home");
    }
}
