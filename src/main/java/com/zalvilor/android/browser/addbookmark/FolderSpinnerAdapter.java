/*
 * Supplies the rows of a folder-picker spinner: an optional home-screen row, a bookmarks row, an
 * other-folder row and, once a folder is chosen, a row naming that folder. Each visible position
 * is mapped to an ITEM_ constant by shifting it up by one when the home-screen row is hidden.
 * bindView, getItemId and getCount all rely on that same mapping. The closed view and the dropdown
 * share one TextView binding and differ only in the label the other-folder row shows.
 */
package com.zalvilor.android.browser.addbookmark;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

public class FolderSpinnerAdapter extends BaseAdapter {

    /**
     * Logical row ids in display order; getItemId also returns them, so callers can compare a
     * selected id against them whatever the home-screen setting.
     */
    public static final int ITEM_HOME_SCREEN = 0;
    public static final int ITEM_BOOKMARKS = 1;
    public static final int ITEM_OTHER_FOLDER = 2;
    public static final int ITEM_SELECTED_FOLDER = 3;

    private Context context;
    private LayoutInflater inflater;
    private boolean showHomeScreen;
    private boolean hasSelectedFolder;
    private long folderId;
    private String folderName;
    private String otherFolderName;

    public FolderSpinnerAdapter(Context context, boolean showHomeScreen) {
        this.showHomeScreen = showHomeScreen;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Makes getCount report one more row, the ITEM_SELECTED_FOLDER row, which displays name; the
     * id is kept only for getSelectedFolderId.
     */
    public void setSelectedFolder(long id, String name) {
        hasSelectedFolder = true;
        folderId = id;
        folderName = name;
    }

    public long getSelectedFolderId() {
        return folderId;
    }

    private void bindView(int position, View view, boolean dropdown) {
        // Maps a visible position to its ITEM_ constant: with the home-screen row hidden, position
        // 0 becomes ITEM_BOOKMARKS and position 2 becomes ITEM_SELECTED_FOLDER.
        if (!showHomeScreen) {
            position++;
        }
        TextView textView = (TextView) view;
        int title;
        int icon;
        switch (position) {
            case ITEM_HOME_SCREEN:
                title = R.string.add_to_homescreen_menu_option;
                icon = R.drawable.ic_home_holo_dark;
                break;

            case ITEM_BOOKMARKS:
                title = R.string.bookmarks;
                icon = R.drawable.ic_folder_holo_dark;
                break;

            case ITEM_OTHER_FOLDER:
            case ITEM_SELECTED_FOLDER:
                title = R.string.add_to_other_folder_menu_option;
                icon = R.drawable.ic_folder_holo_dark;
                break;

            default:
                title = 0;
                icon = 0;
                break;
        }
        // The chosen folder's row shows its name in both views, while the custom other-folder name
        // replaces the generic label only in the closed spinner, so the dropdown still offers the
        // generic choice.
        if (position == ITEM_SELECTED_FOLDER) {
            textView.setText(folderName);
        } else if (position == ITEM_OTHER_FOLDER && !dropdown
                && otherFolderName != null) {
            textView.setText(otherFolderName);
        } else {
            textView.setText(title);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                context.getResources().getDrawable(icon), null, null,
                null);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup
            parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(android.R.layout
                    .simple_spinner_dropdown_item, parent, false);
        }
        bindView(position, view, true);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);
        }
        bindView(position, view, false);
        return view;
    }

    @Override
    public int getCount() {
        // The bookmarks and other-folder rows are always present: with both flags set the count is
        // 4, and with neither it is 2.
        int count = 2;
        if (showHomeScreen) {
            count++;
        }
        if (hasSelectedFolder) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // We aren't using the getItem method, so returning null is fine
        return null;
    }

    @Override
    public long getItemId(int position) {
        // If the home screen is excluded, the remaining item ids are shifted
        // by one
        if (showHomeScreen) {
            return position;
        } else {
            return position + 1L;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Changes only what the closed spinner shows for the other-folder row, then asks the spinner
     * to redraw.
     */
    public void setOtherFolderName(String name) {
        otherFolderName = name;
        notifyDataSetChanged();
    }

    /**
     * Drops the trailing selected-folder row, notifying only when the flag was set, so a redundant
     * call causes no redraw.
     */
    public void clearSelectedFolder() {
        if (hasSelectedFolder) {
            hasSelectedFolder = false;
            notifyDataSetChanged();
        }
    }
}
