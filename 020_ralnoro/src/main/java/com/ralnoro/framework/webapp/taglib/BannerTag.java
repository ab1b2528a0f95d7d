package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.commons.util.BackToLink;
import com.ralnoro.framework.commons.util.Breadcrumbs;
import com.ralnoro.framework.personalization.HelpSetting;
import com.ralnoro.framework.themes.client.Image;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.UserHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.servlet.tbeans.html.Banner;
import com.ralnoro.swing.util.Action;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Utilizes the <code>Banner</code> object from scalablelib for rendering the display.
 */
public class BannerTag extends BaseTemplateSupport {

	private static final long serialVersionUID = 1L;

// =============================================================================
// STATIC VARIABLES
// ---------------------------------------------------------------

	public static final String HELP_MENU_ID = "sasHELP_MENU_ID"; // $NON-NLS

	// names for the templates.
	protected static final String DEFAULT_TEMPLATE = "genericBanner";

	/**
	 * Specifying actions by default at this level keeps us from re-specifying
	 * them for each and every sub-type of banner.
	 * Allows for overriding, if desired.
	 *
	 * @exclude
	 */
	protected static final String DEFAULT_ACTIONS =
		"com.ralnoro.framework.webapp.i18n.Actions";

// basic content
	// Banner Title
	protected static final String BANNER_TITLE = "BANNER_TITLE";

	// Add-on to Title String
	protected static final String BANNER_TITLE2 = "BANNER_TITLE2";

	// Background for Title
	protected static final String BANNER_BACKGROUND = "BANNER_BACKGROUND";

	// Image Icon
	protected static final String IMAGE_PATH = "IMAGE_PATH";

	// Logo displayed
	protected static final String LOGO = "LOGO";

	// Global Menu Area
	protected static final String GLOBAL_MENU = "GLOBAL_MENU";

	// Welcome text
	protected static final String WELCOME_TEXT = "WELCOME_TEXT";

// breadcrumbs
	// $NON-NLS-1$ Return to <ClusterName>
	protected static final String BREADCRUMB1 = "BREADCRUMB1";
	// $NON-NLS-1$ Return to <AppName>
	protected static final String BREADCRUMB2 = "BREADCRUMB2";
	// $NON-NLS-1$ Logo Image Tag
	protected static final String BREADCRUMB3 = "BREADCRUMB3";
	// $NON-NLS-1$ bullet symbol
	protected static final String BULLET = "BULLET";

	// various resources needed
	/** < Background Image.  */
	protected static final String BANNER_BACKGROUND_IMAGE =
		"banner_background"; // $NON-NLS-1$

	/** < Image in Help menu.  */
	protected static final String BANNER_DOWN_ARROW_IMAGE =
		"Banner_downArrow"; // $NON-NLS-1$

// =============================================================================
// INSTANCE VARIABLES
// ---------------------------------------------------------------

	/** Name of property representing this tags value for return to link. */
	private String returnToAction = "ReturnToPortal";
	/** Name of property representing this tags URL for return to app link. */
	private String returnToAppAction = "ReturnToApp";
	/** <Name of property representing this tags URL for preferences. */
	private String preferencesAction = "Preferences";
	/** <Name of property representing this tags URL for logoff. */
	private String logoffAction = "Logoff";

	/** < Name of the image that is being used.  */
	private String image = "logo"; // $NON-NLS-1$

	/** < Separator image between the menu items.  */
	private String separator = "util_menu_separator"; // $NON-NLS-1$

	/** Private access for logging. */
	private static final Logger logger =
		Logger.getLogger(BannerTag.class);

// =============================================================================
// INSTANCE VARIABLES
// ---------------------------------------------------------------

	/** Private handle to the <code>Banner</code> object. */
	private final Banner banner = new Banner(true);

	/** Name of the config file that contains various actions. */
	private String actionResource;

	/**
	 * Constructor.
	 */
	public BannerTag() {
	}

	/**
	 * @return String representing the action for the link for Preferences
	 */
	public String getPreferencesAction() {
		return preferencesAction;
	}

