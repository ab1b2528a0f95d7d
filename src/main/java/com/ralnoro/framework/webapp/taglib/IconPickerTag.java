package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * @deprecated
 * 
 * Do not use.
 */
public class IconPickerTag extends BaseIconSupport {

	/**
	 * serialVersionUID (long)
	 */
	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_TEMPLATE = "icon_picker";

	private String name;

	private String iconImage = "icon_image";

	private String defaultIcon;

	private String defaultImage;

	private boolean defaultIconGenerated;

	public IconPickerTag() {
		// These three lines are printed on every construction, once per instance the container
		// creates.
		System.out.println("##############################################################################################################################");
		System.out.println("IconPickerTag is deprecated due to non-use. If you see this message, please contact the author to let them know of your usage.");
		System.out.println("##############################################################################################################################");

		super.setTemplate(DEFAULT_TEMPLATE);
	}

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String value = applyTemplate(getTemplateDictionary(), DEFAULT_TEMPLATE);
			out.println(value);
		} catch (ThemeException e) {
			throw new JspException(e);
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * Retrieve the Dictionary for the template variable values.
	 * 
	 * @return the Dictionary to use for the template replacement.
	 * @exception ThemeException thrown by theme support
	 */
	protected Dictionary getTemplateDictionary() throws ThemeException {
		Dictionary dict = new Dictionary();
		dict.set("NAME", getName());
		// ICON_HTML must be built before DEFAULT_ICON and DEFAULT_IMAGE are read, because
		// getIconsHtml fills them in when no default icon is set.
		dict.set("ICON_HTML", getIconsHtml());
		// Element ids are "image" + name and "div" + name, so name must be unique on the page.
		dict.set("IMG_SRC", ThemeHelper.getImageFromTheme((HttpServletRequest) pageContext.getRequest(),
				getTheme(), getIconImage(), "image" + getName(), "showPopupMenu('div" + getName()
						+ "','image" + getName() + "');", "com.ralnoro.framework.webapp.i18n.AppResources"));
		dict.set("DEFAULT_ICON", getDefaultIcon());
		dict.set("DEFAULT_IMAGE", getDefaultImage());
		return dict;
	}

	/**
	 * Builds the HTML table cells for the icon picker. Each cell is an image and anchor with a
	 * javascript handler.
	 * 
	 * @return String the HTML for the icon picker.
	 * @throws ThemeException thrown by the theme code. 
	 */
	private String getIconsHtml() throws ThemeException {

		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String imagePath = ThemeHelper.getThemePath("IMAGE", true, request);
		Properties props = getLocalProperties(request);
		Enumeration enumeration = props.propertyNames();
		int count = 0;
		Iterator it;
		List icons = new ArrayList();
		// Every key ending in ".label.txt" is an icon, and its prefix also selects the ".image"
		// property. Order follows the Properties enumeration, which is not guaranteed to match the
		// file order.
		while (enumeration.hasMoreElements()) {
			String next = (String) enumeration.nextElement();
			if (next.endsWith(".label.txt")) {
				icons.add(next.substring(0, next.indexOf(".label.txt")));
				count++;
			}
		}

		// cells per row, roughly a square grid
		int mod = (int) Math.sqrt(count);
		// count is reused here as the 1-based cell position.
		count = 1;
		if (defaultIconGenerated) {
			setDefaultIcon(null);
		}
		StringBuffer buf = new StringBuffer();
		for (it = icons.iterator(); it.hasNext();) {
			final String element = (String) it.next();
			String label = props.getProperty(element + ".label.txt");
			String icon = props.getProperty(element + ".image");
			if (1 == count) {
				// Only the first cell sets the default, and only when none was given; the default
				// image path is always built from the default icon.
				if (null == getDefaultIcon()) {
					setDefaultIcon(icon);
					defaultIconGenerated = true;
				}
				setDefaultImage(imagePath + getDefaultIcon());
			}
			buf.append("<td class=\"iconPickerCell\"><a href=\"javascript:updateIconPicker(0,'");
			buf.append(getName()).append("','currentImage");
			buf.append(getName()).append("','").append(element).append("','").append(icon).append("','").append(
					imagePath).append(
					"');\">");
			buf.append("<img border=\"0\" src=\"").append(imagePath).append(icon).append("\" ");
			buf.append("alt=\"").append(label).append("\" />");
			buf.append("</a>");
			buf.append("</td>");
			if (0 == (count % mod)) {
				buf.append("</tr><tr>");
			}
			count++;
		}
		return buf.toString();
	}

	/**
	 * Retrieve the name of the icon picker instance. This is required to be unique
	 * for the page and is used to resolve the id of DHTML elements.
	 *  
	 * @return the tag instance name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the tag instance name that must be unique for the page.
	 * 
	 * @param value the tag instance name
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Get the icon image defined in the theme bundle.
	 */
	public String getIconImage() {
		return iconImage;
	}

	/**
	 * Set the icon image defined in the theme bundle.
	 */
	public void setIconImage(String value) {
		this.iconImage = value;
	}

	/**
	 * Retrieve the default icon.
	 * 
	 * @return the default icon asset name
	 */
	public String getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * Set the default icon asset name. When null, the first icon 
	 * is used as the default.
	 * @param icon the asset name to display in the table cell
	 */
	public void setDefaultIcon(String icon) {
		defaultIconGenerated = false;
		defaultIcon = icon;
	}

	/**
	 * Retrieve the image path to access the default icon.
	 * 
	 * @return the icon's image path
	 */
	protected String getDefaultImage() {
		return defaultImage;
	}

	/**
	 * Set the image path to access the default icon.
	 * 
	 * @param image the icon's generated image path.
	 */
	protected void setDefaultImage(String image) {
		defaultImage = image;
	}
}
