package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

/**
 * Constants of the PDF output.
 */
public final class PDFConst
{
  /** The end of a line in the texts that describe the content items. */
  public static final String EL = System.getProperty("line.separator");

  private PDFConst()
  {
  }
}
