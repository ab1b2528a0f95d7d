package com.ralnoro.analytics.risk.erm;

import com.ralnoro.collection.DictionaryInterface;
import com.ralnoro.webapp.servlet.util.ServletUtil;
import com.ralnoro.webapp.themes.Template;

import java.io.IOException;
import java.net.URL;

import javax.servlet.jsp.JspException;

/**
 * provides template support for display beans.
 */
public abstract class BaseTemplateSupport {

    protected static String DEFAULT_TEMPLATE;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String t) {
        this.template = t;
    }

    /**
     * Each instance takes whatever the static DEFAULT_TEMPLATE holds at construction. Later
     * changes to it do not reach existing instances.
     */
    private String template = DEFAULT_TEMPLATE;

    private String _value;

    protected String getValue() {
        return _value;
    }

    /**
     * sets the value
     * 
     * @param val the value
     */
    protected void setValue(String val) {
        _value = val;
    }

    @Override
    public String toString() {
        // Returns the raw value, so it is null until setValue is called.
        return _value;
    }

    /**
     * Takes a dictionary and applies the template to it
     * 
     * @param dictionary the dictionary used to specify the parameters in the template
     * @param template the template to apply to the dictionary
     * 
     * @throws JspException if the template file cannot be read
     */
    final protected String applyTemplate(DictionaryInterface dictionary, Template template) throws JspException {
        // get a template
        com.ralnoro.util.Template t = new com.ralnoro.util.Template(dictionary);
        try {
            // getFile must hold a full URL string. MalformedURLException is an IOException, so a
            // bad URL is wrapped in JspException like a read failure.
            URL url = new URL(template.getFile());
            t.setTemplate(ServletUtil.getFileAsString(url));
        } catch (IOException e) {

            throw new JspException(e);
        }
        return t.getText();
    }
}
