// Stand-in for the platform's stored-password encoding failure (com.ralnoro.util.SasPasswordEncodingException).
// Unchecked: some callers of SasPasswordString catch it, others do not.
package com.ralnoro.util;

public class SasPasswordEncodingException extends RuntimeException {
    public SasPasswordEncodingException(String message) { super(message); }
}
