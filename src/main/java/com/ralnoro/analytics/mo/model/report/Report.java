package com.ralnoro.analytics.mo.model.report;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.util.HashMap;

/**
 * Contains the report XML documents and associated state.
 */
public class Report extends PersistantModel implements ICopyable
{
   private static final long serialVersionUID = 1L;
   
   private ReportType reportType;
   
   /**
    * Filters are looked up by type code through getFilter. The array may be null or empty, and
    * containsFilters guards both cases.
    */
   private ReportFilter[] reportFilters;
   private boolean comparisonReport;
   
   private int[] scenarioIds;
   
   // report XML documents for communications and measures
   private String reportXMLDocument = "";
   
   // keyed by communication attribute name or "communication attribute name-measure filter name"
   private HashMap reportXMLDocumentMap;
   
   // error message key
   private String errorMessageKey = "";
   // warning message key -- non-fatal note to user
   private String warningMessageKey = "";
   
   
   /**
    * Creates a copy of this report.
    * 
    * @return Report reference to a copy of this report. 
    */
   public Object copy()
   {
      // field by field copy
      Report copy = new Report();
      // Only the id is taken over from base state. The filters array, scenario ids and XML
      // document map are shared, not duplicated, so saving a document into the copy's map also
      // changes the original. Error and warning keys are not copied and start empty in the copy.
      copy.setId(this.getId());
      
      copy.reportType = this.reportType;
      copy.comparisonReport = this.comparisonReport;
      
      copy.reportFilters = this.reportFilters;
      copy.reportXMLDocument = this.reportXMLDocument;
      // If this report's map was never created, the copy gets null and later builds its own map,
      // so the two no longer share documents.
      copy.reportXMLDocumentMap = this.reportXMLDocumentMap;
      
      copy.scenarioIds = this.scenarioIds;
      
      return copy;
   }
   
   /**
    * Determines if a report is comparable to other reports.
    * 
    * @return boolean true if the report is comparable to other reports.
    */
   public boolean isComparable()
   {
      boolean comparable = false;
      
      // Throws NullPointerException when no report type has been set. Only these four summary
      // table and graph types count as comparable.
      if (reportType.isObjectiveSummaryTable() ||
          reportType.isConstraintSummaryTable() ||
          reportType.isOfferSummaryTable() ||
          reportType.isOfferSummaryGraph())
      {
         comparable = true;
      }
      
      return comparable;
   }
   
