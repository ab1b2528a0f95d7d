/*
 * Stand-in for the platform's com.ralnoro.framework.commons.util.Sanitizer (outside code that cannot be had
 * here): the interface of the request parameter sanitizers that the web framework's filter calls.
 */
package com.ralnoro.framework.commons.util;

public interface Sanitizer {

    /** Whether the value holds what the sanitizer looks for (a script, for the cross-site scripting one). */
    boolean matches(String value);

    /** The value of the named request parameter, made safe. */
    String sanitize(String name, String value);
}
