package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
DateHandler.java
<pre>
Reads and parses input property file and handles Date format conversions on objects in the program

Public Methods:
	getProperty: retrieve property information from the property file
	dateToString: converts a Date object           to a String using the appropriate format as indicated in the properties file
	stringToDate: converts a String    to a Date   using the appropriate format as indicated in the properties file.  
    getDateFormatter: returns the date formatter for a given field, 
		             implementing the logic of:  
		             	1. find the fieldName.dateFormat property 
		             	2. if not found, finds the defaultDateFormat property
		             	3. if not found, assigns a default format of DATE.SHORT (Ex: MM/dd/yyyy)
		             Allows Date or Time formatting or custom Java SimpleDateFormat to be used (for custom only the pattern is parsed)
		             Examples:  " DATE.SHORT "," DATETIME.MEDIUM.SHORT "," dd-MMM-yyyy " 
		                 Makes use of DateFormat.getDateInstance, DateFormat.getTimeInstance, and DateFormat.getDateTimeInstance
                         and SimpleDateFormat    

Format may be:
	DATE - includes TIME format of:    FULL , LONG  , MEDIUM  , SHORT or  DEFAULT  (Example : DATE.SHORT  MM/dd/yyyy)
	DATETIME - includes TWO time formats; for DATETIME first TIME format is DATE, second TIME format is TIME.
	           Examples          : DATETIME.SHORT.LONG  M/d/yy h:mm:ss a z  ),  DATETIME.FULL.SHORT  ( EEEE, LLLL d, yyyy 12:00 PM ) 
	TIME     - includes   TIME format of:         FULL , LONG  , MEDIUM  , SHORT or  DEFAULT (Example:  TIME.FULL  h:mm:ss a zzzz) 
	Custom  - Java Format                      (Example:  MM/dd/yyyy HH:mm) 

</pre>
*/

public class DateHandler {
	
	/**
	 * Bundle base name, resolved under BUNDLE_LOCATION.
	 */
	private static final String DEFAULT_PROPERTIES_FILE = "auxdataio-config";
	
	// this allows additional bundle properties to be loaded, not just the plain properties used
	// by Property Getter
	private static final String BUNDLE_LOCATION = "com.ralnoro.analytics.crm.auxdataio.util.";
		
	private static final String DEFAULTDATEFORMAT_PROP = "com.ralnoro.analytics.crm.auxdataio.defaultDateFormat";
	private static final String DEFAULTAUXDATAIODATEFORMAT_PROP = "defaultDateFormat";
	private static final String DATEFORMAT_PROP = ".dateFormat";
	private static final String DEFAULTDATEFORMAT = "DATE.SHORT";
	private static final String DEFAULTDATETYPE = "DATE"; 
	private static final String DEFAULTPREDEFINEDFORMAT = "SHORT";
		
	private ResourceBundle rbFile;
	private Properties propFile;		
	private String defaultDateFormat;
	private Log log=null;
	
	public DateHandler(Log log) {
		this.log = log;
		loadProperties(DEFAULT_PROPERTIES_FILE);
	}	
	
	public DateHandler(Log log, String propFileName) {	
		this.log = log;		
		if (propFileName == null || propFileName.trim().equals("")) {
			loadProperties(DEFAULT_PROPERTIES_FILE);
		} else {
			loadProperties(propFileName);
		}
	}
	
