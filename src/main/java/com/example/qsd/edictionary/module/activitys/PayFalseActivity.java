/*
 * Result screen for a failed payment: the back arrow and the bupay_lose button both only finish
 * this activity, returning to whatever screen started it.
 */
package com.example.qsd.edictionary.module.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.qsd.edictionary.R;

public class PayFalseActivity extends AppCompatActivity {

    private ImageView left;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_false);
        left = (ImageView)findViewById(R.id.left_re);
        button = (Button)findViewById(R.id.bupay_lose) ;
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        // The button does the same as the back arrow; no retry is started from here.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
