/* Stand-in for the platform's parser configuration reader
 * (com.ralnoro.graphics.silk.xml.parsers.ElementInfoReader), HAND written: reads a properties resource
 * whose "target" entry names the class that a parsed element becomes. */
package com.ralnoro.graphics.silk.xml.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ElementInfoReader {
    private final Properties config = new Properties();

    public ElementInfoReader() { }

    public ElementInfoReader(String resource) {
        InputStream in = ElementInfoReader.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) return;
        try {
            config.load(in);
            in.close();
        } catch (IOException e) {
            config.clear();
        }
    }

    public String getProperty(String key) { return config.getProperty(key); }

    /** A new instance of the configured target class, or null. */
    public Object getXmlTarget() {
        String target = config.getProperty("target");
        if (target == null) return null;
        try {
            return Class.forName(target.trim()).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
