/*
 * Enables dependent interactive-binning fields from four selector properties, each of which
 * toggles exactly one other field.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class InteractiveBinningPropertySheetListener
    extends DefaultPropertySheetListener
{
    private static final String[] DEAFULT_PROPERTIES=
      {"ClassGroupRare","VarSelMethod","CreateGrouping","ImportGrouping"};

    public InteractiveBinningPropertySheetListener( PropertySheetModel propertySheetModel)
    {
      super( propertySheetModel, DEAFULT_PROPERTIES);
    }

    public void propertyUpdated(String propertyName, Object propertyValue)
    {
      String value = propertyValue.toString();
      if( propertyName.equals( "ClassGroupRare"))
      {
        // Only the exact values true/Y and false/N have an effect. Any other value, such as "Yes",
        // leaves the enable state of GroupCutoff unchanged, and the same holds for the other three
        // properties.
        if( value.equals( "true")||value.equals( "Y"))
        {
          psModel.setPropertyEnable( "GroupCutoff", true);
        }
        else if( value.equals( "false")|| value.equals( "N"))
        {
          psModel.setPropertyEnable( "GroupCutoff", false);
        }
      }
      else if( propertyName.equals( "VarSelMethod"))
      {

        // NONE disables the Gini cutoff and GINI enables it; other methods leave it as it was.
        if( value.equals( "NONE"))
        {
          psModel.setPropertyEnable( "GiniCutoff", false);
        }
        else if( value.equals( "GINI"))
        {
          psModel.setPropertyEnable( "GiniCutoff", true);
        }
      }
      else if( propertyName.equals( "CreateGrouping"))
      {
        if( value.equals( "true")||value.equals( "Y"))
        {
          psModel.setPropertyEnable( "CreateMethod", true);
        }
        else if( value.equals( "N")|| value.equals( "false"))
        {
          psModel.setPropertyEnable( "CreateMethod", false);
        }
      }
      else if( propertyName.equals( "ImportGrouping"))
      {
        // ImportData can be edited only after importing a grouping has been switched on with true
        // or Y.
        if( value.equals( "true")||value.equals( "Y"))
        {
          psModel.setPropertyEnable( "ImportData", true);
        }
        else if( value.equals( "false")|| value.equals( "N"))
        {
          psModel.setPropertyEnable( "ImportData", false);
        }
      }
    }
}
