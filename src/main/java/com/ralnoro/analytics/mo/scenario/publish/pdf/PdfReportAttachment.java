/*
 * Builds a PDF report attachment in a temporary file as soon as it is constructed, then lets
 * callers open the file or fetch it. The constructor stores the introduction and report list and
 * calls create, which drives a PdfReportWriter in order: icon and title, creation timestamp and
 * user headers, the introduction, then one section per report. Table reports pass their trimmed
 * markup to addHtmlReport. Graph reports are rendered by ReportView into temporary images that are
 * added and later deleted. On failure the partial PDF is deleted and an MOException leaves the
 * constructor.
 */
package com.ralnoro.analytics.mo.scenario.publish.pdf;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.ImageUtil;
import com.ralnoro.graphics.report.components.ReportView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.graphics.ImageData;
import org.xml.sax.SAXException;

public class PdfReportAttachment {

  private static final String UTF_8_ENCODING = "utf-8";  
  
  public static final String REPORT_TITLE_txt = Messages.PdfReportAttachment_REPORT_TITLE_txt;
  public static final String EMAIL_NOTIFICATION_TITLE_txt = Messages.PdfReportAttachment_EMAIL_NOTIFICATION_TITLE_txt;
  
  public static final String REPORT_CREATED_HEADER_fmt_txt = Messages.PdfReportAttachment_REPORT_CREATED_HEADER_fmt_txt;
  public static final String REPORT_CREATED_BY_HEADER_fmt_txt = Messages.PdfReportAttachment_REPORT_CREATED_BY_HEADER_fmt_txt;
    
  
  private static final String DEFAULT_ATTACHMENT_FILENAME = "mo-published-report";
  private static final String DEFAULT_ATTACHMENT_FILENAME_EXTENSION = ".pdf";
    
  private static final String TEMPORARY_IMAGE_FILENAME = "mo-temp-image";  
  private static final String TEMPORARY_IMAGE_FILENAME_EXTENSION = ".gif";


  private static final int IMAGE_GRAPH_WIDTH = 515;
  private static final int IMAGE_GRAPH_HEIGHT = 680;
  
  
  /**
   * Set by create; kept after success for display and getReportAttachmentFile, deleted when create
   * fails.
   */
  private File pdfFileInTemp;
  /**
   * Refers only to the latest graph image; every image created is also tracked in create's local
   * list so all of them get deleted.
   */
  private File temporaryImageFileInTemp;
  
  
  private String attachmentIntroduction;
  /**
   * Elements are cast to Report; a report that is neither a table nor a graph adds nothing to the
   * PDF.
   */
  private List reports;
  
  
  
  /**
   * Constructor
   */
  public PdfReportAttachment(String attachmentIntroduction, List reports) throws MOException {
    this.attachmentIntroduction = attachmentIntroduction;
    this.reports = reports;
    // Creation is eager, so any build failure surfaces here as MOException and no instance is
    // returned.
    create();
  }
  

