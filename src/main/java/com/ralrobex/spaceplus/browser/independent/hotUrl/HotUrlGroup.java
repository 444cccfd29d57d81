/*
 * Holds one titled group of hot-URL link items, as built by HotUrlAdapter.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import java.util.ArrayList;
import java.util.List;

public class HotUrlGroup {
    private String title;
    private List<HotUrlItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HotUrlItem> getItems() {
        return items;
    }

    public void setItems(List<HotUrlItem> items) {
        this.items = items;
    }

    /**
     * The list is created lazily, so getItems returns null until the first addItem or setItems.
     */
    public void addItem(HotUrlItem item) {
        if (items == null)
            items = new ArrayList<HotUrlItem>();
        items.add(item);
    }
}
