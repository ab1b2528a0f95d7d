/* Stand-in for the platform's password encoding utility. */
package com.ralnoro.util;

/** Passwords are kept as given; no encoding is done here. */
public final class SasPasswordString {
    private SasPasswordString() {
    }

    public static String encode(String password) throws SasPasswordEncodingException {
        return password;
    }

    public static String decode(String password) throws SasPasswordEncodingException {
        return password;
    }
}
