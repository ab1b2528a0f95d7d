/*
 * Abstract base for forecast model specifications that holds each model's catalog name, user name,
 * note, creation source and version, while subclasses supply the label, spec type and visitor
 * dispatch. Text shown for a model is the user name, or else a system name that createLabel builds
 * from the subclass's generateLabel. Resource bundle keys are formed from the runtime simple class
 * name, so each subclass needs its own username, symbol and type label entries. If no SASName was
 * set, one is built lazily from the model type symbol and the current time. The creation source,
 * together with whether the name is in a fixed list of default names, decides whether a model
 * counts as automatic, user-made, default or read-only.
 */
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

public abstract class ForecastModel implements Serializable, NamingConvention {

    /**
     * Shared package bundle; every lookup in this class uses a key of the form
     * "<SimpleClassName>.<suffix>", so a missing entry makes ResourceBundle.getString throw
     * MissingResourceException.
     */
    public static ResourceBundle RB = ResourceUtility.getPackageBundle(ForecastModel.class.getPackage());

    private static Logger logger = Logger.getLogger(ForecastModel.class);
    private SASName _sasName;

	/**
	 * Name used to identify model in the model manager
	 */
	private String _userName;
    private String _note;
    private String _creationSource;
    private double _version;

    protected static String DIAGNOSE = "HPFDIAGNOSE";
    protected static String FSUI = "FSUI";
    protected static String DFLT = "HPFDFLT";
    protected static String USERSPECIFIED = "USERSPECIFIED";

    // Names of the default models
    private static final String []  DLFT_ARRAY = { "MEAN", "LINEARTREND", "LINEARTRENDAR", "LINEARSEASONALDUMMIES", "SEASONALDUMMIES", "SIMPLE", "DOUBLE",
											       "LINEAR", "DAMPTREND", "SEASONAL", "WINTERS", "ADDWINTERS", "RWWD", "AIRLINE", "ARIMA000011NOINT",
											       "ARIMA011100NOINT", "ARIMA200100", "ARIMA012011NOINT", "ARIMA210011NOINT", "ARIMA022011NOINT", "ARIMA212011NOINT",
											       "LOGMEAN", "LOGLINEARTREND",  "LOGLINEARTRENDAR",   "LOGLINEARSEASONALDUMMIES", "LOGSEASONALDUMMIES",
											       "LOGRWWD", "LOGAIRLINE", "LOGSIMPLE", "LOGDOUBLE", "LOGLINEAR", "LOGDAMPTREND", "LOGSEASONAL", "LOGWINTERS",
											       "LOGADDWINTERS", "LOGARIMA000011NOINT",  "LOGARIMA011100NOINT",  "LOGARIMA200100", "LOGARIMA012011NOINT",
											       "LOGARIMA210011NOINT", "LOGARIMA212011NOINT", "LOGARIMA022011NOINT",
											       "SMSIMP", "SMDOUB",  "SMDAMP", "SMLIN", "SMADWN", "SMWINT", "SMSEAS", "ESMBEST"  };

    /**
     * Fixed-size list view over the array, searched by hasDfltName against an upper-cased name, so
     * entries must stay in upper case to match.
     */
    private static final List DFLT_NAMES = Arrays.asList(DLFT_ARRAY);

	public ForecastModel() {
        // Uses the runtime subclass name, so even construction fails if the bundle lacks that
        // subclass's "username.default.txt" key.
        setUserName(RB.getString(getClassName() + ".username.default.txt"));
    }
    public abstract void accept(ModelVisitor visitor);

    public double getVersion(){
        return _version;
    }

    public void setVersion(double version) {
        this._version = version;
    }
    
    public void setVersion(String version){
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        _version = Double.parseDouble(version);
    }

    public boolean isFullySpecified() {
        throw new UnsupportedOperationException();
    }

	/**
	 * Returns the user name, or the system name if no user name is set
	 * @return the name of this model
	 */
	@Override
	public String toString(){
		String name = getUserName();
		// Both null and empty user names fall back to the computed system name.
		if (null==name||"".equals(name)){
			name=getSystemName();
        }
		return name;
	}

    @Override
    public boolean equals(Object obj){
        boolean ans = true;
        try {
            ForecastModel model = (ForecastModel)obj;
            ans = ans && null != model && (getVersion()==model.getVersion());
        } catch (ClassCastException e)  {
            ans = false;
        }

        return ans;
    }

	/**
	 * Compares predictors pairwise by position, so order matters. Any failure, such as a null
	 * list, a non-Predictor element or list2 being shorter than list1, is caught and yields false.
	 */
	protected boolean predictorsEqual( List predictorList1, List predictorList2 ){
		boolean ans = true;
		try {
			ans = predictorList1.size()==predictorList2.size();
			for( int i =0; i < predictorList1.size(); i++ ){
				Predictor p1 = (Predictor) predictorList1.get(i);
				Predictor p2 = (Predictor) predictorList2.get(i);
				ans = ans && p1.equals(p2);
			}
		} catch (Throwable t) {
			ans = false;
		}
		return ans;
	}

    public String createLabel(){
        String ans = null;
        try {
            ans = generateLabel();
        } catch (Throwable t) {
            // Reads the field directly rather than getSASName, so a failing label neither creates
            // a default name nor hides that none exists.
            ans = "System name failed, sasname="+ _sasName;
        }
       return ans;
    }

    protected abstract String generateLabel();

