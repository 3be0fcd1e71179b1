// Stand-in for the Facebook Android SDK: HTTP method of a GraphRequest; only the constant this
// project uses.
package com.facebook;

public enum HttpMethod {
    DELETE
}
