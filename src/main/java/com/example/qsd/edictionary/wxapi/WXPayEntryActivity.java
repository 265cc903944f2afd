/*
 * Receives the result of a WeChat payment and confirms the order with the app's server. On
 * creation it reads the stored pay type, phone, token and trade number, then lets the WeChat API
 * dispatch the launching intent to onReq or onResp. For any pay response except a user cancel,
 * postData sends the trade number to the server asynchronously, and the server's code field
 * decides whether the success or failure screen opens.
 */
package com.example.qsd.edictionary.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.PayFalseActivity;
import com.example.qsd.edictionary.module.activitys.PaySuccessActivity;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "qsd";
    private IWXAPI api;
    private String phone;
    private String token;
    private String out_trade_no;
    private String transaction_id = null;
    private int paytype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values must be read before handleIntent, because onResp, which handleIntent may
        // call, sends phone, token and trade number, and postData passes paytype on.
        paytype = SearchDB.gettype(this,0);
        phone = SearchDB.createPh(this,"phone");
        token = SearchDB.getToken(this,"token");
        out_trade_no = SearchDB.out_trade_no(this,"out_trade_no");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent; the new intent is then dispatched
        // the same way as the one in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        /**
         * resp<br/>
         *  errStr ： resp.errStr<br/>
         *  openId : resp.openId<br/>
         *  transaction : resp.transaction<br/>
         *  errCode
         *    public static final int ERR_OK = 0;
         *    public static final int ERR_USER_CANCEL = -2;
         */
        if(resp.getType()==5){
            // Any error code other than -2 posts the check, not just 0, so the server decides the
            // outcome of a failed payment as well.
            if(resp.errCode==0){
               postData(out_trade_no);

            }else if(resp.errCode==-2){
                Toast.makeText(this, "取消付款", Toast.LENGTH_SHORT).show();

            }else{
                postData(out_trade_no);

            }
        }
        // finish runs for every response type; postData only enqueues its request, so this happens
        // before any server reply arrives.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
        String string = baseReq.transaction;
        Log.i(TAG,string+"微信返回信息"+type);
    }

    /**
     * The parameter hides the field of the same name, and onResp passes that field. Gson turns the
     * three values into one JSON object sent as the single form field paramStr; HashMap gives no
     * key order.
     */
    private void postData(String out_trade_no){

            Gson gson= new Gson();
            Map<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("userPhone",phone);
            paraMap.put("token",token);
            paraMap.put("outTradeNo",out_trade_no);
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("paramStr",gson.toJson(paraMap))
                    .build();
            Request request = new Request.Builder()
                    .url(UrlString.URL+"/pay/wxCreateOrderCheck")
                    .post(body)
                    .build();

            // enqueue returns at once, and the callbacks run on an OkHttp worker thread, which is
            // why the UI work below is posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body must be JSON with code and data fields, or getString throws a
                    // JSONException that is only printed, so neither result screen opens.
                    String string = response.body().string();
                    Log.i(TAG,"经过服务器验证后是否成功"+string);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        Log.i(TAG,code+"---"+data);
                        // code is compared as text, so only the exact string "200" leads to the
                        // success screen.
                        if(code.equals("200")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WXPayEntryActivity.this, "订阅成功。", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(WXPayEntryActivity.this,PaySuccessActivity.class);
                                    intent.putExtra("payType",paytype);
                                    // The success screen gets the pay type read in onCreate and
                                    // the fixed string "100" under the key jifen.
                                    intent.putExtra("jifen","100");
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WXPayEntryActivity.this, "订阅失败，请重新订阅。", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(WXPayEntryActivity.this,PayFalseActivity.class);
                                    startActivity(intent);
                                }
                            });
                            // Here finish is called on the worker thread right after the failure
                            // screen is posted, whereas the success branch finishes inside its
                            // posted runnable.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

    }
}
