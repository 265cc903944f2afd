/*
 * Shows a pager with two question fragments under a tab strip, plus a button that finds the
 * device's location and opens SchoolActivity with it. onViewCreated reads stored account values
 * through SearchDB, then initView builds the pager and tabs, then initclick wires the button. Each
 * press runs openGPSSettings and then getLocation. The first only shows a toast or opens the
 * system location settings. The second sends the last known fix, or fixed fallback coordinates, to
 * SchoolActivity as string extras and registers locationListener. onDestroy removes that listener
 * if a LocationManager was obtained and a location permission is held.
 */
package com.example.qsd.edictionary.module.main.find;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.problem.list.MyproblemFragment;
import com.example.qsd.edictionary.module.problem.list.ProblemFragment;
import com.example.qsd.edictionary.module.web.SchoolActivity;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.ViewUtil;
import com.example.qsd.edictionary.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FindsFragment extends BaseFragment {
    private TabLayout tab;
    private NoScrollViewPager viewPager;
    /**
     * Page order matters: index 0 is myproblemFragment and index 1 is problemFragment, and the tab
     * titles in mtab are matched to them by the same index.
     */
    private List<Fragment> list;
    private MyproblemFragment myproblemFragment;
    private ProblemFragment problemFragment;
    private List<String> mtab;
    private ImageView tiwen;
    private static AlertDialog dialog;
    private Button schoolButton;
    private Context context;
    private RadioGroup radioGroup;
    /**
     * Null until the button is first pressed, because only getLocation assigns it; onDestroy
     * checks for that null.
     */
    LocationManager locationManager;


    @Override
    public View inflateMainView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_finds, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phone = SearchDB.createPh(mActivity, "phone");
        token = SearchDB.getToken(mActivity, "token");
        wx = SearchDB.getassociatedWx(mActivity, "wx");
        qq = SearchDB.getassociatedQq(mActivity, "qq");
        wb = SearchDB.getassociatedWb(mActivity, "wb");
        // initView must run before initclick, since initclick uses schoolButton, which initView
        // assigns.
        initView(view);
        initclick();
    }

    private void initclick() {
        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocation runs whatever openGPSSettings found, so a press with every provider
                // off both opens the settings screen and starts SchoolActivity with the fallback
                // coordinates.
                openGPSSettings();
                getLocation();
            }
        });

    }

    private void openGPSSettings() {
        LocationManager alm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled is enough to skip the settings screen.
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER) || alm .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(mActivity, "正在定位请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mActivity, "请开启GPS模式！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started on the host activity, so request code 0 and any result go to that activity, not
        // to this fragment.
        mActivity.startActivityForResult(intent,0); // 此为设置完成后返回到获取界面

    }

    private void getLocation() {
        // 获取系统的LocationManager对象
        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // 创建一个Criteria对象
        Criteria criteria = new Criteria();
        // 设置精确度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要返回海拔信息
        criteria.setAltitudeRequired(false);
        // 设置是否需要返回方位信息
        criteria.setBearingRequired(false);
        // 设置是否允许付费服务
        criteria.setCostAllowed(true);
        // 设置电量消耗等级
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly true, only enabled providers are weighed against the fine-accuracy,
        // low-power criteria, so this can be null.
        String provider = locationManager.getBestProvider(criteria, true);

        // 查询最后的坐标信息
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // With every provider off there is no provider and no fix.
            Location mLocation = provider == null ? null : locationManager.getLastKnownLocation(provider);
            // A fresh or unused provider can have no last fix, which also leads to the fallback
            // branch.
            if (mLocation != null) {

                updateToNewLocation(mLocation);
            } else {
                Intent intent = new Intent(mActivity, SchoolActivity.class);
                // Same keys and string form as updateToNewLocation, so SchoolActivity always
                // receives coordinates as strings.
                intent.putExtra("longitude", "116.403927");
                intent.putExtra("latitude", "39.915108");
                startActivity(intent);
            }
            // Runs on every call that has a provider, for updates at most every 1000 ms and 1000 m.
            // The listener only logs them, so SchoolActivity opens once per call, from the last fix.
            if (provider != null) {
                locationManager.requestLocationUpdates(provider, 1000, 1000, locationListener);
            }
        } else {
            // Granted at run time since API 23, and nothing else asks for it.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    /**
     * Turns a fix into string extras and opens SchoolActivity; it is reached only from
     * getLocation.
     */
    private void updateToNewLocation(Location mLocation) {

        Toast.makeText(mActivity, "定位成功", Toast.LENGTH_SHORT).show();
        double longitude = mLocation.getLongitude();
        double latitude = mLocation.getLatitude();
        Intent intent = new Intent(mActivity, SchoolActivity.class);
        // Concatenation uses Double.toString, so full precision is kept, e.g. 116.4039271 becomes
        // "116.4039271".
        intent.putExtra("longitude", longitude + "");
        intent.putExtra("latitude", latitude + "");
        startActivity(intent);
    }


    /**
     * Registered in getLocation and removed in onDestroy; it only shows toasts and writes logs,
     * except onProviderEnabled.
     */
    private LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Any status value other than these three is ignored.
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Toast.makeText(mActivity, "onStatusChanged：当前GPS状态为可见状态", Toast.LENGTH_SHORT).show();
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(mActivity, "onStatusChanged:当前GPS状态为服务区外状态", Toast.LENGTH_SHORT).show();
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(mActivity, "onStatusChanged:当前GPS状态为暂停服务状态", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(mActivity, "GPS定位已开启", Toast.LENGTH_SHORT).show();
            // Running getLocation again starts another SchoolActivity and registers this listener
            // again for the newly chosen provider.
            getLocation();
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            // Only a toast; the registration stays in place.
            Toast.makeText(mActivity, "GPS定位已关闭", Toast.LENGTH_SHORT).show();

        }

        // 当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            // Updates reach only the log; the screen is not refreshed from them.
            Log.i("qsd", "时间：" + location.getTime());
            Log.i("qsd", "经度：" + location.getLongitude());
            Log.i("qsd", "纬度：" + location.getLatitude());
            Log.i("qsd", "海拔：" + location.getAltitude());
        }
    };


    private void initView(View view) {
        list = new ArrayList<>();
        mtab = new ArrayList<>();
        problemFragment = new ProblemFragment();
        myproblemFragment = new MyproblemFragment();
        viewPager = (NoScrollViewPager) view.findViewById(R.id.Finds);
        tab = (TabLayout) view.findViewById(R.id.tab);
        schoolButton = (Button) view.findViewById(R.id.hezuo);

        // With two pages, a limit of 1 keeps the page that is not shown alive.
        viewPager.setOffscreenPageLimit(1);
        list.add(myproblemFragment);
        list.add(problemFragment);
        // The adapter serves pages straight from list by position, so list must be filled before
        // the adapter is set.
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // Opens on index 1, problemFragment, which is the second tab.
        viewPager.setCurrentItem(1);
        // Builds one tab per adapter page; the adapter has no page titles, so the loop below sets
        // them, and it must run after this line or getTabAt returns null.
        tab.setupWithViewPager(viewPager);
        // ARGB colours: the first is for unselected tabs and the second for the selected tab.
        tab.setTabTextColors(0XFF415373, 0XFFFE4F4A);

        ViewUtil.setIndicator(tab, 35, 35);

        mtab.add("学生感言");
        mtab.add("问答社区");

        // mtab must not have more entries than there are pages (two), or getTabAt returns null and
        // setText throws.
        for (int i = 0; i < mtab.size(); i++) {
            TabLayout.Tab tab1 = tab.getTabAt(i);
            tab1.setText(mtab.get(i));
        }
    }

    private String phone, token, wx, qq, wb;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // removeUpdates runs only while a location permission is still granted.
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                locationManager.removeUpdates(locationListener);
            }
        }
    }
}
