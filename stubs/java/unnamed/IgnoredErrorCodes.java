/*
 * Stand-in for the speech-evaluation SDK's IgnoredErrorCodes, whose package name was lost (SDK not
 * served by any registry).
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Error codes that are the caller's doing rather than an engine fault, so no log is uploaded for
 * them: engine still initialising (60002), start while busy (70012), no record permission
 * (70006), missing audio file (70023) and missing user id (70020).
 */
public final class IgnoredErrorCodes {
    private static final Set<Integer> CODES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(60002, 70006, 70012, 70020, 70023)));

    private IgnoredErrorCodes() {
    }

    public static Set<Integer> getCodes() {
        return CODES;
    }
}
