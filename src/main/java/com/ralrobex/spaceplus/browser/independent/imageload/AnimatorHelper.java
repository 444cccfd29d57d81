/*
 * Animates a view's translationX and stops as soon as isViewLocked reports the view locked. When
 * stopped this way it runs the cancellation callback instead of the completion callback.
 * animateTranslationX checks the lock on each frame and again at the end, and both checks share
 * cancelAnimator for teardown.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimatorHelper {

    public static void cancelAnimator(ValueAnimator animator) {
        if (animator == null) {
            return;
        }

        // Listeners are removed before cancel because cancel also fires onAnimationEnd; if they
        // stayed attached, a lock seen in the update listener would run the end listener too and
        // call onCancelled a second time.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.cancel();
    }

    public static boolean isViewLocked(View view) {
        return com.zalvilor.android.browser.markLock.util.ViewUtils.isViewLocked(view);
    }

    public static void animateTranslationX(
        final View view,
        float startTranslationX,
        float endTranslationX,
        int durationMillis,
        final Runnable runnable,
        final Runnable onCancelled
    ) {
        ValueAnimator animator = ValueAnimator.ofFloat(startTranslationX, endTranslationX);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (isViewLocked(view)) {
                    cancelAnimator(animation);
                    if (onCancelled != null) {
                        onCancelled.run();
                    }
                    return;
                }
                // Reached only while the view is unlocked; ofFloat produces Float values, so the
                // cast holds.
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isViewLocked(view)) {
                    cancelAnimator((ValueAnimator) animation);
                    if (onCancelled != null) {
                        onCancelled.run();
                    }
                    return;
                }

                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        animator.start();
    }
}
