package com.ralnoro.ci.services.common.bctx.adapter;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.ci.services.common.persistence.ValueContainer;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts business contexts between their stored record, their value objects and their data
 * objects: each property of the target is set from the source's property of the same name, when the
 * source has one and its value fits the target's type.
 */
public class BusinessContextDOConverter {

	private BusinessContextDOConverter() {
	}

	/** A new object of the type given, with the properties of the source (a record or a bean). */
	public static <T> T create(Object source, Class<T> type) {
		try {
			T target = type.newInstance();
			Map<String, Object> values = source instanceof ValueContainer ? ((ValueContainer) source).asMap()
					: readProperties(source);
			for (PropertyDescriptor pd : beanInfo(type).getPropertyDescriptors()) {
				Method setter = pd.getWriteMethod();
				if (null == setter || !values.containsKey(pd.getName())) {
					continue;
				}
				Object value = values.get(pd.getName());
				Class<?> pt = setter.getParameterTypes()[0];
				if (null == value ? !pt.isPrimitive() : wrap(pt).isInstance(value)) {
					setter.invoke(target, value);
				}
			}
			return target;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create " + type.getName() + " from " + source, e);
		}
	}

	/** The record of the business context: each readable property of the data object. */
	public static BusinessContextRecord createBusinessContextRecord(BusinessContextDO bcdo) {
		BusinessContextRecord bcr = new BusinessContextRecord();
		bcr.setProperties(readProperties(bcdo));
		return bcr;
	}

	private static Map<String, Object> readProperties(Object bean) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor pd : beanInfo(bean.getClass()).getPropertyDescriptors()) {
			Method getter = pd.getReadMethod();
			if (null == getter || "class".equals(pd.getName()) || getter.getParameterTypes().length > 0) {
				continue;
			}
			try {
				values.put(pd.getName(), getter.invoke(bean));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("Cannot read " + pd.getName() + " of " + bean, e);
			}
		}
		return values;
	}

	private static BeanInfo beanInfo(Class<?> type) {
		try {
			return Introspector.getBeanInfo(type);
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		return Character.class;
	}
}
