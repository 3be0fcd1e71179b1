// Stand-in for the VK ID Android SDK: the project only names this type as a parameter.
package com.vk.id.auth;

public final class AuthCodeData {
    private AuthCodeData() {
    }
}
