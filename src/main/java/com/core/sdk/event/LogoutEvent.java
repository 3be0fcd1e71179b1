package com.core.sdk.event;

/**
 * Posted on logout; it carries nothing.
 */
public class LogoutEvent {
}
