package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.NamingConvention;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * An abstract class representing a SAS forecast spec.
 */
public abstract class ForecastModel implements Serializable, NamingConvention {
    public static ResourceBundle RB = ResourceUtility.getPackageBundle(ForecastModel.class.getPackage());

    private static Logger logger = Logger.getLogger(ForecastModel.class);

    private SASName _sasName;

    private String _userName;

    private String _note;

    private String _creationSource;

    private double _version;

    /**
     * Matched case-insensitively in isAutomaticalyGenerated, whereas FSUI and USERSPECIFIED are
     * matched case-sensitively.
     */
    protected static String DIAGNOSE = "HPFDIAGNOSE";

    protected static String FSUI = "FSUI";

    // identifies a model instance created by HPFDFLT
    protected static String DFLT = "HPFDFLT";

    /**
     * Flag to denote that a spec was user specified.
     */
    protected static String USERSPECIFIED = "USERSPECIFIED";

    /**
     * Entries are matched against the upper-cased SAS name, so they must be upper case.
     */
    private static final String[] DLFT_ARRAY = {
        "MEAN",
        "LINEARTREND",
        "LINEARTRENDAR",
        "LINEARSEASONALDUMMIES",
        "SEASONALDUMMIES",
        "SIMPLE",
        "DOUBLE",
        "LINEAR",
        "DAMPTREND",
        "SEASONAL",
        "WINTERS",
        "ADDWINTERS",
        "RWWD",
        "AIRLINE",
        "ARIMA000011NOINT",
        "ARIMA011100NOINT",
        "ARIMA200100",
        "ARIMA012011NOINT",
        "ARIMA210011NOINT",
        "ARIMA022011NOINT",
        "ARIMA212011NOINT",
        "LOGMEAN",
        "LOGLINEARTREND",
        "LOGLINEARTRENDAR",
        "LOGLINEARSEASONALDUMMIES",
        "LOGSEASONALDUMMIES",
        "LOGRWWD",
        "LOGAIRLINE",
        "LOGSIMPLE",
        "LOGDOUBLE",
        "LOGLINEAR",
        "LOGDAMPTREND",
        "LOGSEASONAL",
        "LOGWINTERS",
        "LOGADDWINTERS",
        "LOGARIMA000011NOINT",
        "LOGARIMA011100NOINT",
        "LOGARIMA200100",
        "LOGARIMA012011NOINT",
        "LOGARIMA210011NOINT",
        "LOGARIMA212011NOINT",
        "LOGARIMA022011NOINT",
        "SMSIMP",
        "SMDOUB",
        "SMDAMP",
        "SMLIN",
        "SMADWN",
        "SMWINT",
        "SMSEAS",
        "ESMBEST"
    };

    /**
     * List of names for models that should be treated as default models.
     * Models using these spec names are treated as read only, much in the
     * same way that an automatically generated model is treated as read only.
     */
    private static final List DFLT_NAMES = Arrays.asList(DLFT_ARRAY);

    /**
     * The key is built from the runtime simple class name, e.g.
     * "ExternalModel.username.default.txt". A subclass with no such key makes construction throw
     * MissingResourceException.
     */
    public ForecastModel() {
        setUserName(RB.getString(getClassName() + ".username.default.txt")); //$NON-NLS-1$
    }

    /**
     * The first step in double dispatch. This method give the model instance an
     * opportunity to take the first step in handing itself over to a visitor.
     * @param v The visitor to accept (dispatch to the model on).
     */
    public abstract void accept(ModelVisitor v);

    public double getVersion() {
        return _version;
    }

    public void setVersion(final double version) {
        _version = version;
    }

    /**
     * Throws NumberFormatException for non-numeric text.
     */
    public void setVersion(final String version) {
        _version = Double.parseDouble(version);
    }

