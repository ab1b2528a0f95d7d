package com.ralnoro.analytics.crm.custdata.client;

/**
 * Reads the names of the metadata generation methods (extended attributes, command arguments) as their
 * VarConst values: a name matches its constant ignoring case; an unknown or missing name gives the default.
 */
public class VarConstUtil {

	private VarConstUtil() {
	}

	public static VarConst.UnivariateMethod univariateMethod(String name) {
		return univariateMethod(name, VarConst.UnivariateMethod.Default);
	}

	public static VarConst.UnivariateMethod univariateMethod(String name, VarConst.UnivariateMethod defaultMethod) {
		return find(VarConst.UnivariateMethod.class, name, defaultMethod);
	}

	public static VarConst.Method generationMethod(String name, VarConst.Method defaultMethod) {
		return find(VarConst.Method.class, name, defaultMethod);
	}

	private static <E extends Enum<E>> E find(Class<E> type, String name, E defaultValue) {
		if (name != null) {
			for (E e : type.getEnumConstants()) {
				if (e.name().equalsIgnoreCase(name.trim())) {
					return e;
				}
			}
		}
		return defaultValue;
	}
}
