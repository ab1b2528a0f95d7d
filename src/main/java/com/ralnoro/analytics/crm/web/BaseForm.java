/*
 * Serves as a Struts validator form base that adds a free-form name-to-value map and a page id to
 * the bean properties. reset forces the request character encoding to UTF-8. Struts calls it
 * before populating the form, so parameters are decoded as UTF-8.
 */
package com.ralnoro.analytics.crm.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public abstract class BaseForm extends ValidatorForm
{
	/**
	 * Holds properties set by name, separate from the bean properties that Struts populates.
	 * Entries are removed only through removeProperty or removeProperties.
	 */
	private Map _formProperties = new HashMap();
	//
	// generic property storage
	//
	public void setProperty(String name, Object value) { _formProperties.put(name, value); }
	public Object getProperty(String name) { return _formProperties.get(name);}
	public void removeProperty(String name){_formProperties.remove(name);}
	public void removeProperties() {_formProperties.clear();}
	/**
	 * Prints each entry to standard output between divider lines, in HashMap iteration order.
	 */
	public void dumpProperties()
	{
		Set keys = _formProperties.keySet();
		Iterator keyIter = keys.iterator();
		System.out.println("--------------------------------");
		while( keyIter.hasNext() )
		{
			Object key = keyIter.next();
			Object value = _formProperties.get(key);
			System.out.println("   ("+key+","+value+")");
		}
		System.out.println("--------------------------------");
	}
	/**
	 * Starts as an empty string, not null.
	 */
	protected String _pageId = "";
	public String getPageId() {
		return _pageId;
	}

	public void setPageId(String id) {
		_pageId = id;
	}

    // forces UTF-8 request encoding when none or another one is set
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        String encoding = request.getCharacterEncoding();

        System.out.println("HttpServletRequest character encoding is:\"" + encoding + "\"");
        // Any value other than UTF-8 is replaced, ignoring case. For example, "ISO-8859-1" is
        // replaced, while "utf-8" is left as it is.
        if (encoding == null || (encoding != null
                && !encoding.equalsIgnoreCase("UTF-8"))) {
            Log.getInstance(this.getClass()).debug( "HttpServletRequest character encoding is:\"" + encoding + "\"");
            System.out.println("HttpServletRequest character encoding is:\"" + encoding + "\"");
            try {
                // Per the servlet API, this only affects parameters that have not yet been read.
                request.setCharacterEncoding("UTF-8");
            } catch (Exception ex) {
            }
            Log.getInstance(this.getClass()).debug( "HttpServletRequest character encoding set to:\"" + request.getCharacterEncoding() + "\"");
            System.out.println("HttpServletRequest character encoding set to:\"" + request.getCharacterEncoding() + "\"");
        }

    }
}
