package com.ralnoro.analytics.simulation.visual;

/**
 * TemplateState class to hold information about a template to be persisted between application invocations
 * 
 */
public class TemplateStateInfo {

	/** Supported display styles */
	public enum DisplayStyle {
		LARGE_ICONS,
		SMALL_ICONS,
		TEXT_ONLY,
		LARGE_ICONS_ONLY,
		SMALL_ICONS_ONLY,
	}

	/**
	 * All fields are final and set only in the constructor, so a changed state needs a new
	 * instance. None is checked for null, so the name, URI and style may each be null.
	 */
	private final String templateName;
	private final String templateURI;
	private final boolean collapsed;
	private final DisplayStyle displayStyle;

	/**
	 * Constructor
	 * @param templateName    the template name
	 * @param templateURI     the template URI
	 * @param collapsed       whether the template is collapsed or expanded
	 * @param displayStyle    the display style for the template
	 */
	public TemplateStateInfo(String templateName, String templateURI, boolean collapsed, DisplayStyle displayStyle) {
		super();

		this.templateName = templateName;
		this.templateURI = templateURI;
		this.collapsed = collapsed;
		this.displayStyle = displayStyle;
	}

	/**
	 * Gets the template name
	 * @return String the template name
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Gets the template URI
	 * @return String the template URI
	 */
	public String getTemplateURI() {
		return templateURI;
	}

	/**
	 * Determine if the template is collapsed or expanded
	 * @return boolean true if the template is collapsed
	 */
	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * Gets the display style for the template
	 * @return DisplayStyle the display style
	 */
	public DisplayStyle getDisplayStyle() {
		return displayStyle;
	}
}
