/*
 * Holds one treatment's key, hash value, contributing cell package key, sequence number and
 * user-defined fields, and renders them as a TREATMENT element in a caller-supplied Document.
 * PackageDO keeps these in a TreeSet, so compareTo decides both their order and which ones count
 * as duplicates. UDFs are kept the same way in a TreeSet ordered by UDFDO.compareTo, and that
 * order is the order they are written.
 */
package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TreatmentDO implements Comparable<TreatmentDO> {
    private int treatmentSK = 0;
    private String treatmentHashValue;
    private long contributingCellPkgSK = 0;
    private int sequenceNo = 0;
    private Set<UDFDO> udfDOs;

    public int getTreatmentSK() {
        return treatmentSK;
    }

    public void setTreatmentSK(int treatmentSK) {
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

    /**
     * The set is created lazily, so getUDFDOs returns null until the first call. A UDF equal to an
     * existing one by type and case-insensitive name is not added.
     */
    public void addUDf(UDFDO udf) {
        if (udfDOs == null) {
            udfDOs = new TreeSet();
        }
        udfDOs.add(udf);
    }

    public Set getUDFDOs() {
        return udfDOs;
    }


    /**
     * Orders by treatmentSK, then case-insensitive hash value, then contributingCellPkgSK. For
     * example, SK 5 with hash "AB" equals SK 5 with hash "ab" when both contributing keys are 0.
     * When the SKs match, this object's hash value must be non-null or compareToIgnoreCase throws.
     */
    public int compareTo(TreatmentDO tmtDO) {
        if (treatmentSK - tmtDO.getTreatmentSK() == 0) {
            if (treatmentHashValue.compareToIgnoreCase(tmtDO.treatmentHashValue) == 0) {
                return ((contributingCellPkgSK == tmtDO.contributingCellPkgSK) ? 0 : (contributingCellPkgSK < tmtDO.contributingCellPkgSK ? -1 : 1));
            } else
                return treatmentHashValue.compareToIgnoreCase(tmtDO.treatmentHashValue);
        } else
            return (treatmentSK - tmtDO.getTreatmentSK());
    }


    /**
     * The element is built with doc but left for the caller to append; PackageDO places it under
     * TREATMENTS.
     */
    public Node convertToXML(Document doc) {
        Node treatmentNode = XMLUtility.newElement(doc, "TREATMENT");
        Node child = null;
        child = XMLUtility.newTextElement(doc, "TREATMENT_SK", Integer.toString(treatmentSK));
        treatmentNode.appendChild(child);

        child = XMLUtility.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHashValue);
        treatmentNode.appendChild(child);

        // A zero contributing key and a zero sequence number count as unset and are written with
        // null text, while a zero treatmentSK is still written as "0".
        if (contributingCellPkgSK != 0) {
            child = XMLUtility.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", Long.toString(contributingCellPkgSK));
            treatmentNode.appendChild(child);
        } else {
            child = XMLUtility.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", null);
            treatmentNode.appendChild(child);
        }

        if (sequenceNo != 0) {
            child = XMLUtility.newTextElement(doc, "SEQUENCE_NO", Integer.toString(sequenceNo));
            treatmentNode.appendChild(child);
        } else {
            child = XMLUtility.newTextElement(doc, "SEQUENCE_NO", null);
            treatmentNode.appendChild(child);
        }


        // Each UDF adds its own table element directly to treatmentNode, in UDFDO order.
        if ((udfDOs != null) && (udfDOs.size() > 0)) {
            for (UDFDO udfDO : udfDOs) {
                udfDO.convertToXML(doc, treatmentNode);
            }
        }

        return treatmentNode;
    }
}
