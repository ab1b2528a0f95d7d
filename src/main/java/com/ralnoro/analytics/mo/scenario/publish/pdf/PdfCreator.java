/*
 * Writes a PDF whose one-column table holds two images read from files, one per row. The writer is
 * bound before the document opens. The finally block closes the document even when adding content
 * fails, and failures are printed and rethrown unchecked.
 */
package com.ralnoro.analytics.mo.scenario.publish.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

public class PdfCreator {

  public static void createDocument(String pdfFilename, String imageFilename, String tableFilename) {
    Document document = new Document();   
    try {
      PdfWriter.getInstance(document, new FileOutputStream(pdfFilename));
      document.open();
      // A single width entry gives one column, so each added image fills its own row.
      float[] widths = {4f};
      PdfPTable table = new PdfPTable(widths);
      Image image1 = Image.getInstance(imageFilename);
      table.addCell(image1);
      Image image2 = Image.getInstance(tableFilename);
      table.addCell(image2);
      document.add(table);     
    }
    catch(DocumentException de) {
      System.out.println(de.getMessage());
      throw new RuntimeException(de);
    }
    catch(IOException ioe) {
      System.out.println(ioe.getMessage());
      throw new RuntimeException(ioe);
    }
    finally {
      document.close();
    }
  }
}
