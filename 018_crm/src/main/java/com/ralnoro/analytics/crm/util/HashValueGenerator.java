package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

/**
 * This Class generates MD5 for a given AudienceDO. The output hex value is in
 * upper case.
 */
public class HashValueGenerator {

	private static String HASH_CONTRIBUTORS_SEPARATOR = "|";
	private static String KEY_VALUE_SEPARATOR = "=";
	private static String HASHING_ALGORITHM_NAME = "md5";// message digest
	private static char[] hexChars = new char[] { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * This method generates MD5 Key for a given audienceDO. Its the
	 * responsibility of the invoking method to set the treatment keys and its
	 * values related to dynamic udfs correctly in the audienceDO. The MD5 hash
	 * value for a given combination of treatment keys (incl. the package key)
	 * and its values remains the same.
	 * 
	 * @param audienceDO
	 *            AudienceDO
	 * @return String, Output MD5 string in upper case, or an empty string if
	 *         there are no dynamic treatments
	 * @throws ApplicationException
	 */
	public static String generatePackageHashValue(AudienceDO audienceDO)
			throws ApplicationException {
		if (audienceDO == null || audienceDO.getTreatmentList() == null) {
			return "";
		}
		Iterator iter = audienceDO.getTreatmentList().iterator();
		StringBuffer strBuff = new StringBuffer();
		// The package surrogate key must be non-null and leads the string, e.g. "7|101|102" for
		// two dynamic treatments whose results are their plain keys.
		strBuff.append(audienceDO.getPackageSurrogateKeyNbr().toString());

		boolean hasDynamicUDFs = false;
		while (iter.hasNext()) {
			TreatmentDO treatmentDO = (TreatmentDO) iter.next();
			// the package hash is built based on hash of
			// dynamic treatment udfs
			if (treatmentDO == null || !treatmentDO.isDynamic())
				continue;
			strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
			strBuff.append(generateTreatmentHashValue(treatmentDO));
			hasDynamicUDFs = true;
		}
		// With no dynamic treatment the result is "", even though the package key was appended.
		if (!hasDynamicUDFs) {
			return "";
		}
		try {
			return generateHashAndConvertToHexString(strBuff.toString());
		} catch (NoSuchAlgorithmException ex) {
			throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
		}
	}

	/**
	 * This method generates MD5 Key for a given treatment. Its not just the
	 * surrogate key but the value of the custom details as well that is
	 * considered for hash id generations. Its assumed here that the invoking
	 * program sets the treatmentList and values of dynamic udfs correctly in
	 * the Audience object.
	 * 
	 * @param treatmentDO
	 *            TreatmentDO
	 * @return String, Output MD5 string in upper case, or the surrogate key if
	 *         the treatment has no dynamic udfs
	 * @throws ApplicationException
	 */
	public static String generateTreatmentHashValue(TreatmentDO treatmentDO)
			throws ApplicationException {
		boolean hasDynamicUDFs = false;

		StringBuffer strBuff = new StringBuffer();
		strBuff.append(treatmentDO.getSurrogateKeyNbr().toString());
		if (treatmentDO.getCustomDetailList() == null) {
			// nothing to be done incase list of udfs of treatment is null
		} else {
			// UDFs are appended in list order, so the same values in another order give a
			// different hash.
			for (FieldInfoDO udf : treatmentDO.getCustomDetailList()) {
				if (udf.isStaticField())
					continue;
				// the treatment hash is built based on the values of
				// dynamic treatment udfs
				hasDynamicUDFs = true;
				strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
				strBuff.append(udf.getName());
				strBuff.append(KEY_VALUE_SEPARATOR);
				// The Object cast makes a null value append "null", e.g. "101|COLOR=null".
				strBuff.append((Object) udf.getValue());
			}
		}

		if (!hasDynamicUDFs) {
			// With no dynamic UDFs the treatment's own surrogate key is returned unhashed, so
			// package strings can mix plain keys and hashes.
			return treatmentDO.getSurrogateKeyNbr().toString();
		}
		try {
			return generateHashAndConvertToHexString(strBuff.toString());
		} catch (NoSuchAlgorithmException ex) {
			throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
		}
	}

	/**
	 * Returns a 2-character hex-value equivalent for the given byte.
	 * 
	 * @param data
	 *            byte the given byte
	 * @return char[]
	 */
	private static char[] getHexCharacterForByte(byte data) {
		// Masking before the shift keeps negative bytes in range: byte -1 gives 'F','F'.
		char highNibble = hexChars[(int) ((data & 0xf0) >> 4)];
		char lowNibble = hexChars[(int) (data & 0x0f)];
		return new char[] { highNibble, lowNibble };
	}

	/**
	 * Returns the MD5 hash of the given string as a hex string.
	 * 
	 * @param s1
	 *            String
	 * @throws NoSuchAlgorithmException
	 * @return String return md5 in uppercase
	 */
	private static String generateHashAndConvertToHexString(String s1)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest
				.getInstance(HASHING_ALGORITHM_NAME);
		// getBytes() uses the platform default charset, so non-ASCII values can hash differently
		// across JVMs. Each of the 16 digest bytes becomes two upper-case hex digits, 32 in all.
		byte[] _data = digest.digest(s1.getBytes());
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < _data.length; i++) {
			byte b = _data[i];
			char[] _hexChars = getHexCharacterForByte(b);
			buffer.append(_hexChars[0]);
			buffer.append(_hexChars[1]);
		}
		return buffer.toString();
	}

}
