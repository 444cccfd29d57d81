package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;

import com.bumptech.glide.f_2;

public class GlideConfig extends com.bumptech.glide.c.a_2 {

    @Override
    public void a(Context context, f_2 builder) {

        installCache(context, builder);
    }

    private void installCache(Context context, f_2 builder) {
        // 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
        builder.a(new com.bumptech.glide.b.b.b.i(20 * 1024 * 1024));
        // 250 * 1024 * 1024 = 262,144,000 bytes (250 MiB).
        builder.a(new com.bumptech.glide.b.b.b.h(context, 250 * 1024 * 1024));
    }
}
