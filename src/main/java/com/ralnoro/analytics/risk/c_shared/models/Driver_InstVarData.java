package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface defining Driver_InstVarData.
 *
 */
public interface Driver_InstVarData extends Serializable {

    // <editor-fold defaultstate="collapsed" desc="Map Methods">
    /**
     * Returns the contents of this object as a Map.
     *
     * @return the Map form of the data.
     * @see #fromMap(Map)
     */
    public Map<String, String> toMap();

    /**
     * Initializes the contents of this object from the value of the map.
     *
     * @param map the initialization data.
     * @see #toMap()
     */
    public void fromMap(Map<String, String> map);

    // </editor-fold>
    public void setReferenceVarNameOne(String referenceVarNameOne);

    /**
     * The interface extends Serializable, so implementing classes must keep every field
     * serializable.
     */
    public String getReferenceVarNameOne();

    public void setReferenceVarNameTwo(String referenceVarNameTwo);

    public String getReferenceVarNameTwo();

    /**
     * Sets both reference names in one call; getReferenceVarNames returns them together as an
     * array.
     */
    public void setReferenceVarNames(String referenceVarNameOne, String referenceVarNameTwo);

    public String[] getReferenceVarNames();

    public void setInstrumentVarName(String instrumentVarName);

    public String getInstrumentVarName();
} // end public interface Driver_InstVarData extends Serializable
