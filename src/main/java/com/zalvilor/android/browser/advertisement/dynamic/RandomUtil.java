/*
 * Wraps one shared java.util.Random behind a lazily created singleton, with range helpers that
 * accept their bounds in either order.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import java.util.Random;

public class RandomUtil {

    private static RandomUtil instance;

    private static final Random random = new Random();

    public static RandomUtil getInstance() {
        if(instance==null) {
            instance = new RandomUtil();
        }
        return instance;
    }

    /**
     * Returns a value from lower up to, but not including, upper.
     */
    public float nextFloatInRange(float min, float max) {
        float lower = Math.min(min, max);
        float upper = Math.max(min, max);
        return nextFloat(upper-lower)+lower;
    }

    /**
     * Half-open range: (1, 3) yields 1 or 2, and equal bounds call nextInt(0), which throws
     * IllegalArgumentException.
     */
    public int nextIntInRange(int min, int max) {
        int lower = Math.min(min, max);
        return nextInt(Math.max(min, max) - lower) + lower;
    }

    public float nextFloat(float bound) {
        // Result lies in [0, bound).
        return random.nextFloat()*bound;
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