    public void setSpecName( File file ){
        assert( null != file );
        String filename = file.getName();
        // Only the text before the first dot is kept, e.g. "arima1.spec.xml" gives "arima1".
        String [] parts = filename.split("\\.");
        assert( 0 != parts.length );
        setSASName(parts[0]);
    }

    public void setSASName( String sasname) {
        try {
            setSASName(new SASName(sasname));
        } catch (SASNameException e) {
            // The original SASNameException is kept as the cause.
            throw new IllegalArgumentException( "Invalid sas name: <"+sasname+">", e );
        }
    }

    public void setSASName( SASName sasname) {
        _sasName = sasname;
    }

    /**
     * SAS Name to use in catalog
     */
    public SASName getSASName(){
        // The getter has a side effect: the first call on an unnamed model fixes a time-based name
        // that later calls return unchanged.
        if(null == _sasName){
            setDefaultSasName();
        }
        return _sasName;
    }

    /**
     *
     * Set a default sas name to handle models.
     */

    private void setDefaultSasName(){

        // model type followed by the current time, model type truncated so the name fits in 32 characters

        String time = System.currentTimeMillis()+"";
        String modelType = getModelType();

        // Example: a 30-character type plus a 13-digit millisecond time is 43 characters, so diff
        // is 11 and the type is cut to 19 characters, giving exactly 32.
        int diff = (modelType +time).length() - 32;

        if(diff > 0){
           modelType = modelType.substring(0, modelType.length()-diff);
        }

        String name = modelType + time;
        setSASName(name);


    }

    /** Model type symbol **/
    public String getModelType(){
        return RB.getString(getClassName()+".symbol.label.txt");
    }

    /** get class name **/
    private String getClassName(){
        // Class.getName gives the fully qualified runtime name; the last dot-separated segment is
        // the simple name, which for a nested class still contains the '$' part.
        String fullname = this.getClass().getName();

        String [] parts = fullname.split("\\.");

        return parts[parts.length-1];
    }

    public String getModelTypeLabel() {
        return RB.getString(getClassName() + ".type.label.txt");
    }
    

    /**
     * @return sasname
     */
    public String getSASNameString(){
        return getSASName().toString();
    }

    public String getSystemName() {
        return createLabel();
    }

    public void setSystemName( String systemName) {
        throw new IllegalStateException("You can not set system name. it is computed!");
    }

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

    public void setNote(String note) {
        this._note = note;
    }

    public String getNote() {
        return _note;
    }

    public abstract String getSpecType();

    public String getSourceKeyword() {
        return "SPECSOURCE=";
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    public boolean isAutomaticalyGenerated(){
        boolean ans = false;
        String source = getCreationSource();

        // Case-insensitive, and a null source simply gives false.
        if( DIAGNOSE.equalsIgnoreCase(source) ){
            ans = true;
        }

        return ans;
    }

    public boolean isUserModel(){

       String source = getCreationSource();

       // models carrying a default model name are not user models
       boolean ans = FSUI.equals(source) || USERSPECIFIED.equals(source);
        
       if( ans ){
           ans = !hasDfltName();
       }
       return ans;
    }


    public boolean isReadOnly() {
        // Models from diagnosis or from the default set are treated as read-only.
        return isAutomaticalyGenerated() || isHpfDfltModel();
    }

    // this will not let you overwrite a default model
    private boolean hasDfltName() {

        boolean ans = false;
        
        // Calling getSASNameString may assign the lazy default name as a side effect; the
        // upper-casing means "mean" also matches.
        if( DFLT_NAMES.contains(getSASNameString().toUpperCase()) ){
           ans = true;
        }

        return ans;
    }

    public boolean isHpfDfltModel() {

        // Unlike DIAGNOSE, the source comparison here is case-sensitive.
        return DFLT.equals(getCreationSource()) || hasDfltName();
    }

    public void setCreationSource(String source) {
        _creationSource = source;
    }
    
    public void setCreatedByForecastStudio(){
        setCreationSource(FSUI);  
    }

    private String getCreationSource() {
        return _creationSource;
    }
    /**
     * Type flags default to false and are meant to be overridden by the matching subclass.
     */
    public boolean isIdm() {
        return false;
    }
    public boolean isEsm() {
        return false;
    }
    public boolean isArima() {
        return false;
    }
    public boolean isUcm(){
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
     * A lag of 3 gives "LAG=3 " with a trailing space so it can be joined directly; zero or
     * negative gives "".
     */
    public static String getLagLabel( int lag ){
        String ans = "";
        if(  lag > 0 ){
           ans = "LAG="+lag+" ";
        }
        return ans;
    }

    /**
     * Index 0 or below returns the symbol unchanged, 1 to 4 wrap it, e.g. ("Y", 2) gives
     * "SQRT(Y)", and any higher index is logged and returns "".
     */
    public static String getVarLabel( String symbol, int transIndex ) {
        String ans = null;
        if( transIndex <= 0 ){
            ans = symbol;
        } else {
            switch( transIndex ){
                case 1:
                    ans = "LOG("+symbol+")";
                    break;
                case 2:
                    ans = "SQRT("+symbol+")";
                    break;
                case 3:
                    ans = "LOGISTIC("+symbol+")";
                    break;
                case 4:
                    ans = "BOXCOX("+symbol+")";
                    break;
                default:
                    logger.error( "Invalid tranform index: "+transIndex );
                    ans = "";
            }
        }
        return ans;
    }



}