  /**
   * Create PDF Report attachment
   */  
  private void create() throws MOException {

    PdfReportWriter writer = null;
    // Becomes true only after every report is written; finally relies on it to keep or delete the
    // PDF.
    boolean completed = false;
    List temporaryImageFiles = new ArrayList();
    
    try {
      
      pdfFileInTemp = File.createTempFile(DEFAULT_ATTACHMENT_FILENAME, DEFAULT_ATTACHMENT_FILENAME_EXTENSION);
      String pdfFilenameWithPath = pdfFileInTemp.getPath();
      
      writer = new PdfReportWriter(pdfFilenameWithPath);

      // Add SAS application icon and Title
      ImageData imageData = ApplicationResources.getInstance().getSasImage16().getImageData();
      BufferedImage image = ImageUtil.convertToAWTImage(imageData);
      writer.addTitle(image, REPORT_TITLE_txt);

      // Create and add headers
      int dateFormat = DateFormat.MEDIUM;
      int timeFormat = DateFormat.SHORT;
      // Uses MEDIUM date and SHORT time styles; main prints the same formatting for a quick check.
      String formattedTimestamp = DateTimeUtil.getFormattedTimestamp(DateTimeUtil.getTimestamp(), dateFormat, timeFormat);
      // The timestamp is passed as argument {0} of the localized format text; the next header
      // passes the session user's name the same way.
      String reportCreatedHeader = MessageFormat.format(REPORT_CREATED_HEADER_fmt_txt, new String[] {formattedTimestamp});
      writer.addParagraph(reportCreatedHeader);
      String reportCreatedByHeader = MessageFormat.format(REPORT_CREATED_BY_HEADER_fmt_txt, new String[] {Session.getInstance().getUser().getName()});
      writer.addParagraph(reportCreatedByHeader);

      // Add introduction
      writer.addLinebreak();
      writer.addParagraph(this.attachmentIntroduction);
      writer.addLinebreak();

      // Process the Reports
      for (int i=0; i<this.reports.size(); i++) {
        
        Report report = (Report) this.reports.get(i);
        String reportXmlDocument = report.getReportXMLDocument();        

        if (report.getReportType().isTable()) {
          
          // ....... REPORT TABLE
          
          String htmlTableReport = reportXmlDocument.trim();
          
          // Strip a leading '[' or '?' and a trailing ']' or '?'
          String character = htmlTableReport.substring(0, 1);
          // Only one character is stripped at each end, so "[<table>…</table>]" loses both
          // brackets. An empty trimmed document makes substring(0, 1) throw, which the generic
          // catch wraps.
          if (character.equals("[")  ||  character.equals("?"))
            htmlTableReport = htmlTableReport.substring(1);
          // Length is re-read after the leading strip so the trailing check sees the real last
          // character; input of just "[" is empty here and substring(-1, 0) throws.
          int length = htmlTableReport.length();
          character = htmlTableReport.substring(length-1, length);
          if (character.equals("]")  ||  character.equals("?"))
            htmlTableReport = htmlTableReport.substring(0, length-1);
          
          // Table reports use landscape A4 by default; only the objective summary table is printed
          // portrait.
          boolean landscapeLayout = true;
          if (report.getReportType().isObjectiveSummaryTable()) {
            landscapeLayout = false;
          }
          writer.addHtmlReport(htmlTableReport, landscapeLayout);
        } 
        else if (report.getReportType().isGraph()) {
          
          // ....... REPORT GRAPH

          InputStream utf8InputStream = new ByteArrayInputStream(reportXmlDocument.getBytes(UTF_8_ENCODING));
          // The XML string is re-encoded as UTF-8 bytes so ReportView can parse it from a stream
          // in the default locale.
          ReportView reportComponent = new ReportView(utf8InputStream, Locale.getDefault());

          // Each graph gets its own temporary file, recorded before use so finally can delete it
          // even if rendering fails.
          temporaryImageFileInTemp = File.createTempFile(TEMPORARY_IMAGE_FILENAME, TEMPORARY_IMAGE_FILENAME_EXTENSION);          
          temporaryImageFiles.add(temporaryImageFileInTemp);
          String temporaryImageFilename = temporaryImageFileInTemp.getPath();

          // The image is sized 515 × 680 pixels.
          reportComponent.setBounds(0, 0, IMAGE_GRAPH_WIDTH, IMAGE_GRAPH_HEIGHT);
          // Give the graph component time to render before saving it
          Thread.currentThread();
          // Adds two seconds per graph, so a report list with three graphs takes at least six
          // seconds to build.
          Thread.sleep(2*1000);
          reportComponent.saveAsImage(temporaryImageFilename);

          // addImageFile starts a new portrait A4 page for every graph.
          writer.addImageFile(temporaryImageFilename);
        }
      }     
      completed = true;
    }
    catch(SAXException e) {
      e.printStackTrace();
      throw new MOException(e);
    }
    catch(Exception e) {
      e.printStackTrace();
      throw new MOException(e);
    }
    finally {
      // Closing first finishes the PDF file before the images it was built from are removed.
      if (writer != null)
        writer.closeDocument();
      for (int i=0; i<temporaryImageFiles.size(); i++)
        ((File) temporaryImageFiles.get(i)).delete();
      // A PDF is deleted only when create stopped before setting completed.
      if (!completed  &&  pdfFileInTemp != null)
        pdfFileInTemp.delete();
    }
  }
  
  
  /**
   * Display Attachment
   */
  public void display() throws MOException {
    try {
      // pdfFileInTemp is always set once the constructor has returned normally.
      String pdfFilenameWithPath = pdfFileInTemp.getPath();
      PdfUtil.displayAsPDF(pdfFilenameWithPath);
    }
    catch(Exception e) {
      e.printStackTrace();
      throw new MOException(e);
    }
  }
  
 
  /**
   * Get File containing Report Attachment 
   */  
  public File getReportAttachmentFile() {
    // The temporary PDF is not deleted by this class after a successful build.
    return pdfFileInTemp;
  }
  
 
  /**
   * Prints the current timestamp using the same date and time styles as the report header.
   */
  public static void main(String[] args) {

    int dateFormat = DateFormat.MEDIUM;
    int timeFormat = DateFormat.SHORT;
    
    String formattedTimestamp = DateTimeUtil.getFormattedTimestamp(DateTimeUtil.getTimestamp(), dateFormat, timeFormat);
    System.out.println("Now = " + formattedTimestamp);
  }

}
