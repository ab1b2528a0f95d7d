/*
 * Supplies the columns of a table of input field values: a variable column always, and a category
 * column only when the constructor asks for it. getColumnValue shows an InputFieldValue's label,
 * or a MetaOptionType object itself, in the variable column, and shows the category, optionally
 * wrapped in angle brackets, in the category column.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

public class InputFieldValueColumnProvider
  extends AbstractColumnProvider
{
  /**
   * Column ids used by the ColumnInfo entries and by getColumnValue.
   */
  public static final int VARIABLE_COL = 1;
  public static final int CATEGORY_COL = 2; 
  private boolean _displayFormatedCategory;  
  
  private boolean _displayCategoryColumn;  
  
  public InputFieldValueColumnProvider(boolean displayCategoryColumn, boolean displayFormatedCategory)
  {
    _displayCategoryColumn = displayCategoryColumn;
    _displayFormatedCategory = displayFormatedCategory;
    // Left-aligned (SWT.LEFT), 150 pixels wide.
    addColumn(new ColumnInfo(1, 
      RB.getStringResource("InputFieldValueColumnProvider.variableCol.txt"), 
      16384, 150));
    if (_displayCategoryColumn) {
      addColumn(new ColumnInfo(2, 
        RB.getStringResource("InputFieldValueColumnProvider.CategoryCol.txt"), 
        16384, 150));
    }
  }
  
  public Object getColumnValue(Object obj, int id)
  {
    Object rval = null;
    switch (id)
    {
    case 1: 
      if ((obj instanceof InputFieldValue))
      {
        InputFieldValue value = (InputFieldValue)obj;
        rval = value.getLabel();
      }
      else if ((obj instanceof MetaOptionType))
      {
        rval = (MetaOptionType)obj;
      }
      break;
    case 2: 
      // The category appears only when the column is enabled and the row is an InputFieldValue;
      // with formatting on, a category of "Engine" is shown as "<Engine>".
      if ((_displayCategoryColumn) && ((obj instanceof InputFieldValue)))
      {
        InputFieldValue value = (InputFieldValue)obj;
        rval = value.getCategory();
        if (_displayFormatedCategory) {
          rval = "<" + rval + ">";
        }
      }
      break;
    }
    return rval;
  }
}
