package com.ralrobex.spaceplus.browser.independent.imageload;

/**
 * Takes one value of type T and returns nothing.
 */
public interface ValueCallback2<T> {
    void accept(T element);
}
