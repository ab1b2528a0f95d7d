package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class for getting a list of all Business Context prompt resources.
 */
public class BusinessContextPromptResources {
	/**
	 * Enum types whose constants name prompt resources. This is a fixed-size list, so it cannot be
	 * added to.
	 */
	public static List<?> ENUMERATION_OF_CONTENTS = Arrays.asList(
		BusinessContextPromptAdapter.Options.class, 
		BusinessContextPromptAdapter.Groups.class,
		BusinessContextPromptAdapter.TreatmentTypes.class, 
		BusinessContextPromptAdapter.HoldoutType.class,  
		BusinessContextPromptAdapter.PowerSizeNominal.class, 
		BusinessContextPromptAdapter.TreatmentDisplayType.class
	);
	
	private static ResourceHelper helper = new ResourceHelper(BusinessContextPromptResources.class.getName());

	/**
	 * Returns the resource indicated by the supplied key
	 * 
	 * @param key an enum with the name of the .txt resource
	 * @return the resource indicated by the supplied key
	 */
	public static String getResource(Enum<?> key) {
		// The constant's name is the key, so constant X reads resource "X.txt".
		return getResource(key.name());
	}
	
	/**
	 * Returns the resource indicated by the supplied key.  This resource key should <b>not</b>
	 * carry the ".txt" in it.
	 * 
	 * @param key the name of the .txt resource
	 * @return the resource indicated by the supplied key
	 */
	public static String getResource(String key) {
		// ".txt" is always appended, so a key that already ends in it becomes "….txt.txt".
		return helper.getResource(key + ".txt");
	}
	
	public static String[] getLocalizedAndNodeRules() {
		// The logical label comes first, then the intersect label.
		return new String[] {
			getResource("LogicNode.type.logical.and"),
			getResource("LogicNode.type.intersect.and")
		};
	}
	
	public static String[] getLocalizedOrNodeRules() {
		// The logical label comes first, then the union label.
		return new String[] {
			getResource("LogicNode.type.logical.or"),
			getResource("LogicNode.type.union.or")
		};
	}

	public static String[] getLocalizedEnabledDisabled() {
		// The enabled label comes first, then the disabled label.
		return new String[] {
			getResource("RemainderNode.enabled"),
			getResource("RemainderNode.disabled")
		};
	}

	public static String getLocalizedDisabled() {
		return getResource("RemainderNode.disabled");
	}
}
