package com.ralnoro.bidata.result.externalGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable. Instances of this class are created by GeoExternalInfo.getGeography(). Data is
 * copied into the lists. This means that changes to the original data will not result in a
 * changed instance of this class, and changes to the lists returned by this instance will not
 * result in changes to the instance itself.
 * 
 */
public class GeoExternalGeography
{
    /**
     * The three lists are parallel. Entry i of each describes the same geography, and
     * GeoExternalInfo adds one entry to each per input string, so they stay the same length.
     */
    private List<String> _uiNames = null;
    private List<String> _i18nNames = null;
    private List<String> _codes = null;

    /**
     * Creates a GeoExternalGeography instance from string list properties
     * @param uiNames The UI name of the geography keyed by the code, e.g. the name used by a data
     *        provider
     * @param i18nNames The i18n name of the geography
     * @param codes The standard code of the geography, e.g. BG for Bulgaria
     */
    GeoExternalGeography(List<String> uiNames, List<String> i18nNames,
            List<String> codes)
    {
        // Each argument is copied here, and a null list throws NullPointerException from the
        // ArrayList copy constructor.
        _uiNames = new ArrayList<String>(uiNames);
        _i18nNames = new ArrayList<String>(i18nNames);
        _codes = new ArrayList<String>(codes);
    }


    /**
     * Gets a copy of the list of UI names for the geography
     * @return a copy of the list of UI names keyed by the code via getCodes()
     */
    public List<String> getUINames()
    {
        // return a copy so that callers cannot change the UINames list
        // in this instance
        return new ArrayList<String>(_uiNames);
    }


    /**
     * Gets the i18n name for the geography
     * @return a copy of the list of i18n names keyed by the code via getCodes()
     */
    public List<String> getI18nNames()
    {
        // return a copy so that callers cannot change the I18NNames list
        // in this instance
        return new ArrayList<String>(_i18nNames);
    }


    /**
     * Gets a copy of the list of codes, the standard code for the geography, e.g. BHS for the
     * Bahamas.
     * @return a copy of the list of codes
     */
    public List<String> getCodes()
    {
        // return a copy so that callers cannot change the Codes list
        // in this instance
        return new ArrayList<String>(_codes);
    }
}
