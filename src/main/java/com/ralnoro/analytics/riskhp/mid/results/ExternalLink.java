/*
 * Holds a labelled link made of a base URL and a list of ExternalLinkParm entries, all set through
 * plain setters with no checks. toString renders the label and base URL, then at most the first
 * ten parameters, each in brackets.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

public class ExternalLink implements Serializable {
    
    private static final long serialVersionUID = 809731407741726674L;

    private String label;
    private String baseUrl;
    private List<ExternalLinkParm> parms;
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getBaseUrl() {
        return baseUrl;
    }
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    public List<ExternalLinkParm> getParms() {
        return parms;
    }
    public void setParms(List<ExternalLinkParm> parms) {
        this.parms = parms;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("label=" + label);
        sb.append(" baseUrl=" + baseUrl);
        // A null list adds nothing, so the text ends after baseUrl.
        if (parms != null) {
            int count = parms.size();
            // Caps the output at ten entries; for example, 25 parms adds "TRUNCATED(10 of 25) "
            // and then only the first ten.
            if (count > 10) {
                sb.append("TRUNCATED(" + 10 + " of " + parms.size() + ") ");
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                // Adds a single space between entries and none before the first.
                if (i > 0) {
                    sb.append(" ");
                }
                sb.append("[" + parms.get(i).toString() + "]");
            }
        }
        
        return sb.toString();
    }
}
