package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Kind of children an InputFieldGroup holds. Ordinals run from 1 to 5, and each resource key is a
 * fixed, locale-independent name.
 */
public class InputFieldGroupChildType
  extends EnumeratedType
{
  private static final long serialVersionUID = 16448L;

  public static final InputFieldGroupChildType GROUPS = new InputFieldGroupChildType(1, "Groups");
  public static final InputFieldGroupChildType FIELDS = new InputFieldGroupChildType(2, "Fields");
  public static final InputFieldGroupChildType RELATED_FIELDS = new InputFieldGroupChildType(3, "RelatedFields");
  public static final InputFieldGroupChildType MUTEX_FIELDS = new InputFieldGroupChildType(4, "MutexFields");
  public static final InputFieldGroupChildType PRODUCT_BUILD_OPTIONS = 
                                                                    new InputFieldGroupChildType(5, "PBOFields");

  /**
   * Constructor
   *
   * @param  ordinal Ordinal assigned to this enumerated type
   * @param  resourceKey a String, locale-independent constant that refers
   *         to the localized string representing this object
   */
  public InputFieldGroupChildType(int ordinal, String resourceKey)
  {
    super(ordinal, resourceKey);
  }

  /**
   * @see EnumeratedType#getStringResource(String, Locale)
   */
  protected String getStringResource(String resourceKey, Locale locale)
  {
    return null;
  }
}
