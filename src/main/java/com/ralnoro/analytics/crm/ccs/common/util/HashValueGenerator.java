package com.ralnoro.analytics.crm.ccs.common.util;

import com.ralnoro.analytics.crm.ccs.common.dataobjects.PackageDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.TreatmentDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.UDFDO;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * This Class has been created to generate Hash Values for Treatment and Package.
 */
public class HashValueGenerator {
	/**
	 * Both separators are part of the hashed text, so changing either one changes every hash
	 * generated for the same data.
	 */
	private static String HASH_CONTRIBUTORS_SEPARATOR = "|";
	private static String KEY_VALUE_SEPARATOR = "=";
	/**
	 * Passed to MessageDigest.getInstance. MD5 yields 16 bytes, so each hash is 32 uppercase hex
	 * characters.
	 */
	private static String HASHING_ALGORITHM_NAME = "md5";
	private static char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	
	/**
	 * This method returns the hash Value for treatment on the data passed to it.
	 * 
	 * @param treatment_sk
	 * @param charUDFSContributingToHashValue: Map of only character UDFs of a 
	 * 										   a treatment [Key:udf name , value:udf value]
	 * @param numUDFSContributingToHashValue:Map of only numeric UDFs of a 
	 * 										   a treatment [Key:udf name , value:udf value]
	 * @param dateUDFSContributingToHashValue:Map of only date UDFs of a 
	 * 										   a treatment [Key:udf name , value:udf value]
	 * @return Hash Value for Treatment, or null if treatment_sk is null
	 * @throws CICommonException unable to compute hash value
	 */
	public static String generateTreatmentHashValue(	String treatment_sk, 
													SortedMap<String,String> charUDFSContributingToHashValue, 
													SortedMap<String,String> numUDFSContributingToHashValue, 
													SortedMap<String,String> dateUDFSContributingToHashValue) throws CICommonException
													{
	
		
		String retValue=null;
		if(treatment_sk==null){
			return retValue;
		}
		// A non-null SK needs at least one non-empty map. If all three are null or empty, this
		// throws IllegalArgumentException rather than CICommonException.
		if((charUDFSContributingToHashValue==null||charUDFSContributingToHashValue.isEmpty())&&(numUDFSContributingToHashValue==null||numUDFSContributingToHashValue.isEmpty())&&(dateUDFSContributingToHashValue==null||dateUDFSContributingToHashValue.isEmpty())){
			throw new IllegalArgumentException("No Contributors to hashing");
		}
		
		// The hashed text is the SK followed by |name=value for each entry: char UDFs first, then
		// numeric, then date, each in key order. For example, SK 7 with char {A=x} and num {N=2}
		// hashes "7|A=x|N=2".
		StringBuilder out = new StringBuilder();
		out.append(treatment_sk);
		if((charUDFSContributingToHashValue!=null)&&(!charUDFSContributingToHashValue.isEmpty())){
			
			for (Map.Entry<String,String> entry : charUDFSContributingToHashValue.entrySet()) 
			{
				out.append(HashValueGenerator.HASH_CONTRIBUTORS_SEPARATOR);
				out.append(entry.getKey());
				out.append(HashValueGenerator.KEY_VALUE_SEPARATOR);
				out.append(entry.getValue());				
			}
		}
		if((numUDFSContributingToHashValue!=null)&&(!numUDFSContributingToHashValue.isEmpty())){
			
			for (Map.Entry<String,String> entry : numUDFSContributingToHashValue.entrySet()) 
			{
				out.append(HashValueGenerator.HASH_CONTRIBUTORS_SEPARATOR);
				out.append(entry.getKey());
				out.append(HashValueGenerator.KEY_VALUE_SEPARATOR);
				out.append(entry.getValue());				
			}
		}
		if((dateUDFSContributingToHashValue!=null)&&(!dateUDFSContributingToHashValue.isEmpty())){
			
			for (Map.Entry<String,String> entry : dateUDFSContributingToHashValue.entrySet()) 
			{
				out.append(HashValueGenerator.HASH_CONTRIBUTORS_SEPARATOR);
				out.append(entry.getKey());
				out.append(HashValueGenerator.KEY_VALUE_SEPARATOR);
				out.append(entry.getValue());				
			}
		}
		
		try
		{
			retValue = HashValueGenerator.generateHashAndConvertToHexString(out.toString());		
		}
		catch(NoSuchAlgorithmException ex)
		{
			// Only a missing digest algorithm is turned into CICommonException, using the message
			// for the unabletoloadmd5 key.
			throw new CICommonException(ErrorCode.getErrorMessage("unabletoloadmd5"));
		}
	return retValue;
	}
	
	
	
