/*
 * Holds a link and its label and renders them as an HTML anchor or as plain text. Both fields
 * start as empty strings, but the two-argument constructor may store nulls, so every reader checks
 * for null. Setters report old and new values to the base class's checkFieldPublish before
 * assigning. equals and hashCode both use the link and then the label, null-safe, so equal objects
 * hash alike.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.List;

 public class LinkDO extends BaseDO {

    private static final long serialVersionUID = 1L;
    
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{"link","label"});
    
    private String _label = "";
    private String _link = "";

    @Override
    public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}
    
    public LinkDO() { }
    
    /**
     * @param link
     * @param label
     */
    public LinkDO(String link, String label) {
        _link = link;
        _label = label;
    }
    
    /**
     * @return link
     */
    public String getLink() {
         return _link;
    }

    /**
     * @param link
     */
    public void setLink(String link) {	
	    // Called before the assignment so the base class still sees the old value beside the new
	    // one.
	    checkFieldPublish("change publish state", _link, link);
        _link = link;
    }

    /**
     * @return label
     */
    public String getLabel() {
         return _label;
    }

    /**
     * @param label
     */
    public void setLabel(String label) {	
	    checkFieldPublish("change publish state", _label, label);
        _label = label;
    }

    @Override
    public String toString() {
    	String rval = "";
    	// An empty or null label falls back to the link; if both are null the result is "", never
    	// null.
    	if (_label != null && !_label.equals("")) {
    		rval = _label;
    	} else if (_link != null) {
    		rval = _link;
    	}
        return rval;
    }

    public String getLabelAndLink() {
    	if (getLink() == null || getLink().length() == 0) {
    		return "";
    	}
    	
    	// Both the href and the text are HTML-escaped; a script-style link gets "#" as its href
    	// but is still shown, escaped, as the text when there is no label.
    	StringBuffer buf = new StringBuffer("<a href=\"");
    	buf.append(escapeHtml(isScriptLink(getLink()) ? "#" : getLink()));
    	buf.append("\">");
    	if (getLabel() == null || getLabel().length() == 0) {
    		buf.append(escapeHtml(getLink()));
    	} else {
    		buf.append(escapeHtml(getLabel()));
    	}
    	buf.append("</a>");
    	
    	return buf.toString();
    }
    
    private static String escapeHtml(String s) {
    	StringBuilder sb = new StringBuilder(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    private static boolean isScriptLink(String link) {
    	StringBuilder sb = new StringBuilder(link.length());
    	for (int i = 0; i < link.length(); i++) {
    		char c = link.charAt(i);
    		// Dropping every character at or below a space before lowercasing means " Java
    		// Script:x" becomes "javascript:x" and is caught, as are links padded with tabs or
    		// newlines.
    		if (c > ' ') {
    			sb.append(c);
    		}
    	}
    	String s = sb.toString().toLowerCase();
    	return s.startsWith("javascript:") || s.startsWith("vbscript:") || s.startsWith("data:");
    }

    @Override
    public int hashCode() {
    	int h = getLink() == null ? 0 : getLink().hashCode();
    	return 31 * h + (getLabel() == null ? 0 : getLabel().hashCode());
    }

    /**
     * A LinkDO with a null link equals only another with a null link; the same rule then applies
     * to the label.
     */
    @Override
    public boolean equals(Object o) {
    	if (o == null || !(o instanceof LinkDO)) {
    		return false;
    	}
    	LinkDO otherLink = (LinkDO)o;
    	if (getLink() != null) {
    		if (!getLink().equals(otherLink.getLink())) {
    			return false;
    		}
    	} else if (otherLink.getLink() != null) {
    		return false;
    	}
    	
    	if (getLabel() != null) {
    		if (!getLabel().equals(otherLink.getLabel())) {
    			return false;
    		}
    	} else if (otherLink.getLabel() != null) {
    		return false;
    	}
    	return true;
    }
}
