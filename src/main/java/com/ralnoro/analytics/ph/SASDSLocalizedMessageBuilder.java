/*
 * Loads message templates from a resource bundle named after a class's package and fills their
 * placeholders with MessageFormat. The US locale, the default locale or a given locale can be
 * used, with either an explicit class loader or the default lookup.
 */
package com.ralnoro.analytics.ph;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Reusable message translation helper
 *
 */
public class SASDSLocalizedMessageBuilder {
	private static final String NOT_FOUND_MESSAGE = "{} NOT FOUND";

	private static final String BUNDLE_NAME = ".Resources";

	private static final Logger _logger = Logger.getLogger(SASDSLocalizedMessageBuilder.class);

	private final String _resourceBundleName;

	private ClassLoader _loader;

	public SASDSLocalizedMessageBuilder(Class<?> resourceBundlePackageClass, ClassLoader loader) {
	    _loader = loader;
	    // The bundle base name is the package name plus ".Resources", e.g. a class in
	    // com.ralnoro.analytics.ph gives "com.ralnoro.analytics.ph.Resources".
	    _resourceBundleName = resourceBundlePackageClass.getPackage().getName() + BUNDLE_NAME;
	}
	
    /**
     * Uses the given class's own loader, so its bundle is found even from a different loader
     * context.
     */
    public SASDSLocalizedMessageBuilder(Class<?> resourceBundlePackageClass) {
        this(resourceBundlePackageClass, resourceBundlePackageClass.getClassLoader());
    }

	/**
	 * A null loader makes getBundle use the two-argument ResourceBundle lookup.
	 */
	public SASDSLocalizedMessageBuilder() {
		this(SASDSLocalizedMessageBuilder.class, null);
	}

	/**
	 * Build a US English message 
	 */
	public String getUSMessage(String messageKey, Object... parameters) {
		return getLocalizedMessage(Locale.US, messageKey, parameters);
	}
	
	public String getDefaultMessage(String messageKey, Object... parameters) {
		return getLocalizedMessage(Locale.getDefault(), messageKey, parameters);
	}

	/**
	 * Protected, so a subclass can supply bundles from elsewhere.
	 */
	protected ResourceBundle getBundle(Locale locale) {
	    if (_loader == null) {
	        return ResourceBundle.getBundle(_resourceBundleName, locale);
	    } else {
	        return ResourceBundle.getBundle(_resourceBundleName, locale, _loader);
	    }
	}

	public String getLocalizedMessage(Locale locale, String messageKey, Object... parameters) {
		ResourceBundle rb = getBundle(locale);
		
		// A missing key or bundle makes ResourceBundle throw MissingResourceException.
		String template = rb.getString(messageKey);
		
		// Without parameters the template is returned raw, so MessageFormat quoting is not
		// applied. For example, "It''s" keeps both apostrophes, whereas formatting with any
		// parameter gives "It's".
		if (parameters.length > 0) {
			return MessageFormat.format(template, parameters);
		} else {
			return template;
		}
	}

}
