/*
 * Shares one Random; nextFloat returns a value from 0 inclusive to 1 exclusive.
 */
package unnamed;

import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random();


    public static float nextFloat() {
        return random.nextFloat();
    }
}
