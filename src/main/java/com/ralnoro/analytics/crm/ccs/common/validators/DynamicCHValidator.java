/*
 * Validates the parallel arrays that describe a package's treatments and their char, numeric and
 * date UDF entries, and turns valid input into a PackageDO whose hash and XML go back to the
 * caller. validateTricklingDataParameters is the entry point. It checks the numeric arrays and the
 * array lengths, then hands off to validateDataAndCreateXML, which builds one TreatmentDO per
 * treatment SK and fills it through the three per-type UDF parsers. Results come back mostly
 * through instance state: message keeps the last error text, treatmentHashValues gathers one hash,
 * SK or error entry per outcome, treatmentUDFXML holds the serialized package, and dataMap
 * receives PACKAGE_HASH_VAL. Each UDF string is a list of name=value=extColumn entries split by
 * the environment's treatment separator.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.PackageDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.TreatmentDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.UDFDO;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.util.DynamicTreatmentUtility;
import com.ralnoro.analytics.crm.ccs.common.util.HashValueGenerator;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Results are kept in fields that are never reset, so a second validate call on the same instance
 * appends to treatmentHashValues and sees the earlier message and XML.
 */
public class DynamicCHValidator {
	
	public static final String EMPTY_STRING = ""; 
	
	private Log log = null;
	
	/**
	 * Set on failure paths, and also when a treatment has no UDFs even though that call still
	 * returns true, so it is not cleared by a later success.
	 */
	private String message;
	
	/**
	 * Filled in treatment order with a package-level "ERROR:" entry, the raw treatment SKs of a
	 * rejected request, or per treatment a generated hash or the SK of a static treatment.
	 */
	private List<String> treatmentHashValues;
	
	/**
	 * Read once when the validator is constructed and used by all three parsers to split a UDF
	 * string into its entries.
	 */
	private String treatmentUDFseparator = CICommonEnvironment.getCICommonEnvironment()
			.getTreatmentsSeparator();
	
	/**
	 * Assigned only when the built package holds at least one treatment; otherwise it keeps its
	 * previous value, which is null on a fresh instance.
	 */
	private String treatmentUDFXML;
	
	public DynamicCHValidator() {
		treatmentHashValues = new LinkedList<String>();
	}
	
