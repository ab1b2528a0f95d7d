package com.ralnoro.analytics.crm.flow.report.graphics;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.flow.report.ImageUtils;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class providing access to various images stored
 * in this directoy.<br/>
 * <br/>
 * It also provides applications tools to retrieve data from<br/>
 * those image files.<br/>
 */
public class ImageResourceRetriever {

    /* -----------------------------------------------------------------------------------------------------
       FIELDS
       ----------------------------------------------------------------------------------------------------- */
	
	private static Log _logWithoutSid = null;
	



    /* -----------------------------------------------------------------------------------------------------
       PUBLIC FACILITIES
       ----------------------------------------------------------------------------------------------------- */
    
	/** SAS logo:jpg image file name */
	public static final String SAS_LOGO_FILE_NAME              = "saslogo.jpg";
	
	/** Generic campaig image : png image file name */
	public static final String GENERIC_CAMPAIGN_IMAGE          = "GenericCampaignImage.png";
	
	/** Large black schwa file  name */
	public static final String LARGE_SCHWA_BLACK               = "X018F_black";
	
	/** Small black schwa file name */
	public static final String SMALL_SCHWA_BLACK               = "X0259_black";
	
	/** Large blue schwa file  name */
	public static final String LARGE_SCHWA_BLUE                = "X018F_blue";
	
	/** Small blue schwa file name */
	public static final String SMALL_SCHWA_BLUE                = "X0259_blue";

	/** number of bytes used to store the name of a character image */
	public static final int IMAGE_CHAR_BYTES_COUNT             = 30;
	
	/** List containing all the valid name for character images */
	private static final String[] IMAGE_CHARS                  = new String[] { LARGE_SCHWA_BLACK, 
		                                                                        SMALL_SCHWA_BLACK, 
		                                                                        LARGE_SCHWA_BLUE,
		                                                                        SMALL_SCHWA_BLUE };
	
    /**
     * Return the SAS logo image file as a byte stream.<br/>
     * @return SAS logo as a byte stream.<br/> 
     */
    public static byte[] getSASLogo()
    {
    	   // A name without a leading slash is resolved in this class's package.
    	   // getResourceAsStream returns null if the file is absent.
    	   InputStream in = ImageResourceRetriever.class.getResourceAsStream(SAS_LOGO_FILE_NAME);
    	   return ImageUtils.getPngBytesFromInputStream(in);
    }
    
    
    
    /**
     * Return the generic campaign image as a byte stream.<Br/>
     * @return Generic campaign image as a byte stream.<Br/>
     */
    public static byte[] getGenericCampaignImage()
    {
    	   InputStream in = ImageResourceRetriever.class.getResourceAsStream(GENERIC_CAMPAIGN_IMAGE);
    	   return ImageUtils.getPngBytesFromInputStream(in);
   }
   
   
    /**
     * Reads all the images containing the character definition used to generate any other text inside a picture.<br/>
     * <br/>
     * Each image's content is the image code followed by the image content, both represented as bytes/<br/>
     * @return List of all images as byte stream. 
     */
    public static List<byte[]> getImageCharsCodeShapeColor()
    {
    	// Entries follow IMAGE_CHARS order, but a missing, empty or unreadable image is skipped.
    	// The list can therefore hold fewer than four entries, and position alone does not
    	// identify an image.
    	List<byte[]> output = new ArrayList<byte[]>();
    	int byteStreamOffset = 0;
		
    	for (String imageName:IMAGE_CHARS) {
    		
    		String fileName = imageName + ".png";
    		// Each file is tried on its own, so one failure is logged and the rest are still read.
    		try {
	    		InputStream in = ImageResourceRetriever.class.getResourceAsStream(fileName);

    			if (null!=in) {
		    		byte[] imageCharBytes = ImageUtils.getPngBytesFromInputStream(in);
		    		
		    		if ((null!=imageCharBytes) && (imageCharBytes.length>0)) {

		    			// Fixed 30-byte name header, padded with '_'. For example, "X018F_black"
		    			// is 11 chars plus 19 underscores. Names longer than 30 chars are cut, and
		    			// each char keeps only its low 8 bits.
		    			byte[] nameBytes = new byte[IMAGE_CHAR_BYTES_COUNT]; 
		    			
		    			for (int i=0; i<IMAGE_CHAR_BYTES_COUNT; i++) {
		    				
		    				char byteChar = '_';
		    				
		    				if (i<imageName.length()) {
		    					byteChar = imageName.charAt(i);
		    				}
		    				
		    				nameBytes[i] = (byte) byteChar; 
		    			}
		    			
		    			// Layout is the 30 name bytes followed by the PNG bytes, so readers split
		    			// at offset IMAGE_CHAR_BYTES_COUNT.
		    			byte[] outputBytes = new byte[nameBytes.length + imageCharBytes.length];
		    			
		    			int offset = 0;
		    			
		    			for (int i=0; i<nameBytes.length; i++) {
		    				outputBytes[offset++] = nameBytes[i];
		    			}
		    			
		    			for (int i=0; i<imageCharBytes.length; i++) {
		    				outputBytes[offset++] = imageCharBytes[i];
		    			}
		    			
		    			output.add(outputBytes);
		    		}	
    			}
    		} catch (Throwable t) {
    			getLogWithoutSID().error("failure recovring image file " + fileName, t);
    		}
    	}
    	
    	return output;
    }
    
    
    
    /**
     * Get the log object but does not add any current SID info.
     * <br/>
     * @return The Log object.
     */
    static synchronized Log getLogWithoutSID()
    {
		// Lazy creation under the class lock gives one shared Log, named after AuditManager,
		// across threads.
		if ( null == _logWithoutSid )
		{
			_logWithoutSid = LoggingService.getInstance().getLog(AuditManager.class.getName());
		}
		
		return _logWithoutSid;
    }
}
