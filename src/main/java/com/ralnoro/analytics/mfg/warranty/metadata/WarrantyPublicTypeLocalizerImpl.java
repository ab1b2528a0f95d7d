/*
 * Supplies locale-specific labels and descriptions for three warranty public type names, picking a
 * fixed resource key per name and passing it with the locale to RB; no icon is given for any type.
 * Names are compared case-insensitively, and any other name yields null.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.services.information.publicobject.PublicTypeInfoInterface;

import java.util.Locale;

import javax.swing.Icon;

public class WarrantyPublicTypeLocalizerImpl implements PublicTypeInfoInterface
{

  /* (non-Javadoc)
   * @see com.ralnoro.services.information.publicobject.PublicTypeInfoInterface#getDescription(java.lang.String, java.util.Locale)
   */
  @Override
  public String getDescription(String publicTypeName, Locale locale)
  {
    // Stays null when no branch matches, so an unknown type name returns null rather than
    // throwing.
    String content = null;
    // equalsIgnoreCase makes "warrantyproject" match here too; a null publicTypeName throws
    // NullPointerException on this call.
    if (publicTypeName.equalsIgnoreCase("WarrantyProject")){
      content = RB.getStringResource("publicType.warrantyProject.description.txt", locale);
    } else if (publicTypeName.equalsIgnoreCase("WarrantyDataSelectionDefinition")){
      content = RB.getStringResource("publicType.warrantyDataSelectionDefinition.description.txt", locale);
    } else if (publicTypeName.equalsIgnoreCase("WarrantyAnalyticReportDefinition")){
      // The analytic report type uses the publicType.warrantyPublicReportDefinition key prefix,
      // the same one getLabel uses for it.
      content = RB.getStringResource("publicType.warrantyPublicReportDefinition.description.txt", locale);
    }
    return content;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.services.information.publicobject.PublicTypeInfoInterface#getIcon(java.lang.String)
   */
  @Override
  public Icon getIcon(String publicTypeName)
  {
    // No icons are provided for the warranty types.
    Icon icon = null;
    // The branches are empty, so every type name, known or not, gets a null icon; a null name
    // still throws NullPointerException here.
    if (publicTypeName.equalsIgnoreCase("WarrantyProject")){
    } else if (publicTypeName.equalsIgnoreCase("WarrantyDataSelectionDefinition")){
    } else if (publicTypeName.equalsIgnoreCase("WarrantyAnalyticReportDefinition")){
    }
    return icon;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.services.information.publicobject.PublicTypeInfoInterface#getLabel(java.lang.String, java.util.Locale)
   */
  @Override
  public String getLabel(String publicTypeName, Locale locale)
  {
    // Same matching as getDescription, but the keys end in label.txt instead of description.txt.
    String content = null;
    if (publicTypeName.equalsIgnoreCase("WarrantyProject")){
      content = RB.getStringResource("publicType.warrantyProject.label.txt", locale);
    } else if (publicTypeName.equalsIgnoreCase("WarrantyDataSelectionDefinition")){
      content = RB.getStringResource("publicType.warrantyDataSelectionDefinition.label.txt", locale);
    } else if (publicTypeName.equalsIgnoreCase("WarrantyAnalyticReportDefinition")){
      content = RB.getStringResource("publicType.warrantyPublicReportDefinition.label.txt", locale);
    }
    // Null for any name outside the three handled ones.
    return content;

  }



}