    /**
     * For forecast models the only contract encapsulated by the "isFullySpecified" concept is 
     * that it has all of the necessary properties configured for it to be submitted to the HPF 
     * procedure for execution     
     */
    public boolean isFullySpecified() {
        throw new UnsupportedOperationException();
    }

    /**
     * Falls back to the computed label when no user name is set or it is empty.
     */
    public String toString() {
        String name = getUserName();
        if(null == name || "".equals(name)) 
            name = getSystemName();
        return name;
    }

    /**
     * Subclasses should override this. 
     * Returns true if this forecast model instance is equal to specified model instance.
     * @param obj -- ForecastModel instance that determines return value
     * @return boolean -- true if this forecast model instance is equal to specified model instance, false otherwise.
     */
    public boolean equals(Object obj) {
        // Compares only the version. Subclasses add their own fields, and a non-ForecastModel
        // argument gives false.
        if(null == obj)
            return false;
        boolean ans = true;
        try {
            ForecastModel model = (ForecastModel)obj;
            ans = ans && getVersion() == model.getVersion();
        } catch(ClassCastException e) {
            ans = false;
        }
        return ans;
    }

    /**
     * Lists are equal only when they have the same size and pairwise-equal elements in order. A
     * null list, a non-Predictor element, or list2 being shorter raises an exception inside the
     * try, which yields false.
     */
    protected boolean predictorsEqual(final List predictorList1, final List predictorList2) {
        boolean ans = true;
        try {
            ans = predictorList1.size() == predictorList2.size();
            for (int i = 0; i < predictorList1.size(); i++) {
                final Predictor p1 = (Predictor) predictorList1.get(i);
                final Predictor p2 = (Predictor) predictorList2.get(i);
                ans = ans && p1.equals(p2);
            }
        } catch(final Throwable t) {
            ans = false;
        }
        return ans;
    }        

    /**
     * If generateLabel fails, a fallback text is returned. It reads the field directly, so it may
     * show "null" and does not create a default name.
     */
    public String createLabel() {
        String ans;
        try {
            ans = generateLabel();
        } catch(final Throwable t) {
            ans = "System name failed, sasname=" + _sasName;
        }
        return ans;
    }

    protected abstract String generateLabel();

    /**
     * Set the spec name to the file name of this file.
     */
    public void setSpecName(final File file) {
        // Uses the text before the first dot, e.g. "MYSPEC.xml" becomes "MYSPEC". A name made only
        // of dots splits to an empty array.
        assert null != file;
        final String filename = file.getName();
        final String[] parts = filename.split("\\.");
        assert 0 != parts.length;
        setSASName(parts[0]);
    }

    /**
     * An invalid name surfaces as IllegalArgumentException, keeping the SASNameException as its
     * cause.
     */
    public void setSASName(final String sasname) {
        try {
            setSASName(new SASName(sasname));
        } catch(final SASNameException e) {
            throw new IllegalArgumentException("Invalid sas name: <" + sasname + ">", e);
        }
    }

    public void setSASName(final SASName sasname) {
        _sasName = sasname;
    }

    /**
     * The default name is created lazily on first access, so its timestamp is that of the first
     * call.
     */
    public SASName getSASName() {
        if(null == _sasName)
            setDefaultSasName();
        return _sasName;
    }

    /**
     * The name is the type symbol plus the current millis. The symbol is trimmed so the total is
     * at most 32. For example, a 25-character symbol plus 13 digits gives 38, so diff is 6 and the
     * first 19 characters are kept.
     */
    private void setDefaultSasName() {
        final String time = (System.currentTimeMillis() + "");
        String modelType = getModelType();
        //32 is max length allowed for a sas name (V7) spec
        int diff = (modelType + time).length() - 32;
        if(diff > 0)
            modelType = modelType.substring(0, modelType.length() - diff);
        final String name = modelType + time;
        setSASName(name);
    }

    public String getModelType() {
        return RB.getString(getClassName() + ".symbol.label.txt"); //$NON-NLS-1$          
    }

