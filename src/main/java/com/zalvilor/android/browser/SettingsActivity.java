/*
 * Builds the settings screen from activity_settings and reports a page view for it. Each of the
 * three controls is first set from its stored value, and only then gets the listener that writes
 * changes back. The engine group maps the bing button to "bing" and any other checked id to
 * "google", and the two check boxes switch quick search and the search notification through their
 * config classes. Nothing is saved on leaving; each change is written the moment its control
 * changes.
 */
package com.zalvilor.android.browser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.EventConstants;
import com.zalvilor.android.browser.config.NotifySearchConfig;
import com.zalvilor.android.browser.config.QuickSearchConfig;

/**
 * The menu's settings: the search engine (google or bing, read by BrowserSettings), quick search
 * of copied text and the search notification, each shown as it stands.
 */
public class SettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        BrowserPageEvent.reportPV(EventConstants.PAGE_SETTING);

        RadioGroup engine = findViewById(R.id.settings_search_engine);
        // Any stored name other than "bing", in any letter case, shows google as checked: "BING"
        // picks bing, while null or "yahoo" pick google.
        engine.check("bing".equalsIgnoreCase(BrowserSettings.getInstance().getSearchEngineName())
                ? R.id.settings_engine_bing : R.id.settings_engine_google);
        // Attached after check() so that setting the initial state does not write the engine name
        // back.
        engine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the bing button stores "google".
                BrowserSettings.getInstance().setSearchEngineName(checkedId == R.id.settings_engine_bing ? "bing" : "google");
            }
        });

        CheckBox quickSearch = findViewById(R.id.settings_quick_search);
        // Set before the listener exists, so showing the stored state calls neither
        // enableQuickSearch nor disableQuickSearch.
        quickSearch.setChecked(QuickSearchConfig.isQuickSearchEnabled());
        quickSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    QuickSearchConfig.enableQuickSearch();
                } else {
                    QuickSearchConfig.disableQuickSearch();
                }
            }
        });

        CheckBox notify = findViewById(R.id.settings_notify_search);
        // Same order as above: the stored state is shown first, so no enableNotify or
        // disableNotify runs on setup.
        notify.setChecked(NotifySearchConfig.isNotifyEnabled());
        notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    NotifySearchConfig.enableNotify();
                } else {
                    NotifySearchConfig.disableNotify();
                }
            }
        });
    }
}
