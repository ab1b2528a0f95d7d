package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts between an application's environment data object and the stored environment record. A
 * property of the data object is kept in the record's settings under the application's prefix and
 * its name: the property debugMessageLevel of the "MA" application is the setting
 * "MA_debugMessageLevel".
 */
public class EnvironmentDataConverter {

	/**
	 * A new data object of the given class, its properties set from the record's settings of the
	 * application. Settings of other applications, and settings that no property takes, are left out.
	 */
	public static Object create(EnvironmentRecord record, Class<?> doClass, String prefix) throws Exception {
		Object result = doClass.newInstance();
		Map<String, Object> settings = record.getEnvironmentProperties();
		if (null == settings) {
			return result;
		}
		String start = prefix + "_";
		for (PropertyDescriptor pd : Introspector.getBeanInfo(doClass).getPropertyDescriptors()) {
			Method setter = pd.getWriteMethod();
			Object value = settings.get(start + pd.getName());
			if (null == setter || null == value) {
				continue;
			}
			Class<?> type = setter.getParameterTypes()[0];
			if (type.isInstance(value) || (type.isPrimitive() && isWrapperOf(value, type))) {
				setter.invoke(result, value);
			}
		}
		return result;
	}

	/**
	 * A new record named after the application, holding the data object's properties that have a
	 * value as the application's settings.
	 */
	public static EnvironmentRecord createEnvironmentRecord(Object dataObject, String prefix) throws Exception {
		Map<String, Object> settings = new HashMap<String, Object>();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(dataObject.getClass()).getPropertyDescriptors()) {
			Method getter = pd.getReadMethod();
			if (null == getter || null == pd.getWriteMethod()) {
				continue;
			}
			Object value = getter.invoke(dataObject);
			if (null != value) {
				settings.put(prefix + "_" + pd.getName(), value);
			}
		}
		EnvironmentRecord record = new EnvironmentRecord();
		record.setProperty("name", prefix);
		record.setEnvironmentData(settings);
		return record;
	}

	private static boolean isWrapperOf(Object value, Class<?> primitive) {
		return (primitive == int.class && value instanceof Integer) || (primitive == long.class && value instanceof Long)
				|| (primitive == boolean.class && value instanceof Boolean) || (primitive == double.class && value instanceof Double);
	}
}
