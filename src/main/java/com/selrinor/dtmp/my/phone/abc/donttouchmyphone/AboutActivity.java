package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.os.Bundle;
import android.view.View;

/**
 * The About screen: what the app does, and a back button that closes it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.bk_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