	/**
	 * The default format is chosen in this order: the defaultDateFormat value from PropertyGetter,
	 * then the bundle key DEFAULTDATEFORMAT_PROP, then "DATE.SHORT". A missing bundle is only
	 * logged, and getProperty then returns the caller's defaults.
	 */
	private void loadProperties(String resourceFileName) {
		this.propFile = new Properties();			
		this.defaultDateFormat = DEFAULTDATEFORMAT;	
		
		String auxdataioDefDateFormat = PropertyGetter.getProperty(DEFAULTAUXDATAIODATEFORMAT_PROP,"");
		if (auxdataioDefDateFormat.length() != 0) {
			this.defaultDateFormat = auxdataioDefDateFormat;
		}
		try {
			this.rbFile = ResourceBundle.getBundle(BUNDLE_LOCATION+resourceFileName);
		} catch (MissingResourceException e) {
			log.log(5,"Resource bundle not found\n"+e);
		}
		// For each property found in the ResourceBundle, add to the Properties object
		if (this.rbFile != null) {
			Enumeration rbKeys = this.rbFile.getKeys();
			while (rbKeys.hasMoreElements()) {
				String key = (String) rbKeys.nextElement();
				String val;
				try {
					val = this.rbFile.getString(key);
				}
				catch (MissingResourceException e) {
			        val = null;
				}
				if (val != null) {
					this.propFile.put(key, val);
					// The bundle default is taken only when PropertyGetter gave none, so the
					// PropertyGetter value wins whatever the key order.
					if (auxdataioDefDateFormat.length() == 0 &&	
						key.equals(DEFAULTDATEFORMAT_PROP) ) {
						defaultDateFormat = val;
					}
				}
			}
		}
	}

	/**
	 * Retrieve property from population properties file
	 *
	 * propertyName - the key for the property that the user wants to retrieve
	 * defaultValue - the default value that is to be returned if the property is not found
	 */
	public String getProperty(String propertyName,String defaultValue) {
		String retVal = null;
		if (this.propFile != null) {
			retVal = this.propFile.getProperty(propertyName, defaultValue);
		}else{
			retVal = defaultValue;
		}
		
		return retVal;
	}
	
	/**
	 * Converts a Date object to a formatted String
	 *
	 */
	public String dateToString(String fieldName, Date dateIn) {
		DateFormat dateFormatter = getDateFormatter(fieldName);
		String retVal = dateFormatter.format(dateIn); 	
		
		return retVal;
	}
	
	/**
	 * Converts String to a Date object
	 *
	 */
	public Date stringToDate(String fieldName, String dateIn) throws ApplicationException{
		DateFormat dateFormatter = getDateFormatter(fieldName);
		Date retVal = null;
		try {
			retVal = dateFormatter.parse(dateIn);		
		}
		catch (ParseException pe) {
			// The ParseException is rethrown with the input text and the field name.
			throw new ApplicationException("Failed to parse <" + dateIn + "> for <" + fieldName + ">");
		}				
		return retVal;
	}
	
