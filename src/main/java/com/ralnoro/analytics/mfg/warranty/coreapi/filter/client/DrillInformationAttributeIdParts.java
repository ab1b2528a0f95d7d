package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.List;

/**
 * Represents the parts that form an Id for a drill information attribute.
 */
public class DrillInformationAttributeIdParts {

    /**
     * Factory method.
     * Builds a "."-delimited ID from the given parts.
     */
    public static ID createDrillInformationAttributeId (ID sufId, Integer drillLevel,
	    String drillIndex, String label) {
	// Parts are joined with "." in asArray order: filter id, level, drill index, label. The
	// constructor rejects nulls, so no null part reaches the join.
	Object[] parts = new DrillInformationAttributeIdParts(sufId, drillLevel, drillIndex, label).asArray();
	return new ID(TextFormatter.createDelineatedListStringFromArray(parts, "."));
    }

    /**
     * Method to break up a drill-information-attribute Id into its composite parts.
     * 
     * @param diAttrId The drill-information-attribute Id
     * @return The parts of the drill-information-attribute Id
     * @throws IllegalArgumentException if the Id is invalid
     */
    public static DrillInformationAttributeIdParts breakUpDrillInformationAttributeId (ID diAttrId) {
	List parts = TextFormatter.createListFromDelineatedListString(diAttrId.getInternalRep(), ".");
	// Exactly four pieces are required. A drill index or label that contains "." splits into extra
	// pieces and is rejected here.
	if (parts == null || parts.size() != 4) {
	    throw new IllegalArgumentException("Invalid drill-info attribute ID: " + diAttrId);
	}
	// A non-numeric level makes Integer.valueOf throw NumberFormatException, which is an
	// IllegalArgumentException.
	return new DrillInformationAttributeIdParts(new ID((String) parts.get(0)),
		Integer.valueOf((String) parts.get(1)), (String) parts.get(2), (String) parts.get(3));
    }

    private ID _sufId; // pseudo fk
    private Integer _drillLevel;
    private String _drillIndex;
    private String _label;

    /**
     * Constructor.
     */
    public DrillInformationAttributeIdParts (ID sufId, Integer drillLevel, String drillIndex,
	    String label) {
	// All four parts are required, so every built ID has four non-empty positions to split back.
	if (sufId == null) {
	    throw new IllegalArgumentException("null sufId");
	}
	if (drillLevel == null) {
	    throw new IllegalArgumentException("null drillLevel");
	}
	if (drillIndex == null) {
	    throw new IllegalArgumentException("null drillIndex");
	}
	if (label == null) {
	    throw new IllegalArgumentException("null label");
	}
	_sufId = sufId;
	_drillLevel = drillLevel;
	_drillIndex = drillIndex;
	_label = label;
    }

    /**
     * Constructor.
     */
    public DrillInformationAttributeIdParts (Object[] parts) {
	// The array must hold at least four elements, with an ID at position 0 and an Integer at
	// position 1. Positions 2 and 3 only need toString, and a null there throws
	// NullPointerException.
	this((ID)parts[0], (Integer)parts[1], parts[2].toString(), parts[3].toString());
    }

    /**
     * Method to return an object array consisting of the object
     * variables as array entries in the original order.
     * 
     * @return An object array
     */
    public Object[] asArray () {
	// The order must match the Object[] constructor and the ID layout read back by
	// breakUpDrillInformationAttributeId.
	return new Object[]{_sufId, _drillLevel, _drillIndex, _label};
    }

    /**
     * Return the sufId.
     * @return the sufId
     */
    public ID getSufId () {
        return _sufId;
    }

    /**
     * Return the drillLevel.
     * @return the drillLevel
     */
    public Integer getDrillLevel () {
        return _drillLevel;
    }

    /**
     * Return the drillIndex.
     * @return the drillIndex
     */
    public String getDrillIndex () {
        return _drillIndex;
    }

    /**
     * Return the label.
     * @return the label
     */
    public String getLabel () {
        return _label;
    }
}
