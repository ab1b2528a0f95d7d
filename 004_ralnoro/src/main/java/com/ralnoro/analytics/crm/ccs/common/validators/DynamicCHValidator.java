/*
 * Validates treatment keys and per-treatment UDF strings, then builds a package of treatments and
 * renders it as XML. validateTricklingDataParameters is the entry point. It checks that the key
 * lists are numeric and that the list lengths match, then calls validateDataAndCreateXML, which
 * runs the char, numeric and date parsers for each treatment. A failure shows as a false return
 * plus the message field. The package hash goes into the caller's dataMap under PACKAGE_HASH_VAL,
 * and is null on failure. The error text and the XML stay on the instance and are read afterwards
 * through the getters.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.PackageDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.TreatmentDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.UDFDO;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.util.DynamicTreatmentUtility;
import com.ralnoro.analytics.crm.ccs.common.util.HashValueGenerator;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import net.sf.ehcache.Ehcache;

import org.apache.log4j.Logger;

public class DynamicCHValidator {
	public static final String EMPTY_STRING = "";

	private static Logger log = Logger.getLogger (DynamicCHValidator.class);

	/**
	 * Text of the most recent validation error. It is never reset, so after a true return it can
	 * still hold a message from an earlier check or call.
	 */
	private String message;
	/**
	 * Read by position: entry i belongs to treatmentSKS entry i, so this list needs at least as
	 * many entries as there are treatment keys.
	 */
	private final List<String> treatmentHashValues;
	/**
	 * Passed to StringTokenizer, so each character in it is a delimiter on its own, and runs of
	 * delimiters produce no empty entries.
	 */
	private final String treatmentUDFseparator;
	/**
	 * Set only when a package is built and its hash is not in the package cache. Otherwise it
	 * keeps its earlier value, which is null on a new instance.
	 */
	private String treatmentUDFXML;
	public DynamicCHValidator(String treatmentUdfSeparator, List<String> treatmentHashValues)
	{
		this.treatmentUDFseparator = treatmentUdfSeparator;
		this.treatmentHashValues = treatmentHashValues;
	}

	private Logger getLog()
	{
		return log;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getTreatmentHashValues() {
		return treatmentHashValues;
	}

	public String getTreatmentUDFXML() {
		return treatmentUDFXML;
	}

	/**
	 * Splits the string into entries on the separator and turns each NAME=value[=extcol] entry
	 * into a char UDF. Entries that repeat a name are merged: their values are joined with the
	 * environment's list separator, and the first entry's external column is kept. For example,
	 * "A=x;A=y" with separator ";" and list separator "," gives one UDF A with value "x,y". The
	 * TreeMap adds the UDFs to the treatment sorted by name. Returns true in every case.
	 */
	private boolean validateAndCreateCharUDFDOs (String udfsForTreatmentSK, TreatmentDO treatmentDO)
	{
		boolean retVal = true;
		UDFDO charUDF = null;
		Map<String, UDFDO> charUdfMap = new TreeMap<String, UDFDO>();
		String listSeparator = CICommonEnvironment.getCICommonEnvironment().getListSeparator();

		if (udfsForTreatmentSK != null && (udfsForTreatmentSK.trim().length() != 0))
		{
			StringTokenizer charTokenizer = new StringTokenizer(udfsForTreatmentSK, treatmentUDFseparator);

			while (charTokenizer.hasMoreTokens())
			{
				String udfNameAndValue = charTokenizer.nextToken();

				StringTokenizer udfNameValueTokenizer =  new StringTokenizer(udfNameAndValue,"=");

				String charUDFName = udfNameValueTokenizer.nextToken();
				String charUDFValue = null;
				// An external column is present only when the entry holds more than one "=".
				boolean hasExtCol = udfNameAndValue.indexOf("=") != udfNameAndValue.lastIndexOf("=");
				if (udfNameValueTokenizer.hasMoreTokens()) {
					// With an external column, the value is everything between the first and the
					// last "=", so "=" inside a value survives. For example, "CITY=a=b=COL" gives
					// value "a=b" and external column "COL". "CITY=a" gives value "a".
					charUDFValue = hasExtCol ? udfNameAndValue.substring (udfNameAndValue
							.indexOf("=") + 1, udfNameAndValue.lastIndexOf("=")) : udfNameAndValue.substring (udfNameAndValue.indexOf("=") + 1);
				} else {
					// An entry with no value, such as "CITY" or "CITY=", yields an empty value,
					// because StringTokenizer returns no empty token after the "=".
					charUDFValue = EMPTY_STRING;
				}
				String charUDFExtColName = null;
				// For "CITY==COL" the value is the empty text between the two "=" signs, and the
				// external column is "COL". A column written as "." or blank is stored as empty.
				if (udfNameValueTokenizer.hasMoreTokens() && hasExtCol) {
					charUDFExtColName = udfNameAndValue.substring (udfNameAndValue
							.lastIndexOf("=") + 1, udfNameAndValue.length());
					
					charUDFExtColName = ((charUDFExtColName.trim().length() == 0) || (".".equals(charUDFExtColName.trim()))) ? EMPTY_STRING: charUDFExtColName;
				} else {
					charUDFExtColName = EMPTY_STRING;
				}

				// A repeated name appends to the stored value instead of adding a second UDF.
				if (charUdfMap.containsKey(charUDFName))
				{
					charUDF = charUdfMap.get(charUDFName);
					charUDFValue = charUDF.getUdfValue() + listSeparator + charUDFValue;
					// The joined value is checked again, so a merged value is also cut to the
					// maximum length.
					charUDFValue = validateCharUdfValue(charUDFValue);
					charUDF.setUdfValue(charUDFValue);
				}
				else
				{

					charUDFValue = validateCharUdfValue(charUDFValue);
					charUDF = new UDFDO(UDFDO.UDFTYPE.CHAR_UDF, charUDFName, charUDFValue, charUDFExtColName);
					charUdfMap.put (charUDFName, charUDF);
				}
			}
		}
		Collection<UDFDO> charUDFDOs = charUdfMap.values();
		for (UDFDO udf : charUDFDOs)
		{
			treatmentDO.addUDf (udf);
		}
		return retVal;
	}

	/**
	 * A blank value or a lone "." becomes empty. Any other value longer than
	 * Constants.CHAR_UDF_MAX_LENGTH is cut to that many characters. A merged value such as ".,y"
	 * is not a lone "." and is kept.
	 */
	private String validateCharUdfValue(String charUDFValue)
	{
		if (charUDFValue.trim().length() > 0 && (!".".equals(charUDFValue.trim())))
		{
			if(charUDFValue.length() > Constants.CHAR_UDF_MAX_LENGTH)
			{
				//Truncate the value to the maximum allowed length.
				if(getLog().isDebugEnabled()){
					getLog().debug("Truncating the Treatment UDF value to "+ Constants.CHAR_UDF_MAX_LENGTH +" characters. Original Value:- " +charUDFValue);
				}
				charUDFValue = charUDFValue.substring(0,Constants.CHAR_UDF_MAX_LENGTH);
				if(getLog().isDebugEnabled()){
					getLog().debug("Truncated Treatment UDF value :- " +charUDFValue);
				}
			}
		}
		else
		{
			charUDFValue = EMPTY_STRING;
		}
		return charUDFValue;
	}

	/**
	 * Turns each NAME=value[=extcol] entry into its own date UDF, with no merging by name. The
	 * value is only the second "="-token, so it cannot contain "=". The first bad entry returns
	 * false with message set, and UDFs already added for earlier entries stay on the treatment.
	 */
	private boolean validateAndCreateDateUDFDOs (String udfsForTreatmentSK, TreatmentDO treatmentDO)
	{
		boolean retVal = true;

		// New formatter instances on each call, so no SimpleDateFormat is shared between calls or
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		SimpleDateFormat dateFormatForSTP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		UDFDO dateUDF = null;

		if (udfsForTreatmentSK != null && (udfsForTreatmentSK.trim().length() != 0))
		{
			StringTokenizer dateTokenizer = new StringTokenizer(udfsForTreatmentSK, treatmentUDFseparator);

			while (dateTokenizer.hasMoreTokens())
			{
				String udfNameAndValue = dateTokenizer.nextToken();

				StringTokenizer udfNameValueTokenizer =  new StringTokenizer(udfNameAndValue,"=");

				String dateUDFName = udfNameValueTokenizer.nextToken();
				String dateUDFValue = null;
				if (udfNameValueTokenizer.hasMoreTokens())
				{
					dateUDFValue = udfNameValueTokenizer.nextToken();
				}
				else
				{
					dateUDFValue = EMPTY_STRING;
				}

				Date date = null;
				StringBuilder udfValue = new StringBuilder(dateUDFValue);
				String dateFormattedForSTP = null;
				String dateUDFExtColName = null;

				try {
					if (dateUDFValue.trim().length() > 0 && (!".".equals(dateUDFValue.trim())))
					{
						// Remove the colon in the zone offset so that 'Z' can parse it
						int index = udfValue.lastIndexOf(":");
						// A value with no colon at all has no offset colon to remove, so it is
						// rejected before parsing.
						if(index == -1)
						{
							message = ErrorCode.getErrorMessage("invaliddateformat", new String[] {udfValue.toString(), dateUDFName, "yyyy-MM-dd'T'HH:mm:ssZ"});
							retVal = false;
							return retVal;
						}
						// Removing the last colon turns an offset such as "+05:30" into "+0530",
						// the form the Z pattern letter parses.
						udfValue.deleteCharAt(index);
						date = dateFormat.parse(udfValue.toString());
						// The parsed instant is written without an offset, in the JVM's default
						// time zone.
						dateFormattedForSTP = dateFormatForSTP.format(date);
					}
					else
					{
						dateFormattedForSTP = EMPTY_STRING;
					}

					if (udfNameValueTokenizer.hasMoreTokens())
					{
						dateUDFExtColName = udfNameValueTokenizer.nextToken();
						dateUDFExtColName = ((dateUDFExtColName.trim().length() == 0) || (".".equals(dateUDFExtColName.trim()))) ? EMPTY_STRING: dateUDFExtColName;
					}
					else
					{
						dateUDFExtColName = EMPTY_STRING;
					}

					dateUDF = new UDFDO(UDFDO.UDFTYPE.DATE_UDF, dateUDFName,
							dateFormattedForSTP, dateUDFExtColName);
					treatmentDO.addUDf(dateUDF);

				} catch (ParseException e) {
					message = ErrorCode.getErrorMessage("invaliddatafornumudf",
							new String[] {dateUDFName, "DATE_UDF_VALUE", udfValue.toString(), "yyyy-MM-dd'T'HH:mm:ssZ"});
					retVal = false;
					return retVal;
				}
			}
		}
		return retVal;
	}


	/**
	 * Turns each NAME=value[=extcol] entry into a numeric UDF. Each non-blank value other than "."
	 * must parse as a BigDecimal, but the original text is stored unchanged. For example,
	 * "AMT=1e3=COL" is accepted with value "1e3" and column "COL". The first bad value returns
	 * false with message set, and earlier UDFs stay on the treatment.
	 */
	private boolean validateAndCreateNumUDFDOs (String udfsForTreatmentSK, TreatmentDO treatmentDO)
	{
		boolean retVal = true;

		UDFDO numUDF = null;

		if (udfsForTreatmentSK != null && (udfsForTreatmentSK.trim().length() != 0))
		{
			StringTokenizer numTokenizer = new StringTokenizer(udfsForTreatmentSK, treatmentUDFseparator);

			while (numTokenizer.hasMoreTokens())
			{
				String udfNameAndValue = numTokenizer.nextToken();

				StringTokenizer udfNameValueTokenizer =  new StringTokenizer(udfNameAndValue,"=");

				String numUDFName = udfNameValueTokenizer.nextToken();
				String numUDFValue = null;
				if (udfNameValueTokenizer.hasMoreTokens())
				{
					numUDFValue = udfNameValueTokenizer.nextToken();
				}
				else
				{
					numUDFValue = EMPTY_STRING;
				}

				if (numUDFValue.trim().length() > 0 && (!".".equals(numUDFValue.trim())))
				{
					try
					{
						// Parsed only to validate it; the BigDecimal is discarded.
						BigDecimal udfv = new BigDecimal(numUDFValue);
					}
					catch (NumberFormatException ex)
					{

						message = ErrorCode.getErrorMessage("invaliddatafornumudf", new String[] {numUDFName, "NUM_UDF_VALUE", numUDFValue, "Numeric Values"});
						retVal = false;
						return retVal;
					}
				}
				else
				{
					numUDFValue = EMPTY_STRING;
				}

				String numUDFExtColName = null;
				if (udfNameValueTokenizer.hasMoreTokens())
				{
					numUDFExtColName = udfNameValueTokenizer.nextToken();
					numUDFExtColName = ((numUDFExtColName.trim().length() == 0) || (".".equals(numUDFExtColName.trim()))) ? EMPTY_STRING: numUDFExtColName;
				}
				else
				{
					numUDFExtColName = EMPTY_STRING;
				}

				numUDF = new UDFDO(UDFDO.UDFTYPE.NUM_UDF, numUDFName, numUDFValue, numUDFExtColName);
				treatmentDO.addUDf (numUDF);

			}
		}
		return retVal;	
	}

	/**
	 * Builds one TreatmentDO per treatment key, in list order, and adds it to a PackageDO. The
	 * master cell package SK and BC id come from the response tracking code. A hash value of "S"
	 * marks a treatment as static. That happens when allStatic is set, when a UDF list is shorter
	 * than index i, or when all three UDF strings for it are null or blank. A parser failure only
	 * marks the treatment as failed for the debug log; the treatment is still added. The method
	 * returns true whenever it completes, while a non-numeric key throws NumberFormatException
	 * from the parse calls.
	 */
	private boolean validateDataAndCreateXML (String packageSK, String respTrackingCode, List<String> treatmentSKS, List<String> contributingCellPackageSKs, List<String> sequenceNumbers, List<String> charUDFNameValue, List<String> numUDFNameValue, List<String> dateUDFNameValue, Map<String, String> dataMap, boolean allStatic, boolean forArbitration, Ehcache packageCache, Ehcache treatmentCache) throws CICommonException
	{
		PackageDO packageDO = new PackageDO();
		String[] cellPackandBCID = DynamicTreatmentUtility.getCellPackageSKAndBCID(respTrackingCode);
		// Element 0 of the split tracking code must parse as a long.
		packageDO.setMasterCellPackageSK(Long.parseLong(cellPackandBCID[0]));
		if (packageSK != null)
			packageDO.setPackageSK(Long.parseLong(packageSK));
		packageDO.setBcID(cellPackandBCID[1]);
		boolean retVal = true;
		for(int i = 0; treatmentSKS != null && i< treatmentSKS.size(); i++)
		{
			retVal = true;	
			boolean charNull = false;
			boolean numNull = false;
			boolean dateNull = false;
			TreatmentDO treatmentDO = new TreatmentDO();
			treatmentDO.setTreatmentSK(Long.parseLong(treatmentSKS.get(i)));
			treatmentDO.setTreatmentHashValue(treatmentHashValues.get(i));
			// A non-empty sequence list must have an entry at every treatment index.
			if (sequenceNumbers != null && sequenceNumbers.size() > 0)
				treatmentDO.setSequenceNo(Integer.parseInt(sequenceNumbers.get(i)));
			if (contributingCellPackageSKs != null && contributingCellPackageSKs.size() > 0)
			{
				treatmentDO.setContributingCellPkgSK(Long.parseLong(contributingCellPackageSKs.get(i)));
			}
			else
			{
				// With no contributing list, each treatment's contributing cell package is the
				// master cell package.
				treatmentDO.setContributingCellPkgSK(Long.parseLong(cellPackandBCID[0]));
			}
			if (allStatic)
				treatmentDO.setTreatmentHashValue("S");
			else
			{
				// A null list falls into the blank branch below. A shorter list marks this
				// treatment static. For example, 3 keys and 2 char entries make treatment index 2
				// static.
				if (charUDFNameValue == null || i < charUDFNameValue.size())
				{
					if(charUDFNameValue == null || charUDFNameValue.get(i) == null || (charUDFNameValue.get(i).trim().length() == 0))
						charNull = true;
					else if (!validateAndCreateCharUDFDOs (charUDFNameValue.get(i), treatmentDO))
						retVal = false;
				}
				else
					treatmentDO.setTreatmentHashValue("S");

				if( numUDFNameValue == null || i < numUDFNameValue.size())
				{
					if(numUDFNameValue == null || numUDFNameValue.get(i) == null || (numUDFNameValue.get(i).trim().length() == 0))
						numNull = true;
					else if (!validateAndCreateNumUDFDOs (numUDFNameValue.get(i), treatmentDO))
						retVal = false;
				}
				else
					treatmentDO.setTreatmentHashValue("S");

				if (dateUDFNameValue == null || i < dateUDFNameValue.size())
				{
					if(dateUDFNameValue == null || dateUDFNameValue.get(i) == null || (dateUDFNameValue.get(i).trim().length() == 0))
						dateNull = true;
					else if (!validateAndCreateDateUDFDOs(dateUDFNameValue.get(i), treatmentDO))
						retVal = false;
				}
				else
					treatmentDO.setTreatmentHashValue("S");
			}

			// A treatment with no UDF strings at all is kept as static, and the message records it
			// without failing the call.
			if (charNull && dateNull && numNull)
			{
				message = ErrorCode.getErrorMessage("invalidtreamentwithnoudf", new String[] {treatmentSKS.get(i)});
				treatmentDO.setTreatmentHashValue("S");
			}
			if (!retVal)
			{
				if (getLog().isDebugEnabled()) {
					getLog().debug("Data Validation Failed @ DynamicCHValidator.validateAndCreateXML for treatment sk::" +  treatmentSKS.get(i) +"[ERROR:::"+message+"]");
				}
			}
			packageDO.addTreatment(treatmentDO);
		}

		String packHashValue = null;

		if (packageDO.getTreatmentDOs() != null && packageDO.getTreatmentDOs().size() > 0)
		{
			packHashValue = HashValueGenerator.generatePackageHashValueWithDO(packageDO);
			packageDO.setPackageHashValue(packHashValue);
			// The XML is rendered only when there is no package cache or the cache has no entry
			// for this hash.
			if((packageCache==null) || (packageCache.get(packHashValue)==null))
				treatmentUDFXML =  XMLUtility.nodeToString(packageDO.convertToXML(treatmentCache), true);
			dataMap.put("PACKAGE_HASH_VAL", packHashValue);
			retVal = true;
		} 
		else
		{
			// Reached with a null or empty key list, because the loop then adds no treatments.
			dataMap.put("PACKAGE_HASH_VAL", null);
			retVal = true;
			getLog().debug("The list of treatmentDOs in PackageDO is either null or empty.");
		}

		return retVal;
	}

	/**
	 * In arbitration mode, all three lists must be non-null and are compared against the char
	 * list's size, so the numeric and date lists must match it. Otherwise each non-null list must
	 * match the number of treatment keys, and null lists are skipped. For example, with 3 keys, a
	 * char list of 3, a null numeric list and a date list of 2, message names only "Date UDFs".
	 */
	private boolean validateLengthOfAllUDFs (List<String> treatmentSKS, List<String> charUDFNameValue, List<String> numUDFNameValue, List<String> dateUDFNameValue, boolean forOfferArbitration) throws CICommonException
	{
		boolean retVal = false;
		List<String> listOfArraysWithErrors = new LinkedList<String>();
		int lengthToValidateAgainst = 0;
		if(forOfferArbitration)
		{
			if(charUDFNameValue == null || numUDFNameValue == null || dateUDFNameValue == null)
			{
				retVal = false;
				message = ErrorCode.getErrorMessage("alludfsnotnull");
				if (getLog().isDebugEnabled()) {
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateLengthOfAllUDFs::Error::"+message);
				}
				return retVal;

			}
			lengthToValidateAgainst = charUDFNameValue.size();
		}
		else
		{
			lengthToValidateAgainst = (treatmentSKS == null) ? 0 : treatmentSKS.size();
		}
		if (!validateLengthsOfUDFS(lengthToValidateAgainst, charUDFNameValue))
		{
			listOfArraysWithErrors.add("Char UDFs");
		}
		if (!validateLengthsOfUDFS(lengthToValidateAgainst, numUDFNameValue))
		{
			listOfArraysWithErrors.add("Num UDFs");
		}
		if (!validateLengthsOfUDFS(lengthToValidateAgainst, dateUDFNameValue))
		{
			listOfArraysWithErrors.add("Date UDFs");
		}

		if (listOfArraysWithErrors.size() != 0)
		{
			retVal = false;
			message = ErrorCode.getErrorMessage("nonnulludflengthmismatch", new String[]{listOfArraysWithErrors.toString(), lengthToValidateAgainst + ""});
			if (getLog().isDebugEnabled()) {
				getLog().debug("Data Validation Failed @ DynamicCHValidator. validateLengthOfAllUDFs::Error::"+message);
			}
		}
		else
		{
			retVal = true;
		}

		return retVal;
	}

	/**
	 * A null list passes; a non-null list must be exactly the given length.
	 */
	private boolean validateLengthsOfUDFS(int lengthOfTreatmentSKS, List<String> udfArray)
	{
		boolean retVal = true;
		if (udfArray != null)
		{
			if (lengthOfTreatmentSKS == udfArray.size())
				retVal = true;
			else
				retVal = false;
		}
		return retVal;

	}

	/**
	 * A null or empty list passes. Otherwise every element must be non-null and parse as a
	 * BigDecimal. The first bad element sets message with its zero-based index and returns false.
	 */
	private boolean validateNumericArraysOfTreatments(List<String> numericArray, String dataItem)
	{
		boolean retVal = false;
		if (numericArray == null || numericArray.size() == 0)
		{
			retVal = true;
			if (getLog().isDebugEnabled()) {
				getLog().debug("The array for "+dataItem+" is empty/null.");
			}
			return retVal;
		}
		else
		{
			for (int i = 0; i < numericArray.size(); i++)
			{
				String string = numericArray.get(i);
				try
				{
					if (string == null)
					{
						retVal = false;
						message = ErrorCode.getErrorMessage("invalidnumericdata", new String[]{dataItem, i+""});
						if (getLog().isDebugEnabled()) {
							getLog().debug("Data Validation Failed @ DynamicCHValidator. validateNumericArraysOfTreatments::Error::"+message);
						}
						return retVal;
					}
					else
					{
						BigDecimal numericValue = new BigDecimal(string);
						retVal = true;
					}
				}
				catch (NumberFormatException nfe)
				{
					message = ErrorCode.getErrorMessage("invalidformatfornumericdata", new String[]{dataItem, dataItem, i+"", string});
					if (getLog().isDebugEnabled()) {
						getLog().debug("Data Validation Failed @ DynamicCHValidator. validateNumericArraysOfTreatments::Error::"+message);
					}
					retVal = false;
					return retVal;
				}
			}
		}
		return retVal;
	}


	/**
	 * Arbitration mode checks the keys, sequence numbers and contributing SKs. If all three UDF
	 * lists are null, every treatment is static; otherwise the UDF lists may be shorter than the
	 * key list, leaving the trailing treatments static, but not longer. Non-arbitration mode needs
	 * at least one UDF list, and each non-null list must be exactly as long as the key list. Every
	 * failure path puts a null PACKAGE_HASH_VAL into dataMap.
	 */
	public boolean validateTricklingDataParameters (String packageSK, String respTrackingCode,
			List<String> treatmentSKS, List<String> contributingCellPackageSKs,
			List<String> sequenceNumbers, List<String> charUDFNameValue, List<String> numUDFNameValue,
			List<String> dateUDFNameValue, Map<String, String> dataMap,
			boolean forOfferArbitration, Ehcache packageCache, Ehcache treatmentCache) throws CICommonException
	{
		boolean retVal = true;

		if (!validateNumericArraysOfTreatments(treatmentSKS, "Treatment SK"))
		{
			dataMap.put("PACKAGE_HASH_VAL", null);
			if (getLog().isDebugEnabled()) {
				getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
			}
			return false;
		}

		if (forOfferArbitration)
		{
			if (!validateNumericArraysOfTreatments(sequenceNumbers, "Sequence Number"))
			{
				dataMap.put("PACKAGE_HASH_VAL", null);
				if (getLog().isDebugEnabled()) {
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				return false;
			}
			if (!validateNumericArraysOfTreatments(contributingCellPackageSKs, "Contributing Cell Package SK"))
			{
				dataMap.put("PACKAGE_HASH_VAL", null);
				if (getLog().isDebugEnabled()) {
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				return false;
			}
			boolean allStatic = false;
			if (charUDFNameValue == null && numUDFNameValue == null && dateUDFNameValue == null)
				allStatic = true;
			else
			{
				if (!validateLengthOfAllUDFs(treatmentSKS, charUDFNameValue, numUDFNameValue, dateUDFNameValue, forOfferArbitration))
				{
					dataMap.put("PACKAGE_HASH_VAL", null);
					return false;
				}
				else
				{
					// The length check already made the numeric and date lists the same size as
					// the char list, so only the char list is compared with the keys.
					if (treatmentSKS.size() != charUDFNameValue.size())
					{
						int numberOfStaticTreatments = treatmentSKS.size() - charUDFNameValue.size();
						// For example, 2 keys and 3 UDF entries give -1, which is rejected.
						if(numberOfStaticTreatments < 0)
						{
							dataMap.put("PACKAGE_HASH_VAL", null);
							message = ErrorCode.getErrorMessage("udfelementsmorethantreatments");
							if (getLog().isDebugEnabled()) {
								getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
							}
							return false;
						}
					}
					allStatic = false;
				}
			}
			retVal = validateDataAndCreateXML(packageSK, respTrackingCode, treatmentSKS, contributingCellPackageSKs, sequenceNumbers,
					charUDFNameValue, numUDFNameValue, dateUDFNameValue, dataMap, allStatic, forOfferArbitration, packageCache, treatmentCache);
		}
		else
		{
			// Outside arbitration a package with only static treatments is not accepted.
			if (charUDFNameValue == null && numUDFNameValue == null && dateUDFNameValue == null)
			{
				dataMap.put("PACKAGE_HASH_VAL", null);
				message = ErrorCode.getErrorMessage("alludfarraysnull");
				if (getLog().isDebugEnabled()) {
					getLog().debug("Data Validation Failed @ DynamicCHValidator. validateTricklingDataParameters::Error::"+message);
				}
				return false;
			}
			else 
			{
				if (!validateLengthOfAllUDFs(treatmentSKS, charUDFNameValue, numUDFNameValue, dateUDFNameValue, forOfferArbitration))
				{
					dataMap.put("PACKAGE_HASH_VAL", null);
					return false;
				}
				else
				{
					retVal = validateDataAndCreateXML(packageSK, respTrackingCode, treatmentSKS, contributingCellPackageSKs, sequenceNumbers,
							charUDFNameValue, numUDFNameValue, dateUDFNameValue, dataMap, false, forOfferArbitration, packageCache, treatmentCache);
				}
			}
		}
		return retVal;
	}

}
