package com.ralnoro.analytics.mo.model.report;

import java.io.Serializable;
import java.util.Locale;

/**
 * Create report request object.  Defines the request for a new report.
 */
public class CreateReportRequest implements Serializable
{
   /**
    * Fixed version id. Keep it when fields change compatibly so requests serialized earlier still
    * read back; change it when a change is incompatible.
    */
   private static final long serialVersionUID = 1L;
   
   /**
    * Zero until setUserId is called, since nothing here assigns a default.
    */
   private int userId;
   private ReportType reportType;
   private boolean comparison;
   /**
    * Null until set; nothing here falls back to a default locale.
    */
   private Locale locale;
   /**
    * Serialized with the request, so the runtime object must be serializable or writing the
    * request fails with NotSerializableException. The same holds for the report type and the
    * filter values.
    */
   private ReportFontPreferences reportFontPreferences;
    
   // filters
   private ReportFilterValue selectedCommunicationFilterValue;  // selected communication filter value
   /**
    * Each selected value may be null; nothing here checks them.
    */
   private ReportFilterValue selectedConstraintFilterValue;     // selected constraint filter value
   private ReportFilterValue selectedMeasureFilterValue;        // selected measure filter value
                                                                 
   /**
    * Both id arrays are kept by reference. The setters store the caller's array and the getters
    * return it, so later changes to it show up in this request.
    */
   private int[] scenarioIds;                   // scenario ids                                   
   private int[] inputDataIds;                  // input data ids
   
   private boolean roiDefined;
   
   // flags for the report sections
   private boolean displayTitle;
   private boolean useSecondaryObjective;
   
   
   /**
    * @return Returns the userId.
    */
   public int getUserId()
   {
      return userId;
   }
   /**
    * @param id The userId to set.
    */
   public void setUserId(int id)
   {
      this.userId = id;
   }
   
   /**
    * @return Returns the locale.
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * @param locale The locale to set.
    */
   public void setLocale(Locale locale)
   {
      this.locale = locale;
   }
   
   /**
    * @return Returns the comparison.
    */
   public boolean isComparison()
   {
      return comparison;
   }
   /**
    * @param comparison The comparison to set.
    */
   public void setComparison(boolean comparison)
   {
      this.comparison = comparison;
   }
   
   /**
    * @return Returns the reportType.
    */
   public ReportType getReportType()
   {
      return reportType;
   }
   /**
    * @param reportType The reportType to set.
    */
   public void setReportType(ReportType reportType)
   {
      this.reportType = reportType;
   }
   /**
    * @return Returns the scenarioIds.
    */
   public int[] getScenarioIds()
   {
      return scenarioIds;
   }
   /**
    * @param scenarioIds The scenarioIds to set.
    */
   public void setScenarioIds(int[] scenarioIds)
   {
      this.scenarioIds = scenarioIds;
   }
   
   
   /**
    * @return the selectedMeasureFilterValue
    */
   public ReportFilterValue getSelectedMeasureFilterValue()
   {
      return selectedMeasureFilterValue;
   }
   /**
    * @param selectedMeasureFilterValue the selectedMeasureFilterValue to set
    */
   public void setSelectedMeasureFilterValue(ReportFilterValue selectedMeasureFilterValue)
   {
      this.selectedMeasureFilterValue = selectedMeasureFilterValue;
   }
   /**
    * @return Returns the selectedCommunicationFilterValue.
    */
   public ReportFilterValue getSelectedCommunicationFilterValue()
   {
      return selectedCommunicationFilterValue;
   }
   
   /**
    * @param selectedOfferFilterValue The selectedCommunicationFilterValue to set.
    */
   public void setSelectedCommunicationFilterValue(ReportFilterValue selectedOfferFilterValue)
   {
      // The parameter name differs from the field, but the value is stored as the communication
      // filter value.
      this.selectedCommunicationFilterValue = selectedOfferFilterValue;
   }
   
   /**
    * @return Returns the selectedConstraintFilterValue.
    */
   public ReportFilterValue getSelectedConstraintFilterValue()
   {
      return selectedConstraintFilterValue;
   }
   /**
    * @param selectedConstraintFilterValue The selectedConstraintFilterValue to set.
    */
   public void setSelectedConstraintFilterValue(ReportFilterValue selectedConstraintFilterValue)
   {
      this.selectedConstraintFilterValue = selectedConstraintFilterValue;
   }
   
   /**
    * @return Returns the inputDataIds.
    */
   public int[] getInputDataIds()
   {
      return inputDataIds;
   }
   /**
    * @param inputDataIds The inputDataIds to set.
    */
   public void setInputDataIds(int[] inputDataIds)
   {
      this.inputDataIds = inputDataIds;
   }
   /**
    * @return the roiDefined
    */
   public boolean isRoiDefined()
   {
      return roiDefined;
   }
   /**
    * @param roiDefined the roiDefined to set
    */
   public void setRoiDefined(boolean roiDefined)
   {
      this.roiDefined = roiDefined;
   }
   
   /**
    * @return the reportFontPreferences
    */
   public ReportFontPreferences getReportFontPreferences()
   {
      return reportFontPreferences;
   }
   /**
    * @param reportFontPreferences the reportFontPreferences to set
    */
   public void setReportFontPreferences(ReportFontPreferences reportFontPreferences)
   {
      this.reportFontPreferences = reportFontPreferences;
   }
   /**
    * @return the displayTitle
    */
   public boolean isDisplayTitle()
   {
      return displayTitle;
   }
   /**
    * @param displayTitle the displayTitle to set
    */
   public void setDisplayTitle(boolean displayTitle)
   {
      this.displayTitle = displayTitle;
   }
   
   
   /**
    * @return the useSecondaryObjective
    */
   public boolean isUseSecondaryObjective()
   {
      return useSecondaryObjective;
   }
   /**
    * @param useSecondaryObjective the useSecondaryObjective to set
    */
   public void setUseSecondaryObjective(boolean useSecondaryObjective)
   {
      this.useSecondaryObjective = useSecondaryObjective;
   }
}
