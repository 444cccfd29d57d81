package com.ralrobex.spaceplus.browser.independent.hotUrl;

import java.io.Serializable;
import java.util.Locale;

/**
 * One entry of the hot-link list: a group header (type 2, its name in groupTitle) or a link
 * (type 3). Lists of these are cached with object streams, so the fields keep their names.
 */
public class HotUrlItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String groupTitle;
    public String title;
    public String url;
    public String icon;
    public String desc;
    public int praiseNum;
    public int index;

    /** The praise count as shown: as it is below 1000, else in thousands with one decimal. */
    public static String formatPraiseNum(int num) {
        return num < 1000 ? String.valueOf(num) : String.format(Locale.US, "%.1fk", num / 1000f);
    }
}
