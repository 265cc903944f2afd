package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat's AppCompatActivity (not served): support-v4's FragmentActivity, which
 * gives getSupportFragmentManager; the app uses nothing else of appcompat's.
 */
public class AppCompatActivity extends FragmentActivity {
}
