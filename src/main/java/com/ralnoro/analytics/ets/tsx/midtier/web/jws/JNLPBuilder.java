/*
 * Callers set the public fields and then call toString to get a JNLP XML document. Field values
 * are inserted verbatim, so they must already be valid in their XML positions. Most optional
 * elements appear only when their field is non-null or true. The resources section is always
 * written, with properties, jars and extensions in that order.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Builds the text of a JNLP file from the configured fields.
 */
public class JNLPBuilder {
    /**
     * When true, an all-permissions security block is emitted.
     */
    public boolean requestPermissions = false;
    /**
     * When true, an empty component-desc element is emitted.
     */
    public boolean component = false;
    public String title = null;
    public String vendor = null;
    public String description = null;
    public String shortDescription = null;
    public String homepageHref = null;
    public String iconHref = null;
    public String splashHref = null;
    /**
     * Always written into the jnlp element; MessageFormat renders a null value as the text "null".
     */
    public String pageCodebase = null;
    public String pageHref = null;
    public String javaVersion = null;
    public String maxHeapSize = null;
    /**
     * Not used as the application's main-class: it is passed in the jnlp.mc property, and
     * application-desc names a fixed launcher class.
     */
    public String mainClass = null;
    public List<JAREntry> jars = new ArrayList<JAREntry>();
    public List<String> extensionHref = new ArrayList<String>();
    
    /**
     * Each entry becomes a property with a jnlp.p. prefix, for example key "mode" becomes name
     * "jnlp.p.mode". Output order follows the hash table, not insertion order.
     */
    public Properties properties = new Properties();
    
    /**
     * Describes one jar or nativelib element in the resources section.
     */
    public static class JAREntry {
        public String href = null;
        public boolean lazy = false;
        public boolean main = false;
        public String version = null;
        public boolean nativeJar = false;
        
        public String toString() {
            StringBuilder sb = new StringBuilder();
            
            if (nativeJar) {
                sb.append("<nativelib href=\"");
            } else {
                sb.append("<jar href=\"");
            }
            
            sb.append(href);
            sb.append("\"");
            
            if (main) {
                sb.append(" main=\"true\"");
            }
            if (lazy) {
                sb.append(" download=\"lazy\"");
            }
            // main and download appear only when true, and version only when set. For example href
            // "a.jar" with main true and version "1.0" gives <jar href="a.jar" main="true"
            // version="1.0" />.
            if (version != null) {
                sb.append(" version=\"");
                sb.append(version);
                sb.append("\"");
            }
            
            sb.append(" />");
            
            return sb.toString();
        }
    }
    

    public String toString() {
        StringBuilder sb = new StringBuilder();
    
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // The href attribute is added only when pageHref is set; codebase is always present.
        if (pageHref == null) {
            sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\">\n", pageCodebase));
        } else {
            sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\" href=\"{1}\">\n", pageCodebase, pageHref));
        }

        sb.append("  <information>\n");

        if (title != null) {
            sb.append("    <title>" + title + "</title>\n");
        }

        if (vendor != null) {
            sb.append("    <vendor>" + vendor + "</vendor>\n");
        }

        if (homepageHref != null) {
            sb.append("    <homepage href=\"" + homepageHref + "\" />\n");
        }

        if (description != null) {
            sb.append("    <description>" + description + "</description>\n");
        }
        if (shortDescription != null) {
            sb.append("    <description kind=\"short\">" + shortDescription + "</description>\n");
        }

        if (iconHref != null) {
            sb.append("    <icon href=\"" + iconHref + "\" />\n");
        }
        // The splash image uses the same icon element with kind="splash".
        if (splashHref != null) {
            sb.append("    <icon href=\"" + splashHref + "\" kind=\"splash\" />\n");
        }

        sb.append("  </information>\n");

        if (requestPermissions) {
            sb.append("  <security>\n");
            sb.append("    <all-permissions />\n");
            sb.append("  </security>\n");
        }

        if (component) {
            sb.append("  <component-desc />\n");
        }

            // Emitted even when all of its contents are empty.
            sb.append("  <resources>\n");
            if (javaVersion != null) {
                // max-heap-size can only be emitted inside this element, so it is ignored when
                // javaVersion is null.
                sb.append("    <j2se version=\"" + javaVersion + "\" href=\"http://java.sun.com/products/autodl/j2se\"");
                
                if (maxHeapSize != null) {
                    sb.append(" max-heap-size=\"" + maxHeapSize + "\"");
                }
                sb.append(" />\n");
            }


            for (Object key : properties.keySet()) {
                sb.append(MessageFormat.format("    <property name=\"jnlp.p.{0}\" value=\"{1}\"/>\n", key, properties.get(key)));
            }
            if (mainClass != null) {
                sb.append(MessageFormat.format("    <property name=\"jnlp.mc\" value=\"{0}\"/>\n", mainClass));
            }

            for (JAREntry entry : jars) {
                sb.append("    ");
                sb.append(entry.toString());
                sb.append("\n");
            }

            for (String href : extensionHref) {
                sb.append("    <extension href=\"" + href + "\" />\n");
            }

            sb.append("  </resources>\n");
            
        // Written only when mainClass is set; the real class is passed in the jnlp.mc property
        // above.
        if (mainClass != null) {
            sb.append("  <application-desc main-class=\"com.ralnoro.analytics.timeseries.commons.JWSLauncher\" />\n");
        }

        sb.append("</jnlp>\n");
        
        return sb.toString();
    }
    
}
