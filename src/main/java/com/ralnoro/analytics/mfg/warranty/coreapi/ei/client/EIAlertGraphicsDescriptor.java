package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AccessRestrictedView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * An Alert Graphics Descriptor. This object contains basic information about an alert and is shared between the client
 * and server to handle processing.
 */
public class EIAlertGraphicsDescriptor extends BaseDTO {

  private static final long serialVersionUID = 0x4040L;

  private boolean _graphUniquifyDone = false;
  private ID _id;
  private AnalysisResult _graphToReturn;
  private Number _alertKey = null;
  private boolean _isAccessible = true;

  public EIAlertGraphicsDescriptor(final ID id, final AnalysisResult graphToReturn) {
    _id = id;

    // key column names are uppercase
    LinkedHashMap keyColumns = new LinkedHashMap();
    keyColumns.put("ID", _id.getInternalRep());

    _graphToReturn = graphToReturn;
  }

  /**
   * Only the alert key is set here; the id and the analysis result stay null.
   */
  public EIAlertGraphicsDescriptor(final Number alertKey) {
    _alertKey = alertKey;
  }

  /**
   * Get the alert graphics id.
   * 
   * @return ID
   */
  public ID getId() {
    return _id;
  }

  /**
   * Get the result of the analysis. Do data uniquification before returning it.
   * 
   * @return AnalysisResult the analysis result.
   */
  public AnalysisResult getAnalysisResult() {
    // The flag is set before the call, so the comment is inserted at most once per instance, even
    // if the call throws. denyAccess and testDenyAccess do not reset it, so a result they set
    // after the first call is never uniquified.
    if (!_graphUniquifyDone) {
      _graphUniquifyDone = true;
      // uniquify EI alerts
      uniquifyAnalysisXMLWithReportId();
    }
    return _graphToReturn;
  }

  /**
   * Get the alert key.
   * 
   * @return Number
   */
  public Number getAlertKey() {
    return _alertKey;
  }

  public boolean isAccessible() {
    return _isAccessible;
  }

  public void setAccessible(final boolean isAccessible) {
    _isAccessible = isAccessible;
  }

  /**
   * Prevent access to the analysis result.
   */
  public void denyAccess(final AnalysisResult result) {
    _graphToReturn = result;
    // _isAccessible and _alertKey are left unchanged.
  }

  /**
   * Embed a unique reportId comment in the graphics xml, so that charts with the same data still differ. The comment
   * is placed right after the first empty-element end tag.
   */
  private void uniquifyAnalysisXMLWithReportId() {

    // The graphics xml is stored in the result's resources under the key "data".
    ID xmlKey = new ID("data");
    String xml = (String) _graphToReturn.getResources().get(xmlKey);
    if (xml != null) {
      String endTag = "/>";
      // Example: "<a/><b/>" with id "42" becomes "<a/><!-- ReportId=42 --><b/>". Xml with no "/>"
      // is left unchanged.
      int indexOfFirstEndTag = xml.indexOf(endTag);
      StringBuffer buffer = new StringBuffer();
      if (indexOfFirstEndTag != -1) {
        String uniqueComment = "<!-- ReportId=" + _id.getInternalRep() + " -->";
        buffer.append(xml.substring(0, indexOfFirstEndTag));
        buffer.append(endTag);
        buffer.append(uniqueComment);
        buffer.append(xml.substring(indexOfFirstEndTag + endTag.length()));
        xml = buffer.toString();
      }
    }

    // Written back in every case; when no "data" entry exists, null is stored under the key.
    _graphToReturn.getResources().put(xmlKey, xml);
  }

  /**
   * Test Only: simulate the denial of access for testing purposes.
   */
  public void testDenyAccess() {
    // Marks the descriptor inaccessible and replaces the result with a single AccessRestrictedView
    // and no resources.
    setAccessible(false);

    // Show a message that access has been denied. (Show an AccessRestrictedView)
    ArrayList views = new ArrayList(1);
    AccessRestrictedView view = new AccessRestrictedView(ErrorCode.ACCESS_RESTRICTED_FOR_VIEWING_REPORT);
    view.setName("Access Denied");
    views.add(view);
    AnalysisResult result = new AnalysisResult(new HashMap(0), views);
    _graphToReturn = result;

  }
}
