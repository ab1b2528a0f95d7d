package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Button Bar provides an area near the bottom of a page for placing action
 * buttons for the user. A list of these action buttons is provided by the
 * tag and the tag will make sure that the list is displayed in a user-friendly
 * manner.
 *
 */
public class ButtonBarTag extends BaseTemplateSupport
{
	private static final long serialVersionUID = 1L;

// static variables for actions
	// ==================================================
	/** < for JSF - $NON-NLS-S Constant indicating the default field name to append automatically.  */
	private static final String DEFAULT_FIELD_NAME="command";
	// $NON-NLS-E

	/** < Name for command to perform.  */
	private String actionKey = ""; //$NON-NLS-1$

	/** < Index for specifying a form to post data to.  */
	private String formNumber = "0"; //$NON-NLS-1$

	/** < Prefix used for the style class.  */
	private String stylePrefix      = ""; //$NON-NLS-1$

	/** < <CODE>TRUE</CODE> indicates to use hidden field.  */
	private boolean useHidden = true;

	/** < for JSF - $NON-NLS-S Script prepended to the onClick handler of each button.  */
	private String function;

	/** < for JSF - $NON-NLS-S Hidden Field name default is command.  */
	private String hiddenFieldName=DEFAULT_FIELD_NAME;
	// $NON-NLS-E

	// template to use
	protected static final String DEFAULT_TEMPLATE = "buttonbar";

	/**
	 * Constructor.
	 */
	public ButtonBarTag() {
		// "buttonbar" is only the default. A template attribute set on the tag replaces it.
		setTemplate(DEFAULT_TEMPLATE);
	}


	/**
	 * A SETTER setStylePrefix.
	 *
	 * @param prefix
	 */
	public void setStylePrefix(final String prefix) {
		stylePrefix = prefix;
	}

	/**
	 * A GETTER getStylePrefix().
	 * @return the stylePrefix
	 */
	public String getStylePrefix() {
		return stylePrefix;
	}


	/**
	 * A SETTER setFormNumber.
	 *
	 * @param number
	 */
	public void setFormNumber(final String number) {
		formNumber = number;
	}

	/**
	 * A GETTER getFormNumber().
	 * @return the formNumber
	 */
	public String getFormNumber() {
		return formNumber;
	}


	/**
	 * A SETTER setActionKey.
	 *
	 * @param key
	 */
	public void setActionKey(final String key) {
		actionKey = key;
	}

	/**
	 * A GETTER getActionKey().
	 * @return the actionKey
	 */
	public String getActionKey() {
		return actionKey;
	}


	/**
	 * A SETTER setUseHidden.
	 *
	 * @param hidden
	 */
	public void setUseHidden(final boolean hidden) {
		this.useHidden = hidden;
	}

	/**
	 * A GETTER getUseHidden().
	 * @return the useHidden
	 */
	public boolean getUseHidden() {
		return useHidden;
	}

	/**
	 * A GETTER getFieldName().
	 *
	 * @return the hiddenFieldName
	 */

	public String getFieldName() {
		return hiddenFieldName;
	}


	/**
	 * A SETTER setFieldName.
	 *
	 * @param fieldName
	 */
	public void setFieldName(final String fieldName) {
		this.hiddenFieldName = fieldName;
	}

	/**
	 * Processes the start of the tag.
	 *
	 * @exception JspException if an error occurs while processing this tag
	 */
	public int doStartTag() throws JspException {

		final JspWriter out = pageContext.getOut();

		try {

			final Dictionary dict = getTemplateDictionary();

			final String value = applyTemplate(dict, getTemplate());
			out.println(value);

			// Add the hidden field to the form which will be
			// used for subsequent text buttons
			if(getUseHidden())
			{
				// The name written here is the same one passed as the last argument to each
				// doAction call, so the two always agree.
				out.println("<input type=\"hidden\" name=\"" + getFieldName() + "\" value=\"\">"); //$NON-NLS-1$
			}

		} catch (final ThemeException te) {
			throw new JspException("ButtonBarTag: " + te.getMessage(), te);
		} catch (final IOException ioe) {
			throw new JspException("ButtonBarTag: " + ioe.getMessage(), ioe);
		}

		// Any body of this tag is ignored. Buttons come only from the action list.
		return SKIP_BODY;
	}


