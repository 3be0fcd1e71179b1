/*
 * Turns a request path into Base64 text after an XOR with a repeating key.
 */
package com.core.sdk.x.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a request path with the path key: each byte XOR the key's bytes in turn, then Base64.
 */
public class PathCodec {
    public static String encode(String path, String key) {
        byte[] data = path.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // Key bytes repeat: with a 3-byte key, data index 3 uses key index 0 (3 % 3). An empty
            // key with a non-empty path throws ArithmeticException from i % 0.
            data[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(data);
    }
}
