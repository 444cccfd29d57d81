package com.ralrobex.spaceplus.browser.independent.imageload;

/**
 * Takes one value of type XXX and returns nothing.
 */
public interface ValueCallback2<XXX> {
    void accept(XXX element);
}
