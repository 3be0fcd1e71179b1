/*
 * Limits retries: a count below maxRetries, 3 unless changed, may retry.
 */
package com.core.sdk.track;

class RetryPolicy {

    private static int maxRetries = 3;

    static boolean canRetry(int count) {
        return count < maxRetries;
    }

    static void setMaxRetries(int value) {
        maxRetries = value;
    }
}
