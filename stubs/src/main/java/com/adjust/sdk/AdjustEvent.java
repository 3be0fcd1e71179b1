// Stand-in for the Adjust SDK: an event with its token, order id and callback parameters; only the
// members this project calls, plus getters a test reads.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private String orderId;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public String getEventToken() {
        return eventToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public Map<String, String> getCallbackParameters() {
        return new LinkedHashMap<>(callbackParameters);
    }
}