	/**
	 * @return <code>Dictionary</code> constructed from base content and the
	 * buttons for actions.
	 */
	protected Dictionary getTemplateDictionary() throws ThemeException {
		final Dictionary dict = new Dictionary();

		// $NON-NLS-S
		dict.set("STYLE_CLASS",  getStylePrefix() + "buttonBar");
		dict.set("BUTTONS", getButtonHTML()); //$NON-NLS-1$
		// $NON-NLS-E

		return dict;
	}

	/**
	 * @return String representing html for buttons. Has list of buttons with uniform spacing.
	 */
	protected String getButtonHTML() {
		final StringBuffer b = new StringBuffer();

		final HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		final Properties settings = FrameworkHelper.getApplicationSettings(request);
		final String actionBundle = settings.getProperty("WebApp.Actions");
		// The bundle always comes from the WebApp.Actions setting. Unlike BannerTag, there is no
		// per-tag override. ResourceBundle.getBundle throws NullPointerException if the setting is
		// absent.
		final ResourceBundle rb = ResourceBundle.getBundle(actionBundle, getUserLocale());

		// load the list of actions for the configured key
		final ActionMap map = new ActionResourceLoader(rb, this);
		final ActionList actionList = map.getActionList(getActionKey());

		Action currentAction;
		StringBuffer onClick;
		StringBuffer retVal;

		int count = 0;
		String actionName;
		String name;
		String actKey;
		// loop over actions, produce a button for each
		for (final Iterator itor = actionList.getActions().iterator(); itor.hasNext();) {
			currentAction  = (Action)itor.next();

			actKey = (String)currentAction.getValue("ActionCommandKey");  //$NON-NLS-1$

			actionName = (String)currentAction.getValue("Name"); //$NON-NLS-1$
			// Names of three characters or fewer are padded with a non-breaking space on each
			// side, e.g. "OK" becomes "&nbsp;OK&nbsp;". This gives short buttons extra width.
			name = (actionName.length() <= 3) ?
				"&nbsp;" + actionName + "&nbsp;" : actionName; //$NON-NLS-1$

			// add to list of buttons
			addToButtonList(actKey);

			onClick = new StringBuffer ();
			// A configured function runs first, separated by ";", before doAction.
			if (null != getFunction()) {
				onClick.append(getFunction());
				onClick.append(";");
			}
			// first portion of function
			onClick.append("doAction("); //$NON-NLS-1$
			// With no function, form "0", command "save" and field "command", the handler is
			// doAction(0, 'save','command');.
			onClick.append(String.valueOf(getFormNumber()));
			onClick.append(", \'"); //$NON-NLS-1$

			final Object actionCommand = currentAction.getValue("command.notrans");
			onClick.append(actionCommand);
			onClick.append("\',\'").append(getFieldName()); //$NON-NLS-1$
			onClick.append("\');"); //$NON-NLS-1$

			// get the buttons
			retVal = new StringBuffer(150);
			retVal.append("<input id=\""); //$NON-NLS-1$
			retVal.append(actKey);
			retVal.append("\" type=\"button\" class=\"button\" value=\""); //$NON-NLS-1$
			retVal.append(name);
			retVal.append("\" onClick=\""); //$NON-NLS-1$
			retVal.append(onClick.toString());
			retVal.append("\" onmouseover=\"this.className='button buttonhover'\" onmouseout=\"this.className='button'\"/>"); //$NON-NLS-1$

			// Each button gets one leading non-breaking space, or two for the first button, then
			// five plain spaces, and one trailing non-breaking space.
			b.append("&nbsp;");
			if (0 == count) {
				b.append("&nbsp;");
			}
			b.append("     "); //$NON-NLS-1$
			b.append(retVal.toString());
			b.append("&nbsp;");

			count++;
		} // for

		return b.toString();
	}


	/**
	 * Added for JSF Support.
	 *
	 * @return A GETTER getFunction.
	 */

	public String getFunction() {
		return function;
	}


	/**
	 * A SETTER setFunction.
	 *
	 * @param function
	 */
	public void setFunction(final String function) {
		this.function = function;
	}

	/**
	 * Records the key in the request's list of rendered buttons.
	 *
	 * @param key
	 */
	private void addToButtonList(final String key) {
		final HttpServletRequest request =
			(HttpServletRequest)pageContext.getRequest();
		List list =
			(List)request.getAttribute("sas.framework.webapp.buttons.list");
		// The list is created once per request on first use and then shared by later calls.
		if (null == list) {
			list = new ArrayList();
			request.setAttribute("sas.framework.webapp.buttons.list",
				list);
		}
		list.add(key);
	}
}
