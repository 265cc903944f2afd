/*
 * Runs a checkout screen: it reads the item id and payType from the launching Intent, posts them
 * to the server for price details, and fills the views when the reply arrives. The user ticks
 * Alipay or WeChat, and the confirm button asks the server to create an order for that method. An
 * Alipay order is paid through PayTask on a new thread; its result comes back through mHandler on
 * the main thread, and postData then asks the server to confirm the order before opening the
 * success or failure screen. A WeChat order is handed to the WeChat app, and this screen finishes
 * right away. Server replies arrive on OkHttp threads, so each view change is posted with
 * runOnUiThread, and state set there (prices, title, order numbers) is kept in fields for the
 * later steps.
 */
package com.example.qsd.edictionary.wxapi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.PayFalseActivity;
import com.example.qsd.edictionary.module.activitys.PaySuccessActivity;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.GetOrderPriceBean;
import com.example.qsd.edictionary.module.bean.PayBean;
import com.example.qsd.edictionary.module.bean.WXbean;
import com.example.qsd.edictionary.module.dialog.CustomDialogBack;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.PayResult;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.SharedpreferencesUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen for one purchase: the "ID" extra is either a class or a memory item depending on
 * the int extra "payType" (0 a class, 1 a memory course, 2 a single video). It loads the order
 * price, lets the user pick Alipay or WeChat, and starts the chosen payment.
 */
