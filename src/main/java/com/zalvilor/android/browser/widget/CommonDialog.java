/*
 * Builds a dialog from the shared browser_dialog layout with an optional icon and title row, a
 * text body, a slot for a custom view and up to three buttons. The fluent setters only store
 * values, and onCreate reads them once through initViews, hiding each title, body or button part
 * whose text is empty. Setters called after creation therefore change nothing shown, except
 * setCustomView and the size that refresh reapplies. Each button click dismisses the dialog and
 * then calls the matching listener, if any. Width defaults to nine tenths of the screen's shorter
 * side.
 */
package com.zalvilor.android.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtils;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private LinearLayout contentContainer;
    private Button negativeButton;
    private Button positiveButton;
    private Button neutralButton;
    /**
     * 0 means unset: width then falls back to a share of the screen and height to WRAP_CONTENT.
     */
    private int height = 0;
    private int width = 0;

    private String negativeText;
    private String neutralText;
    private String positiveText;
    /**
     * 0 together with an empty title hides the whole title row.
     */
    private int iconRes;
    private String title;
    private String content;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    /**
     * Kept so that a view set before onCreate can be added once the content container exists.
     */
    private View customView;

    public CommonDialog(Context context, int theme) {
        super(context, theme);

    }

    public CommonDialog(Context context) {
        this(context, R.style.BrowserDialog);

    }

    public CommonDialog(Context context, String message) {
        this(context, R.style.BrowserDialog);
        this.setContent(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.browser_dialog, null);
        setContentView(rootView);
        // Must follow setContentView: the root was inflated with no parent and has no layout
        // params until it is attached, and applyLayoutParams reads and casts them.
        applyLayoutParams();
        RelativeLayout dialogTitle = rootView.findViewById(R.id.dialog_title);
        ImageView titleIcon = rootView.findViewById(R.id.icon);
        TextView dialogTitleText = rootView.findViewById(R.id.title);
        negativeButton = rootView.findViewById(R.id.negative);
        neutralButton = rootView.findViewById(R.id.neutral);
        positiveButton = rootView.findViewById(R.id.positive);
        contentContainer = rootView.findViewById(R.id.content_dialog);
        TextView dialogContentText = rootView.findViewById(R.id.content_text);
        LinearLayout dialogButtons = rootView.findViewById(R.id.negative_positive);
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // view id.
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // The row shows when either an icon or a title is set. With a title only, setImageResource
        // receives 0.
        if (iconRes == 0 && TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(iconRes);
            dialogTitleText.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            dialogContentText.setVisibility(View.GONE);
        } else {
            dialogContentText.setVisibility(View.VISIBLE);
            dialogContentText.setText(content);
        }

        // Covers a custom view set before onCreate. A view set later is added directly by
        // setCustomView.
        if (this.customView != null) {
            contentContainer.addView(this.customView);
        }

        // With no button text at all, the whole button bar is removed. Otherwise each button is
        // shown only when its own text is non-empty.
        if (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(neutralText)) {
            dialogButtons.setVisibility(View.GONE);
        } else {
            dialogButtons.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                negativeButton.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(neutralText)) {
                neutralButton.setVisibility(View.GONE);
            } else {
                neutralButton.setText(neutralText);
                neutralButton.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A null view is ignored. Before onCreate the view is only stored. Afterwards it is appended
     * to the container at once, so each call after creation adds another child.
     */
    public CommonDialog setCustomView(View view) {
        if (view != null) {
            this.customView = view;

            if (contentContainer != null) {
                contentContainer.addView(customView);
            }
        }
        return this;
    }

    /**
     * Stored only. The value is assigned to the layout params in pixels at onCreate or on refresh.
     */
    public CommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public CommonDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public CommonDialog setIconRes(int resId) {
        this.iconRes = resId;
        return this;
    }

    /**
     * Resolves a theme attribute, following references, to a resource id and stores that id as the
     * icon.
     */
    public CommonDialog setIconAttr(int attrId) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attrId, typedValue, true);
        this.iconRes = typedValue.resourceId;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setTitleRes(int resId) {
        // The resource is turned into a String at call time, so any styled spans in it are
        // dropped.
        this.title = getContext().getText(resId).toString();
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;

        return this;
    }

    public CommonDialog setContentRes(int resId) {
        this.content = getContext().getText(resId).toString();
        return this;
    }

    public CommonDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public CommonDialog setNegativeTextRes(int textId) {
        this.negativeText = getContext().getText(textId).toString();
        return this;
    }

    public CommonDialog setNegativeListener(DialogInterface.OnClickListener onClickListener) {
        this.negativeListener = onClickListener;
        return this;
    }

    public CommonDialog setNeutralText(String text) {
        this.neutralText = text;
        return this;
    }

    public CommonDialog setNeutralTextRes(int textId) {
        this.neutralText = getContext().getText(textId).toString();
        return this;
    }

    public CommonDialog setNeutralListener(DialogInterface.OnClickListener onClickListener) {
        this.neutralListener = onClickListener;
        return this;
    }

    public CommonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public CommonDialog setPositiveTextRes(int textId) {
        this.positiveText = getContext().getText(textId).toString();
        return this;
    }

    public CommonDialog setPositiveListener(
            DialogInterface.OnClickListener onClickListener) {
        this.positiveListener = onClickListener;
        return this;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }


    /**
     * Maps the clicked view id back to its button. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.negative) {
            onNegativeClick();
        } else if (id == R.id.positive) {
            onPositiveClick();
        } else if (id == R.id.neutral) {
            onNeutralClick();
        }
    }

    /**
     * Dismisses before calling the listener, so the listener runs with the dialog already closed.
     * The second argument it receives is the view id R.id.positive. MultiSelectDialog overrides
     * this to report its selection after this runs.
     */
    public void onPositiveClick() {
        super.dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this, R.id.positive);
        }
    }

    /**
     * Same order as onPositiveClick: dismiss first, then the listener receives R.id.negative as
     * its which argument.
     */
    public void onNegativeClick() {
        super.dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this, R.id.negative);
        }
    }

    public void onNeutralClick() {
        super.dismiss();
        if (neutralListener != null) {
            neutralListener.onClick(this, R.id.neutral);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int screenHeight = DisplayUtils.getScreenHeight(getContext());
        // Example: on a 1080 x 1920 screen the shorter side is 1080, so an unset width becomes
        // 1080 * 9 / 10 = 972.
        int shorterSide = screenHeight > screenWidth ? screenWidth : screenHeight;
        // The computed width is written back to the field, so later calls through refresh keep it
        // even if the screen size changes. Height is never written back, so it is recomputed on
        // each call.
        this.width = this.width > 0 ? this.width : shorterSide * 9 / 10;
        params.width = this.width;
        params.height = this.height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.rootView.setLayoutParams(params);
    }

    /**
     * Reapplies a width or height set after creation. It reads rootView, so it must only be called
     * after onCreate.
     */
    public void refresh() {
        applyLayoutParams();
    }
}
