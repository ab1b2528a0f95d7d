package com.ralnoro.analytics.crm.ma.ejb;

/**
 * This is a data wrapper class to help cache environment data inside the MA
 * EJB.
 *
 */
public class EnvironmentData {

    /**
     * Plain holder with no synchronisation. The licence flags start false and the URLs stay null
     * until set.
     */
    private String _informationMapUrl;
    private boolean _setinitChecked = false;
    private boolean _maLicensed = false;
    private boolean _moLicensed = false;
    private boolean _rdmLicensed = false;

    /**
     * Design Server URL.
     */
    private String _designServerURL;

    /**
     * constructor to set the url of the information map.
     *
     * @param informationMapUrl
     *            the url of the information map
     */
    EnvironmentData(String informationMapUrl) {
        _informationMapUrl = informationMapUrl;
    }

    public String getInformationMapUrl() {
        return _informationMapUrl;
    }

    /**
     * Package-private, whereas the licence and design server setters are public.
     */
    void setInformationMapUrl(String informationMapUrl) {
        this._informationMapUrl = informationMapUrl;
    }

    /**
     * @return a string representation of this object that can be
     *         displayed to the console.
     */
    @Override
    public String toString() {
        // Only the information map URL is printed. The licence flags and the design server URL are
        // left out.
        StringBuffer buf = new StringBuffer();
        buf.append("EnvironmentData: ").append("\n");
        buf.append("informationMapUrl = ").append(getInformationMapUrl()).append("\n");

        return buf.toString();
    }

    /*
     * Getters and setters for the licence flags
     */
    public boolean isMaLicensed() {
        return _maLicensed;
    }

    public void setMaLicensed(boolean _maLicensed) {
        this._maLicensed = _maLicensed;
    }

    public boolean isMoLicensed() {
        return _moLicensed;
    }

    public void setMoLicensed(boolean _moLicensed) {
        this._moLicensed = _moLicensed;
    }

    public boolean isRdmLicensed() {
        return _rdmLicensed;
    }

    public void setRdmLicensed(boolean _rdmLicensed) {
        this._rdmLicensed = _rdmLicensed;
    }

    public boolean isSetinitChecked() {
        return _setinitChecked;
    }

    public void setSetinitChecked(boolean _setinitChecked) {
        this._setinitChecked = _setinitChecked;
    }

    /**
     * Gets the Design Server URL.
     * @return the URL
     */
    public String getDesignServerURL() {
        return _designServerURL;
    }

    /**
     * Sets the Design Server URL.
     * @param value the URL
     */
    public void setDesignServerURL(final String value) {
        this._designServerURL = value;
    }

}
