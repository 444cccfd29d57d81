/*
 * Confirmation screen shown after feedback is sent. Each of its three buttons logs an
 * InvitationEvents entry, opens another activity and closes this one so it does not stay on the
 * back stack.
 */
package com.zalvilor.android.browser.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlSearchActivity;
import com.zalvilor.android.browser.util.StatusBarUtils;
import com.zalvilor.android.browser.invitation.InvitationEvents;

/**
 * Registered as the click listener for all three views in initViews, and dispatches on view id in
 * onClick.
 */
public class SubmitSucceedActivity extends Activity implements View.OnClickListener{
    private ImageView backView;
    private Button joinButton,homeButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_succeed);

        StatusBarUtils.setupStatusBar(this);
        initViews();
    }

    private void initViews(){
        // get view
        backView = findViewById(R.id.iv_back);
        joinButton = findViewById(R.id.bt_join);
        homeButton = findViewById(R.id.bt_home);

        //click
        backView.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the home button share one path: they log "back" and return to
        // BrowserActivity.
        if(id == R.id.iv_back || id == R.id.bt_home){
            InvitationEvents.logShow(this, "back");
            Intent intent = new Intent(this,BrowserActivity.class);
            startActivity(intent);
            finish();

        }else if(id == R.id.bt_join){
            InvitationEvents.logShow(this, "join_google+");
            Intent intent = new Intent(this,UrlSearchActivity.class);
            // The community page URL is passed to UrlSearchActivity in the murl extra.
            String url = "https://plus.google.com/communities/100000000000000000000?";
            intent.putExtra("murl", url);
            startActivity(intent);
            finish();
        }
    }
}
