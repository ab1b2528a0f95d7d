package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.PreferenceHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * The <code>&lt;sas:inlinehelp&gt;</code> tag displays contextual information that is presented in a
 * "div <code>header</code>" allowing the user to control the display of the information.
 * 
 * Uses resource bundle properties to access the text.
 * 
 * <pre>
 *   &lt;sas:inlinehelp /&gt;
 * </pre>
 */
public class InlineHelpTag extends BaseTextElement {

	/**
	 * serialVersionUID (long)
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * doStartTag constructs the display logic for the tag
	 */
	@Override
	public int doStartTag() throws JspException {
		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		// check whether help is turned on
		boolean toggle = false;
		// The div is always written; the preference only chooses display block or none. HelpTag
		// instead skips rendering when help is off.
		toggle = PreferenceHelper.isQuickHelpOn(request);

		JspWriter writer = pageContext.getOut();
		final String message = getTextFromResource(getResourceKeyName());
		try {
			writer.print("<div id=\"" + FrameworkHelper.getHelpId(request) + "\" " + "style=\"display:" + (toggle ? "block" : "none") + "\" " +

					"class=\"" + getStyleClass() + "\">");

			writer.print(message);
			writer.print("</div>");
		} catch (IOException e) {
			throw new JspException("InlineHelpTag: " + e.getMessage(), e);
		}
		return SKIP_BODY;
	}

	/**
	 * Retrieve the key used to access the quick help text in the properties resource bundle.
	 * 
	 * @return the quick help resource bundle key name
	 */
	@Override
	protected String getResourceKeyName() {
		String property = getProperty();
		// A property that already ends in ".txt" is used as the full key, and property must be
		// non-null. Otherwise page key "users" and property "intro" give "users.intro.help.txt";
		// with no page key the key is "intro.help.txt".
		if (property.endsWith(".txt")) {
			return property;
		}
		StringBuffer key = new StringBuffer();
		if (null != getPageKey()) {
			key.append(getPageKey() + ".");
		}
		key.append(property + ".help.txt");
		return key.toString();
	}
}
