// Stand-in for the LINE SDK for Android: outcome of a LINE API call; only the codes this stand-in
// answers with.
package com.linecorp.linesdk;

/**
 * The LINE SDK's enum also has error codes such as SERVER_ERROR and NETWORK_ERROR, which this stub
 * lacks.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