    private String getClassName() {
        final String fullname = getClass().getName();
        final String[] parts = fullname.split("\\.");
        return parts[parts.length - 1];
    }

    /**
     * Returns the type label of this model class from the resource bundle.
     */
    public String getModelTypeLabel() {
        return RB.getString(getClassName() + ".type.label.txt");
    }

    public String getSASNameString() {
        return getSASName().toString();
    }

    public String getSystemName() {
        return createLabel();
    }

    public void setSystemName(String systemName) {
        throw new IllegalStateException("You can not set system name. it is computed!");
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(final String userName) {
        _userName = userName;
    }

    public void setNote(final String note) {
        _note = note;
    }

    public String getNote() {
        return _note;
    }

    public abstract String getSpecType();

    public String getSourceKeyword() {
        return "SPECSOURCE=";
    }

    /**
     * Returns a hash code value for the object.
     * @return int -- a hashcode for this instance.
     */
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only a creation source of HPFDIAGNOSE, in any case, counts as automatic.
     */
    public boolean isAutomaticalyGenerated() {
        boolean ans = false;
        final String source = getCreationSource();
        if(DIAGNOSE.equalsIgnoreCase(source))
            ans = true;
        return ans;
    }

    /**
     * Requires a source of FSUI or USERSPECIFIED. Even then, a name from the default list is not a
     * user model.
     */
    public boolean isUserModel() {
        final String source = getCreationSource();
        boolean ans = FSUI.equals(source) || USERSPECIFIED.equals(source);
        if(ans)
            ans = !hasDfltName();
        return ans;
    }

    public boolean isReadOnly() {
        return isAutomaticalyGenerated() || isHpfDfltModel();
    }

    /**
     * Calling getSASNameString may assign a default SAS name as a side effect.
     */
    private boolean hasDfltName() {
        boolean ans = false;
        if(DFLT_NAMES.contains(getSASNameString().toUpperCase()))
            ans = true;
        return ans;
    }

    /**
     * If the spec is created by HPFDFLT or has a default model name we treat
     * it as read only.
     */
    public boolean isHpfDfltModel() {
        // Read-only status holds for either HPFDFLT as the source or a listed default name,
        // regardless of source.
        return DFLT.equals(getCreationSource()) || hasDfltName();
    }

    public void setCreationSource(final String source) {
        _creationSource = source;
    }

    /**
     * If the model is being created in the Forecast Studio User Interface we
     * want to make sure the creation source is set correctly.
     */
    public void setCreatedByForecastStudio() {
        setCreationSource(FSUI);
    }

    private String getCreationSource() {
        return _creationSource;
    }

    public boolean isIdm() {
        return false;
    }

    public boolean isEsm() {
        return false;
    }

    public boolean isArima() {
        return false;
    }

    public boolean isUcm() {
        return false;
    }

    public boolean isExternalModel() {
        return false;
    }

    public boolean isCombined() {
        return false;
    }

    public boolean isSeasonal() {
        return false;
    }

    /**
     * Returns text with a trailing space, e.g. 3 gives "LAG=3 ". Zero or a negative lag gives an
     * empty string.
     */
    public static String getLagLabel(final int lag) {
        return lag > 0 ? "LAG=" + lag + " " : "";
    }

    /*
     * Wraps the symbol in the function of the transform with the given index.
     */
    public static String getVarLabel(final String symbol, final int transIndex) {
        // An index of zero or below means no transform, so the symbol is returned unchanged.
        if(transIndex <= 0) {
            return symbol;
        }
        switch(transIndex) {
        case 1:
            return "LOG(" + symbol + ")";
        case 2:
            return "SQRT(" + symbol + ")";
        case 3:
            return "LOGISTIC(" + symbol + ")";
        case 4:
            return "BOXCOX(" + symbol + ")";
        }
        // Any index above 4 is logged and yields an empty string rather than an exception.
        logger.error("Invalid tranform index: " + transIndex);
        return "";
    }
}
