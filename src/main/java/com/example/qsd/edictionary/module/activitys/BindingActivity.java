/*
 * Screen for binding a phone number to an account: the user requests an SMS code, then submits the
 * phone and code with bindingType and the QQ, WX and WB values read from SearchDB in onCreate.
 * Both requests post one form field, paramStr, holding a JSON map, to UrlString.URL plus a path
 * via OkHttp's enqueue, and switch back to the UI thread for toasts. A successful bind stores the
 * returned user fields in the useInfo preferences, sends a summary string to
 * ShouyeFragment.refresh, starts MainActivity and calls APPManager.finishAllActivity.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.LoginBean;
import com.example.qsd.edictionary.module.main.MainActivity;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.Utils;
import com.google.gson.Gson;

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

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity {
    private Button button;
    private ImageView imageView;
    private TextView send;
    /**
     * Tilde-joined token, phone and three associated values, built after a successful bind and
     * sent as the handler message's obj.
     */
    private String info;
    private EditText phone;
    private EditText code;
    private EditText pw;
    private String phoneNumber;
    private String smscode;
    private String password;
    private  SharedPreferences sharedPreferences;
    /**
     * Sent as stype in the code request and fixed at 2 here.
     */
    private int type=2;
    /**
     * Set to 1 when the bound user's genter is "1" and to 0 otherwise, then stored as an int.
     */
    private int genter;
    private AlertDialog dialog;
    /**
     * Written from both the bind and the SMS responses on OkHttp's worker thread, and read later
     * in the UI-thread runnables that show failure toasts.
     */
    private String message;
    private String device;
    Map<String, String> mapAttr;
    /**
     * QQ, WX, WB and bindingType are read once in onCreate and sent unchanged with every bind
     * request.
     */
    private String QQ;
    private String WX;
    private String WB;
    private int bindingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The progress dialog is built before setContentView and shown while a bind request is
        // pending; the network-failure, success, rejection and JSON-error paths each dismiss it.
        View view= View.inflate(this,R.layout.progress_dialog,null);
        dialog= MyDialogUtil.getDialog(this,view, Gravity.CENTER);
        // Registering with APPManager ties this screen to the finishAllActivity call made on a
        // successful bind.
        APPManager.addActivity(this);
        bindingType=SearchDB.getBindingType(this,"bindingType");
        QQ=SearchDB.getassociatedQq(this,"associatedQq");
        WX=SearchDB.getassociatedWx(this,"associatedWx");
        WB=SearchDB.getassociatedWb(this,"wb");
        setContentView(R.layout.activity_binding);
        // initView must run before onClick, because onClick attaches listeners to the send and
        // button views that initView looks up.
        initView();
        onClick();
    }
    //获取验证码点击事件
    private void onClick() {
        // One timer of 60 s with 1 s ticks serves every tap on send; it starts as soon as the
        // request is queued, not when the server replies.
        final MyCountDownTimer mc = new MyCountDownTimer(60000, 1000);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phone.getText().toString();
                // The number must be non-empty and pass Utils.isnumber before a code is requested;
                // otherwise a toast explains and nothing is sent.
                if (TextUtils.isEmpty(phoneNumber)){
                    Toast.makeText(BindingActivity.this,"手机不能为空",Toast.LENGTH_SHORT).show();
                }else if (!Utils.isnumber(phoneNumber)){
                    Toast.makeText(BindingActivity.this,"手机号填写有误",Toast.LENGTH_SHORT).show();
                }else {
                    sendSms(phoneNumber, type,device);
                    mc.start();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phone.getText().toString();
                smscode = code.getText().toString();
                // The current phone and code text is sent without being checked here.
                binding(phoneNumber, smscode, bindingType,QQ,WX,WB);
                Log.i("qsd==",bindingType+"");
            }
        });
    }
    //绑定的网络请求
    private void binding(final String phoneNumber, final String code, final int bindingType, String QQ, String wx, String wb) {
        dialog.show();
        Gson gson=new Gson();
        Map<String, Object> map=new HashMap<String, Object>();
        map.put("phoneNum",phoneNumber);
        map.put("verifyCode",code);
        // bindingType is added as a string, so Gson writes it quoted, for example 3 becomes "3",
        // unlike stype in sendSms, which is written as the number 2.
        map.put("bindingType",bindingType+"");
        map.put("associatedQq",QQ);
        map.put("associatedWx",wx);
        map.put("associatedWb",wb);

        OkHttpClient okHttpClient=new OkHttpClient();
        // The whole parameter map travels as JSON inside one form field named paramStr, not as
        // separate form fields.
        RequestBody requestBody=new FormBody.Builder().add("paramStr",gson.toJson(map)).build();
        Request request=new Request.Builder().url(UrlString.URL+"/user/bindingPhone").post(requestBody).build();
        // enqueue runs these callbacks on OkHttp's worker thread, so every view or toast change
        // below is posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindingActivity.this,"登陆失败，请检查网络是否连接",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // code, message and data are all required keys; if one is missing, getString
                // throws JSONException and the generic failure toast is shown.
                String s=response.body().string();
                Log.i("qsd","绑定请求数据");
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.getString("code");
                     message=jsonObject.getString("message");
                    String data=jsonObject.getString("data");
                    // Only a code of "200" counts as success; any other code shows the server's
                    // message after the failure text.
                    if (code.equals("200")){
                        Gson gson1=new Gson();
                        LoginBean loginBean=gson1.fromJson(data, LoginBean.class);
                        String token= loginBean.getToken();
                        String associatedQq=loginBean.getUser().getAssociatedQq();
                        String associatedWb=loginBean.getUser().getassociatedWb();
                        String associatedWx=loginBean.getUser().getAssociatedWx();
                        int freeCount=loginBean.getUser().getFreeCount();
                        if (loginBean.getUser().getGenter().equals("1")){
                            genter=1;
                        }else {
                            genter=0;
                        }
                        String headImg=loginBean.getUser().getHeadImg();
                        String nickName=loginBean.getUser().getNickName();
                        String phoneNum=loginBean.getUser().getPhoneNum();
                        String xuexiao=loginBean.getUser().getschool();
                        String xingming=loginBean.getUser().getname();
                        String banji=loginBean.getUser().getgrade();
                        String userid=loginBean.getUser().getuserId();

                        // The user fields go into the private useInfo preferences with commit,
                        // which writes synchronously on this worker thread before the UI is
                        // touched.
                        sharedPreferences=getSharedPreferences("useInfo",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("token",token).putString("associatedQq",associatedQq).
                                putString("associatedWb",associatedWb).putString("associatedWx",associatedWx)
                                .putInt("genter",genter).putString("realname",xingming).putString("classname",banji)
                                .putString("schoolname",xuexiao).putString("userID",userid).
                                putString("headImg",headImg).putString("nickName",nickName)
                                .putString("phoneNum",phoneNum).putInt("freeCount",freeCount)
                                .commit();
                        // For example, token "t", phone "p", and QQ, WX and WB values "q", "x" and
                        // "b" give "t~p~q~x~b".
                        info=token+"~"+phoneNum+"~"+associatedQq+"~"+associatedWx+"~"+associatedWb;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(BindingActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                                // This local message shadows the field of the same name; it
                                // carries what 4 and the info string to ShouyeFragment.refresh.
                                Message message=new Message();
                                message.what=4;
                                message.obj=info;
                                ShouyeFragment.refresh.sendMessage(message);
                                // MainActivity is started first, and only then is
                                // APPManager.finishAllActivity called.
                                Intent intent=new Intent(BindingActivity.this, MainActivity.class);
                                startActivity(intent);
                                APPManager.finishAllActivity();
                            }
                        });

                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The message field, set from the response before this runnable
                                // was posted, supplies the server's reason.
                                Toast.makeText(BindingActivity.this,"绑定失败"+message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(BindingActivity.this,"绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //发送验证码的网络请求
    private void sendSms(String phoneNumber, int type, String device) {
        Gson gson=new Gson();
        Map<String, Object> map=new HashMap<String, Object>();
        map.put("phoneNum",phoneNumber);
        map.put("stype",type);
        map.put("deviceNum",device);
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody=new FormBody.Builder().add("paramStr",gson.toJson(map)).build();
        Request request=new Request.Builder().url(UrlString.URL+"/sms/sendCode").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s=response.body().string();
                Log.i("qsd","收到的验证码");
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.getString("code");
                    message=jsonObject.getString("message");
                    // Only "200" shows the success toast; any other code shows the server's
                    // message alone, and a JSON error is printed and shows nothing.
                    if (code.equals("200")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindingActivity.this,"发送成功请查收短信",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindingActivity.this, message,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created in onClick on the UI thread, so its callbacks run there and may touch the send view
     * directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        //1000毫秒=1秒
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            //第一个参数是总时间
            //第二个参数是每次回调onTick的间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables send and shows the whole seconds left, for example 59990 ms shows
            // "59s"; onFinish restores the text and clickability.
            send.setClickable(false);
            send.setText(millisUntilFinished / 1000 + "s" + "");//剩余多少秒
        }

        @Override
        public void onFinish() {//回调时间完毕之后执行
            send.setText("重新获取验证码");
            send.setClickable(true);
        }
    }

    private void initView() {
        imageView= (ImageView) findViewById(R.id.left_im);
        phone= (EditText) findViewById(R.id.bingding_username);
        code= (EditText) findViewById(R.id.binging_sms_password);
        send= (TextView) findViewById(R.id.send_sms);
        button= (Button) findViewById(R.id.bingding_login);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置输入文字变化监听
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After each text change, the bind button's clickability and background follow
                // whether the phone field is empty.
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    button.setClickable(false);
                    // setBackground is unavailable below Jelly Bean, so setBackgroundDrawable is
                    // used there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        button.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login2));
                    }else {
                        button.setBackground(getResources().getDrawable(R.mipmap.button_login2));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        button.setBackgroundDrawable(getResources().getDrawable(R.mipmap.button_login));
                    }else {
                        button.setBackground(getResources().getDrawable(R.mipmap.button_login));
                    }
                    button.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Anisize is called with the page name "bindingPhone" on resume, pause and destroy.
        Anisize.AResume(this,"bindingPhone");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"bindingPhone");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"bindingPhone");
    }
}
