package com.ralnoro.analytics.forecasting.rmi.models.repository;

import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

/**
 * A resolver for fetching stylesheets relative to the classpath. Resources
 * are looked up in a subdirectory named after the locale's language, falling
 * back to the default locale when the localized resource does not exist.
 *
 */

public class LocalizedClasspathResolver extends ClasspathResolver {
	private Locale _locale;
	private String RESOURCE_BASE = "/com/ralnoro/analytics/forecasting/swing/resources/stylesheets";
	private Locale DEFAULT_LOCALE = Locale.US;

	/**
	 * Included stylesheets get the same locale directory and English fallback as the top-level
	 * sheet.
	 */
	@Override
	public Source resolve(String unqualifiedName, String base) throws TransformerException {
		String resourcename = getLocalizedResourceName(unqualifiedName);
		return super.resolve(resourcename,base);
	}


	public LocalizedClasspathResolver(Locale locale) {
		this._locale = locale;
	}

	/**
	 * Determine the localized version of a resource
	 *
	 * @param unresolvedResourceName
	 *            the filename relative to the language directory
	 * @return the full, localized path to the asset
	 */
	public String getLocalizedResourceName(String unresolvedResourceName) {

		String ans = RESOURCE_BASE + "/" + _locale.getLanguage() + "/"
				+ unresolvedResourceName;


		// Only the language is used, not the country, so fr_CA looks under stylesheets/fr/. If
		// that resource is missing, the path switches to en without checking that it exists.
		if (null == getClass().getResource(ans)) {
			System.out.println("The resource doesn't exist!: " + ans);
			System.out.println("Resetting to the default (English) locale...");
			ans = RESOURCE_BASE + "/" + DEFAULT_LOCALE.getLanguage() + "/"
					+ unresolvedResourceName;
		}
		return ans;

	}

}
