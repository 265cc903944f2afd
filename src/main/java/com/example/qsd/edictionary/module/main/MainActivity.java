/*
 * Hosts three tab fragments in one container and swaps them as the radio group changes. showTab
 * hides the current fragment and shows or adds the chosen one in a single transaction. Each
 * fragment is therefore added once and stays in place while hidden. The static refresh handler
 * lets other code hide or show the tab bar by sending a message.
 */
package com.example.qsd.edictionary.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.main.find.FindsFragment;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.module.main.user.MineFragment;
import com.example.qsd.edictionary.utils.APPManager;

/**
 * 主界面：首页、发现、我的三个标签
 */
public class MainActivity extends BaseActivity {
    /**
     * 首页H5加载完成后发来：1 进入了二级页面（隐藏底部标签），2 回到首页（显示底部标签）
     */
    public static Handler refresh;
    /**
     * Index order is 0 home, 1 find, 2 mine, matching the mapping in the tab listener.
     */
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        APPManager.addActivity(this);
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        refresh = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any what other than 1, not only 2, shows the tabs.
                tabs.setVisibility(msg.what == 1 ? View.GONE : View.VISIBLE);
            }
        };
        fragments = new Fragment[]{new ShouyeFragment(), new FindsFragment(), new MineFragment()};
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than find and mine map to 0; for example main_tab_mine gives 2.
                showTab(checkedId == R.id.main_tab_find ? 1 : checkedId == R.id.main_tab_mine ? 2 : 0);
            }
        });
        // Shows home directly; the radio group's own checked state is not changed here.
        showTab(0);
    }

    private void showTab(int index) {
        // Reselecting the tab already shown returns early, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
