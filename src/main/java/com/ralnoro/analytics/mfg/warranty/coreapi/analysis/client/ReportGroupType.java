/*
 * Defines a closed set of three report groups (MAIN, EMERGINGISSUES, EIDRILLTO). Each has an
 * ordinal, a resource key and a metadata name. Groups can be looked up by metadata name,
 * case-insensitively, or by ordinal. An analysis meta name can also be classified by asking the EI
 * type and drill-to type registries in turn. Labels are resolved through the ei package's resource
 * bundle.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIDrillToType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Identifies the report group an analysis type belongs to.
 */
public class ReportGroupType extends EnumeratedType
{
   private static final long serialVersionUID = 16448L;

   public static final ReportGroupType MAIN = new ReportGroupType(1, "ReportGroupType.Main.txt", "MAIN");

   public static final ReportGroupType EMERGINGISSUES = new ReportGroupType(2, "ReportGroupType.EmergingIssue.txt",
         "EMERGINGISSUES");

   public static final ReportGroupType EIDRILLTO = new ReportGroupType(3, "ReportGroupType.EIDrillTo.txt", "EIDRILLTO");

   /**
    * Must be filled after the constants are declared. Static initializers run in source order, so
    * moving the block above them would store nulls.
    */
   private static final List ALL_REPORTGROUPTYPES;
   static
   {
      ArrayList tmp = new ArrayList(4);
      tmp.add(MAIN);
      tmp.add(EMERGINGISSUES);
      tmp.add(EIDRILLTO);
      ALL_REPORTGROUPTYPES = Collections.unmodifiableList(tmp);
   }

   
   private String _metaName;

   public static final List getAllEITypes()
   {
      return ALL_REPORTGROUPTYPES;
   }
   
   public static ReportGroupType getReportGroupTypeForAnalysisMetaName(String metaName)
   {
      // EIType is checked first and EIDrillToType only when that fails. Any other meta name falls
      // back to MAIN.
      ReportGroupType type = MAIN;
      EIType eiType = EIType.getEITypeFromMetaName(metaName);
      if (eiType != null)
      {
         type = EMERGINGISSUES;
      }
      else
      {
         EIDrillToType drillToType = EIDrillToType.getEIDrillToTypeFromMetaName(metaName);
         if (drillToType != null)
         {
            type = EIDRILLTO;
         }
      }
      return type;
   }

   public static final ReportGroupType getReportGroupTypeFromMetaName(String metaName)
   {
      for (int i = 0; i < ALL_REPORTGROUPTYPES.size(); i++)
      {
         // "eidrillto" matches EIDRILLTO. A null or unknown name matches nothing and the method
         // returns null.
         if (((ReportGroupType)ALL_REPORTGROUPTYPES.get(i)).getMetadataName().equalsIgnoreCase(metaName))
            return (ReportGroupType)ALL_REPORTGROUPTYPES.get(i);
      }
      return null;
   }

   public static final ReportGroupType getReportGroupTypeFromOrdinalValue(int ord)
   {
      for (int i = 0; i < ALL_REPORTGROUPTYPES.size(); i++)
      {
         // Ordinal 2 returns EMERGINGISSUES. Any value outside 1 to 3 returns null.
         if (((ReportGroupType)ALL_REPORTGROUPTYPES.get(i)).getOrdinalValue() == ord)
            return (ReportGroupType)ALL_REPORTGROUPTYPES.get(i);
      }
      return null;
   }

   /**
    * The constructor is private, so the three constants are the only instances.
    */
   private ReportGroupType(int ord, String rbKey, String metaName)
   {
      super(ord, rbKey);
      _metaName = metaName;
   }

   public String getMetadataName()
   {
      return _metaName;
   }

   public String getLabel()
   {
      return toString();
   }

   protected String getStringResource(String rbKey, Locale locale)
   {
      // Keys are resolved in the ei package's bundle, not in this package's RB.
      return com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RB.getStringResource(rbKey, locale);
   }
}
