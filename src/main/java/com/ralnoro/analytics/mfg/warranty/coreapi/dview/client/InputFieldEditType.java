package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * An enum for edit types
 * to represent the kind of editor for an input field, like check box editor 
 *
 */
public final class InputFieldEditType extends EnumeratedType
{
  private static final long serialVersionUID = 16448L;

  /**
   * Each editor kind is identified by its ordinal, 0 to 3, and its key string.
   */
  public static final InputFieldEditType CHECKBOX_EDITOR = 
    new InputFieldEditType(0,"InputFieldEditType.CheckboxEditor");
  public static final InputFieldEditType COMBOBOX_EDITOR = 
    new InputFieldEditType(1,"InputFieldEditType.ComboboxEditor");
  public static final InputFieldEditType DIALOG_EDITOR = 
    new InputFieldEditType(2,"InputFieldEditType.DialogEditor");
  public static final InputFieldEditType TEXT_EDITOR = 
    new InputFieldEditType(3,"InputFieldEditType.TextEditor");

  /**
   * The constructor is public, so instances other than these four constants can be created.
   */
  public InputFieldEditType(int ord, String strRep)
  {
    super(ord,strRep);
  }

  /**
   * @see EnumeratedType#getStringResource(String ,Locale)
   */
  protected String getStringResource(String rbKey, Locale locale)
  {
    return null;
  }
}
