package com.ralnoro.analytics.crm.security.client;

/**
 * Supplies or checks the value of a session attribute when it is read through a provider.
 */
public interface AttributeValueProviderInterface {

	/**
	 * @param originalValue the attribute's current value, <code>null</code> where it has none
	 * @return the value to keep for the attribute
	 */
	Object checkAttributeValue(Object originalValue);
}
