package com.example.qsd.edictionary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences，需在同一个时间对关联属性操作
 */

public class AppConfig {
    private SharedPreferences innerConfig;
    private static final String KEY_NIGHT_MODE_SWITCH = "night_mode_switch";
    private static final String KEY_NOTICE_MODE_SWITCH = "notice_mode_switch";

    public AppConfig(Context context) {
        // "useInfo" is the same file that DialogShow clears on forced logout.
        this.innerConfig = context.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
    }

    /**
     * 判断夜间模式
     */
    public boolean getNightModeSwitch() {
        return innerConfig.getBoolean(KEY_NIGHT_MODE_SWITCH, false);
    }

    /**
     * 判断消息推送
     */
    public boolean getNoticeModeSwitch() {
        // Push is on until the user turns it off; night mode is off until turned on.
        return innerConfig.getBoolean(KEY_NOTICE_MODE_SWITCH, true);
    }

    /**
     * 设置夜间模式
     */
    public void setNightModeSwitch(boolean isEnabled) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(KEY_NIGHT_MODE_SWITCH, isEnabled);
        editor.commit();
    }

    /**
     * 设置消息推送
     */
    public void setNoticeModeSwitch(boolean isEnabled) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(KEY_NOTICE_MODE_SWITCH, isEnabled);
        editor.commit();
    }

}
