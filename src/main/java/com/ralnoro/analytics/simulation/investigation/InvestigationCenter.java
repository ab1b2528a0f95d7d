package com.ralnoro.analytics.simulation.investigation;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Objects;

/**
 *
 * Investigation Center maintains the investigation policies. Currently the
 * policies are just used to associate the key of which type and the value. The
 * code is runnable if the policy category is defined in the Investigation
 * Center before using. The policy itself is just an IdentityHashMap. The
 * consistency of the policy is guaranteed by the policy author.
 */
public final class InvestigationCenter
{

  public static class PolicyCategoryInfo
  {
    private String _categoryName = "";
    private String _policyKeyType = "";
    private String _policyType = "";

    public PolicyCategoryInfo(String category, String policyKeyType, String policyType)
    {
      _categoryName = category;
      _policyKeyType = policyKeyType;
      _policyType = policyType;
    }

    public String getCategoryName()
    {
      return _categoryName;
    }

    public String getSubjectType()
    {
      // Returns the policy key type given as the second constructor argument.
      return _policyKeyType;
    }

    public String getPolicyType()
    {
      return _policyType;
    }

    @Override
    public boolean equals(Object value)
    {
      // Object.equals is identity, so the same instance matches at once.
      if (super.equals(value)) {
        return true;
      }
      if (!(value instanceof PolicyCategoryInfo)) {
        return false;
      }
      PolicyCategoryInfo typeInfo = (PolicyCategoryInfo) value;
      return _categoryName.equals(typeInfo._categoryName) &&
              _policyKeyType.equals(typeInfo._policyKeyType) &&
              _policyType.equals(typeInfo._policyType);
    }
  }
  /*
   * Policy categories
   */
  public static final String POLICY_LOG = "policy.type.log";
  public static final String POLICY_TRACE = "policy.type.trace";
  public static final String POLICY_ANIMATION = "policy.type.animation";

  /*
   * Internal map for policy info
   */
  private static HashMap<String, PolicyCategoryInfo> _categoryInfos = new HashMap<String, PolicyCategoryInfo>();
  /**
   * Both maps use the category name as key and are filled together, only by
   * registerPolicyCategory; the static block below registers POLICY_ANIMATION when the class
   * loads.
   */
  private static HashMap<String, IdentityHashMap> _policyMaps = new HashMap<String, IdentityHashMap>();

  static {
    //initialize with the standard type
    registerPolicyCategory(POLICY_ANIMATION, "com.ralnoro.analytics.block.BlockContainer.class",
                           "com.ralnoro.analytics.investigation.AnimationWatch.class");
  }

  /*
   * Returns all the category names registered in the InvestigationCenter
   */
  public static String[] getCategoryNames()
  {
    // The array is a copy; its order follows HashMap iteration, not registration order.
    return _categoryInfos.keySet().toArray(new String[0]);
  }

  public static PolicyCategoryInfo getPolicyCategoryInfo(String categoryName)
  {
    return _categoryInfos.get(categoryName);
  }

  /*
   * Register a new category. All category names must be unique in one
   * Investigation Center.
   */
  public static synchronized void registerPolicyCategory(String categoryName, String policyKeyType, String policyType)
  {
    // Only the first registration creates the policy map, so registering again never discards
    // existing policies.
    if (!_categoryInfos.containsKey(categoryName)) {
      _policyMaps.put(categoryName, new IdentityHashMap());
      _categoryInfos.put(categoryName, new PolicyCategoryInfo(categoryName, policyKeyType, policyType));
    }
    else {
      PolicyCategoryInfo category = _categoryInfos.get(categoryName);
      // Repeating a registration with the same key and policy types does nothing; other types
      // throw. Objects.equals lets null types compare without a NullPointerException.
      if (!Objects.equals(category.getSubjectType(), policyKeyType) ||
              !Objects.equals(category.getPolicyType(), policyType)) {
        throw new IllegalArgumentException("category name already used");
      }
    }
  }

  /*
   * Gets the policy category by its unique category name.
   */
  public static IdentityHashMap<Object, IdentityHashMap> getPolicyCategory(String categoryName)
  {
    // Returns null for a name that was never registered.
    return _policyMaps.get(categoryName);
  }

  /*
   * Sets a policy as a pair of key and value to a category. One policy
   * category maintains a set of keys of the same type. A key that already
   * has a policy in the category cannot be set again, and a key in one
   * category cannot exist in another category.
   *
   * Caller must check: 1. The key and value must match the type requirement
   * expressed by the category; 2. The key must not exist in any other
   * category.
   */
  public static void setPolicyMap(String categoryName, Object policyGroupKey, IdentityHashMap policyGroup)
  {
    // Unlike the getters, an unknown category throws here instead of returning null.
    IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
    if (policyCategory == null) {
      throw new IllegalArgumentException("policy category not exist");
    }
    // IdentityHashMap compares keys with ==, so two equal but distinct keys are separate entries.
    // A key stored with a null group counts as absent and may be set again.
    if (policyCategory.get(policyGroupKey) != null) {
      throw new IllegalArgumentException("policy group already exist");
    }
    policyCategory.put(policyGroupKey, policyGroup);
  }

  /*
   * Returns the policy map of the key in the category.
   */
  public static IdentityHashMap getPolicyMap(String categoryName, Object policyGroupKey)
  {
    // An unknown category and a missing key both give null.
    IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
    if (policyCategory != null) {
      return policyCategory.get(policyGroupKey);
    }
    return null;
  }

  /*
   * Removes the policy map of the key in the category.
   */
  public static IdentityHashMap removePolicyMap(String categoryName, Object policyGroupKey)
  {
    // Returns the removed group, or null when the category or key is absent.
    IdentityHashMap<Object, IdentityHashMap> policyCategory = getPolicyCategory(categoryName);
    if (policyCategory != null) {
      return policyCategory.remove(policyGroupKey);
    }
    return null;
  }
}
