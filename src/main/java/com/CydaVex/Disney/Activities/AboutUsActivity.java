/*
 * Shows the app's about text in its own screen, with a back icon that closes the screen.
 */
package com.CydaVex.Disney.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.R;

/**
 * Shows the about text, opened from the navigation drawer.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or both lookups return null.
        setContentView(R.layout.activity_about_us);

        ((TextView) findViewById(R.id.tv_about)).setText(R.string.about_text);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing pops this screen and returns to whichever screen opened it.
                finish();
            }
        });
    }
}
