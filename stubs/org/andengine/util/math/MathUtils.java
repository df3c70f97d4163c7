/* Stand-in for AndEngine's MathUtils (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
    public static final Random RANDOM = new Random();

    /** Inclusive of both ends. */
    public static int random(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static float random(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    public static int nextPowerOfTwo(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }
}
