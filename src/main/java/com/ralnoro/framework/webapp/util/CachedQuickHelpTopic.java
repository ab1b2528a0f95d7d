/*
 * Holds one help text entry with its locale, docset and topic, plus a lookup key that the
 * constructor derives from those three through createKey, so a key built later with createKey
 * matches the cached entry. The key is computed only once, so later setLocaleCode, setDocset or
 * setTopic calls leave it unchanged unless setKey is also called.
 */
package com.ralnoro.framework.webapp.util;

public class CachedQuickHelpTopic {
    
    private String key;
    private String localeCode;
    private String docset;
    private String topic;
    private String helpText;
    
    private static final String KEY_SEPARATOR = "-";
    

    
    public CachedQuickHelpTopic (
            String loc, 
            String doc, 
            String id, 
            String text) {
        setLocaleCode(loc);
        setDocset(doc);
        setTopic(id);
        setHelpText(text);
        // The key is set last, from the raw arguments; for "en", "guide" and "intro" it is
        // "en-guide-intro".
        setKey(createKey(loc, doc, id));
    }
    
    public String getHelpText() {
        return helpText;
    }
    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public String getLocaleCode() {
        return localeCode;
    }
    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }
    public String getTopic() {
        return topic;
    }
    public void setTopic(String topic) {
        this.topic = topic;
    }
    public String getDocset() {
        return docset;
    }
    public void setDocset(String docset) {
        this.docset = docset;
    }

    public static String createKey(String loc, String doc, String id) {
        // String concatenation turns a null argument into the text "null" rather than failing.
        return (loc + KEY_SEPARATOR + doc + KEY_SEPARATOR + id);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CachedQuickHelpTopic[locale=");
        sb.append(getLocaleCode());
        sb.append("; docset=");
        sb.append(getDocset());
        sb.append("; topic=");
        sb.append(getTopic());
        sb.append("; helptext=");
        sb.append(getHelpText());
        sb.append("]");
        return sb.toString();
    }
}
