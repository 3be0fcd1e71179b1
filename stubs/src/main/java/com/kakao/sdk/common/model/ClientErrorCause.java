// Stand-in for the Kakao SDK v2: why a ClientError happened; only the causes this stand-in reports.
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    Cancelled,
    TokenNotFound
}
