package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 *  BaseIconSupport serves as the base class for the extending off that
 *  need to determine a name of a list of icons to display, or need to extend
 *  list of components to determine proper output for a given label.
 **/
public class BaseIconSupport extends BaseTemplateSupport {

	private static final long serialVersionUID = 1L;

	/** private handle to the logger. */
	private static final Logger logger =
		Logger.getLogger(BaseIconSupport.class);

	/** constant used to determine the properties values it is looking for. */
	protected static final String IMAGE = ".image";

	/** constant used to determine the properties values it is looking for. */
	protected static final String LABEL = ".label.txt";

	/**
	 * Loads the most specific icon properties file available for the user's locale.
	 *
	 * @param request <code>HttpServletRequest</code> object.
	 * @return <code>Properties</code> object on local level.
	 */
	protected Properties getLocalProperties(final HttpServletRequest request)
			throws ThemeException {

		final Locale locale = getUserLocale();
		final String country = locale.getCountry();
		final String language = locale.getLanguage();
		final String imagePath = ThemeHelper.getThemePath("IMAGE", true, request);

		// icons.properties, icons_en.properties, ...
		final String properties = "icons.properties"; //$NON-NLS-1$
		final String propertiesLanguage = "icons_" + language + ".properties"; //$NON-NLS-1$
		final String propertiesExplicit = "icons_" + language +
			"_" + country + ".properties"; //$NON-NLS-1$

		// The most specific file is tried first. A user locale of fr_CA tries
		// icons_fr_CA.properties, then icons_fr.properties, then icons.properties.
		final String propertiesArray [] = { propertiesExplicit, propertiesLanguage,
			properties
		};

		InputStream stream = null;
		URL url = null;
		final Properties props = new Properties();
		String urlPath;
		for (int i = 0; i < propertiesArray.length; i++) {
			urlPath = imagePath + propertiesArray[i];
			try {
				url = new URL(urlPath);
				stream = url.openStream();
				props.load(stream);
				// the first file found wins
				return props;
			} catch (final MalformedURLException e) { // internal name as url failed.
				// A failed open or load is logged at debug level only, and the loop moves on to
				// the next, more generic name.
				logger.debug("Unable to find icon properties " + //$NON-NLS-1$
					propertiesArray[i] + " resorting to more generic properties.");  //$NON-NLS-1$
			} catch (final IOException e) {
					logger.debug("Unable to find icon properties " + //$NON-NLS-1$
						propertiesArray[i] + " resorting to more generic properties.");  //$NON-NLS-1$
			} finally {
				try {
					if (null != stream) {
						stream.close();
					}
				} catch (final IOException e1) {
					// do nothing w/ exception
				}
			}
		}

	 	// When no file could be read, an empty Properties object is returned, never null.
	 	return props;
	}

}
