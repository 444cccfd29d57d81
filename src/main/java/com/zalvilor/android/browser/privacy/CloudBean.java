/*
 * Wraps a list of CloudParamBean entries. getParameters returns the stored list itself and stays
 * null until setParameters is called.
 */
package com.zalvilor.android.browser.privacy;

import java.util.List;

public class CloudBean {

    private List<CloudParamBean> parameters;

    public List<CloudParamBean> getParameters() {
        return parameters;
    }

    public void setParameters(List<CloudParamBean> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "CloudBean{" +
                "parameters=" + parameters +
                '}';
    }
}
