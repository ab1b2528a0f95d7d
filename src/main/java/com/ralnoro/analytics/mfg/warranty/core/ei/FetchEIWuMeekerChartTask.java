package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Map;

/**
 * FetchEIWuMeekerChartTask
 * 
 * Reads the Wu Meeker chart catalog entry for an alert and returns it as an EIAlertGraphicsDescriptor.
 */
public class FetchEIWuMeekerChartTask extends BaseEISASCatalogTask
{
  /**
   * The report identifier field needed for Wu Meeker calling through SAS.
   */
  public static final String WUMEEKPARM_REPORT_ID = "REPORTID";
  
  /**
   * The unique defined entity field needed for Wu Meeker calling through SAS.
   */
  public static final String WUMEEKPARM_UNIQUE_DEFINED_ENTITY = "UNIQ_DE";
  
  /**
   * The fiscal period field needed for Wu Meeker calling through SAS.
   */
  public static final String WUMEEKPARM_FPERIOD = "FPERIOD";
  
  /**
   * The date value field needed for Wu Meeker calling through SAS.
   */
  public static final String WUMEEKPARM_SASDATE = "SASDATE";
  
  protected ID _alertId = null;
  protected Map _callParams = null;
  private String _sasDateValue = null;
  private String _sasDateFormatted = null;

  /**
   * @param si a non-null session information instance
   * @param alertOrganizerId the ID of the run group whose results are to appear in the graph panel
   * @param alertId the ID of the alert whose results we are fetching
   * @param callParams a valid set of key-value pair for Wu Meeker stored process launching
   * @param sasDateValue the SAS date used in the catalog entry name
   * @param sasDateFormatted the value printed alongside the catalog entry name
   */
  public FetchEIWuMeekerChartTask(SessionInfo si, ID alertOrganizerId, ID alertId, Map callParams, String sasDateValue, String sasDateFormatted)
  {
    super(si, alertOrganizerId, false);
    _alertId = alertId;
    _callParams = callParams;
    _sasDateValue = sasDateValue;
    _sasDateFormatted = sasDateFormatted;
  }

  @Override
  protected Object doExecute() throws WarrantyException
  {
    EIAlertGraphicsDescriptor wuMeekerChart = null;
    
    try
    {
      // The catalog attributes stored by the preceding task, keyed by alert ID.
      Map attributes = (Map) getInterTaskResult(FetchEIWuMeekerChartCommand.ITCPARAM_INTERNAL_SERVER_CATALOG_ATTRIBUTES);
      
      // Attributes are keyed by the alert ID's internal string form. A missing entry raises
      // IllegalStateException, which the outer catch wraps into WarrantyException.
      String alertIdStr = _alertId.getInternalRep();
      EICatalogAttributes catAttrs = (EICatalogAttributes) attributes.get(alertIdStr);
      if (catAttrs == null)
        throw new IllegalStateException("Failed to find catalog attributes for alert=" + _alertId);
      
      AnalysisResult result = null;
      // A WarrantyException passes through unchanged; any other exception is wrapped with the
      // alert ID in the message.
      try { result = getAnalysisResultFromCatalog(_alertId, catAttrs); }
      catch (WarrantyException we) { throw we; }
      catch (Exception e) { throw new WarrantyException("Failed to get analysis results for alert [" + _alertId.getInternalRep() + "]", e); }

      // Instantiate an EIAlertGraphicsDescriptor to be returned to the caller.
      wuMeekerChart = new EIAlertGraphicsDescriptor(_alertId, result);
    }
    
    catch(WarrantyException we) { throw we; }
    catch(Exception e) { throw new WarrantyException("Failed to execute results retrieval task for Emerging Issues", e); }

    return wuMeekerChart;
  }

  /**
   * Builds the catalog entry name from the unique defined entity, the SAS date and the fiscal period
   * call parameters, followed by the analysis results meta XML file suffix.
   */
  @Override
  protected String getCatalogEntryName(EICatalogAttributes catAttrs)
  {
    String uniqueDe = MiscUtil.convertObjToStr(_callParams.get(WUMEEKPARM_UNIQUE_DEFINED_ENTITY));
    String yCoord = MiscUtil.convertObjToStr(_callParams.get(WUMEEKPARM_FPERIOD));
    // For UNIQ_DE "ABC", SAS date "19723" and FPERIOD "3", the name is "wm_ABC_19723_3" followed
    // by the configured meta XML suffix.
    StringBuffer sb = new StringBuffer("wm_");
    sb.append(uniqueDe).append("_");
    sb.append(_sasDateValue).append("_");
    sb.append(yCoord).append(Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue());
    String metaFileName = sb.toString();
    System.out.println("Formatted catalog entry name for date " + _sasDateFormatted + " as: " + metaFileName);
    return metaFileName;
  }
}