	/**
	 * @param preferencesAction  String representing the action for the link for Preferences.
	 */
	public void setPreferencesAction(final String preferencesAction) {
		this.preferencesAction = preferencesAction;
	}

	/**
	 * @return String representing the action for the link for Logoff
	 */
	public String getLogoffAction() {
		return logoffAction;
	}

	/**
	 * @param logoffAction  String representing the action for the link for Logoff.
	 */
	public void setLogoffAction(final String logoffAction) {
		this.logoffAction = logoffAction;
	}

	/**
	 * Determines the help action from the user's help setting and records
	 * the matching popup menu on the request.
	 *
	 * @return String representing the help action, empty if help is disabled.
	 */
	public String getHelpAction() {
		// A "DISABLED" request attribute hides help entirely. The empty action also makes the help
		// branch in doStartTag render nothing, because getURL returns "" for the same attribute.
		final HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		if ("DISABLED".equals(request.getAttribute("sas_solutions_help_menu")) ){ // $NON-NLS-1$
			return ""; // $NON-NLS-1$
		}
		final HelpSetting help = this.getPreferenceResolver().getHelpSetting();
		// A null or OFF setting falls through to plain "Help" with the "HelpMenu" popup. ON maps
		// to quick help. Any other non-OFF key maps to the always-on variant. Every path except
		// DISABLED stores the popup menu name on the request as a side effect.
		if (null != help && !help.getKey().equals(HelpSetting.OFF.getKey())) {
			if (help.getKey().equals(HelpSetting.ON.getKey()))  {
				request.setAttribute("sas.framework.help.popup.menu",
					"HelpMenuQuickHelp");
				return "HelpUIOn";
			} else {
				request.setAttribute("sas.framework.help.popup.menu",
					"HelpMenuQuickHelpAlwaysOn");
				return "HelpUIAlways";
			}
		}
		request.setAttribute("sas.framework.help.popup.menu", "HelpMenu");
		return "Help";
	}

	/**
	 * @return String representing the action for the link for Return To Portal.
	 */
	public String getReturnToAction() {
		return returnToAction;
	}

	/**
	 * @param returnToAction  String representing the action for the
	 * link for Return To Portal.
	 */
	public void setReturnToAction(final String returnToAction) {
		this.returnToAction = returnToAction;
	}

	/**
	 * @return String representing the action for the link for
	 * Return To App menu.
	 */
	public String getReturnToAppAction() {
		return returnToAppAction;
	}

	/**
	 * @param returnToAppAction String representing the action for the
	 * link for Return To App menu.
	 */
	public void setReturnToAppAction(final String returnToAppAction) {
		this.returnToAppAction = returnToAppAction;
	}

	/**
	 * @return String representing the actions configuration file.
	 */
	public String getActionResource() {
		return actionResource;
	}

	/**
	 * @param actionResource String representing the actions configuration file.
	 */
	public void setActionResource(final String actionResource) {
	    this.actionResource = actionResource;
	}

	/**
	 * @return String representing the image that is used for the banner.
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image  String representing the image that is used for the banner.
	 */
	public void setImage(final String image) {
		this.image = image;
	}

	/**
	 * @return String representing the image separating menu items.
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * @param separator  String representing the image separating menu items.
	 */
	public void setSeparator(final String separator) {
		this.separator = separator;
	}

