package com.ralnoro.analytics.crm.web.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * Set the base URL so that when navigating using a link or followsLink="true" we use the correct url
 */

public class SetBaseURLTag extends TagSupport
{
	private static final long	serialVersionUID	= 1L;

	public int doStartTag() throws JspException
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<base href=\"");
		buf.append(pageContext.getRequest().getScheme());
		buf.append("://");
		buf.append(pageContext.getRequest().getServerName());
		buf.append(":");
		// The port is always written, including the default ports 80 and 443.
		buf.append(pageContext.getRequest().getServerPort());
		buf.append(((HttpServletRequest) pageContext.getRequest()).getContextPath());
		buf.append("/\"");
		buf.append(" />");

		try
		{
			pageContext.getOut().write(buf.toString());
		}
		catch (IOException e)
		{
			throw new JspException("Error writing output: " + e.getMessage());
		}

		// Any body inside the tag is ignored.
		return SKIP_BODY;
	}
}
