// Stand-in for the platform's com.ralnoro.framework.webapp.servlet.OncePerRequestFilter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.framework.webapp.servlet;

public class OncePerRequestFilter
{
    public OncePerRequestFilter() { }
    public void init(javax.servlet.FilterConfig a0) throws javax.servlet.ServletException {  }
    public <T> T shouldNotFilter(javax.servlet.http.HttpServletRequest a0) { return null; }
}
