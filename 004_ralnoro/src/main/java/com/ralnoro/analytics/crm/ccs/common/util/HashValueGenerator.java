package com.ralnoro.analytics.crm.ccs.common.util;

import com.ralnoro.analytics.crm.ccs.common.dataobjects.PackageDO;
import com.ralnoro.analytics.crm.ccs.common.dataobjects.TreatmentDO;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;

import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class HashValueGenerator {
	
	private static String HASH_CONTRIBUTORS_SEPARATOR = "|";
	private static String KEY_VALUE_SEPARATOR = "=";
	
	/**
	 * Method that generates the hash string i.e., the MD5 hash value of
	 * contributors data separated by delimiters.
	 * 
	 * @param packageDO
	 *            <code>PackageDO</code>
	 * @return The hash string for the contributors data to get the check sum
	 *         value to persist, or null if the package has no master cell
	 *         package SK
	 * @throws CICommonException
	 *             <code>CICommonException</code>
	 */
	public static String generatePackageHashValueWithDO(PackageDO packageDO)
			throws CICommonException {

		String hashValue = null;
		// Keyed by sequence number so the hash follows sequence order, not list order. With
		// duplicate sequence numbers only the last treatment is kept.
		SortedMap<Integer, TreatmentDO> treatmentDOs = new TreeMap<>();
		// make a map of the treatments based on the sequence of treatments
		for (TreatmentDO treatmentDO : packageDO.getTreatmentDOs()) {
			treatmentDOs.put(treatmentDO.getSequenceNo(), treatmentDO);
		}
		// The treatments are read before this check, so getTreatmentDOs must not be null even when
		// null is returned.
		if(packageDO.getMasterCellPackageSK() != 0){
			// An empty treatment set throws IllegalArgumentException rather than
			// CICommonException.
			if (treatmentDOs == null || treatmentDOs.size() == 0) {
				throw new IllegalArgumentException(
						ErrorCode
								.getErrorMessage(
										"nocontributorsforhashing",
										new String[] { "Treatment" }));
			}
			// For master SK 42 this builds "42|7=H1=9|8=H2=0" from
			// treatmentSK=hash=contributingCellPkgSK triples.
			StringBuilder out = new StringBuilder();
			//append master cell package id (i.e., master cell package sk)
			out.append(packageDO.getMasterCellPackageSK());
			for (TreatmentDO treatmentDO : treatmentDOs.values()) {
				out.append(HASH_CONTRIBUTORS_SEPARATOR);
				out.append(treatmentDO.getTreatmentSK());
				out.append(KEY_VALUE_SEPARATOR);
				out.append(treatmentDO.getTreatmentHashValue());
				out.append(KEY_VALUE_SEPARATOR);
				out.append(treatmentDO.getContributingCellPkgSK());
			}
	
			// Returns 32 uppercase hex characters.
			hashValue = DigestUtils.md5Hex(out.toString()).toUpperCase();
		}
		return hashValue;
	}
	
}
