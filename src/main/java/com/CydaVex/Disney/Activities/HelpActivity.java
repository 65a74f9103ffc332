/*
 * Sets up the help screen: onCreate inflates the layout and binds its views through ButterKnife,
 * then setupHeader titles the header "Help", hides the search icon and calls
 * PreferenceHelper.clearShowHelp each time the screen is created, while the back icon's click
 * returns to the previous screen.
 */
package com.CydaVex.Disney.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must come after setContentView, because ButterKnife looks the ids up in the
        // inflated layout; until it runs, iv_search and tv_header_name are null.
        ButterKnife.bind(this);

        setupHeader();
    }

    private void setupHeader() {
        tv_header_name.setText("Help");
        iv_search.setVisibility(View.GONE);

        PreferenceHelper.clearShowHelp(this);
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }
}
