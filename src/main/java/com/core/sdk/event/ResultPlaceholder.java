package com.core.sdk.event;

/**
 * Empty class with no fields or methods.
 */
public class ResultPlaceholder {
}