   /**
    * @return Returns the comparisonReport.
    */
   public boolean isComparisonReport()
   {
      return comparisonReport;
   }
   /**
    * @param comparisonReport The comparisonReport to set.
    */
   public void setComparisonReport(boolean comparisonReport)
   {
      this.comparisonReport = comparisonReport;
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
    * @return Returns the reportXMLDocument.
    */
   public String getReportXMLDocument()
   {
      return reportXMLDocument;
   }
   /**
    * @param reportXMLDocument The reportXMLDocument to set.
    */
   public void setReportXMLDocument(String reportXMLDocument)
   {
      this.reportXMLDocument = reportXMLDocument;
   }
   
   /**
    * @return the reportXMLDocumentMap
    */
   public HashMap getReportXMLDocumentMap()
   {
      // Created on first use. Code that reads the field directly, as copy does, can still see
      // null.
      if (reportXMLDocumentMap == null)
      {
         reportXMLDocumentMap = new HashMap();
      }
      return reportXMLDocumentMap;
   }
   
   /*
    * Creates a report key from one filter value.
    * 
    * @return String key.
    */
   public String createReportKey(String communicationAttributeName)
   {
      // The key is the attribute name unchanged, with no separator added.
      return communicationAttributeName;
   }
   
   /*
    * Creates a report key from two filter values.
    * 
    * @return String key.
    */
   public String createReportKey(String communicationAttributeName,
                                 String measureFilterName)
   {
      // Joins with a hyphen, e.g. "Region" and "Revenue" give "Region-Revenue". A null part
      // becomes the text "null" through string concatenation.
      return communicationAttributeName + "-"  + measureFilterName;
   }
   
   /*
    * Gets report XML document based on one filter.
    * 
    * @return String XML document.
    */
   public String getReportXMLDocument(String communicationAttributeName)
   {
      String key = createReportKey(communicationAttributeName);
      // Returns null when nothing was saved under the key. The map is raw, so a non-String value
      // put in through getReportXMLDocumentMap fails this cast with ClassCastException.
      return (String) getReportXMLDocumentMap().get(key);
   }
   
   /*
    * Gets report XML document based on two filters.
    * 
    * @return String XML document.
    */
   public String getReportXMLDocument(String communicationAttributeName,
                                      String measureFilterName)
   {
      String key = createReportKey(communicationAttributeName,measureFilterName);
      return (String) getReportXMLDocumentMap().get(key);
   }
   
   /*
    * Saves report XML document based on one filter.
    */
   public void saveReportXMLDocument(String reportXMLDocument, String communicationAttributeName)
   {
      String key = createReportKey(communicationAttributeName);
      // Replaces any document already saved under the same key.
      getReportXMLDocumentMap().put(key,reportXMLDocument);
   }
   
   /*
    * Saves report XML document based on two filters.
    */
   public void saveReportXMLDocument(String reportXMLDocument, String communicationAttributeName,
                                     String measureFilterName)
   {
      String key = createReportKey(communicationAttributeName,measureFilterName);
      getReportXMLDocumentMap().put(key,reportXMLDocument);
   }
   
   /**
    * @return Returns the reportFilters.
    */
   public ReportFilter[] getReportFilters()
   {
      return reportFilters;
   }
   /**
    * @param reportFilters The reportFilters to set.
    */
   public void setReportFilters(ReportFilter[] reportFilters)
   {
      this.reportFilters = reportFilters;
   }
   
   /** 
    * Does this report contain filters?
    * 
    * @return boolean true if it does.
    */
   public boolean containsFilters()
   {
      boolean containsFilters = false;
      if (reportFilters != null && reportFilters.length > 0)
      {
         containsFilters = true;
      }
      return containsFilters;
   }
   
   
   /**
    * Gets the report filter with the specified type.
    * 
    * @param filterType the type to return
    * @return ReportFilter the found filter.
    */
   public ReportFilter getFilter(ReportFilterType filterType)
   {
      ReportFilter reportFilter = null;
      if (containsFilters())
      {
         for (int i = 0; i < reportFilters.length; i++)
         {
            // Filters match on type code, not object identity, and the first match wins. A null
            // filterType or a null array element throws NullPointerException.
            if (reportFilters[i].getReportFilterType().getCode() == filterType.getCode())
            {
               reportFilter = reportFilters[i];
               break;
            }
         }
      }
      return reportFilter;
   }
   
   /**
    * Gets selected filter value for this filter type.
    * 
    * @param filterType the type to return
    * @return ReportFilterValue the found filter value.
    */
   public ReportFilterValue getSelectedFilterValue(ReportFilterType filterType)
   {
      ReportFilterValue filterValue = null;
      ReportFilter filter = getFilter(filterType);
      if (filter != null)
      {
         // Null also results when the filter exists but has no selected value.
         filterValue = filter.getSelectedFilterValue();
      }
      return filterValue;
   }
   
   /**
    * @return ReportFilterValue the selected communication filter value.
    */
   public ReportFilterValue getSelectedCommunicationFilterValue()
   {
      return getSelectedFilterValue(ReportFilterType.COMMUNICATION);
   }
   
   /**
    * @return ReportFilterValue the selected measure filter value.
    */
   public ReportFilterValue getSelectedMeasureFilterValue()
   {
      return getSelectedFilterValue(ReportFilterType.MEASURE);
   }
   
   /**
    * @return ReportFilterValue the selected constraint filter value.
    */
   public ReportFilterValue getSelectedConstraintFilterValue()
   {
      return getSelectedFilterValue(ReportFilterType.CONSTRAINT);
   }
   
   /**
    * Get the error message key based on the error generated when 
    * creating the report.
    * 
    * @return String message key.
    */
   public String getErrorMessageKey()
   {
      return errorMessageKey;
   }
   
   /**
    * Sets the error message key.
    * 
    * @param errorMessageKey The error message key to set.
    */
   public void setErrorMessageKey(String errorMessageKey)
   {
      this.errorMessageKey = errorMessageKey;
   }
   
   
   /**
    * Gets the warning message key based on the warning generated when 
    * creating the report.
    * 
    * @return String message key.
    */
   public String getWarningMessageKey()
   {
      return warningMessageKey;
   }
   
   
   /**
    * Sets the warning message key based on the warning generated when 
    * creating the report.
    * 
    * @param warningMessageKey String message key.
    */
   public void setWarningMessageKey(String warningMessageKey)
   {
      this.warningMessageKey = warningMessageKey;
   }
   
   
   /**
    * Determines if this report is ready.
    * 
    * @return boolean true if it is.
    */
   public boolean isReportReady()
   {
      // Only the single document field counts; documents saved in the map do not make the report
      // ready.
      return !StringUtil.isEmpty(reportXMLDocument);
   }
   
   /**
    * Determines if there were no errors when this report was created.
    * 
    * @return boolean true if it is.
    */
   public boolean isValid()
   {
      return StringUtil.isEmpty(errorMessageKey);
   }
   
   /**
    * Determines if this report has a warning.
    * 
    * @return boolean true if it does.
    */
   public boolean containsWarning()
   {
      return ! StringUtil.isEmpty(warningMessageKey);
   }
}