	/**
	 * Processes the start of the tag and writes out the banner.
	 *
	 * @return int constant indicating the next processing step
	 * @exception JspException if an error occurs while processing this tag
	 */
	public int doStartTag() throws JspException {

// definitions
		final JspWriter writer = pageContext.getOut();
		final HttpServletRequest request =
			(HttpServletRequest)pageContext.getRequest();

		banner.setRequest(request);
		banner.setResponse(
			(HttpServletResponse)pageContext.getResponse());

		if (logger.isDebugEnabled()) {
			logger.debug("Setting up Framework BannerTag for: " +
				getBannerTitle());  // $NON-NLS-S
		}

		// set banner titles.
		banner.setTitle(getBannerTitle());
		banner.setSecondaryTitle(getBannerAddOn(request));

// menus and related
		// set breadcrumbs.
		banner.setBreadCrumb1("");
		// The breadcrumbs, preferences URL and logoff URL are all reset here. The Banner is a
		// field of this tag, and a container may reuse tag instances, so values from an earlier
		// page would otherwise carry over.
		banner.setBreadCrumb2("");

		// preferences
		banner.setPreferencesURL(null);

		// logoff
		banner.setLogOffURL(null);

		// check if we should turn off breadcrumbs from an attribute that was set.
		String bcDisabled = (String)request.getAttribute(
			"sas_solutions_return_to_app_menu");
		String bcDisabled2 = (String)request.getAttribute(
				"sas_solutions_return_to_menu");
		// Breadcrumbs are built only when neither return-to menu attribute is "DISABLED". The
		// check is case-sensitive here.
		if (!"DISABLED".equals(bcDisabled) && //$NON-NLS-1$
				!"DISABLED".equals(bcDisabled2) ){ //$NON-NLS-1$
			// check back to link code and change link
			Stack backStack = (Stack)pageContext.findAttribute(
				"sas.framework.BackURLStack");
			// findAttribute searches page, request, session and application scope in that order.
			// Only the top Breadcrumbs entry of the stack is used.
			if (null != backStack && !backStack.isEmpty()) {
				Breadcrumbs bc = (Breadcrumbs)backStack.peek();
				if (null != bc && bc.hasBreadcrumbs()) {
					List links  =  bc.getLinks();
					int i = 0;
					for ( Iterator it = links.iterator(); it.hasNext();) {
						BackToLink link = (BackToLink)it.next();
						// The link index i appears in both the return URL and the element id, e.g.
						// "Return?link=1" and "breadcrumb1". The link label serves as both label
						// and description.
						String menuString = getMenuItem(
							link.getLabel(), link.getLabel(), "Return?link=" + i, //$NON-NLS-1$
							"BannerBackArrowYellow.gif",  //$NON-NLS-1$
							false,
							"breadcrumb"+i ); //$NON-NLS-1$

						// The first link fills BreadCrumb1 and every later link overwrites
						// BreadCrumb2. With links A, B and C, the banner shows A and C.
						if (i == 0) {
							banner.setBreadCrumb1(menuString);
						} else {
							banner.setBreadCrumb2(menuString);
						}
						i += 1;
					}
				}
			}
		}

		// logoff - get the URL and user name to be displayed for logoff
		if (null != getLogoffAction() ) {
			// getURL returns "" when the logoff menu is disabled. The logoff link is then omitted,
			// but the user name is still set.
			final String logoffURL = getURL("sas_solutions_logoff_menu", getLogoffAction()); //$NON-NLS-1$
			if (!"".equals(logoffURL.trim())) //$NON-NLS-1$
				banner.setLogOffURL(logoffURL);
			final String userid = UserHelper.getUserName(request);
			if (logger.isDebugEnabled()) {
				logger.debug("Userid for logoff is: " + userid);  //$NON-NLS-1$
			}
			banner.setUserName(userid);
		}

		final String prefsURL = getURL("sas_solutions_preferences_menu", getPreferencesAction());
		if (logger.isDebugEnabled()) {
			logger.debug("Prefs URL is: " + prefsURL);  //$NON-NLS-1$
		}
		// A blank or whitespace-only URL leaves the preferences link unset. The help check below
		// compares without trimming.
		if (!"".equals(prefsURL.trim())) //$NON-NLS-1$
			banner.setPreferencesURL(prefsURL);

		// getHelpAction must run before getURL here because it chooses the action key, and it also
		// records the help popup menu on the request.
		final String helpURL = getURL("sas_solutions_help_menu", getHelpAction());
		if (logger.isDebugEnabled()) {
			logger.debug("Help URL is: " + helpURL);  //$NON-NLS-1$
		}
		if (!"".equals(helpURL)) { //$NON-NLS-1$
			// This literal is the same value as HELP_MENU_ID.
			banner.setHelpMenuItemId("sasHELP_MENU_ID"); //$NON-NLS-1$

			banner.setHelpDocURL(helpURL);

		}

		// write out the banner.
		try {
			banner.write(writer);
		}
		catch (final IOException e) {
			throw new JspException(e);
		}

		// The body is written directly after the banner, and doEndTag then appends the closing
		// div.
		return EVAL_BODY_INCLUDE;
	}



