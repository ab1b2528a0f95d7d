package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.springframework.context.ApplicationContext;

/**
 * Checks a project's properties before they are written or handed on: every property has a name,
 * and no name is given twice. The messages come from the application context where it has them.
 */
public class ProjectPropertiesHelper {

	private final ApplicationContext _applicationContext;

	public ProjectPropertiesHelper(ApplicationContext applicationContext) {
		_applicationContext = applicationContext;
	}

	/** The error messages, one a line; empty when the properties are valid. */
	public String isValid(Properties properties) {
		StringBuilder errors = new StringBuilder();
		Set<String> names = new HashSet<String>();
		int index = 0;
		for (NameValuePair nv : properties.getProperty()) {
			index++;
			String name = nv.getName();
			if (name == null || name.trim().length() == 0) {
				errors.append(message("ProjectProperties.name.missing", "Property {0} has no name.", index)).append('\n');
			} else if (!names.add(name.trim().toUpperCase(Locale.ROOT))) {
				errors.append(message("ProjectProperties.name.duplicate", "Property {0} is given more than once.", name)).append('\n');
			}
		}
		return errors.toString();
	}

	private String message(String code, String defaultMessage, Object arg) {
		if (_applicationContext != null) {
			return _applicationContext.getMessage(code, new Object[] {arg}, defaultMessage, Locale.getDefault());
		}
		return java.text.MessageFormat.format(defaultMessage, arg);
	}
}
