/*
 * Holds one package's keys, BC id, hash value and treatments, and builds a standalone TREATMENTS
 * DOM element from them. Callers add treatments through addTreatment and then call convertToXML.
 * It creates a fresh Document, writes the package fields as child text elements, and appends each
 * treatment's TREATMENT element in set order.
 */
package com.ralnoro.analytics.crm.ccs.common.dataobjects;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The class is used to create a XML from packages and treatments
 *
 */
public class PackageDO {
    private int packageSK = 0;
    private long masterCellPackageSK;
    private int bcID;
    private String packageHashValue;

    /**
     * Set of TreatmentDO objects associated with this package
     */
    Set<TreatmentDO> treatmentDOs;

    public int getPackageSK() {
        return packageSK;
    }

    public void setPackageSK(int packageSK) {
        this.packageSK = packageSK;
    }

    public long getMasterCellPackageSK() {
        return masterCellPackageSK;
    }

    public void setMasterCellPackageSK(long masterCellPackageSK) {
        this.masterCellPackageSK = masterCellPackageSK;
    }

    public int getBcID() {
        return bcID;
    }

    public void setBcID(int bcID) {
        this.bcID = bcID;
    }

    public String getPackageHashValue() {
        return packageHashValue;
    }

    public void setPackageHashValue(String packageHashValue) {
        this.packageHashValue = packageHashValue;
    }

    /**
     * The set is created lazily as a TreeSet, so treatments are ordered and de-duplicated by
     * TreatmentDO.compareTo, and a treatment equal to one already held is ignored. getTreatmentDOs
     * returns null until the first call.
     */
    public void addTreatment(TreatmentDO treatmentDO) {

        if (treatmentDOs == null) {
            treatmentDOs = new TreeSet();
        }
        treatmentDOs.add(treatmentDO);

    }


    public Set<TreatmentDO> getTreatmentDOs() {
        return treatmentDOs;
    }

    public Node convertToXML() throws CICommonException {
        // The returned node is created by this new document but never appended to it, so a caller
        // placing it in another document must import or adopt it, as DOM requires.
        Document doc = XMLUtility.newXMLDocument();
        Node treatmentsNode = XMLUtility.newElement(doc, "TREATMENTS");
        Node child = XMLUtility.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashValue);
        treatmentsNode.appendChild(child);
        child = XMLUtility.newTextElement(doc, "CELL_PACKAGE_SK", Long.toString(masterCellPackageSK));
        treatmentsNode.appendChild(child);
        // A zero packageSK counts as unset, so PACKAGE_SK is still written but with null text.
        if (packageSK != 0) {
            child = XMLUtility.newTextElement(doc, "PACKAGE_SK", Integer.toString(packageSK));
            treatmentsNode.appendChild(child);
        } else {
            child = XMLUtility.newTextElement(doc, "PACKAGE_SK", null);
            treatmentsNode.appendChild(child);
        }

        // Pads single-digit ids to two characters: 7 becomes "07", while 12 stays "12".
        child = XMLUtility.newTextElement(doc, "BCID", (bcID < 10) ? ("0" + bcID) : ("" + bcID));
        treatmentsNode.appendChild(child);


        // With no treatments added, the element holds only the four package fields.
        if ((treatmentDOs != null) && (treatmentDOs.size() > 0)) {
            Iterator<TreatmentDO> iterator = treatmentDOs.iterator();
            while (iterator.hasNext()) {
                TreatmentDO treatmentDO = iterator.next();
                child = treatmentDO.convertToXML(doc);

                treatmentsNode.appendChild(child);

            }
        }
        return treatmentsNode;
    }


}
