/*
 * Collects optional licence disabled flags and passes them to the MAInit stored process as
 * arguments; getArgsMap reads whichever setters were called, and getResultInstance creates one
 * result object per instance on first use.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Map;

/**
 * Setinit Stored Process Data implementation class.
 * 
 */
public class SetinitStoredProcessData extends StoredProcessData {

    /*
     * Serializer version ID.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Stored process name.
     */
    private static final String STOREDPROCESSNAME = "MAInit";

    /* ------------------------------------------------------------- */
    /* Setinit Stored Process parameters. */

    /**
     * License disabled flags, passed to the stored process only when set.
     */
    private String _maLicensedDisabled = null;
    private String _moLicensedDisabled = null;
    private String _rdmLicensedDisabled = null;

    /* ------------------------------------------------------------- */

    /**
     * Constructor.
     * @param sid The SID.
     */
    public SetinitStoredProcessData(SID sid) {
        super(sid);

        // Set the name on the superclass
        this.setName(STOREDPROCESSNAME);
    }

    @Override
    public String getMember() {
        // This process reports no output member.
        return null;
    }

    @Override
    public MAResultData getResultInstance() {
        // Created on first request and reused on later calls.
        if (null == _resultData)
        {
            _resultData = new MASetinitResultData(super._sid);
        }
        return _resultData;
    }

    @Override
    public Map getArgsMap() throws CodingException {

        // Starts from an empty map rather than the superclass map, so the result holds only the
        // flags that were set; with none set it is empty.
        Map args = new HashMap();

        // Values are passed on unchecked, and calling a setter with null leaves that flag out of
        // the arguments again.
        if (_maLicensedDisabled != null) {
            args.put("MALicenseDisabled", _maLicensedDisabled);
        }

        if (_moLicensedDisabled != null) {
            args.put("MOLicenseDisabled", _moLicensedDisabled);
        }

        if (_rdmLicensedDisabled != null) {
            args.put("RDMLicenseDisabled", _rdmLicensedDisabled);
        }

        return args;
    }

    /**
     * Each setter may be called at any time before getArgsMap, and the last value set wins.
     */
    public void setMALicenseDisabled(String maLicensedDisabled) {
        _maLicensedDisabled = maLicensedDisabled;
    }

    public void setMOLicenseDisabled(String moLicensedDisabled) {
        _moLicensedDisabled = moLicensedDisabled;
    }

    public void setRDMLicenseDisabled(String rdmLicensedDisabled) {
        _rdmLicensedDisabled = rdmLicensedDisabled;
    }
}
