/*
 * Holds one treatment inside a package: its key, hash value, contributing cell package key,
 * sequence number and a TreeSet of UDFDO objects, and writes them as a TREATMENT XML node.
 * Ordering uses only the sequence number, which decides both the order and the de-duplication of
 * treatments in PackageDO's set. convertToXML can share an Ehcache across calls so that UDF
 * children for a given hash value are written only while the cache lacks that key.
 */
package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Set;
import java.util.TreeSet;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TreatmentDO implements Comparable<TreatmentDO> {
	private long treatmentSK = 0;

	private String treatmentHashValue;

	private long contributingCellPkgSK = 0;

	private int sequenceNo = 0;

	private Set<UDFDO> udfDOs;

	public Long getTreatmentSK() {
		return treatmentSK;
	}

	public void setTreatmentSK(long treatmentSK) {
		this.treatmentSK = treatmentSK;
	}

	public String getTreatmentHashValue() {
		return treatmentHashValue;
	}

	public void setTreatmentHashValue(String treatmentHashValue) {
		this.treatmentHashValue = treatmentHashValue;
	}

	public long getContributingCellPkgSK() {
		return contributingCellPkgSK;
	}

	public void setContributingCellPkgSK(long contributingCellPkgSK) {
		this.contributingCellPkgSK = contributingCellPkgSK;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public void addUDf(UDFDO udf) {
		if (udfDOs == null) {
			udfDOs = new TreeSet<UDFDO>();
		}
		udfDOs.add(udf);
	}

	public Set<UDFDO> getUDFDOs() {
		return udfDOs;
	}

	/**
	 * Orders by sequence number alone; two treatments with the same number compare as 0 even when
	 * every other field differs.
	 */
	public int compareTo(TreatmentDO tmtDO) {
		if (sequenceNo < tmtDO.sequenceNo) {
			return -1;
		}
		if (sequenceNo > tmtDO.sequenceNo) {
			return 1;
		}
		return 0;
	}

	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TreatmentDO)) {
			return false;
		}
		// The hash value is compared only when this object has one; with a null hash here, a
		// treatment carrying any hash is still equal if the two fields below match.
		if (treatmentHashValue != null) {
			if (!treatmentHashValue
					.equals(((TreatmentDO) obj).treatmentHashValue)) {
				return false;
			}
		}

		if (this.contributingCellPkgSK != ((TreatmentDO) obj).contributingCellPkgSK) {
			return false;

		}

		if (this.sequenceNo != ((TreatmentDO) obj).sequenceNo) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Uses only the fields that equals always compares, since the hash value may be skipped.
		return 31 * (int) (contributingCellPkgSK ^ (contributingCellPkgSK >>> 32))
				+ sequenceNo;
	}

	/**
	 * Separate from hashCode: returns the hash value's hash, or treatmentSK's when the hash value
	 * is null.
	 */
	public int hashcode() {
		if (treatmentHashValue != null) {
			return treatmentHashValue.hashCode();
		} else {
			return new Long(treatmentSK).hashCode();
		}
	}

	public Node convertToXML(Document doc, Ehcache treatmentCache){
		Node treatmentNode = XMLUtility.newElement(doc, "TREATMENT");
		Node child = null;
		child = XMLUtility.newTextElement(doc, "TREATMENT_SK",
				Long.toString(treatmentSK));
		treatmentNode.appendChild(child);
		// Falls back to treatmentSK when the hash is null or exactly "S"; for example, hash "S"
		// with treatmentSK 42 writes 42.
		child = XMLUtility.newTextElement(doc, "TREATMENT_HASH_VAL",
				(treatmentHashValue != null && !treatmentHashValue
						.equals("S")) ? treatmentHashValue : Long
						.toString(treatmentSK));
		treatmentNode.appendChild(child);

		// Zero is written as null text, both for this key and for the sequence number below.
		if (contributingCellPkgSK != 0) {
			child = XMLUtility.newTextElement(doc,
					"CONTRIBUTING_CELL_PACKAGE_SK", Long
							.toString(contributingCellPkgSK));
			treatmentNode.appendChild(child);
		} else {
			child = XMLUtility.newTextElement(doc,
					"CONTRIBUTING_CELL_PACKAGE_SK", null);
			treatmentNode.appendChild(child);
		}

		if (sequenceNo != 0) {
			child = XMLUtility.newTextElement(doc, "SEQUENCE_NO", Integer
					.toString(sequenceNo));
			treatmentNode.appendChild(child);
		} else {
			child = XMLUtility.newTextElement(doc, "SEQUENCE_NO", null);
			treatmentNode.appendChild(child);
		}

		// UDF children are written when there is no cache or the cache has no entry for this hash
		// value; the hash is then cached with the value true, so a later treatment with the same
		// hash, given the same cache, gets no UDF children.
		if (udfDOs != null && udfDOs.size() > 0) {
			if (treatmentCache == null
					|| treatmentCache.get(treatmentHashValue) == null) {
				for (UDFDO udfDO : udfDOs) {
					udfDO.convertToXML(doc, treatmentNode);
				}
				if (treatmentCache != null) {
					Element newTreatmentHash = new Element(treatmentHashValue,
							true);
					treatmentCache.put(newTreatmentHash);
				}
			}
		}
		return treatmentNode;
	}
}
