/*
 * Shows and edits the user's profile. onCreate loads nickname, class, school, real name, gender,
 * phone, user ID and avatar path through SearchDB. The edit dialogs and the gender checkbox change
 * only fields and views; the save row writes them to the "useInfo" preferences, posts them to
 * /user/updateUser and hands the nickname to MineFragment's handler. Changing the avatar runs
 * action sheet, then gallery pick or camera capture, then a crop request, then setImageToHeadView,
 * which rounds, saves and uploads the bitmap. The static handler lets the school search screen
 * push the chosen school name and ID back into static fields and the static tv_school view.
 */
package com.example.qsd.edictionary.module.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.EvenId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.main.user.MineFragment;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.BitmapUtils;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.TouXiangCache;
import com.example.qsd.edictionary.utils.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import torvonor.iosdialog.widget.ActionSheetDialog;

public class UserinfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static so another screen can post to it without a reference to this activity. Message what 1
     * carries the school name under "KEY1" and the school ID under "KEY2"; any other what is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    // Both static fields are overwritten even when the bundle lacks a value, but
                    // the label is only updated when a name is present.
                    xuexiao = msg.getData().getString("KEY1");
                    schoolid = msg.getData().getString("KEY2");
                    if (xuexiao != null) {
                        tv_school.setText(xuexiao);
                        Log.i("qsd", "xuexiao" + xuexiao + schoolid);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private SharedPreferences sharedPreferences;
    private FrameLayout frameLayout;
    private ImageView head_photo;
    private RelativeLayout info_name, back, school, realname, classRow;
    private CheckBox checkBox;
    private TextView save, name, tv_class,real_name;//保存按钮
    private String et_sex;//性别
    private String filepath,banji;
    private String pic_path;
    private String phone;
    /**
     * Static because the handler sets it. It stays null until a school is picked in this process,
     * and updateUserInfo then sends a null "ID".
     */
    static String schoolid;
    private String userID;//用户ID
    AlertDialog.Builder builder;
    EditText editText;
    /**
     * Used as the file name handed to BitmapUtils.savePhoto; it is also copied into pic_path once
     * a cropped avatar is set.
     */
    private String image_name = "heartimage";
    private static final String IMAGE_FILE_NAME = "image.jpg";
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart;
     * they only need to be distinct.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * First holds the camera output file, then is overwritten by startPhotoZoom with whatever URI
     * is being cropped, which setImageToHeadView passes to toRoundBitmap.
     */
    protected static Uri tempUri;
    FileInputStream fStream;
    private String nickName;//用户名
    private TextView sex;//性别
    /**
     * 1 maps to an unchecked sex checkbox and 0 to a checked one; onCreate replaces this default
     * with the stored value.
     */
    private int gender = 1; //性别
    /**
     * Static so the static handler can reach the label; it is assigned in initView.
     */
    private static TextView tv_school;
    static String xuexiao;
    private String xinming;
    /**
     * Attributes for the analytics event sent on save.
     */
    Map<String, String> mapAttr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every stored value is read before setContentView and initView, because initView copies
        // them straight into the text views.
        super.onCreate(savedInstanceState);
        //获得当期头像的路径
        pic_path = SearchDB.TouXiangDb(this, "image.jpg");
        //获得电话号码
        phone = SearchDB.createPh(this, "phone");
        //获得昵称
        nickName = SearchDB.createDb(this, "nickname");
        //获得班级名称
        banji = SearchDB.getbanji(this, "banji");
        //获得学校名称
        xuexiao = SearchDB.getSchoolname(this, "school");
        //获得真实名字
        xinming = SearchDB.getRealname(this,"realname");
        //获得性别
        gender = SearchDB.getSex(this, "sex");
        userID = SearchDB.createUserID(this, "userID");
        setContentView(R.layout.activity_userinfo);
        initView();
        // A stored local avatar path wins; otherwise the remote headImageurl is loaded with
        // Picasso.
        if (pic_path != null) {
            Log.i("qsd", "--------pic_path2" + pic_path);
            Bitmap bitmap = TouXiangCache.getphoto(pic_path);
            head_photo.setImageBitmap(bitmap);

        } else {
            // This local variable shadows the field, so the pic_path field stays null on this
            // branch.
            String pic_path = SearchDB.headImageurl(this, "headImageurl");
            if (pic_path.isEmpty()) {
                // An empty stored URL falls back to a fixed default avatar address.
                pic_path = "http://www.avatar-host.example/assets/image/avatar.jpg";
            }
            Picasso.with(this).load(pic_path)
                    .placeholder(R.mipmap.image)//占位图
                    .config(Bitmap.Config.RGB_565) // 一个像素所占的字节
                    .into(head_photo);
        }
        // Must run after initView, because it registers listeners on the views that initView looks
        // up.
        initOnClick();
    }

    private void initOnClick() {
        info_name.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        school.setOnClickListener(this);
        realname.setOnClickListener(this);
        classRow.setOnClickListener(this);
        // Set before the listener is attached, so restoring the stored gender does not fire
        // onCheckedChanged.
        if (gender == 1) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender = 0;
                } else {
                    gender = 1;
                }
            }
        });
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.fr_head);
        info_name = (RelativeLayout) findViewById(R.id.info_name);

        checkBox = (CheckBox) findViewById(R.id.sex_selector);
        back = (RelativeLayout) findViewById(R.id.left_login);
        head_photo = (ImageView) findViewById(R.id.head_photo);
        school = (RelativeLayout) findViewById(R.id.school);
        realname = (RelativeLayout) findViewById(R.id.realname);
        classRow = (RelativeLayout) findViewById(R.id.banji);
        save = (TextView) findViewById(R.id.save_info);
        name = (TextView) findViewById(R.id.name);
        tv_class = (TextView) findViewById(R.id.banji_name);
        tv_school = (TextView) findViewById(R.id.shoolname2);
        real_name = (TextView) findViewById(R.id.real_name);

        // Any of these values may be null if nothing is stored; TextView shows null as empty text.
        name.setText(nickName);
        tv_class.setText(banji);
        tv_school.setText(xuexiao);
        real_name.setText(xinming);
    }



    //从相册中选择
    public void choseHeadImageFromGallery() {
        Log.i("qsd", "从相册选");
        //点击之后到相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    //调取系统相机拍照，并保存到SD卡
    public void choseHeadImageFromCapture() {
        Log.i("qsd", "拍照");
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to image.jpg at the external storage root, and tempUri
        // remembers where, since the camera result is not read for a URI.
        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
        // 指定调用相机拍照后照片的储存路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(openCameraIntent, CODE_CAMERA_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancel from any of the three requests only shows a toast; super.onActivityResult is
        // called only in the other branch.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (intent != null) {
                        startPhotoZoom(intent.getData());
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The photo is read back from external storage, so cropping only starts when
                    // the storage state is MEDIA_MOUNTED.
                    if (hasSDcard()) {
                        startPhotoZoom(tempUri);
                    } else {
                        Toast.makeText(UserinfoActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Because startPhotoZoom asks for return-data, this result carries the cropped
                // bitmap in the "data" extra.
                case CODE_RESULT_REQUEST:
                    if (intent != null) {
                        Log.i("qsd", "进行保存");
                        setImageToHeadView(intent);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 设置头像
     *
     * @param intent
     */
    private void setImageToHeadView(Intent intent) {
        // With no extras nothing is shown, saved or uploaded.
        Bundle extras = intent.getExtras();
        Log.i("qsd", (extras != null ? extras.getParcelable("data") : null) + "1111222");
        if (extras != null) {
            Bitmap head = extras.getParcelable("data");
            // tempUri here is the source that startPhotoZoom last cropped.
            head = BitmapUtils.toRoundBitmap(head, tempUri); // 这个时候的图片已经被处理成圆形的了
            head_photo.setImageBitmap(head);
            // The avatar is always saved under the same name, so each new avatar replaces the
            // previous file.
            pic_path = image_name;
            //保存图片
            filepath = BitmapUtils.savePhoto(head, Environment.getExternalStorageDirectory().getAbsolutePath(), pic_path);
            try {
                // A failed open is only printed; fStream then keeps its earlier value.
                fStream = new FileInputStream(filepath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.i("qsd", "图片名称" + filepath);
            //图片上传到服务器
            upLoadBitmap();
            //将图片存到数据库
            String touxiang = SearchDB.TouXiangDb(this, filepath);
            if (touxiang == null) {
                Log.i("qsd", "图片名称2" + filepath);
                SharedPreferences sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("pic_path", filepath).commit();
            }
            Message message = new Message();
            // Hands the rounded bitmap to MineFragment's handler as message what 2.
            message.what = 2;
            message.obj = head;
            MineFragment.handle.sendMessage(message);
        }
    }

    /**
     * Sends a multipart POST with the form field "paramStr" holding JSON such as
     * {"userPhone":"<phone>"} and the saved avatar as file part "posterFile". All three callbacks
     * only log, so the avatar on screen does not depend on the upload's outcome.
     */
    private void upLoadBitmap() {
        Gson gson = new Gson();
        //创建File对象用于传递路径
        File file = new File(filepath);
        //创建一个Map对象装载请求参数
        Map<String, String> map = new ArrayMap<>();
        map.put("userPhone", phone);
        OkHttpUtils
                .post()
                .url(UrlString.URL + "/user/updateUserImg")
                .addParams("paramStr", gson.toJson(map))
                .addFile("posterFile",file.getName(),file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.e("tag", request.toString());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("tag", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("qsd", response.toString());
                    }
                });
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSDcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or other states return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {// 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * 裁剪图片
     */
    protected void startPhotoZoom(Uri uri) {
        // A null uri is only logged; the crop intent is still built and started with it.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Stored so setImageToHeadView can pass the cropped source to toRoundBitmap.
        tempUri = uri;
        // Implicit crop action; it is handled by whichever installed app registers this action
        // string.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // Asks the cropper to return the bitmap inside the result intent rather than writing it to
        // a file.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_login:
                finish();
                break;
            case R.id.school://选择学校
                // The chosen school returns through the static handler, not through
                // onActivityResult, so plain startActivity is enough.
                Intent intent = new Intent(UserinfoActivity.this, SchoolSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.save_info:
                // Only the save row persists edits; leaving through the back row discards dialog
                // and checkbox changes made since the screen opened.
                sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("nickName", nickName)
                        .putString("realname",xinming)
                        .putString("classname",banji)
                        .putString("schoolname", xuexiao)
                        .putInt("genter", gender)
                        .commit();
                // The request is asynchronous and finish follows at once, so the server response
                // is never shown to the user.
                updateUserInfo(phone, nickName, gender);
                mapAttr = new HashMap<>();
                mapAttr.put("updateContent","1");
                // Records an analytics event with updateContent set to "1".
                Anisize.AEvent(this, EvenId.MyInfo, mapAttr);
                Message message = new Message();
                // Message what 3 gives MineFragment the new nickname.
                message.what = 3;
                message.obj = nickName;
                MineFragment.handle.sendMessage(message);
                finish();
                break;
            case R.id.fr_head://修改头像
                // Cancelable sheet whose two items start the gallery or camera flow; both end in
                // the crop request.
                new ActionSheetDialog(UserinfoActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("从相册选择",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        choseHeadImageFromGallery();
                                    }
                                })
                        .addSheetItem("拍照",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        choseHeadImageFromCapture();
                                    }
                                }).show();

                break;
            case R.id.info_name://修改昵称
                // Every edit dialog assigns the shared editText field just before showing, so the
                // positive button reads the field from the dialog that is open.
                builder = new AlertDialog.Builder(UserinfoActivity.this);
                builder.setTitle("请输入昵称");
                LinearLayout inputLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.input_edittext, null);
                builder.setView(inputLayout);
                editText = inputLayout.findViewById(R.id.nikename);
                // Limits typed input to 8 characters; the class dialog allows 18.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.setText(nickName);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nickName only takes the input once it passes the check, so a rejected one
                        // is neither shown nor saved.
                        String input = editText.getText().toString();
                        String str = Utils.stringFilter(input);
                        // For example, if stringFilter drops one character from a five-character
                        // input, the strings differ and the toast is shown instead.
                        if (!input.equals(str)) {
                            Toast.makeText(UserinfoActivity.this, "不能输入非法字符", Toast.LENGTH_SHORT).show();
                        } else {
                            nickName = input;
                            name.setText(nickName);
                        }

                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.realname://添加真实姓名
                builder = new AlertDialog.Builder(UserinfoActivity.this);
                builder.setTitle("请输入姓名");
                LinearLayout inputLayout2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.input_edittext, null);
                builder.setView(inputLayout2);
                editText = inputLayout2.findViewById(R.id.nikename);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.setText(xinming);


                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The real name just typed is kept without disallowed characters.
                        xinming = Utils.stringFilter(editText.getText().toString());
                        real_name.setText(xinming);
                        Log.i("qsd","姓名"+xinming+et_sex+userID);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.banji://添加班级
                builder = new AlertDialog.Builder(UserinfoActivity.this);
                builder.setTitle("请输入班级");
                LinearLayout inputLayout3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.input_edittext, null);
                builder.setView(inputLayout3);
                editText = inputLayout3.findViewById(R.id.nikename);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                editText.setText(banji);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the nickname, class input is stored in its filtered form instead
                        // of being rejected.
                        banji = Utils.stringFilter(editText.getText().toString());
                        tv_class.setText(banji);
                        Log.i("qsd", "昵称" + nickName + et_sex + userID);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
        }
    }

    /**
     * 修改用户信息
     *
     * @param phone       手机号
     * @param newNickName 新的昵称
     * @param sex         性别
     */
    private void updateUserInfo(String phone, String newNickName, int sex) {
        // The phone and sex values come in as arguments; class, school ID, real name and school
        // name come from fields. All go into a single JSON object sent as the form field
        // "paramStr".
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        map.put("newNickName", newNickName);
        map.put("sex", sex);
        map.put("gradeName",banji);
        map.put("ID",schoolid);
        map.put("name",xinming);
        map.put("defined",xuexiao);
        // A new OkHttpClient is built on every call.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        final Request request = new Request.Builder().url(UrlString.URL +
                "/user/updateUser").post(body).build();
        // enqueue runs the callbacks on an OkHttp background thread, which is why the failure
        // toast goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            //请求失败执行
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserinfoActivity.this, "登陆失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //请求成功执行
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This local s only holds the response for logging.
                String s = response.body().string();
                Log.i("qsd", "qq登陆请求数据" + s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics calls for page "personalInfo" pair resume with pause, and end the page on
        // destroy.
        Anisize.AResume(this,"personalInfo");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"personalInfo");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"personalInfo");
    }
}
