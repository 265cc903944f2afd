/*
 * Shows the user's profile page: avatar, nickname, bound phone number and points read through
 * SearchDB, plus rows that open other screens. onViewCreated stores the host activity and the
 * stored values in static fields. It then runs initView to fill the views and initOnClick to wire
 * them, and loads the avatar from a cached file path or from a URL. Through the static handle,
 * other code can change the avatar and nickname by way of the static views. Five of the eight
 * clickable views go through one login check before opening their screen. onResume and onPause
 * report the page name "mine" to Anisize.
 */
package com.example.qsd.edictionary.module.main.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.activitys.BindingActivity;
import com.example.qsd.edictionary.module.activitys.FankuiActivity;
import com.example.qsd.edictionary.module.activitys.LikeActivity;
import com.example.qsd.edictionary.module.activitys.MyjifenActivity;
import com.example.qsd.edictionary.module.activitys.SettingActivity;
import com.example.qsd.edictionary.module.activitys.UserinfoActivity;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.user.AboutActivity;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.TouXiangCache;
import com.squareup.picasso.Picasso;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout studybean, like, seeting, advice, about, call;
    /**
     * Static so that handle can reach them; they point to the views of the most recently created
     * instance.
     */
    static TextView userPhone, nicheng, jifen;
    private AlertDialog dialog;
    static ImageView imageView, xiugai, left;


    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    /**
     * Set in onViewCreated; handle's case 3 and every branch of onClick use it as the Context.
     */
    static Activity activity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        activity = getActivity();
        nikename = SearchDB.createDb(activity, "nickName");
        pic_path = SearchDB.TouXiangDb(activity, "pic_path");
        phone = SearchDB.createPh(activity, "phone");
        token = SearchDB.getToken(activity, "token");
        wx = SearchDB.getassociatedWx(activity, "wx");
        qq = SearchDB.getassociatedQq(activity, "qq");
        wb = SearchDB.getassociatedWb(activity, "wb");
        pointsFloat = SearchDB.createpoints(activity, "points");
        // The cast truncates toward zero, e.g. 12.9 points are shown as 12.
        pointsInt = (int) pointsFloat;
        // initView must come before the avatar block below, because imageView is assigned there.
        initView(view);
        initOnClick();
        if (pic_path != null) {
            Log.i("aaa", "--------pic_path" + pic_path);
            Bitmap bitmap = TouXiangCache.getphoto(pic_path);
            imageView.setImageBitmap(bitmap);
        } else if (pic_path == null) {
            // This local shadows the static pic_path, so the field stays null here.
            String pic_path = SearchDB.headImageurl(activity, "headImageurl");
            if (pic_path.isEmpty()) {
                // Fallback URL used when no head image URL is stored.
                pic_path = "http://avatar.example/assets/image/avatar.jpg";
            }
            // The placeholder shows until the download finishes; RGB_565 uses 2 bytes per pixel
            // instead of 4 and has no alpha.
            Picasso.with(activity).load(pic_path).placeholder(R.mipmap.image)
                    .config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    static String device_id;


    /**
     * nikename keeps its default only until onViewCreated overwrites it from SearchDB.
     */
    static String token, qq, wb, wx, phone, nikename = "游客", pic_path;
    private String headImg;
    private String nkname;
    private float points;
    float pointsFloat;
    int pointsInt;

    /**
     * what 2 sets the avatar from a Bitmap in obj and ignores null. what 3 rereads the nickname
     * under key "nickName" and shows it. Both need initView to have run, since they use the static
     * views.
     */
    public static Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other what values are ignored.
            switch (msg.what) {
                case 2:
                    Bitmap bp = (Bitmap) msg.obj;
                    if (bp != null) {
                        imageView.setImageBitmap(bp);

                    }
                    break;
                case 3:
                    // The nickname is read again from storage rather than taken from the message,
                    // so the sender must save it before sending what 3.
                    nikename = SearchDB.createDb(activity, "nickName");
                    nicheng.setText(nikename);
                    break;
            }
        }
    };

    private void initOnClick() {
        studybean.setOnClickListener(this);
        like.setOnClickListener(this);
        about.setOnClickListener(this);
        advice.setOnClickListener(this);
        seeting.setOnClickListener(this);
        call.setOnClickListener(this);
        imageView.setOnClickListener(this);
        xiugai.setOnClickListener(this);
    }

    /**
     * Depends on phone, nikename and pointsInt having been read by onViewCreated first.
     */
    private void initView(View view) {
        studybean = (RelativeLayout) view.findViewById(R.id.mine_studybean);
        like = (RelativeLayout) view.findViewById(R.id.mine_like);
        jifen = (TextView) view.findViewById(R.id.jifen);
        xiugai = (ImageView) view.findViewById(R.id.setting);
        about = (RelativeLayout) view.findViewById(R.id.mine_about);
        advice = (RelativeLayout) view.findViewById(R.id.mine_fankui);
        seeting = (RelativeLayout) view.findViewById(R.id.mine_seeting);
        userPhone = (TextView) view.findViewById(R.id.uerphone);
        call = (RelativeLayout) view.findViewById(R.id.call);
        nicheng = (TextView) view.findViewById(R.id.name);
        text_phone = (TextView) view.findViewById(R.id.text_phone);
        imageView = (ImageView) view.findViewById(R.id.head_image);
        // Read once from the layout text; the call row dials this value.
        phoneNumber = text_phone.getText().toString();
        // Only an exact empty string shows the unbound message.
        if (phone.equals("")) {
            userPhone.setText("未绑定手机");
        } else {
            userPhone.setText(phone);
        }
        nicheng.setText(nikename);
        jifen.setText(pointsInt + "");


    }

    private SharedPreferences sharedPreferences;
    static TextView text_phone;
    private String phoneNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image:
                // Logged out means token and all three social ids are empty, which leads to
                // LoginActivity. Example: token empty, qq "x" and phone empty gives
                // BindingActivity. Token "t" with phone empty and no social id falls to the else
                // branch.
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    APPManager.finishAllActivity();
                } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                    Intent intent = new Intent(activity, BindingActivity.class);
                    startActivity(intent);
                } else {
                    Intent userinfointent = new Intent(activity, UserinfoActivity.class);
                    startActivity(userinfointent);
                }
                break;
            // The settings icon follows the same three branches as the head image and leads to the
            // same UserinfoActivity.
            case R.id.setting:
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    APPManager.finishAllActivity();
                } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                    Intent intent = new Intent(activity, BindingActivity.class);
                    startActivity(intent);
                } else {
                    Intent userinfointent = new Intent(activity, UserinfoActivity.class);
                    startActivity(userinfointent);
                }
                break;
            case R.id.mine_studybean:
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    APPManager.finishAllActivity();
                } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                    Intent intent = new Intent(activity, BindingActivity.class);
                    startActivity(intent);
                } else {
                    Intent jifenintent = new Intent(activity, MyjifenActivity.class);
                    startActivity(jifenintent);
                }
                break;
            case R.id.mine_like:
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    APPManager.finishAllActivity();
                } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                    Intent intent = new Intent(activity, BindingActivity.class);
                    startActivity(intent);
                } else {
                    Intent likeintent = new Intent(activity, LikeActivity.class);
                    startActivity(likeintent);
                }
                break;
            // About and settings open without the login check.
            case R.id.mine_about:
                Intent aboutusintent = new Intent(activity, AboutActivity.class);
                startActivity(aboutusintent);
                break;
            case R.id.mine_fankui:
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(wb)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    APPManager.finishAllActivity();
                } else if (TextUtils.isEmpty(phone) && (!TextUtils.isEmpty(qq) || !TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wb))) {
                    Intent intent = new Intent(activity, BindingActivity.class);
                    startActivity(intent);
                } else {
                    Intent fankuiintent = new Intent(activity, FankuiActivity.class);
                    startActivity(fankuiintent);
                }
                break;
            case R.id.mine_seeting:
                Intent settingintent = new Intent(activity, SettingActivity.class);
                startActivity(settingintent);
                break;
            case R.id.call:

                // ACTION_CALL dials at once and needs CALL_PHONE permission, granted at run time
                // since API 23, so without it the permission is asked for and nothing is dialed.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0);
                    break;
                }
                Intent callintent = new Intent();
                callintent.setAction(Intent.ACTION_CALL);
                // Uses the number taken from text_phone in initView, not the user's bound phone.
                callintent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callintent);

                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with APause in onPause under the same page name.
        Anisize.AResume(activity, "mine");
    }

    @Override
    public void onPause() {
        super.onPause();
        Anisize.APause(activity, "mine");

    }
}
