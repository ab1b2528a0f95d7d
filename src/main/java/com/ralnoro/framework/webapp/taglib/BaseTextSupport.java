package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * BaseTextSupport is the base of the framework's tags that write text: the theme of the page's request
 * and the locale of its user.
 */
public abstract class BaseTextSupport extends TagSupport {

	private static final long serialVersionUID = 1L;

	/** The theme of the page's request. */
	protected Theme getTheme() throws ThemeException {
		return ThemeHelper.getTheme((HttpServletRequest) pageContext.getRequest());
	}

	/** The application's display name: the name its web application is deployed under (web.xml's display-name). */
	protected String getApplicationDisplayName() {
		return pageContext.getServletContext().getServletContextName();
	}

	/** The locale of the page's user. */
	protected Locale getUserLocale() {
		return FrameworkHelper.getUserLocale((HttpServletRequest) pageContext.getRequest());
	}
}