	/**
	 * Looks up fieldName.dateFormat and falls back to the default format. Each call builds a new
	 * formatter, so a caller can keep one without sharing it.
	 */
	public DateFormat getDateFormatter(String fieldName) {
		final String defaultDateType = "DATE"; 
		final String defaultPredefinedFormat = "SHORT";
		String dateType = defaultDateType;  //DATE, DATETIME, TIME, SIMPLE  
		String firstPredefinedFormat  = defaultPredefinedFormat;
		String secondPredefinedFormat  = defaultPredefinedFormat;
		
		int firstPredefinedFormatVal = DateFormat.SHORT;
		int secondPredefinedFormatVal = DateFormat.SHORT;
		DateFormat retVal = null;
				
		// find the fieldName.dateFormat property or use default		
		String dateFormat = getProperty(fieldName + DATEFORMAT_PROP,defaultDateFormat);		
		// Upper-casing is only for recognising the type. A custom pattern keeps its case, since
		// SimpleDateFormat tells MM (month) from mm (minute). Any format beginning with DATE or
		// TIME, in any case, takes the predefined branch; "DATETIME" is covered because it also
		// starts with "DATE".
		String ucaseDateFormat = dateFormat.toUpperCase();			
		//check what type of format is needed
		if (ucaseDateFormat.startsWith("DATE") || ucaseDateFormat.startsWith("DATETIME") || ucaseDateFormat.startsWith("TIME")){ 
			// get the indexes of the DATETYPE and the first predefined dateformat
			int sep = ucaseDateFormat.indexOf(".");		
			// A format with no dot, or ending in a dot, such as "DATE", is logged and falls back
			// to DATE with SHORT.
			if (sep <= 0 || sep == ucaseDateFormat.length() -1 ){
				log.log(6, "ERROR: Problem with date format in properties file: "+dateFormat);			
			} else {
				dateType = ucaseDateFormat.substring(0, sep);
				firstPredefinedFormat = ucaseDateFormat.substring(sep+1);			
			}
			
			//check first predefined date format val
			firstPredefinedFormatVal = getPredefinedFormatVal(firstPredefinedFormat); 
			// Example: "DATETIME.SHORT.LONG" leaves "SHORT.LONG" as the first part. That is not a
			// single style, so it is split into SHORT for the date and LONG for the time.
			if (firstPredefinedFormatVal == -1){		
			    // would only be the case for DATETIME
				if (dateType.equals("DATETIME")) {							
					String dateTimeFormat = firstPredefinedFormat;
					sep = dateTimeFormat.indexOf(".");				
					if (sep > 0) {
						firstPredefinedFormat = dateTimeFormat.substring(0,sep);   
						secondPredefinedFormat = dateTimeFormat.substring(sep+1);
						firstPredefinedFormatVal = getPredefinedFormatVal(firstPredefinedFormat);
						secondPredefinedFormatVal = getPredefinedFormatVal(secondPredefinedFormat);
					}
				} else {
					log.log(6, "ERROR: Problem with date predefined format used in properties file: "+dateFormat);
				}
			}	
			
			// An unrecognised style name falls back to SHORT.
			if (firstPredefinedFormatVal == -1) {
				firstPredefinedFormatVal = DateFormat.SHORT;
			}
			if (secondPredefinedFormatVal == -1) {
				secondPredefinedFormatVal = DateFormat.SHORT;
			}
			if (dateType.equals("DATE")) {
				retVal = DateFormat.getDateInstance(firstPredefinedFormatVal);
			} else if (dateType.equals("DATETIME")){
				retVal = DateFormat.getDateTimeInstance(firstPredefinedFormatVal,secondPredefinedFormatVal);				
			} else if (dateType.equals("TIME")){
				retVal = DateFormat.getTimeInstance(firstPredefinedFormatVal);
			} else {
				log.log(6, "ERROR: Problem with date type used in properties file: "+dateFormat);
				retVal = DateFormat.getDateInstance(DateFormat.SHORT);
			}
		} else {  //dateFormat is a simple date format (not a DATETYPE)  	
			retVal = new SimpleDateFormat(dateFormat);				
		} 
		return retVal;
	}
	
	/**
	 * Expects an upper-case style name and returns -1 for anything else.
	 */
	private int getPredefinedFormatVal ( String datePredefinedFormat){	
		int formatVal;
		if ((datePredefinedFormat.equals("DEFAULT"))) {
			formatVal = DateFormat.DEFAULT;
		} else if (datePredefinedFormat.equals("SHORT")) {
			formatVal = DateFormat.SHORT;
		} else if (datePredefinedFormat.equals("MEDIUM")) {
			formatVal = DateFormat.MEDIUM;
		} else if (datePredefinedFormat.equals("LONG")) {
			formatVal = DateFormat.LONG;
		} else if (datePredefinedFormat.equals("FULL")) {
			formatVal = DateFormat.FULL;
		} else { 
			formatVal = -1; 							
		} // end testing for validity of datePredefinedFormat					
		return formatVal;
	}	
	
	/**
	 * Tries the SHORT, MEDIUM, LONG and FULL date styles in turn on the trimmed text. If all of
	 * them fail it logs and returns null, which is also the result for null input.
	 */
	private Date stringToDate(String stringValue) throws ApplicationException {
		Date dateValue = null;
		
		if (stringValue != null)
		{
			stringValue = stringValue.trim();
			
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
			
			try {
				dateValue = df.parse(stringValue);
			} catch (ParseException pe) {	
				try	{				
					df = DateFormat.getDateInstance(DateFormat.MEDIUM);
					dateValue = df.parse(stringValue);
				} catch (ParseException pe1) {						
					try {
						df = DateFormat.getDateInstance(DateFormat.LONG);
						dateValue = df.parse(stringValue);						 
					} catch (ParseException pe2) {							
						try {
							df=DateFormat.getDateInstance(DateFormat.FULL);
							dateValue = df.parse(stringValue);				
						} catch (ParseException pe3) {
							log.log(6, "Date parsing exception "+pe3.getMessage());
						}
					}
				}					
			}
		}
		return dateValue;
	}		
}
