package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * The <code>&lt;sas:icon&gt;</code> tag provides the user the means to generate an <code>img</code> tag
 * by simply specifying the icon's name. The properties file resources are processed and the image
 * is appropriately created.
 * 
 * <pre>
 *    &lt;sas:icon name="iconName" /&gt;
 * </pre>
 * 
 * <p>
 * The icon name refers to an entry in the properties file of the form <code>iconName.image</code>
 * that identifies the URL of the image and <code>iconName.label.txt</code> identifies the alt
 * text to place in the <code>img</code> tag.
 */
public class IconTag extends BaseIconSupport {

	/**
	 * serialVersionUID (long)
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * name of icon
	 */
	private String name;

	/**
	 * Render the icon image.
	 */
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		try {
			StringBuffer buf = new StringBuffer();
			Properties props = getLocalProperties(request);
			// name must be set, otherwise the lookups use keys such as "null.image".
			String nameStr = getName();
			String imagePath = ThemeHelper.getThemePath("IMAGE", true, request);
			// A missing ".image" or ".label.txt" property is concatenated as "null". For name
			// "save" with "save.image=save.gif", src is the theme image path followed by
			// "save.gif".
			String image = imagePath + props.getProperty(nameStr + ".image");
			String label = props.getProperty(nameStr + ".label.txt");

			buf.append("<img src=\"").append(image).append("\" border=\"0\" alt=\"").append(label).append("\" />");
			out.println(buf.toString());
		} catch (IOException e) {
			throw new JspException(e);
		} catch (ThemeException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * Retrieve the name of the icon as represented by the name property in the 
	 * local properties resource bundle.
	 * 
	 * @return the name of the icon resource
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the icon resource.
	 * 
	 * @param value the icon resource name
	 */
	public void setName(String value) {
		this.name = value;
	}
}