	/**
	 * Closes the DIV and, if the body content is empty, writes the
	 * content divider.
	 *
	 * @return int constant indicating the next processing step
	 * @exception JspException if an error occurs while processing this tag
	 */
	public int doEndTag() throws JspException {

		final JspWriter out = pageContext.getOut();

		try {
			// This tag never opens a div itself. The matching opening tag is expected from the
			// banner markup written in doStartTag.
			out.print("</div>"); //$NON-NLS-1$
		} catch (final IOException e) {
			throw new JspException(e);
		}

		 // if the body is empty, then tell the banner to write the divider
		if (null != bodyContent  &&  null != bodyContent.getString()
				&& bodyContent.getString().length() == 0) {
			banner.writeContentDivider(new PrintWriter(out));
		}

		return EVAL_PAGE;

	}

	/**
	 * @return Title for the Banner.  Most likely used only for default banner.
	 */
	protected String getBannerTitle() {
		final HttpServletRequest request =
			(HttpServletRequest)pageContext.getRequest();

		// A title set on the request wins over the application display name.
		String banner = (String)request.getAttribute("com.ralnoro.web.title");
		if (null == banner) {
			banner = this.getApplicationDisplayName();
		}

		return banner;
	}


	/**
	 * @param request <code>HttpServletRequest</code> object.
	 * @return String representing a bullet marker if there is a AddTitle.  Else an empty string.
	 */
	protected String getBullet(final HttpServletRequest request) {
		// A bullet is returned only when the title add-on is non-empty, so no stray separator
		// appears after a bare title.
		if (!"".equals(getBannerAddOn(request))){ //$NON-NLS-1$
			return "&bull;";  //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @param request <code>HttpServletRequest</code> object.
	 * @return String representing the add-on to the title, or an empty string.
	 */
	protected String getBannerAddOn(final HttpServletRequest request) {
		String addOn = (String)request.getAttribute("sas.framework.AppTitle");
		if (null == addOn) {
			addOn = ""; //$NON-NLS-1$
		}
		return addOn;
	}


	/**
	 *
	 * @param menuType String that represents the menu type
	 * @param actionKey String that represents the key to refer to action
	 * @param hasSeparator whether a separator is appended after the item
	 * @return String representing the HTML for the menu item
	 * @throws ThemeException
	 */
	protected String getUtilityMenuItem(
			final String menuType, String actionKey, final boolean hasSeparator)
		throws ThemeException {

		final HttpServletRequest request =
			(HttpServletRequest)pageContext.getRequest();

		// A request attribute named by menuType overrides actionKey. The value "DISABLED", in any
		// case, suppresses the item and returns "".
		String returnTo = (String)request.getAttribute(menuType);
		if (null != returnTo){
			if (returnTo.equalsIgnoreCase("DISABLED")) {
				return ""; //$NON-NLS-1$
			} else {
				// over ride the string if value in request
				actionKey = returnTo;
			}
		}

		final Action action = getActionFromResource(actionKey);
		String label = (String)action.getValue("Name");
		String desc = (String)action.getValue("ShortDescription");
		final Object actionCommand = action.getValue("command.notrans");
		final String url = String.valueOf(actionCommand);
		final String img = (String)action.getValue("SmallIconName");
		if ("sas_solutions_return_to_app_menu".equals(menuType)) {
			// Return-to-app labels carry a {0} placeholder filled from the top back link, e.g.
			// "Return to {0}" with "Sales" gives "Return to Sales". MessageFormat treats single
			// quotes as escapes, so a literal apostrophe in the bundle text must be doubled.
			label = MessageFormat.format(label, getLabelArgs());
			desc = MessageFormat.format(desc, getLabelArgs());
		}
		if ("sas_solutions_logoff_menu".equals(menuType)) {
			final String userid = UserHelper.getUserName(request);
			// The logoff label receives the user name as {0}.
			label = MessageFormat.format(label, new String[] {userid});
		}
		return getMenuItem(label, desc, url, img, hasSeparator, actionKey);
	}

	/**
	 * @param label
	 * @param desc
	 * @param url
	 * @param img
	 * @param hasSeparator
	 * @param actionKey
	 * @return String representing the HTML for the menu item
	 */
	protected String getMenuItem(final String label, final String desc,
		String url,	final String img, final boolean hasSeparator, final String actionKey)
		throws ThemeException {
		// The label is escaped once and reused for both the image alt text and the link text.
		final String escapedLabel = StringEscapeUtils.escapeHtml(label);
		final StringBuffer menu = new StringBuffer();
		if (null != img && !"".equals(img)) { //$NON-NLS-1$
			menu.append("<img src=\"").append(getImagesPath(true)).append(img); //$NON-NLS-1$
			menu.append("\" alt=\"").append(escapedLabel).append("\" />"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (null != url && !"".equals(url)) { //$NON-NLS-1$
			// URLs starting with "javascript" are left as they are. All others get the context
			// path prefixed.
			if (!url.startsWith("javascript")) { //$NON-NLS-1$
				final String tmp = url;
				url = getContextPath(true) + tmp;
			}
			menu.append("<a id=\"").append(actionKey).append("\" target=\"_top\" href=\""); //$NON-NLS-1$
			menu.append(url).append("\""); //$NON-NLS-1$
			if (null != desc) {
				menu.append(" onmouseover=\"window.status='"); //$NON-NLS-1$
				// The description sits inside a JavaScript string inside an HTML attribute. It is
				// escaped for JavaScript first and then for HTML: Save "x" becomes Save \"x\",
				// then Save \&quot;x\&quot;. The browser decodes this back to valid script.
				menu.append(StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(desc))).append("';return true\""); //$NON-NLS-1$
			}
			if (null != getStyleClass()) {
				menu.append(" class=\"").append(getStyleClass()).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			menu.append(">").append(escapedLabel); //$NON-NLS-1$
			// The down-arrow image is added only for the exact key "Help".
			if (actionKey.equals("Help")) {
				menu.append(getHelpMenuImage());
			}
			menu.append("</a>"); //$NON-NLS-1$
		} else {
			// Without a URL the item renders as plain text in a span with the same style class.
			menu.append("<span class=\"").append(getStyleClass()).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
			menu.append(escapedLabel).append("</span>"); //$NON-NLS-1$
		}
		if (hasSeparator) {
			final Dictionary d = new Dictionary();
			try{
				// The separator template receives the images path under IMAGE_PATH. A missing
				// template surfaces as a ThemeException from applyTemplate.
				d.set(IMAGE_PATH, getImagesPath(true));
				menu.append(applyTemplate(d, getSeparator()));
			} catch (final ThemeException te) {
				throw te;
			}
		}
		return menu.toString();
	}

	/**
	 * @return boolean value indicating if there is a return link to take us back to an app.
	 */
	protected boolean hasReturnToApp() {
		// Only session scope is checked here. The breadcrumb code in doStartTag uses findAttribute
		// across all scopes.
		final Stack back = (Stack)(pageContext.getSession()).getAttribute("sas.framework.BackURLStack");
		return (null != back && !back.isEmpty());
	}

	/**
	 * @return String array of arguments that can be used to place in label string
	 */
	protected String [] getLabelArgs() {
		final Stack backStack = (Stack)(pageContext.getSession())
			.getAttribute("sas.framework.BackURLStack");
		// Precondition: the session stack exists and is non-empty, as hasReturnToApp checks.
		// Stack.peek throws EmptyStackException on an empty stack.
		final BackToLink link = (BackToLink)backStack.peek();
		final String [] args = {link.getLabel()};
		return args;
	}

	/**
	 * Looks up the action for the given key in the configured action bundle.
	 *
	 * @return the <code>Action</code> for the key
	 */
	protected Action getActionFromResource(final String thisKey) {
		final HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		ActionMap map = null;
		String actionBundle = getActionResource();
		// The bundle name is resolved in this order. If unset, the WebApp.Actions application
		// setting is used. "default", in any case, selects DEFAULT_ACTIONS. Any other value is
		// used as given.
		if (null == actionBundle ) {
			final Properties properties = FrameworkHelper.getApplicationSettings(request);
			actionBundle =  properties.getProperty("WebApp.Actions");
		} else if ( actionBundle.equalsIgnoreCase("default")) { //$NON-NLS-1$
			actionBundle = DEFAULT_ACTIONS;
		}
		final ResourceBundle rb = ResourceBundle.getBundle(actionBundle, FrameworkHelper.getUserLocale(request));
		if (null == rb) {
			return null;
		}
		// A new loader is built on every call, with this tag passed as its second argument.
		map = new ActionResourceLoader(rb, this);
		return map.getAction(thisKey);
	}

	/**
	 * @return String representing Image Tag to be added in help menu.
	 */
	protected String getHelpMenuImage()  throws ThemeException {
		final StringBuffer img = new StringBuffer();

		Theme theme = null;
		theme = getTheme();
		final Image helpImage = theme.getImage(BANNER_DOWN_ARROW_IMAGE);

		img.append("&nbsp;<img src=\"");
		img.append(helpImage.getFile());
		img.append("\" alt=\"");
		// The alt text comes from the framework bundle in the user's locale.
		img.append(RB.getString("BannerTag.down.arrow.txt", getUserLocale()));
		img.append("\" border=\"0\" />");

		return img.toString();
	}

	/**
	 * @return <code>HelpSetting</code> of the user.
	 */
	protected HelpSetting getHelpSetting() {

		HelpSetting helpSetting = null;

		helpSetting = this.getPreferenceResolver().getHelpSetting();

		return helpSetting;
	}


	/**
	 * Checks the Image to see if there is a key for it. Returns either how it is handled
	 * when there is a key, or when there is not one.
	 *
	 * @param img <code>Image</code>.
	 */
	protected String checkAltKey(final Image img) {
		String alt;
		// check if key, in messageSource, set w/ any alt tag there is for validity
		final String key = img.getAltTextKey();
		if (key != null) {
			// check resource bundle
			alt = this.getTextFromResource(key);
			// Alt text is resolved in this order: this tag's text resource, then the AppResources
			// bundle, then the image description. A leftover missing marker or null becomes "".
			if ("! MISSING-RESOURCE !".equals(alt)) {
				ResourceBundle rb = ResourceBundle
					.getBundle("com.ralnoro.framework.webapp.i18n.AppResources", getUserLocale());
				try {
					alt = rb.getString(key);
				} catch(final MissingResourceException mre) {
					alt = img.getDescription();
				}
			}
		} else {
			alt = img.getDescription();
		}
		if ("! MISSING-RESOURCE !".equals(alt) || alt == null) {
			alt = ""; //$NON-NLS-1$
		}
		return alt;
	}

	/**
	 * This mirrors getUtilityMenuItem's override and DISABLED rule, but returns only the URL, not
	 * markup. Non-javascript URLs are prefixed with getContextPath(false) rather than true.
	 */
	private String getURL(final String menuType, String actionKey) {
		final HttpServletRequest request =
			(HttpServletRequest)pageContext.getRequest();

		final String returnTo = (String)request.getAttribute(menuType);
		if (null != returnTo){
			if (returnTo.equalsIgnoreCase("DISABLED")) {
				return ""; //$NON-NLS-1$
			} else {
				// over ride the string if value in request
				actionKey = returnTo;
			}
		}

		final Action action = getActionFromResource(actionKey);
		final Object actionCommand = action.getValue("command.notrans");
		String url = String.valueOf(actionCommand);
		if (null != url && !"".equals(url) && !url.startsWith("javascript")) { //$NON-NLS-1$
			final String tmp = url;
			url = getContextPath(false) + tmp;
		}
		return url;

	}

}
