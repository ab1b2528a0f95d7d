/*
 * Stand-in for the platform's com.ralnoro.servlet.util.ComponentPropertyManager (outside code that cannot be had
 * here): where the web components of a request find their images and templates; one for each request.
 */
package com.ralnoro.servlet.util;

import javax.servlet.http.HttpServletRequest;

public class ComponentPropertyManager
{
    private static final String KEY = ComponentPropertyManager.class.getName();
    private String imageLocation;
    private String templateURLLocation;

    /** The request's manager, made on first use. */
    public static ComponentPropertyManager getInstance(HttpServletRequest request)
    {
        ComponentPropertyManager cpm = (ComponentPropertyManager) request.getAttribute(KEY);
        if (cpm == null)
        {
            cpm = new ComponentPropertyManager();
            request.setAttribute(KEY, cpm);
        }
        return cpm;
    }

    public String getImageLocation() { return imageLocation; }
    public void setImageLocation(String location) { imageLocation = location; }
    public String getTemplateURLLocation() { return templateURLLocation; }
    public void setTemplateURLLocation(String location) { templateURLLocation = location; }
    // ---- member used by the CRM core's component filter: where the components find their style sheets
    private String styleLocation;
    public String getStyleLocation() { return styleLocation; }
    public void setStyleLocation(String location) { styleLocation = location; }
}
