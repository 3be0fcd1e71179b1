/*
 * Debounces clicks per integer tag, keeping each tag's last accepted time in a process-wide static
 * map.
 */
package com.core.sdk.x.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a click that comes less than a second after the last accepted click with the same tag.
 */
public class ClickGuard {

    private static final Map<Integer, Long> lastClickTimes = new HashMap<>();

    public static boolean isValidClick(int tag) {
        Long last = lastClickTimes.get(tag);
        if (last != null && System.currentTimeMillis() - last < 1000) {
            return false;
        }
        // Only accepted clicks refresh the time. For clicks at 0, 600 and 1100 ms, the second is
        // dropped and the third accepted, because 1100 - 0 >= 1000.
        lastClickTimes.put(tag, System.currentTimeMillis());
        return true;
    }
}
