package com.ralrobex.spaceplus.browser.independent.hotUrl;

/**
 *  设置条目曝光监听，用于统一处理
 */

public interface ExposureReporter {
    /**
     * HotUrlFeedAdapter records each item at least 30% visible, once per content id.
     */
    void reportExposure();
}
