/*
 * Builds a small content tree and has the PDF manager singleton write it to a temporary file, with
 * the page size, font name and font size taken from the typesetting parameters. The first test
 * runs only where the DejaVu font directory exists, and registers it with FontFactory first. The
 * second test names a font that is not registered and expects a WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A report's content written as a PDF, in a registered font of this machine; an unknown font is refused. */
class WarrantyPdfTest
{
  private static ContentItem content() throws WarrantyException
  {
    // The tree is a root, one child item and a text leaf under that child; only the leaf carries
    // text.
    ContentItem root = new ContentItem(0);
    ContentItem para = new ContentItem(2);
    root.addContentItem(para);
    para.addContentItem(new ContentItem(3, "Claims by month"));
    return root;
  }

  @Test
  void writesThePdf(@TempDir Path dir) throws Exception
  {
    // The fonts of this machine, as a deployment registers them
    org.junit.jupiter.api.Assumptions.assumeTrue(new File("/usr/share/fonts/truetype/dejavu").isDirectory());
    // Registering the directory is what makes the name "DejaVu Sans" resolve in the call below.
    com.lowagie.text.FontFactory.registerDirectory("/usr/share/fonts/truetype/dejavu");
    File pdf = dir.resolve("report.pdf").toFile();
    WarrantyPDFManager.instance().createPdfFileFromWarrantyContent(false, pdf.getPath(), "Claims", "alice", "Emerging issues",
        content(), new PdfTypesettingParams("LETTER", "DejaVu Sans", 10));
    byte[] bytes = Files.readAllBytes(pdf.toPath());
    // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared with the
    // %PDF file header.
    assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
    // A rough size floor, so that a file holding only a header still fails.
    assertTrue(bytes.length > 500);
  }

  @Test
  void unknownFontIsRefused(@TempDir Path dir)
  {
    // Nothing is registered under "No Such Font", so the call is expected to throw
    // WarrantyException.
    assertThrows(WarrantyException.class, () -> WarrantyPDFManager.instance().createPdfFileFromWarrantyContent(false,
        dir.resolve("x.pdf").toString(), "Claims", "alice", "Topic", content(), new PdfTypesettingParams("LETTER", "No Such Font", 10)));
  }
}
