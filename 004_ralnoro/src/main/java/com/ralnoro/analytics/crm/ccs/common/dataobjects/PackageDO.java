/*
 * Holds one package's keys, hash value, BC ID and treatments, and renders them as a TREATMENTS XML
 * node. Treatments added through addTreatment go into a TreeSet, so they are ordered by
 * TreatmentDO.compareTo, that is by sequence number, and convertToXML appends each one's node
 * after the package fields. Equality and hashing rest on the hash value, falling back to packageSK
 * when it is null.
 */
package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import net.sf.ehcache.Ehcache;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PackageDO {

	/**
	 * Zero stands for no key: convertToXML then writes PACKAGE_SK with null text instead of a
	 * number.
	 */
	private long packageSK = 0;

	private long masterCellPackageSK;

	private String bcID;

	private String packageHashValue;

	/**
	 * Null until the first addTreatment call, so getTreatmentDOs returns null for a package that
	 * never had a treatment.
	 */
	Set<TreatmentDO> treatmentDOs;

	public Long getPackageSK() {
		return packageSK;
	}

	public void setPackageSK(long packageSK) {
		this.packageSK = packageSK;
	}

	public long getMasterCellPackageSK() {
		return masterCellPackageSK;
	}

	public void setMasterCellPackageSK(long masterCellPackageSK) {
		this.masterCellPackageSK = masterCellPackageSK;
	}

	public String getBcID() {
		return bcID;
	}

	public void setBcID(String bcID) {
		this.bcID = bcID;
	}

	public String getPackageHashValue() {
		return packageHashValue;
	}

	public void setPackageHashValue(String packageHashValue) {
		this.packageHashValue = packageHashValue;
	}

	/**
	 * The TreeSet compares by sequence number, so a treatment whose sequenceNo equals one already
	 * held is not added.
	 */
	public void addTreatment(TreatmentDO treatmentDO) {
		if (treatmentDOs == null) {
			treatmentDOs = new TreeSet<TreatmentDO>();
		}
		treatmentDOs.add(treatmentDO);
	}

	public Set<TreatmentDO> getTreatmentDOs() {
		return treatmentDOs;
	}

	/**
	 * Children go in a fixed order: hash value, master cell package key, package key, BC ID, then
	 * one node per treatment. The same cache is passed to every treatment, so a later treatment
	 * may skip UDF output that an earlier one recorded.
	 */
	public Node convertToXML(Ehcache treatmentCache) throws CICommonException {
		Document doc = XMLUtility.newXMLDocument();
		Node treatmentsNode = XMLUtility.newElement(doc, "TREATMENTS");
		Node child = null;
		child = XMLUtility.newTextElement(doc, "PACKAGE_HASH_VAL",
				packageHashValue);
		treatmentsNode.appendChild(child);
		child = XMLUtility.newTextElement(doc, "CELL_PACKAGE_SK", Long
				.toString(masterCellPackageSK));
		treatmentsNode.appendChild(child);

		if (packageSK != 0) {
			child = XMLUtility.newTextElement(doc, "PACKAGE_SK", Long
					.toString(packageSK));
			treatmentsNode.appendChild(child);
		} else {
			child = XMLUtility.newTextElement(doc, "PACKAGE_SK", null);
			treatmentsNode.appendChild(child);
		}
		child = XMLUtility.newTextElement(doc, "BCID", bcID);
		treatmentsNode.appendChild(child);
		if (this.treatmentDOs != null && treatmentDOs.size() > 0) {
			TreatmentDO treatmentDO;
			for (Iterator<TreatmentDO> iterator = treatmentDOs.iterator(); iterator
					.hasNext();) {
				treatmentDO = iterator.next();
				child = treatmentDO.convertToXML(doc, treatmentCache);
				treatmentsNode.appendChild(child);
			}
		}
		return treatmentsNode;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PackageDO)) {
			return false;
		}

		// Equality is by packageHashValue. When both hashes are null, packageSK is compared instead.
		if (packageHashValue == null) {
			return ((PackageDO) obj).packageHashValue == null
					&& packageSK == ((PackageDO) obj).packageSK;
		}
		return packageHashValue.equals(((PackageDO) obj).packageHashValue);
	}

	@Override
	public int hashCode() {
		return hashcode();
	}

	/**
	 * Mirrors equals: the hash value's hash when present, otherwise packageSK's, so equal objects
	 * get equal hashes.
	 */
	public int hashcode() {
		if (packageHashValue != null) {
			return packageHashValue.hashCode();
		} else {
			return new Long(packageSK).hashCode();
		}
	}
}