	/**
	 * This method returns the hash Value for package on the data passed to it.
	 * @param cellPackID
	 * @param hashValueContributors :Map of treatmentSK and treatment hash value. 
	 * Ex: key: 3453 Value: ABCD   -- means the treatment Hash value ABCD 
	 * @throws CICommonException unable to compute hash value
	 * @return hash value for the package
	 */
	public static String generatePackageHashValue(String cellPackID, SortedMap<String,String> hashValueContributors ) 
	throws CICommonException
	{
		
		String retValue=null;
		
		
		// A null map throws NullPointerException here, and an empty map throws
		// IllegalArgumentException.
		if(	hashValueContributors.isEmpty())
		{
			throw new IllegalArgumentException("No Contributors to hashing");
		}
		
		// No separator follows cellPackID, so the first entry is joined directly to it. ID 9 with
		// {3453=ABCD, 3460=EF01} hashes "93453=ABCD|3460=EF01".
		StringBuilder out = new StringBuilder();		
		out.append(cellPackID);
		boolean first = true;
		
		for (Map.Entry<String,String> entry : hashValueContributors.entrySet()) 
		{
			if (!first) 
			{
			out.append(HashValueGenerator.HASH_CONTRIBUTORS_SEPARATOR);
			}
			out.append(entry.getKey());
			out.append(HashValueGenerator.KEY_VALUE_SEPARATOR);
			out.append(entry.getValue());
			first = false;
				
		}
		try
		{
			retValue = HashValueGenerator.generateHashAndConvertToHexString(out.toString());		
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new CICommonException(ErrorCode.getErrorMessage("unabletoloadmd5"));
		}
		
				
		return retValue;
				
	}
	
	private static char[] getHexCharacterForByte(byte data) {

		// Find the hex characters that the byte represents using array lookup.
		char highNibble = hexChars[(data & 0xF0) >> 4];
		char lowNibble = hexChars[(data & 0x0F)];
		return new char[] { highNibble, lowNibble };
	}
	
	
	private static String generateHashAndConvertToHexString(String s1) throws 
	NoSuchAlgorithmException {
		MessageDigest digest = java.security.MessageDigest.getInstance(HASHING_ALGORITHM_NAME);
		// getBytes() uses the platform default charset, so non-ASCII names or values can yield
		// different bytes, and a different hash, under a different default.
		byte[] _data = digest.digest(s1.getBytes());
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < _data.length; i++) 
		{
			byte b = _data[i];
			char[] _hexChars = getHexCharacterForByte(b);
			buffer.append(_hexChars[0]);
			buffer.append(_hexChars[1]);
		}
		return buffer.toString();
	}
	
	
	
	/**
	 * This method returns the hash Value for treatment on the data passed to it.
	 * 
	 * @param treatmentDO: data object for treatment
	 * @return hash value for the treatment, or null if the treatment SK is 0
	 * @throws CICommonException unable to compute hash value
	 */
	public static String generateTreatmentHashValueWithDO(TreatmentDO treatmentDO) throws CICommonException{
		String hashValue = null;
		Set<UDFDO> udfDOs = treatmentDO.getUDFDOs();
		
		// An SK of 0 returns null and leaves the stored hash unset. This check runs before the UDF
		// check, so an SK-0 treatment with no UDFs does not throw.
		if(treatmentDO.getTreatmentSK()==0)
		{
			return hashValue;
		}
		if((udfDOs==null)||(udfDOs.size()==0)){
			throw new IllegalArgumentException(ErrorCode.getErrorMessage("nocontributorsforhashing", new String[]{"UDF"}));
		}
		
		StringBuilder out = new StringBuilder();
		out.append(treatmentDO.getTreatmentSK());
		// The text follows the set's iteration order, so the same UDFs give the same hash only
		// while that order is the same.
		for(UDFDO udf:udfDOs){			
				out.append(HASH_CONTRIBUTORS_SEPARATOR);
				out.append(udf.getUdfName());
				out.append(KEY_VALUE_SEPARATOR);
				out.append(udf.getUdfValue());		
		}
		
		try
		{
			hashValue = generateHashAndConvertToHexString(out.toString());
			// The result is stored on the treatment because the package hash reads it back from
			// there.
			treatmentDO.setTreatmentHashValue(hashValue);
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new CICommonException(ErrorCode.getErrorMessage("unabletoloadmd5"));
		}
		return hashValue;
	}

	
	
	/**
	 * This method returns the hash Value for package on the data passed to it.
	 * 
	 * @param packageDO: data object for Cell Package
	 * @return hash value for the package, or null if the master cell package SK is 0
	 * @throws CICommonException unable to compute hash value
	 */
	public static String generatePackageHashValueWithDO(PackageDO packageDO) throws CICommonException{
		String hashValue = null;
		Set<TreatmentDO> treatmentDOs = packageDO.getTreatmentDOs();
	
		if(packageDO.getMasterCellPackageSK()==0)
		{
			return hashValue;
		}
		if((treatmentDOs==null)||(treatmentDOs.size()==0)){
			throw new IllegalArgumentException(ErrorCode.getErrorMessage("nocontributorsforhashing", new String[]{"Treatment"}));
		}
		
		StringBuilder out = new StringBuilder();
		out.append(packageDO.getMasterCellPackageSK());
		// Each treatment adds |SK=hash=contributing cell package SK=sequence number. The stored
		// treatment hash is used as is, so if generateTreatmentHashValueWithDO has not run on a
		// treatment, its part contains "null".
		for(TreatmentDO treatmentDO:treatmentDOs){			
				out.append(HASH_CONTRIBUTORS_SEPARATOR);
				out.append(treatmentDO.getTreatmentSK());
				out.append(KEY_VALUE_SEPARATOR);
				out.append(treatmentDO.getTreatmentHashValue());	
				out.append(KEY_VALUE_SEPARATOR);
				out.append(treatmentDO.getContributingCellPkgSK());
				out.append(KEY_VALUE_SEPARATOR);
				out.append(treatmentDO.getSequenceNo());
		}
		
		try
		{
			hashValue = generateHashAndConvertToHexString(out.toString());		
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new CICommonException(ErrorCode.getErrorMessage("unabletoloadmd5"));
		}
		return hashValue;
	}
	
	
	
}
