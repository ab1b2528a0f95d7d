/*
 * Reads a text resource found next to the given class's package and returns its contents as a
 * string. Any failure, including Errors, is rethrown as one unchecked IllegalStateException.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;

import java.io.InputStream;

public abstract class WebappUtil {
    
    public static String loadTemplate(String filename, Class owner) {
        try {
            String rpath = ResourceUtility.getResourcePath(owner.getPackage(), filename);
            InputStream is = owner.getResourceAsStream(rpath);
            return StreamUtility.getTextContents(is, null, true);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
