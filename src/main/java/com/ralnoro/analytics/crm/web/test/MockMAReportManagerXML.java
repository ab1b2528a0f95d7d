/*
 * Supplies canned report data for tests. The three-argument getReports builds a file name from the
 * target id and loads it through MockXML from the test data directory. It returns the deserialized
 * list. The other lookups return null, and deleteReport does nothing. createMAReportDO assembles a
 * sample consolidated report with four user selections and a campaign target, then prints it in
 * the same XStream XML form that MockXML.getObjectFromFile reads back.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellSizingReportDO;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDetailsReportDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MockMAReportManagerXML {

  public List getReports(SID sid) throws RemoteException, ApplicationException {
    return null;
  }

  public List getReports(SID sid, String owner) throws RemoteException, ApplicationException {
    return null;
  }

  /**
   * Reads the report list for the given target from the test data directory.
   */
  public List getReports(SID sid, String targetId, String targetType) throws RemoteException, ApplicationException {
    String dirString = MockXML.TEST_DATA_DIR;
    List reports = null;

    try {
      File dir = new File(dirString);
      // For a targetId of 123 the file name is camp_123_doclist.xml; targetType plays no part in
      // choosing the file.
      String f = "camp_" + targetId + "_doclist.xml";
      // The directory's string form and the file name are joined with a forward slash, so
      // TEST_DATA_DIR should not end in a separator.
      String path = dir + "/" + f;
      System.out.println("path for doclist:" + path);

      // getObjectFromFile returns null instead of throwing when the file is missing or unreadable,
      // and the cast assumes the XML's root object is a List.
      reports = (List) MockXML.getObjectFromFile(path);
      System.out.println("==================== reports:" + reports.size());
      return reports;
    } catch (Exception e) {
      System.out.println("File Exception caught: " + e.getMessage());
      return null;
    }
  }

  public MAReportDO getReportCurrentVersion(SID sid, String targetId, String targetType, String reportType) throws RemoteException, ApplicationException {
    return null;
  }

  public void deleteReport(SID sid, MAReportDO report) throws RemoteException, ApplicationException {
  }

// Builds a sample MAReportDO and prints it as XML

  public void createMAReportDO() throws Exception {
    MAReportDO report = new MAReportDO();
    report.setReportName("New Report");
    report.setReportType("consolidated");

    ReportOptionsDO options = new ReportOptionsDO();
    options.setName("New Report");

    // Add user selection objects in order
    SummaryReportDO srdo = new SummaryReportDO();
    options.addUserSelectionDOToListInReportOptionsDO(srdo);
    ImageReportDO irdo = new ImageReportDO();
    irdo.setLayoutType("TopToBottom");
    options.addUserSelectionDOToListInReportOptionsDO(irdo);
    NodeDetailsReportDO nrdo = new NodeDetailsReportDO();
    options.addUserSelectionDOToListInReportOptionsDO(nrdo);
    CellSizingReportDO crdo = new CellSizingReportDO();
    List cellList = new ArrayList();
    cellList.add("aCELL");
    cellList.add("bCELL");
    cellList.add("cCELL");
    // The cell sizing selection carries three cell ids, and the image selection above uses a
    // top-to-bottom layout.
    crdo.setCellIdList(cellList);
    options.addUserSelectionDOToListInReportOptionsDO(crdo);

    // The properties are read from the options only after all four selections have been added.
    report.setProperties(options.getReportProperties());

    report.setOwner("Alex");
    CIReferenceDO target = new CIReferenceDO();
    target.setType("campaign");
    target.setId("APJAP4JGHI0NQAAA");
    target.setName("Buy one house, get one free");
    report.setTarget(target);

    // Print the report as XML
    XStream xstream = new XStream(new DomDriver());
    System.out.println(xstream.toXML(report));

  }

}