	/**
	 * Used when a whole request is rejected, so each input SK is reported as it was given; a null
	 * array adds nothing.
	 */
	private void addTreatmentSKSToList(String[] treatmentSKS) {
		for (int i = 0; treatmentSKS != null && i < treatmentSKS.length; i++) {
			treatmentHashValues.add(treatmentSKS[i]);
		}
	}

	
	/**
	 * Created on first use and then reused for the life of this validator.
	 */
	private Log getLog() {
		if (log == null) {
			log = LoggingManager.getInstance()
			.getLogForContext(this.getClass().getName());
		}
		return log;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * Returns a new array built from the list, so changing it does not alter the list.
	 */
	public String[] getTreatmentHashValues() {
		return treatmentHashValues
				.toArray(new String[treatmentHashValues.size()]);
	}
	
	public String getTreatmentUDFXML() {
		return treatmentUDFXML;
	}
	
	/**
	 * Always returns true: char values are only normalised and truncated, never rejected. The UDFs
	 * built here are appended to treatmentDO as a side effect.
	 */
	private boolean validateAndCreateCharUDFDOs(String udfsForTreatmentSK,
			TreatmentDO treatmentDO) {
		
		boolean retVal = true;
		
		UDFDO charUDF = null;
		
		if (udfsForTreatmentSK == null
				|| udfsForTreatmentSK.trim().length() == 0) {
			// nothing to create for an empty UDF list
		} else {
			StringTokenizer charTokenizer = new StringTokenizer(
					udfsForTreatmentSK, treatmentUDFseparator);
			while (charTokenizer.hasMoreTokens()) {
				String udfNameAndValue = charTokenizer.nextToken();
				StringTokenizer udfNameValueTokenizer = new StringTokenizer(
						udfNameAndValue, "=");

				// An entry made only of '=' characters has no token, so nextToken throws
				// NoSuchElementException here.
				String charUDFName = udfNameValueTokenizer.nextToken();

				String charUDFValue = null;
				// an external column is present only when the entry holds more than one '='
				boolean hasExtCol = udfNameAndValue.indexOf("=") != udfNameAndValue.lastIndexOf("=");

				// the value lies between the first and the last '=' so it may contain '=' itself
				if (udfNameValueTokenizer.hasMoreTokens()) {
					// The value runs from the first to the last '='. For "N=a=b=c" the name is
					// "N", the value "a=b" and the external column "c". A trailing '=' leaves the
					// column empty. Without a column, "N=a" gives the value "a".
					charUDFValue = hasExtCol ? udfNameAndValue.substring(udfNameAndValue.indexOf("=") + 1,
							udfNameAndValue.lastIndexOf("=")) : udfNameAndValue.substring(udfNameAndValue.indexOf("=") + 1);
				} else {
					charUDFValue = EMPTY_STRING;
				}
				// Blank values and a lone "." both mean "no value" and are stored as the empty
				// string.
				if (charUDFValue.trim().length() > 0
						&& !".".equals(charUDFValue.trim())) {
					// Only the first 500 characters are kept, so a 620-character value loses its
					// last 120 characters.
					if (charUDFValue.length() > 500) {

						if (getLog().isDebugEnabled()) {
							getLog().debug(
									"Truncating the Treatment UDF value to 500 characters. Original Value:- "
											+ charUDFValue);
						}

						charUDFValue = charUDFValue.substring(0,
								500);

						if (getLog().isDebugEnabled()) {
							getLog().debug(
									"Truncated Treatment UDF value :- "
											+ charUDFValue);
						}

					}
				} else {
					charUDFValue = EMPTY_STRING;
				}

				String charUDFExtColName = null;

				// The name has been consumed but the value token has not, so hasMoreTokens is true
				// whenever a value exists. hasExtCol decides whether the text after the last '='
				// is a column. For "N=a=" this gives an empty column.
				if (udfNameValueTokenizer.hasMoreTokens() && hasExtCol) {

					charUDFExtColName = udfNameAndValue.substring(udfNameAndValue.lastIndexOf("=") + 1,
							udfNameAndValue.length());

					charUDFExtColName = (charUDFExtColName.trim().length() == 0 || "."
							.equals(charUDFExtColName.trim())) ? EMPTY_STRING
							: charUDFExtColName;

				} else {
					charUDFExtColName = EMPTY_STRING;
				}

				// Each entry becomes one UDFDO, added to the treatment in input order.
				charUDF = new UDFDO(UDFDO.UDFTYPE.CHAR_UDF, charUDFName, charUDFValue,
						charUDFExtColName);
				treatmentDO.addUDf(charUDF);
			}
		}
		return retVal;
	}
	
	/**
	 * Returns false at the first bad date with message set, but entries before it stay on
	 * treatmentDO. An empty or "." value is stored as the empty string.
	 */
	private boolean validateAndCreateDateUDFDOs(String udfsForTreatmentSK,
			TreatmentDO treatmentDO) {
		
		boolean retVal = true;
		// The formatters are local to each call, so no SimpleDateFormat state is shared between
		// callers.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");
		SimpleDateFormat dateFormatForSTP = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		UDFDO dateUDF = null;

		if (udfsForTreatmentSK == null
				|| udfsForTreatmentSK.trim().length() == 0) {
			// nothing to create for an empty UDF list
		} else {

			StringTokenizer dateTokenizer = new StringTokenizer(
					udfsForTreatmentSK, treatmentUDFseparator);
			while (dateTokenizer.hasMoreTokens()) {
				String udfNameAndValue = dateTokenizer.nextToken();
				StringTokenizer udfNameValueTokenizer = new StringTokenizer(
						udfNameAndValue, "=");

				// Tokens split on every '=' and runs of '=' count as one break, so a date value
				// cannot contain '='. "D==" yields only the name, which gives an empty value.
				String dateUDFName = udfNameValueTokenizer.nextToken();
				String dateUDFValue = null;

				if (udfNameValueTokenizer.hasMoreTokens()) {
					dateUDFValue = udfNameValueTokenizer.nextToken();
				} else {
					dateUDFValue = EMPTY_STRING;
				}
				Date date = null;
				StringBuilder udfValue = new StringBuilder(dateUDFValue);
				String dateFormattedForSTP = null;
				try {
					String dateUDFExtColName = null;
					if (dateUDFValue.trim().length() > 0
							&& !".".equals(dateUDFValue
									.trim())) {
						// the timezone offset comes as +HH:MM; drop its colon so the Z pattern can parse it
						int index = udfValue.lastIndexOf(":");
						// A non-blank value with no colon at all is rejected at once with the
						// invaliddateformat message.
						if (index == -1) {
							message = ErrorCode
									.getErrorMessage(
											"invaliddateformat",
											new String[] {
													udfValue.toString(),
													dateUDFName,
													"yyyy-MM-dd'T'HH:mm:ssZ" });
							retVal = false;
							return retVal;
						}
						// Removes only the last colon, so an offset written as +05:30 reaches the
						// Z pattern as +0530.
						udfValue.deleteCharAt(index);
						date = dateFormat.parse(udfValue.toString());
						// Re-rendered without an offset, in the JVM's default time zone, as the
						// stored UDF value.
						dateFormattedForSTP = dateFormatForSTP.format(date);
					} else {
						dateFormattedForSTP = EMPTY_STRING;
					}
					// A third token, if present, is the external column; blank or "." becomes
					// empty.
					if (udfNameValueTokenizer.hasMoreTokens()) {
						dateUDFExtColName = udfNameValueTokenizer.nextToken();
						dateUDFExtColName = (dateUDFExtColName.trim().length() == 0 || "."
								.equals(dateUDFExtColName.trim())) ? EMPTY_STRING
								: dateUDFExtColName;
					} else {
						dateUDFExtColName = EMPTY_STRING;
					}
					dateUDF = new UDFDO(UDFDO.UDFTYPE.DATE_UDF, dateUDFName,
							dateFormattedForSTP, dateUDFExtColName);
					treatmentDO.addUDf(dateUDF);
				} catch (ParseException e) {
					// A parse failure reports the name, the DATE_UDF_VALUE field, the
					// colon-stripped text and the expected pattern.
					message = ErrorCode
							.getErrorMessage(
									"invaliddatafornumudf",
									new String[] { dateUDFName,
											"DATE_UDF_VALUE",
											udfValue.toString(),
											"yyyy-MM-dd'T'HH:mm:ssZ" });
					retVal = false;
					return retVal;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Checks each non-blank value by building a BigDecimal from it but stores the original string,
	 * so "1.50" stays "1.50". Returns false at the first non-numeric value, keeping earlier UDFs
	 * on treatmentDO.
	 */
	private boolean validateAndCreateNumUDFDOs(String udfsForTreatmentSK,
			TreatmentDO treatmentDO) {

		boolean retVal = true;

		UDFDO numUDF = null;

		if (udfsForTreatmentSK == null
				|| udfsForTreatmentSK.trim().length() == 0) {
			// nothing to create for an empty UDF list
		} else {

			StringTokenizer numTokenizer = new StringTokenizer(
					udfsForTreatmentSK, treatmentUDFseparator);

			while (numTokenizer.hasMoreTokens()) {
				String udfNameAndValue = numTokenizer.nextToken();
				StringTokenizer udfNameValueTokenizer = new StringTokenizer(
						udfNameAndValue, "=");

				String numUDFName = udfNameValueTokenizer.nextToken();
				String numUDFValue = null;

				if (udfNameValueTokenizer.hasMoreTokens()) {
					numUDFValue = udfNameValueTokenizer.nextToken();
				} else {
					numUDFValue = EMPTY_STRING;
				}

				// Blank or "." values skip the numeric check and are stored as empty.
				if (numUDFValue.trim().length() > 0
						&& !".".equals(numUDFValue.trim())) {
					try {
						new BigDecimal(numUDFValue);
					} catch (NumberFormatException e) {
						message = ErrorCode
								.getErrorMessage(
										"invaliddatafornumudf",
										new String[] { numUDFName,
												"NUM_UDF_VALUE", numUDFValue,
												"Numeric Values" });
						retVal = false;
						return retVal;
					}
				} else {
					numUDFValue = EMPTY_STRING;
				}

				String numUDFExtColName = null;

				// The third token is the external column, normalised the same way as the value.
				if (udfNameValueTokenizer.hasMoreTokens()) {
					numUDFExtColName = udfNameValueTokenizer.nextToken();
					numUDFExtColName = (numUDFExtColName.trim().length() == 0 || "."
							.equals(numUDFExtColName.trim())) ? EMPTY_STRING
							: numUDFExtColName;
				} else {
					numUDFExtColName = EMPTY_STRING;
				}

				numUDF = new UDFDO(UDFDO.UDFTYPE.NUM_UDF, numUDFName, numUDFValue,
						numUDFExtColName);
				treatmentDO.addUDf(numUDF);
			}
		}
		return retVal;
	}
	
	/**
	 * Builds the package from the parallel arrays. Reaching the end always returns true; a
	 * rejected treatment is reported only through treatmentHashValues and message. Parse errors in
	 * the SK arrays escape as NumberFormatException.
	 */
	private boolean validateDataAndCreateXML(String packageSK, String respTrackingCode,
			String[] treatmentSKS, String[] contributingCellPackageSKs,
			String[] sequenceNumbers, String[] charUDFNameValue,
			String[] numUDFNameValue, String[] dateUDFNameValue,
			Map<String, String> dataMap, boolean allStatic, boolean forArbitration) throws CICommonException {
		
		PackageDO packageDO = new PackageDO();

		// Element 0 is used as the master cell package SK and element 1 as the BC ID.
		String[] cellPackandBCID = DynamicTreatmentUtility.getCellPackageSKAndBCID(respTrackingCode);

		packageDO.setMasterCellPackageSK(Long.parseLong(cellPackandBCID[0]));
		if (packageSK != null) {
			packageDO.setPackageSK(Integer.parseInt(packageSK));
		}		
		packageDO.setBcID(Integer.parseInt(cellPackandBCID[1]));

		boolean retVal = true;
		// retVal is reset for each treatment, so one failed treatment does not reject the ones
		// after it.
		for (int i = 0; treatmentSKS != null && i < treatmentSKS.length; ++i) {
			retVal = true;
			boolean charNull = false, numNull = false, dateNull = false;
			TreatmentDO treatmentDO = new TreatmentDO();
			treatmentDO.setTreatmentSK(Integer.parseInt(treatmentSKS[i]));
			// Sequence numbers are read by the same index, so a non-empty array must have an entry
			// for every treatment.
			if (sequenceNumbers != null && sequenceNumbers.length > 0) {
				treatmentDO.setSequenceNo(Integer.parseInt(sequenceNumbers[i]));
			}
			// Without contributing SKs, every treatment falls back to the master cell package SK.
			if(contributingCellPackageSKs!=null && contributingCellPackageSKs.length>0)
				treatmentDO.setContributingCellPkgSK(Long
						.parseLong(contributingCellPackageSKs[i]));
			else
				treatmentDO.setContributingCellPkgSK(Long.parseLong(cellPackandBCID[0]));
			
			// Static treatments skip all UDF parsing and are only marked "S". Their three null
			// flags stay false, so the no-UDF check below does not apply.
			if (allStatic) {
				treatmentDO
						.setTreatmentHashValue("S");
			}
			else {
			
			// Index beyond this UDF array marks the treatment static. With 3 SKs and 2 entries per
			// array, the third treatment is static. A null array counts as having no UDF of this
			// type.
			if (charUDFNameValue == null || i < charUDFNameValue.length) {
				if(charUDFNameValue == null || charUDFNameValue[i] == null || charUDFNameValue[i].trim().length() == 0) {
					charNull = true;
				} else {
					if (!validateAndCreateCharUDFDOs(charUDFNameValue[i],
							treatmentDO))
						retVal = false;
				}
			} else {
				treatmentDO
						.setTreatmentHashValue("S");
			}

			if (numUDFNameValue == null || i < numUDFNameValue.length) {
				if(numUDFNameValue == null || numUDFNameValue[i] == null || numUDFNameValue[i].trim().length() == 0) {
					numNull = true;
				} else {
					if (!validateAndCreateNumUDFDOs(numUDFNameValue[i],
						treatmentDO))
					retVal = false;
				}
			} else {
				treatmentDO
						.setTreatmentHashValue("S");
			}

			if (dateUDFNameValue == null || i < dateUDFNameValue.length) {
				if(dateUDFNameValue == null || dateUDFNameValue[i] == null || dateUDFNameValue[i].trim().length() == 0) { 
					dateNull = true;
				} else {
					if (!validateAndCreateDateUDFDOs(dateUDFNameValue[i],
						treatmentDO))
						retVal = false;
				}
			} else {
				treatmentDO
						.setTreatmentHashValue("S");
			}
		}
			// A treatment whose three UDF entries are all null or blank records an error message
			// but is still kept, as a static treatment.
			if(charNull && dateNull && numNull) {
				message = ErrorCode.getErrorMessage("invalidtreamentwithnoudf",
						new String[] { treatmentSKS[i] });
				treatmentDO.setTreatmentHashValue("S");
			}
		// A treatment whose UDFs failed to parse is listed by its raw SK instead of a hash.
		if (!retVal) {
			if(getLog().isDebugEnabled()){
				getLog().debug("Data Validation Failed @ DynamicCHValidator.validateAndCreateXML for treatment sk::" + treatmentSKS[i] + "[ERROR:::"+ message+"]");
			}
			treatmentHashValues.add(treatmentSKS[i]);			
		}
		// do not add the tratment to the package if the validation fails
		if (retVal && treatmentDO.getTreatmentHashValue() != "S") {
			String treatmentHash = HashValueGenerator.generateTreatmentHashValueWithDO(treatmentDO);
			treatmentHashValues.add(treatmentHash);
			packageDO.addTreatment(treatmentDO);
		} else if (treatmentDO.getTreatmentHashValue() == "S") {
			treatmentDO.setTreatmentHashValue(treatmentDO.getTreatmentSK() + "");
			treatmentHashValues.add(treatmentDO.getTreatmentHashValue());
			packageDO.addTreatment(treatmentDO);
		}
		}
		
		//createXML
		String packHashValue = null;
		// The package hash is computed after every treatment is added and is set on the package
		// before convertToXML runs.
		if (packageDO.getTreatmentDOs() != null
				&& packageDO.getTreatmentDOs().size() > 0) {

			packHashValue = HashValueGenerator
					.generatePackageHashValueWithDO(packageDO);
			
			packageDO.setPackageHashValue(packHashValue);
			treatmentUDFXML = XMLUtility.nodeToString(packageDO.convertToXML(),
					true);
			dataMap.put("PACKAGE_HASH_VAL", packHashValue);

			retVal = true;
		} else {
			// No treatment made it into the package, so the hash is reported as null while the
			// method still returns true.
			dataMap.put("PACKAGE_HASH_VAL", null);
			retVal = true;
			getLog()
					.debug(
							"The list of treatmentDOs in PackageDO is either null or empty.");
		}
		return retVal;
	}
	
	/**
	 * Checks that each non-null UDF array has the reference length and names every array that does
	 * not.
	 */
	private boolean validateLengthOfAllUDFs(String[] treatmentSKS,
			String[] charUDFNameValue, String[] numUDFNameValue,
			String[] dateUDFNameValue, boolean forOfferArbitration) throws CICommonException {
		boolean retVal=false;
		List<String> listOfArraysWithErrors = new LinkedList<String>();
		int lengthToValidateAgainst = 0;
		
		// For arbitration all three arrays must be present, and the char array's length is the
		// reference. Fewer entries than SKs are then allowed, and the surplus treatments are
		// handled as static.
		if(forOfferArbitration) {
			if(charUDFNameValue==null || numUDFNameValue==null || dateUDFNameValue==null) {
				retVal=false;
				message=ErrorCode.getErrorMessage("alludfsnotnull");
				if(getLog().isDebugEnabled()){
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateLengthOfAllUDFs::Error::"+message);
				}
				return retVal;
			}
			lengthToValidateAgainst = charUDFNameValue.length;
		} else {
			// Outside arbitration the reference is the treatment count, with a null SK array
			// counting as zero.
			lengthToValidateAgainst = (treatmentSKS == null) ? 0 : treatmentSKS.length;
		}
		
		
		// Null arrays pass, so only arrays that were supplied are compared.
		if(!validateLengthsOfUDFS(lengthToValidateAgainst,charUDFNameValue)){
			listOfArraysWithErrors.add("Char UDFs");
		}

		if(!validateLengthsOfUDFS(lengthToValidateAgainst,numUDFNameValue)){
			listOfArraysWithErrors.add("Num UDFs");
		}
		if(!validateLengthsOfUDFS(lengthToValidateAgainst,dateUDFNameValue)){
			listOfArraysWithErrors.add("Date UDFs");
		}
		
		// With 3 SKs and num entries of length 2, the message lists [Num UDFs] against 3.
		if(listOfArraysWithErrors.size()!=0) {
			retVal=false;
			message=ErrorCode.getErrorMessage("nonnulludflengthmismatch",new String[] {
					listOfArraysWithErrors.toString(), lengthToValidateAgainst+""});
			if(getLog().isDebugEnabled()){
				getLog().debug("Data Validation Failed @ DynamicCHValidator. validateLengthOfAllUDFs::Error::"+message);
			}
		} else {
			retVal=true;
		}
		
		return retVal;
	}
	
/**
 * Passes a null array; otherwise requires an exact match with the given length.
 */
private boolean validateLengthsOfUDFS(int lengthOfTreatmentSKS, String[] udfArray) {
		
		boolean retVal=true;
		if(udfArray!=null) {
			if(lengthOfTreatmentSKS == udfArray.length) {
 				retVal=true;
 			} else {
				retVal=false;
 			}
		}
		
		return retVal;
	}
	
	
	/**
	 * Null or empty arrays pass. Otherwise each element must be non-null and parse as a
	 * BigDecimal. Checking stops at the first failure, whose index goes into message, so ["12",
	 * null] fails at index 1 with invalidnumericdata.
	 */
	private boolean validateNumericArraysOfTreatments(
			String[] numericArray, String dataItem) {

		boolean retVal = false;

		if (numericArray != null && numericArray.length != 0) {
			for (int i = 0; i < numericArray.length; i++) {
				String string = numericArray[i];
				try {
					if (string != null) {
						new BigDecimal(string);
						retVal = true;
					} else {
						retVal = false;
						message = ErrorCode.getErrorMessage(
								"invalidnumericdata",
								new String[] { dataItem, i + "" });

						if (getLog().isDebugEnabled()) {
							getLog()
									.debug(
											"Data Validation Failed @ DynamicCHValidator. validateNumericArraysOfTreatments::Error::"
													+ message);
						}
						return retVal;
					}
				} catch (NumberFormatException e) {
					message = ErrorCode
							.getErrorMessage(
									"invalidformatfornumericdata",
									new String[] { dataItem, dataItem, i + "",
											string });
					if (getLog().isDebugEnabled()) {
						getLog().debug(
								"Data Validation Failed @ DynamicCHValidator. validateNumericArraysOfTreatments::Error::"
										+ message);
					}
					retVal = false;
					return retVal;
				}
			}
		} else {
			retVal = true;
			if (getLog().isDebugEnabled()) {
				getLog().debug(
						"The array for " + dataItem + " is empty/null.");
			}
		}
		return retVal;
	}

	/**
	 * Public entry point. Returns false for request-level rejections, putting a null
	 * PACKAGE_HASH_VAL in dataMap. Otherwise returns the result of validateDataAndCreateXML, with
	 * per-treatment outcomes read back through getTreatmentHashValues and the XML through
	 * getTreatmentUDFXML.
	 */
	public boolean validateTricklingDataParameters(String packageSK, String respTrackingCode,
			String[] treatmentSKS,
			String[] contributingCellPackageSKs, String[] sequenceNumbers,
			String[] charUDFNameValue, String[] numUDFNameValue,
			String[] dateUDFNameValue, Map<String, String> dataMap, boolean forOfferArbitration) throws CICommonException {
		
		boolean retVal = true;
		
		// Treatment SKs are checked in both modes. A failure here records a single "ERROR:" entry
		// rather than the SKs.
		if(!validateNumericArraysOfTreatments(treatmentSKS, "Treatment SK")) {
			dataMap.put("PACKAGE_HASH_VAL", null);
			treatmentHashValues.add("ERROR:" + message);
			if(getLog().isDebugEnabled()){
				getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
			}
			return false;
		} 
		
		//checkfor Offers arbitration
		if(forOfferArbitration) {
			// Sequence numbers and contributing SKs are checked only for arbitration. In the other
			// mode a non-numeric entry surfaces later as a NumberFormatException while building
			// the package.
			if(!validateNumericArraysOfTreatments(sequenceNumbers, "Sequence Number")) {
				dataMap.put("PACKAGE_HASH_VAL", null);
				treatmentHashValues.add("ERROR:" + message);
				if(getLog().isDebugEnabled()){
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				return false;
			}
			
			if(!validateNumericArraysOfTreatments(contributingCellPackageSKs, "Contributing Cell Package SK")) {
				dataMap.put("PACKAGE_HASH_VAL", null);
				treatmentHashValues.add("ERROR:" + message);
				if(getLog().isDebugEnabled()){
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				return false;
			}
			
			boolean allStatic = false;
			// With no UDF arrays at all, every treatment becomes static.
			if(charUDFNameValue==null && numUDFNameValue==null && dateUDFNameValue==null) {
				allStatic = true;
			} else {
			
				if(!validateLengthOfAllUDFs(treatmentSKS, charUDFNameValue, numUDFNameValue, dateUDFNameValue, forOfferArbitration)) {
					dataMap.put("PACKAGE_HASH_VAL", null);
					addTreatmentSKSToList(treatmentSKS);
					return false;
				} else {
					// The char array is non-null here because the arbitration length check
					// requires all three arrays. With 5 SKs and 3 UDF entries, the last 2
					// treatments become static; more entries than SKs is rejected.
					if(treatmentSKS.length != charUDFNameValue.length) {
						int numberOfStaticTreatments = treatmentSKS.length - charUDFNameValue.length;
						if(numberOfStaticTreatments<0) {
							dataMap.put("PACKAGE_HASH_VAL", null);
							message = ErrorCode.getErrorMessage("udfelementsmorethantreatments");
							if(getLog().isDebugEnabled()){
								getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
							}
							addTreatmentSKSToList(treatmentSKS);
							return false;
						} else {
							allStatic = false;
						}
					}
				}
			}
			
			retVal = validateDataAndCreateXML(packageSK,respTrackingCode, treatmentSKS,contributingCellPackageSKs, sequenceNumbers,
					charUDFNameValue, numUDFNameValue, dateUDFNameValue,
					dataMap,allStatic,forOfferArbitration);
		} else {
			// Outside arbitration at least one UDF array must be supplied, or the whole request is
			// rejected.
			if(charUDFNameValue==null && numUDFNameValue==null && dateUDFNameValue==null) {
				dataMap.put("PACKAGE_HASH_VAL", null);
				
				message=ErrorCode.getErrorMessage("alludfarraysnull");
				if(getLog().isDebugEnabled()){
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				addTreatmentSKSToList(treatmentSKS);
				return false;						
			}
			
			// Each supplied array must match the treatment count, so no treatment is static by
			// position here.
			if(!validateLengthOfAllUDFs(treatmentSKS, charUDFNameValue, numUDFNameValue, dateUDFNameValue, forOfferArbitration)) {
				dataMap.put("PACKAGE_HASH_VAL", null);
				addTreatmentSKSToList(treatmentSKS);
				return false;
			}
			
			retVal = validateDataAndCreateXML(packageSK, respTrackingCode, treatmentSKS,contributingCellPackageSKs, sequenceNumbers,
					charUDFNameValue, numUDFNameValue, dateUDFNameValue,
					dataMap,false,forOfferArbitration);
		}
		
		
		return retVal;
	}

	/**
	 * Runs the non-arbitration path with one treatment and sample char, num and date entries, then
	 * prints the resulting XML.
	 */
	public static void main(String[] args) throws CICommonException {
		DynamicCHValidator validator = new DynamicCHValidator();
		String cellPackageSK = "28760001";
		String[] treatmentSKS = {"726001"};
		String[] charUDFNameValue = {"CName 1=Twitter=Iran;CName:2=<a href=link>http://www.sample.example</a>="};
		String[] numUDFNameValue = {"NName1==;NName2==" };
		String[] dateUDFNameValue = {"DName1==;DName2=.=."};
		Map<String, String> dataMap = new HashMap<String , String>();
		validator.validateTricklingDataParameters(null,cellPackageSK,treatmentSKS, null, null, charUDFNameValue, numUDFNameValue, dateUDFNameValue, dataMap, false);
		System.out.println(validator.getTreatmentUDFXML());
	}

}
