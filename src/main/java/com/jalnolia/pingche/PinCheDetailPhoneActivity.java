/*
 * Shows a phone list whose rows come from an adapter built with this activity as its context, plus
 * a back control that closes the screen.
 */
package com.jalnolia.pingche;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnolia.adapter.PinCheDetailPhoneAdapter;
import com.jalnolia.util.SwipeBackActivity;
import com.garvodex.cn.R;

public class PinCheDetailPhoneActivity extends SwipeBackActivity {
    ListView listphone;
    GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinchedetailphone);

        listphone = (ListView) findViewById(R.id.listphone);

        listphone.setAdapter(new PinCheDetailPhoneAdapter(PinCheDetailPhoneActivity.this));

        // finish() ends this activity, so the user returns to the previous screen in the back
        // stack.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
