package com.ralnoro.analytics.eminer.midtier.services.xml;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;

/**
 * Sets the attributes of an element of the mid tier's response files on a transfer object: each
 * attribute goes to the setter of the same name (case ignored), converted to the setter's type;
 * an attribute with no setter is left out.
 */
public final class AttributeBinder {

	private AttributeBinder() {
	}

	public static <T> T bind(T bean, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			set(bean, attributes.getQName(i), attributes.getValue(i));
		}
		return bean;
	}

	public static <T> T bind(T bean, Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			set(bean, a.getNodeName(), a.getNodeValue());
		}
		return bean;
	}

	/** Sets one value; returns whether the bean has a setter for it. */
	public static boolean set(Object bean, String name, String value) {
		for (Method m : bean.getClass().getMethods()) {
			if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + name)) {
				try {
					m.invoke(bean, convert(value, m.getParameterTypes()[0]));
					return true;
				} catch (Exception e) {
					throw new IllegalArgumentException(name + "=" + value, e);
				}
			}
		}
		return false;
	}

	static Object convert(String value, Class<?> type) {
		if (type == String.class) {
			return value;
		}
		if (value == null || value.trim().length() == 0) {
			return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert("0", type)) : null;
		}
		String v = value.trim();
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf((int) Double.parseDouble(v));
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf((long) Double.parseDouble(v));
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(v);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf("true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v) || "1".equals(v));
		}
		if (type == BigInteger.class) {
			return new BigDecimal(v).toBigInteger();
		}
		throw new IllegalArgumentException("no conversion to " + type.getName());
	}
}
