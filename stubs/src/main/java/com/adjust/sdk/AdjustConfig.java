// Stand-in for the Adjust SDK: AdjustConfig holds the values it is given; only the members this
// project calls.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getEnvironment() {
        return environment;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
