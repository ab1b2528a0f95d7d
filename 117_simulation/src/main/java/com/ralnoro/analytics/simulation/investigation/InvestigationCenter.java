/*
 * Keeps a process-wide registry of named policy categories, each describing a key type name and a
 * policy type name. For each category it also keeps an identity-keyed map from group key objects
 * to policy group maps. Callers register a category first with registerPolicyCategory, which
 * creates its empty group map. setPolicyMap, getPolicyMap and removePolicyMap then find groups by
 * category name and key. All state lives in two static concurrent maps shared by every caller, and
 * the animation category is registered when the class loads.
 */
package com.ralnoro.analytics.simulation.investigation;

import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class InvestigationCenter {
	public static class PolicyCategoryInfo {
		private String _categoryName = "";
		private String _policyKeyType = "";
		private String _policyType = "";
		public PolicyCategoryInfo(String category, String policyKeyType, String policyType) {
			_categoryName = category;
			_policyKeyType = policyKeyType;
			_policyType = policyType;
		}
		
		public String getCategoryName() {
			return _categoryName;
		}
		
		public String getSubjectType() {
			return _policyKeyType;
		}
		
		public String getPolicyType() {
			return _policyType;
		}
		
		@Override
		public boolean equals(Object value) {
			// Object.equals is reference identity here, so the same instance matches before any
			// field is compared.
			if (super.equals(value))
				return true;
			if (!(value instanceof PolicyCategoryInfo))
				return false;
			PolicyCategoryInfo typeInfo = (PolicyCategoryInfo)value;
			return (_categoryName.equals(typeInfo._categoryName)) &&
				(_policyKeyType.equals(typeInfo._policyKeyType)) &&
				(_policyType.equals(typeInfo._policyType));
		}
	}

	public final static String POLICY_LOG = "policy.type.log";
	public final static String POLICY_TRACE = "policy.type.trace";
	public final static String POLICY_ANIMATION = "policy.type.animation";
	/**
	 * Maps each category name to its descriptor; entries are added only through
	 * registerPolicyCategory.
	 */
	private final static ConcurrentHashMap<String, PolicyCategoryInfo> CATEGORY_INFOS =
		new ConcurrentHashMap<String, PolicyCategoryInfo>();
	
	private final static ConcurrentHashMap<String, IdentityHashMap> POLICY_MAPS =
		new ConcurrentHashMap<String, IdentityHashMap>();
	
	
	static{
		// Only the animation category exists at class load, so the log and trace names must be
		// registered before their groups can be set.
		registerPolicyCategory(POLICY_ANIMATION, "com.ralnoro.analytics.block.BlockContainer.class", "com.ralnoro.analytics.investigation.AnimationWatch.class");
	}
	
	public static String[] getCategoryNames() {
		// Returns a snapshot array, so later registrations do not change an array already
		// returned.
		return CATEGORY_INFOS.keySet().toArray(new String[0]);
	}
	
	public static PolicyCategoryInfo getPolicyCategoryInfo(String categoryName) {
		return CATEGORY_INFOS.get(categoryName);
	}

	public static void registerPolicyCategory(String categoryName, String policyKeyType, String policyType) {
		if (!CATEGORY_INFOS.containsKey(categoryName)) {
			// The group map is stored before the descriptor, so once a name appears in
			// CATEGORY_INFOS its map can already be found.
			POLICY_MAPS.putIfAbsent(categoryName, new IdentityHashMap());
			CATEGORY_INFOS.putIfAbsent(categoryName, new PolicyCategoryInfo(categoryName, policyKeyType, policyType));
		} else {
			PolicyCategoryInfo category = CATEGORY_INFOS.get(categoryName);
			// Registering a name again with identical type strings does nothing, while any
			// difference throws.
			if (!Objects.equals(category.getSubjectType(), policyKeyType) || !Objects.equals(category.getPolicyType(), policyType))
				throw new IllegalArgumentException("category name already used");
		}
	}
	
	public static IdentityHashMap<Object, IdentityHashMap> getPolicyCategory(String categoryName) {
		return POLICY_MAPS.get(categoryName);
	}

	public static void setPolicyMap(String categoryName, Object policyGroupKey, IdentityHashMap policyGroup) {
		IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
		if (policyCategory == null)
			throw new IllegalArgumentException("policy category not exist");
		// Keys match by identity, so two equal but distinct key objects form separate groups; a
		// key present but mapped to null passes this check and is overwritten.
		if (policyCategory.get(policyGroupKey) != null)
			throw new IllegalArgumentException("policy group already exist");
		policyCategory.put(policyGroupKey, policyGroup);
	}
	
	public static IdentityHashMap getPolicyMap(String categoryName, Object policyGroupKey) {
		IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
		// An unknown category yields null here rather than the exception setPolicyMap throws.
		if (policyCategory != null)
			return policyCategory.get(policyGroupKey);
		return null;
	}

	public static IdentityHashMap removePolicyMap(String categoryName, Object policyGroupKey) {
		IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
		if (policyCategory != null)
			return policyCategory.remove(policyGroupKey);
		return null;
	}

}
