package com.ralnoro.analytics.risk.erm.util;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.webapp.helpers.ClientHelper;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.servlet.util.ComponentSessionManager;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet Filter implementation class SamplesThemeSwitchingFilter
 */
public class SamplesThemeSwitchingFilter implements Filter
{

    // in session, cache for current theme used
    public static final String SAMPLES_THEME_ATTRIBUTE = "SAMPLES_THEME_ATTRIBUTE"; //$NON-NLS-1$

    private boolean devTestEnv = false;

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
        throws IOException,
        ServletException
    {
        HttpServletRequest request = (HttpServletRequest) req;
        Map csm = ComponentSessionManager.getSessionManager(request.getSession());
        // store the devTestEnv flag in session scope
        csm.put("devTestEnv", //$NON-NLS-1$
            devTestEnv ? Boolean.TRUE : Boolean.FALSE);

        request.setAttribute("sas.framework.browsertype", ClientHelper.getBrowserType(request)); //$NON-NLS-1$
        String direction = (String) request.getSession().getAttribute("direction"); //$NON-NLS-1$
        if ( direction != null ) // then set request scope based on session scope
        {
            request.setAttribute("sas.framework.rtl", "rtl".equalsIgnoreCase(direction.trim()) ? //$NON-NLS-1$//$NON-NLS-2$
                Boolean.TRUE : Boolean.FALSE);
        }
        else if ( (request.getAttribute("sas.framework.rtl") == null) ) //$NON-NLS-1$
        {
            // default to false
            request.setAttribute("sas.framework.rtl", Boolean.FALSE); //$NON-NLS-1$
        }

        //
        // Select the framework theme, preferring the one cached in session.
        //
        Theme theme = (Theme) csm.get(SAMPLES_THEME_ATTRIBUTE);
        if ( theme == null )
        {
            // first-time switch
            theme = ThemeUtil.getTheme(request);
        }
        if ( theme != null )
        {
            // the application can read this setting
            request.setAttribute("sas.framework.themeobject", theme); //$NON-NLS-1$

            // set imagedir, templatedir to nulls so they are read again for
            // the current theme
            ComponentPropertyManager cpm = ComponentPropertyManager.getInstance(request);
            cpm.setImageLocation(null);
            cpm.setTemplateURLLocation(null);
        }

        chain.doFilter(req, resp);
    }

    public void init(FilterConfig filterConfig) throws ServletException
    {
        String devTestEnvString = filterConfig.getInitParameter("devTestEnv"); //$NON-NLS-1$
        if ( (devTestEnvString == null) || (devTestEnvString.equalsIgnoreCase("true")) ) //$NON-NLS-1$
        {
            devTestEnv = true;
        }
    }

    public void destroy()
    {
    }
}