public class RechargeMoneyActivity extends BaseActivity {
    private int payType;
    String m;
    String encode;
    String s;
    String Out_trade_no;
    /**
     * WeChat order number, set by createWeChatOrder from the server reply; the Alipay result
     * handler only logs it.
     */
    String out_trade_no;
    private ImageView left;
    private ImageView image_charge;
    private TextView title;
    private TextView count;
    private TextView money;
    private TextView money2;
    private TextView real_money;
    private TextView youhui;
    private TextView invitenum;
    private Button sure;
    private int userID;
    CheckBox zhifubao_check;
    CheckBox weixin_check;
    //获取Extra过来的值
    private String id;
    WXbean wXbean;
    /**
     * Payment choice flags, set only by the two checkbox listeners and read by the sure button;
     * both start false, so the user must pick a method first.
     */
    boolean alipayChosen=false;
    boolean wechatChosen=false;
    /**
     * Alipay order number, set by createAlipayOrder before PayTask starts, and read later by the
     * result handler and by postData.
     */
    String aliout_trade_no;
    private RelativeLayout zhifubao;
    private RelativeLayout weixin;
    String phone;
    String token;
    String charset;
    String app_id;
    String version;
    String method;
    String sign;
    String sign_type;
    String biz_content;
    String timestamp;
    String notify_url;
    String classId;
    String memoryId;
    PullToRefreshLayout p;
    GetOrderPriceBean getOrderPriceBean;
    private String newPrice;
    private String imgUrl;
    private String discountAmount;
    private String titlename;
    private String oldPrice;
    private int total_lessons;
    private String inviteCount;
    PayBean payBean;
    private int inviteNum;
    /**
     * Tags the message that carries a PayTask result from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private AlertDialog dialog;
    /**
     * Analytics attributes, rebuilt from scratch in each postData result block before being passed
     * to Anisize.AEvent.
     */
    Map<String,String> mapAttr;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿钱进行验签，以下仅对支付结果做了简单处理-
                    Log.i("qsd", msg.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.i("qsd", resultInfo + "---" + resultStatus + "---" + payResult.getResult() + "---" + payResult.getMemo());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        Log.i("qsd", "阿里支付" + aliout_trade_no + "==" + out_trade_no + "resultStatus" + resultStatus);
                        // Both branches make the same call, so the final screen depends on the
                        // server's check code and not on resultStatus.
                        postData(phone, resultInfo, resultStatus, aliout_trade_no);
                        // "支付成功"
                    } else {
                        Log.i("qsd", "阿里支付" + aliout_trade_no + "==" + out_trade_no + "resultStatus" + resultStatus);
                        postData(phone, resultInfo, resultStatus, aliout_trade_no);
                        // "支付失败"
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether the Alipay order aliout_trade_no was paid, then opens the success or
     * failure screen. The outTradeNo that is sent is always the field aliout_trade_no, not the
     * out_trade_no parameter; the resultInfo and resultStatus parameters are not sent.
     */
    private void postData(final String phone, String resultInfo , String resultStatus , String out_trade_no) {
        // The progress dialog is only dismissed inside the runOnUiThread blocks below.
        dialog.show();
        // The check request goes out as one form field, paramStr, holding the map as a JSON
        // string; the other request methods here use the same format.
        final Gson gson=new Gson();
        Map<String,Object> map=new HashMap<>();
        map.put("userPhone",phone);
        map.put("token",token);
        map.put("outTradeNo",aliout_trade_no);
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL+"/pay/alCreateOrderCheck").post(requestBody).build();
        // enqueue runs the request on an OkHttp thread, so each callback below must post back to
        // the main thread before touching the dialog, Toasts or activities.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(RechargeMoneyActivity.this,"服务器错误！请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory here, on the callback thread, and then parsed
                // by Gson into PayBean.
                String string=response.body().string();
                Log.i("qsd","经过服务器验证后是否成功"+ phone + "===" + aliout_trade_no + string);
                PayBean payBean = new Gson().fromJson(string, PayBean.class);
                String getcode = payBean.getcode();
                payBean.getmsg();
                String s = payBean.getpayType();
                Log.i("qsd", getcode + "---" + s);
                // Only the exact string "200" counts as a paid order; any other code, including a
                // reply with no code, takes the failure branch.
                if (getcode.equals("200")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent=new Intent(RechargeMoneyActivity.this,PaySuccessActivity.class);
                            // The success screen receives the same payType this screen was opened
                            // with, plus newPrice under the key "jifen"; newPrice is null if
                            // initData never got a "200" reply.
                            intent.putExtra("payType",payType);
                            intent.putExtra("jifen",newPrice);
                            startActivity(intent);
                            mapAttr=new HashMap<>();
                            // payType here is always "1" and the Price is built as ""+newPrice, so
                            // a null price is sent as the text "null".
                            mapAttr.put("payType","1");
                            mapAttr.put("Price",""+newPrice);
                            // titlename stays null unless initData got a "200" response.
                            mapAttr.put("courseType",titlename+"1");
                            mapAttr.put("isPaySuccess","1");
                            // Only class purchases (payType 0) log event "1026"; a memory course
                            // (1) or single video (2) logs "1024". For example payType 2 goes to
                            // the else branch and sends "1024".
                            if(payType==0){
                                Anisize.AEvent(RechargeMoneyActivity.this, "1026", mapAttr);

                            }else{
                                Anisize.AEvent(RechargeMoneyActivity.this, "1024", mapAttr);
                            }
                            finish();
                        }
                    });

                    // This finish is requested from the callback thread as soon as a "200" code is
                    // seen; the posted block above still runs on the main thread afterwards and
                    // starts the success screen.
                    finish();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent=new Intent(RechargeMoneyActivity.this,PayFalseActivity.class);
                            startActivity(intent);
                            mapAttr=new HashMap<>();
                            mapAttr.put("payType","1");
                            mapAttr.put("Price",""+newPrice);
                            // String concatenation turns a title "X" into "X1", and a null title
                            // into "null1".
                            mapAttr.put("courseType",titlename+"1");
                            mapAttr.put("isPaySuccess","0");
                            if(payType==0){
                                Anisize.AEvent(RechargeMoneyActivity.this, "1026", mapAttr);

                            }else{
                                Anisize.AEvent(RechargeMoneyActivity.this, "1024", mapAttr);
                            }
                            Toast.makeText(RechargeMoneyActivity.this,"订阅失败，请重新订阅。",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is made before any request so that initData and postData can show it
        // at once; it is shared by both methods.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        //获取配置文件的phone和token
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        // When the "payType" extra is missing, the default 0 makes the id a class id.
        payType = intent.getIntExtra("payType", 0);
        Log.i("qsd",id+"==111"+payType);
        // Only one of classId and memoryId is filled in; the other stays null and is sent as
        // absent in the order requests. Every payType but 0 (a lesson, or 2 a single video) is a
        // memory item.
        if (payType == 0) {
             classId =id;
        } else {
             memoryId=id;
        }
        // The layout must be set before initView, because findViewById returns null without it.
        setContentView(R.layout.activity_recharge_money);
        initView();
        // initData runs after initView because its response block writes into the views that
        // initView looks up.
        initData();

    }

    private void initData() {
        dialog.show();
        Gson gson=new Gson();
        Log.i("qsd",id+"qingqiu"+payType);
        Map<String,Object> map=new HashMap<>();
        // The same id is sent as both lessonId and classId whatever the payType; the payType field
        // is what tells the two kinds apart.
        map.put("lessonId",id);
        map.put("classId",id);
        map.put("payType",payType+"");
        map.put("userPhone",phone);
        map.put("token",token);
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL+"/pay/getOrderInfo").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(RechargeMoneyActivity.this,"服务器错误！请稍后再试",Toast.LENGTH_SHORT).show();
                    }

                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s=response.body().string();
                Log.i("qsd","订单详情"+s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getString turns a numeric code into its text form, so a reply of 200 or
                    // "200" both compare equal to "200" below.
                    String code=jsonObject.getString("code");
                    // getString throws JSONException when "data" is missing. The catch below
                    // closes the dialog and reports it.
                    String data=jsonObject.getString("data");
                    Log.i("qsd","订单详情2="+data);
                    if (code.equals("200")){
                        // These fields are copied on the worker thread and only read in the
                        // main-thread block below. postData also reads titlename and newPrice.
                        getOrderPriceBean = new Gson().fromJson(data,GetOrderPriceBean.class);
                        discountAmount=getOrderPriceBean.getDiscountAmount();
                        imgUrl=getOrderPriceBean.getImgUrl();
                        inviteCount=getOrderPriceBean.getInviteCount();
                        oldPrice=getOrderPriceBean.getOldPrice();
                        titlename=getOrderPriceBean.getTitle();
                        total_lessons=getOrderPriceBean.getTotal_lessons();
                        newPrice=getOrderPriceBean.getnewPrice();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888,
                                // halving the image's memory, at the cost of any transparency.
                                Picasso.with(RechargeMoneyActivity.this).load(imgUrl).config(Bitmap.Config.RGB_565).into(image_charge);
                                real_money.setText(oldPrice+"元");
                                youhui.setText("-￥"+discountAmount);
                                // The same newPrice value is shown twice, with the 分 suffix in
                                // money and with the ￥ prefix in money2.
                                money.setText(newPrice+"分");
                                money2.setText("￥"+newPrice);
                                title.setText(titlename);
                                // Only a memory course (payType 1) counts its items as videos; a
                                // class (0) or a single video (2) counts them as units.
                                if (payType==1){
                                    count.setText("共"+total_lessons+"个视频");
                                }else {count.setText("共"+total_lessons+"个单元");}
                                // The dialog is closed only after all views are filled, so the
                                // user cannot act on a half-filled screen.
                                dialog.dismiss();
                            }
                        });


                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(RechargeMoneyActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(RechargeMoneyActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server to create an Alipay order, builds the signed order string from the reply,
     * and starts PayTask on a new thread. It gets its arguments from the sure button, where
     * exactly one of classId and memoryId is non-null.
     */
    private void createAlipayOrder(String phone2, int payType, String classId, String memoryId, String token) {
        Log.i("qsd","memoryId"+memoryId+"classId"+classId+"payType"+payType);
        Gson gson2=new Gson();
        Map<String,Object> map2=new HashMap<>();
        map2.put("userPhone",phone2);
        // type carries the payType int, so Gson writes it as a JSON number, unlike the text
        // payType that initData sends.
        map2.put("type",payType);
        map2.put("classId",classId);
        map2.put("memoryId",memoryId);
        map2.put("token",token);
        OkHttpClient okHttpClient2=new OkHttpClient();
        RequestBody requestBody2 = new FormBody.Builder().add("paramStr", gson2.toJson(map2)).build();
        Request request2 = new Request.Builder().url(UrlString.URL+"/pay/alCreateOrder").post(requestBody2).build();
        okHttpClient2.newCall(request2).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s=response.body().string();
                Log.i("qsd","zhifubao"+s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.getString("code");
                    String data=jsonObject.getString("data");
                    if (code.equals("200")){
                        // The result goes into the payBean field, because the code after this try
                        // block reads it once the block has neither returned nor thrown.
                        payBean = new Gson().fromJson(data, PayBean.class);

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RechargeMoneyActivity.this,"系统错误请稍后再试",Toast.LENGTH_SHORT).show();
                                }
                        });
                        // A non-200 code stops here, so no order string is built and PayTask is
                        // never started.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without "code" or "data" also ends here, and the user is shown
                    // nothing.
                    return;
                }
                app_id = payBean.getApp_id();
                biz_content = payBean.getBiz_content();
                charset = payBean.getCharset();
                method = payBean.getMethod();
                notify_url = payBean.getNotify_url();
                sign_type = payBean.getSign_type();
                timestamp = payBean.getTimestamp();
                version = payBean.getVersion();
                sign = payBean.getSign();
                // Saved before payment so that postData, run later from mHandler, can send this
                // order number to the server check.
                aliout_trade_no=payBean.getOut_trade_no();
                Log.i("qsd","订单信息"+sign+"="+aliout_trade_no);
                // Each value is URL-encoded as UTF-8 before being joined, so characters such as
                // '&', '=' and '+' inside biz_content or sign cannot break the key=value pairs.
                app_id= URLEncoder.encode(app_id, "UTF-8");
                biz_content=URLEncoder.encode(biz_content, "UTF-8");
                charset=URLEncoder.encode(charset, "UTF-8");
                method=URLEncoder.encode(method, "UTF-8");
                notify_url=URLEncoder.encode(notify_url, "UTF-8");
                sign_type=URLEncoder.encode(sign_type, "UTF-8");
                timestamp=URLEncoder.encode(timestamp, "UTF-8");
                version=URLEncoder.encode(version, "UTF-8");
                sign=URLEncoder.encode(sign, "UTF-8");
                // Keys are joined in a fixed order with sign last; the result goes into the encode
                // field because the pay Runnable reads it later, on another thread.
                encode="app_id="+app_id+"&biz_content="+biz_content+"&charset="+charset+"&method="+method+"&notify_url="+notify_url+"&sign_type="+sign_type+"&timestamp="+timestamp+"&version="+version+"&sign="+sign;
                Log.i("qsd",s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user leaves the Alipay flow, so it runs on its
                        // own thread and not on the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeMoneyActivity.this);
                                Map<String, String> result = alipay.payV2(encode, true);
                                Log.i("msp", result.toString());

                                // The result Map goes back through mHandler, whose SDK_PAY_FLAG
                                // case hands the order to postData on the main thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }

                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });


            }
        });
    }


    /**
     * Asks the server to create a WeChat order and passes the returned prepay data to the WeChat
     * app. The request map has the same fields as the Alipay one; only the endpoint differs.
     */
    private void createWeChatOrder(String phone2, int payType, String classId, String memoryId, String token) {
        Log.i("qsd","memoryId"+memoryId);
        Gson gson2=new Gson();
        Map<String,Object> map2=new HashMap<>();
        map2.put("userPhone",phone2);
        map2.put("type",payType);
        map2.put("classId",classId);
        map2.put("memoryId",memoryId);
        map2.put("token",token);
        OkHttpClient okHttpClient2=new OkHttpClient();
        RequestBody requestBody2 = new FormBody.Builder().add("paramStr", gson2.toJson(map2)).build();
        Request request2 = new Request.Builder().url(UrlString.URL+"/pay/wxCreateOrder").post(requestBody2).build();
        okHttpClient2.newCall(request2).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("qsd","是否请求2LoginActivity请求数据");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s=response.body().string();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String code=jsonObject.getString("code");
                    String data=jsonObject.getString("data");
                    Log.i("qsd",data);
                    if (code.equals("200")){
                        // The WeChat reply is stored in the wXbean field, and its values are
                        // copied into the PayReq below.
                        wXbean = new Gson().fromJson(data, WXbean.class);
                        IWXAPI api = WXAPIFactory.createWXAPI(RechargeMoneyActivity.this, "YOUR_WX_APP_ID");

                        // registerApp is called before sendReq, on the same IWXAPI instance that
                        // sends the request.
                        api.registerApp("YOUR_WX_APP_ID");
                        Log.i("qsd", "商户号-"+wXbean.getPartnerId() + "预付订单" + wXbean.getPrepayId() + "字符穿" + wXbean.getNonceStr() + "支付签名" + wXbean.getSign());
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WX_APP_ID";
                        request.partnerId = wXbean.getPartnerId();
                        request.prepayId = wXbean.getPrepayId();
                        // The WeChat SDK expects the fixed package value "Sign=WXPay" for app
                        // payment; the other fields come from the server's signed prepay reply.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = wXbean.getNonceStr();
                        request.timeStamp = wXbean.getTimestamp();
                        request.sign = wXbean.getSign();
                        out_trade_no = wXbean.getout_trade_no();
                        // The order number and payType are saved to shared preferences before
                        // sendReq, because this screen finishes right after and its fields do not
                        // outlive it.
                        SharedpreferencesUtils.Saveout_trade_no(RechargeMoneyActivity.this,out_trade_no);
                        SharedpreferencesUtils.Saveout_trade_type(RechargeMoneyActivity.this,payType);
                        // sendReq and finish run on the OkHttp callback thread; the payment result
                        // is not handled anywhere in this class.
                        api.sendReq(request);
                        finish();

                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RechargeMoneyActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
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
     * Looks up every view, then wires the back arrow, the two payment checkboxes and the confirm
     * button. It must run after setContentView, and before any request callback writes to the
     * views.
     */
    private void initView() {
        left=findViewById(R.id.left_re);
        image_charge=findViewById(R.id.sure_im);
        title=findViewById(R.id.sure_title);
        count=findViewById(R.id.count);
        money=findViewById(R.id.pay);
        money2=findViewById(R.id.pay2);
        youhui=findViewById(R.id.discountPrice);
        real_money=findViewById(R.id.real_money);
        sure=findViewById(R.id.sure_button);
        zhifubao_check=findViewById(R.id.zhifubao_check);
        weixin_check=findViewById(R.id.weixin_check);
        zhifubao=findViewById(R.id.zhifubao);
        weixin=findViewById(R.id.wexin);
        // Both checkboxes start unchecked. The sure button rejects the click until one of them
        // sets alipayChosen or wechatChosen.
        weixin_check.setChecked(false);
        zhifubao_check.setChecked(false);
        // The back arrow shows the same confirmation dialog as the hardware back key in onKeyDown.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBack.Builder builder=new CustomDialogBack.Builder(RechargeMoneyActivity.this).setTitle("提示")
                        .setMessage("确认取消支付订单吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inside this callback, dialog is the confirmation dialog passed in, not
                        // the progress dialog field of the same name.
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // When one box is checked, the other is cleared, which keeps alipayChosen and
        // wechatChosen from both being true. Unchecking a box does not reset its flag, so the
        // last method chosen stays selected.
        zhifubao_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    alipayChosen=true;
                    wechatChosen=false;
                    weixin_check.setChecked(false);
                }

            }
        });



        weixin_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wechatChosen=true;
                    alipayChosen=false;
                    zhifubao_check.setChecked(false);
                }
            }
        });
        // Because a checked box always clears the other, at most one flag is true, so the if/else
        // order decides nothing in practice; with neither set, only a Toast is shown.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (wechatChosen){
                    // classId and memoryId are the values fixed in onCreate from payType, so the
                    // server gets exactly one of them.
                    createWeChatOrder(phone,payType,classId,memoryId,token);
                }
                else if (alipayChosen){
                    createAlipayOrder(phone,payType,classId,memoryId,token);

                }else Toast.makeText(RechargeMoneyActivity.this,"请选择支付种类",Toast.LENGTH_SHORT).show();




            }
        });

    }

    /**
     * Returns true only when the WeChat app is installed and reports an API level of at least
     * PAY_SUPPORTED_SDK_INT; a missing app makes the first check false.
     */
    private boolean isWXAppInstalledAndSupported() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);

// 将该app注册到微信
        msgApi.registerApp("YOUR_WX_APP_ID");

        // The && stops early, so getWXAppSupportAPI is asked only when the app is installed.
        boolean sIsWXAppInstalledAndSupported =
                msgApi.isWXAppInstalled()
                        && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 asks only once per press. The press is consumed, so only the dialog's
        // 确定 closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CustomDialogBack.Builder builder=new CustomDialogBack.Builder(RechargeMoneyActivity.this).setTitle("提示")
                    .setMessage("确认取消支付订单吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        // Every other key, and repeated back events, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
