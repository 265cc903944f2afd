/*
 * Shows the price confirmation for a video series or course and lets the user go on to the
 * recharge screen. The launching intent supplies the item id and payType, which are posted with
 * the stored phone and token to the order-info endpoint. The response values are kept in fields,
 * drawn into the views by updateView, and forwarded by the invite button. onCreate's order
 * matters: the dialog exists before initData shows it, and initView reads id and pay before
 * initData sends them. A payType of 1 selects video wording; any other value selects course
 * wording.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.GetOrderPriceBean;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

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

/***
 * 确定金额
 */

public class SureMoneyActivity extends BaseActivity {

    private ImageView imageView;//视频图片
    private TextView title;//视频名字
    private TextView count;//课程集数
    private TextView price;
    private ImageView left;
    private TextView jifen;//积分
    /**
     * payType from the intent, 0 when absent; 1 means videos, anything else units.
     */
    private int pay;
    /**
     * id must be supplied by the launching intent, since initData calls replace on it; phone and
     * token come from local storage.
     */
    private String id, phone, token; //获取的token和手机号
    private String newPrice; //折后价格

    /**
     * These response values stay null until the first successful order response, so an earlier tap
     * on invite forwards nulls.
     */
    private String discountAmount;
    private String friendLimited;
    private String imgUrl;
    private String inviteCount;
    private String minInviteCount;

    private String minPrice;
    private String oldPrice;
    private String pointArea;
    private String priceArea;
    private String titlename;
    private int total_lessons;


    /**
     * Filled by updateView: the first two from response values, the third with fixed text.
     */
    private TextView guize1, guize2, guize3;//邀请好友规则
    private Button jixu,yaoqing;

    private TextView title_name;

    /**
     * Progress dialog shown while the order request runs and dismissed on success, error code,
     * parse failure and network failure.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据dailog
        dialog = MyDialogUtil.getDialog(SureMoneyActivity.this, View.inflate(SureMoneyActivity.this, R.layout.progress_dialog, null), Gravity.CENTER);
        // Read before initData, which puts both into the request.
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        // The layout must be set before initView looks up views with findViewById.
        setContentView(R.layout.activity_sure_money);
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        // Hands the values from the last successful order response on to the recharge screen,
        // with the id as "ID", which it reads.
        yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SureMoneyActivity.this, RechargeMoneyActivity.class);
                intent.putExtra("discountAmount",discountAmount);
                intent.putExtra("inviteCount",inviteCount);
                intent.putExtra("oldPrice",oldPrice);
                intent.putExtra("total_lessons",total_lessons);
                intent.putExtra("titlename",titlename);
                intent.putExtra("imgUrl",imgUrl);
                intent.putExtra("payType",pay);
                intent.putExtra("ID",id);
                intent.putExtra("newPrice",newPrice);
                startActivity(intent);
                // Finishing here means going back from the recharge screen skips this confirmation
                // screen.
                finish();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //获取数据
    private void initData() {
        dialog.show();
        Gson gson = new Gson();
        Log.i("qsd", id + "==" + pay);


        Map<String, Object> map = new HashMap<>();
        // Strips double-quote characters, so an id of "\"12\"" is sent as "12"; the same value
        // goes out under both lessonId and classId.
        map.put("lessonId", id.replace("\"", "").replace("\"", "")); // 记忆法id
        map.put("classId", id.replace("\"", "").replace("\"", "")); // 记忆法id
        map.put("payType", pay);
        map.put("userPhone", phone);
        map.put("token", token);

        OkHttpClient okHttpClient = new OkHttpClient();
        // The whole map travels as one JSON string in the paramStr form field, for example
        // {"payType":1,"lessonId":"12",...}.
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder().url(UrlString.URL + "/pay/getOrderInfo").post(requestBody).build();
        // Callbacks run on an OkHttp worker thread, so every view or toast change is posted with
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(SureMoneyActivity.this, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing.
                String s = response.body().string();
                Log.i("qsd", "订单详情" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when a key is missing, which lands in the
                    // catch and shows the same error toast as a non-200 code; the code is compared
                    // as the string "200".
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "订单详情2=" + data);
                    if (code.equals("200")) {

                        // data is parsed a second time by Gson into the bean whose getters fill
                        // the fields below.
                        GetOrderPriceBean getOrderPriceBean = new Gson().fromJson(data, GetOrderPriceBean.class);

                        // These fields are written on the worker thread before updateView is
                        // posted, so the UI reads them only after this assignment finishes.
                        discountAmount = getOrderPriceBean.getDiscountAmount();
                        friendLimited = getOrderPriceBean.getFriendLimited();
                        imgUrl = getOrderPriceBean.getImgUrl();
                        inviteCount = getOrderPriceBean.getInviteCount();
                        minInviteCount = getOrderPriceBean.getMinInviteCount();
                        minPrice = getOrderPriceBean.getMinPrice();
                        oldPrice = getOrderPriceBean.getOldPrice(); //原价
                        pointArea = getOrderPriceBean.getPointArea();
                        priceArea = getOrderPriceBean.getPriceArea();
                        titlename = getOrderPriceBean.getTitle();
                        total_lessons = getOrderPriceBean.getTotal_lessons();
                        newPrice = getOrderPriceBean.getnewPrice();




                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //对控件的赋值操作
                                updateView();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(SureMoneyActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(SureMoneyActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    private void updateView() {
        title.setText(titlename);
        // Example: with pay 1 and 8 lessons this shows 共8个视频; with pay 0 it shows 共8个单元.
        if (pay == 1) {
            count.setText("共" + total_lessons + "个视频");
        } else {
            count.setText("共" + total_lessons + "个单元");
        }
        // RGB_565 decodes at two bytes per pixel instead of four, with no alpha channel.
        Picasso.with(this).load(imgUrl).config(Bitmap.Config.RGB_565).into(imageView);

        // The price and point ranges are shown as the server sent them, with only a unit suffix
        // added.
        price.setText(priceArea + "元");
        jifen.setText(pointArea + "分");

        guize1.setText("1.邀请"+friendLimited+"个好友登录体验APP,价格低至"+minPrice+"元");
        guize2.setText("2.邀请"+minInviteCount+"个及以上可获得其他优惠，详见邀请好友页面");
        guize3.setText("3.一次性订阅陈明记忆法系列视频，赠送古文记忆视频");
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.sure_im);
        left = (ImageView) findViewById(R.id.left_re);
        title = (TextView) findViewById(R.id.sure_title);
        title_name = (TextView) findViewById(R.id.txt_title);
        count = (TextView) findViewById(R.id.count);
        price = (TextView) findViewById(R.id.dingyue);
        jifen = (TextView) findViewById(R.id.jifen);

        guize1 = (TextView) findViewById(R.id.guize1);
        guize2 = (TextView) findViewById(R.id.guize2);
        guize3 = (TextView) findViewById(R.id.guize3);

        jixu = (Button) findViewById(R.id.jixu);
        yaoqing = (Button) findViewById(R.id.invite);


        // id and pay are read here because initView runs before initData in onCreate.
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        pay = intent.getIntExtra("payType", 0);

        Log.i("qsd", id + "==" + pay);

        // Only pay 1 gets the video title; a missing or any other value falls to the course title.
        if (pay == 1) {
            title_name.setText("购买视频");
        } else {
            title_name.setText("购买课程");
        }
    }
}
