/*
 * Result screen for a successful payment, showing the points amount passed in the "jifen" extra
 * followed by 分. The payType extra decides what happens on leaving. A value of 0 opens
 * MyCourseActivity and asks APPManager to finish UnitListActivity; any other value posts message 1
 * to ShouyeFragment.refresh. The confirm button and the back arrow run the same branch, so both
 * must be changed together.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.utils.APPManager;

public class PaySuccessActivity extends AppCompatActivity {

    //接收的数据
    private String jifen;
    int payType;

    private Button button1,button2;
    private ImageView left;
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        jifen = getIntent().getStringExtra("jifen");
        // A missing payType extra reads as 0, which takes the course branch.
        payType = getIntent().getIntExtra("payType",0);
        left = (ImageView)findViewById(R.id.left_re);
        textView = (TextView)findViewById(R.id.jifen_pay);
        button1 = (Button)findViewById(R.id.bupay_success1);
        initView();
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 0){
                    Intent intent = new Intent(PaySuccessActivity.this, MyCourseActivity.class);
                    startActivity(intent);
                    APPManager.finishActivity(UnitListActivity.class);
                    finish();
                }else {
                    // what = 1 is the only value sent; the handler on ShouyeFragment.refresh
                    // decides what it triggers.
                    Message message = new Message();
                    message.what=1;
                    ShouyeFragment.refresh.sendMessage(message);
                    finish();
                }

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 0){
                    Intent intent = new Intent(PaySuccessActivity.this, MyCourseActivity.class);
                    startActivity(intent);
                    APPManager.finishActivity(UnitListActivity.class);
                    finish();
                }else {
                    Message message = new Message();
                    message.what=1;
                    ShouyeFragment.refresh.sendMessage(message);
                    finish();
                }
            }
        });
    }

    private void initView() {
        // The amount is shown as received with 分 appended; no number parsing or formatting is
        // done.
        textView.setText(jifen+"分");
    }
}
