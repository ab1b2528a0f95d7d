package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.themes.client.Template;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.util.TemplateFile;

import javax.servlet.http.HttpServletRequest;

/**
 * BaseTemplateSupport provides base functionality for Framework Tags that deal
 * with Template Files.
 **/
public abstract class BaseTemplateSupport extends BaseTextSupport {

	/** < Template used for rendering.  */
	private String template;

	/**
	 * Builds the file to look like the template file itself for
	 * url generation.
	 *
	 * @param dictionary <code>Dictionary</code> containing name/value
	 * pairs to search for in the template.
	 * @param templateName name of the template in the theme.
	 * @return <code>String</code> containing the populated template file.
	 */
	protected String applyTemplate(final Dictionary dictionary, final String templateName) throws ThemeException
	{
		Theme theme = null;

		theme = getTheme();
		final Template tmpl = theme.getTemplate(templateName);

		// the template must exist in the theme
		if (null == tmpl)
		{
			// A missing template fails loudly, naming both the template and the theme.
			throw new ThemeException("The \"" + templateName + "\" template is not available in the \"" + theme.getName() + "\" theme.");
		}

		final StringBuffer file = new StringBuffer();

		final String pathFileName = tmpl.getInternalFile();
		// only include the base url if the path doesn't have "http"
		if (!"http".equalsIgnoreCase(pathFileName.substring(0, 4))) //$NON-NLS-1$
		{
			file.append(FrameworkHelper.getBaseUrl((HttpServletRequest)pageContext.getRequest()));
		}
		file.append(pathFileName);

		final TemplateFile tf = new TemplateFile(dictionary);

		// The TemplateFile fills in the dictionary's name/value pairs in the template at this
		// location.
		tf.setTemplate(file.toString());

		return tf.getText();
	}

	/**
	 * A GETTER getTemplate.
	 */
	public String getTemplate() {
		return template;
	}


	/**
	 * A SETTER setTemplate.
	 *
	 * @param template
	 */
	public void setTemplate(final String template) {
		this.template = template;
	}

}
