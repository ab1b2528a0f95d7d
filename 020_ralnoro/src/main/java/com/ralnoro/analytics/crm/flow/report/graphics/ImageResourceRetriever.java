/*
 * Loads images bundled beside this class on the classpath and returns the bytes ImageUtils
 * produces from them, opening a new stream on every call.
 */
package com.ralnoro.analytics.crm.flow.report.graphics;

import com.ralnoro.analytics.crm.flow.report.ImageUtils;

import java.io.InputStream;

public class ImageResourceRetriever
{

  /**
   * Relative name, so the file must be in this class's package folder.
   */
  public static final String SAS_LOGO_FILE_NAME = "saslogo.jpg";
  public static final String GENERIC_CAMPAIGN_IMAGE = "GenericCampaignImage.png";
  
  
  public static byte[] getSASLogo(){
    
    InputStream in = ImageResourceRetriever.class.getResourceAsStream(SAS_LOGO_FILE_NAME);
    
    return ImageUtils.getPngBytesFromInputStream(in);
  }
  
  public static byte[] getGenericCampaignImage(){
    
    InputStream in = ImageResourceRetriever.class.getResourceAsStream(GENERIC_CAMPAIGN_IMAGE);
    
    return ImageUtils.getPngBytesFromInputStream(in);
  }

}
