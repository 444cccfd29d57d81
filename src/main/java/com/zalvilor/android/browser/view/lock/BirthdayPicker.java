package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/** The security question's date picker. */
public class BirthdayPicker extends DatePicker {

    public BirthdayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chosen day as yyyy-MM-dd: the security answer. */
    public String getSelectedString() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
