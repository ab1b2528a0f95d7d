// Stand-in for the platform's text templates (com.ralnoro.util.Template): a text whose ${NAME} places are filled
// from a dictionary.
package com.ralnoro.util;

import com.ralnoro.collection.DictionaryInterface;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Template
{
    private static final Pattern PLACE = Pattern.compile("\\$\\{([^}]*)\\}");
    private final DictionaryInterface dictionary;
    private String template = "";

    /** A template with no dictionary: each place is filled empty. */
    public Template() { this(null); }

    public Template(DictionaryInterface dictionary) { this.dictionary = dictionary; }

    public void setTemplate(String template) { this.template = template; }

    /** The text with each ${NAME} replaced by the dictionary's value (empty when it has none). */
    public String getText()
    {
        Matcher m = PLACE.matcher(template);
        StringBuffer b = new StringBuffer();
        while (m.find())
        {
            Object v = dictionary == null ? null : dictionary.get(m.group(1));
            m.appendReplacement(b, Matcher.quoteReplacement(v == null ? "" : v.toString()));
        }
        m.appendTail(b);
        return b.toString();
    }
}
