// Stand-in for the Adjust SDK: log level; only the constant this project uses.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
