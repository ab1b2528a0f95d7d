/*
 * Stand-in for the platform's com.ralnoro.webapp.contextsharing.WebappContextParams (outside code that cannot be had
 * here): the parameters by which one web application hands its user's session context to another (the URL of the
 * other application with the request type, action, source and authentication domain).
 */
package com.ralnoro.webapp.contextsharing;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import javax.servlet.http.HttpServletRequest;

public class WebappContextParams implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private transient SessionContextInterface sessionContext;
    private String baseUrl;
    private String sessionId;
    private final java.util.Map<String, String> params = new java.util.LinkedHashMap<String, String>();

    public WebappContextParams(SessionContextInterface sessionContext, String baseUrl)
    {
        this.sessionContext = sessionContext;
        this.baseUrl = baseUrl;
    }

    /** The shared context of the request's user; no session service is here, so there is no shared session. */
    public WebappContextParams(UserContextInterface user, HttpServletRequest request, boolean create)
    {
        this.baseUrl = request.getRequestURL().toString();
    }

    public SessionContextInterface getSessionContext() { return sessionContext; }
    public String getSessionId() { return sessionId; }
    public void setParamRequestType(String v) { params.put("saspfs_request_type", v); }
    public void setParamRequestAction(String v) { params.put("saspfs_request_action", v); }
    public void setParamRequestSource(String v) { params.put("saspfs_request_source", v); }
    public void setParamRequestAuthDomain(String v) { params.put("saspfs_request_authdomain", v); }

    /** The base URL with the parameters. */
    public String getURL()
    {
        StringBuilder b = new StringBuilder(baseUrl);
        char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
        for (java.util.Map.Entry<String, String> e : params.entrySet())
        {
            if (e.getValue() == null)
                continue;
            try
            {
                b.append(sep).append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            catch (java.io.UnsupportedEncodingException x)
            {
                throw new IllegalStateException(x);
            }
            sep = '&';
        }
        return b.toString();
    }
}
