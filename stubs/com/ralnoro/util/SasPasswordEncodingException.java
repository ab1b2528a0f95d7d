/* Stand-in for the platform's password encoding utility. */
package com.ralnoro.util;

public class SasPasswordEncodingException extends RuntimeException {
    public SasPasswordEncodingException(String message) {
        super(message);
    }
}
