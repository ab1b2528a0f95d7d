package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import org.apache.log4j.Logger;

/**
 * Makes the property-sheet rule (listener) that a tool names as its property controller, for one
 * property sheet model: the controller class is built with the model as its one argument.
 */
public class PropertySheetListenerFactory {

	private static final Logger logger = Logger.getLogger(PropertySheetListenerFactory.class);

	private final PropertySheetModel psModel;

	public PropertySheetListenerFactory(PropertySheetModel psModel) {
		this.psModel = psModel;
	}

	/**
	 * @param className the controller class (a simple name is taken from this package)
	 * @return the new listener, or null where no class is named or it cannot be built
	 */
	public PropertySheetListener make(String className) {
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		String name = className.trim();
		if (name.indexOf('.') < 0) {
			name = PropertySheetListenerFactory.class.getPackage().getName() + "." + name;
		}
		try {
			Class<?> c = Class.forName(name);
			return (PropertySheetListener) c.getConstructor(PropertySheetModel.class).newInstance(psModel);
		} catch (Exception e) {
			logger.error("property sheet rule " + name + ": " + e);
			return null;
		}
	}
}
