package com.zalvilor.android.browser.advertisement.dynamic;

import java.util.Random;

/**
 * Wraps one shared Random. The range helpers return values in [min, max) and swap the bounds if
 * they are given reversed.
 */
public class RandomUtil {

    private static RandomUtil instance;

    private static final Random random = new Random();

    public static RandomUtil getInstance() {
        if(instance==null) {
            instance = new RandomUtil();
        }
        return instance;
    }

    public float nextFloatInRange(float min, float max) {
        float mi = Math.min(min, max);
        float ma = Math.max(min, max);
        return nextFloat(ma-mi)+mi;
    }

    public int nextIntInRange(int min, int max) {
        int mi = Math.min(min, max);
        // The maximum is exclusive, so (1, 3) gives 1 or 2. Equal bounds throw, because
        // Random.nextInt(0) throws IllegalArgumentException.
        return nextInt(Math.max(min, max) - mi) + mi;
    }

    public float nextFloat(float seed) {
        // Result lies in [0, seed).
        return random.nextFloat()*seed;
    }

    public int nextInt(int seed) {
        return random.nextInt(seed);
    }
}
