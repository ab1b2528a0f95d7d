package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Delegates to a VarInfoDO instance
 */
public class DataPatternVar implements Serializable, Cloneable, Comparable {
    
    /**
     * Parent data pattern of this var.
     */
    private DataPattern _dp;
    
    /**
     * Var Data object backing this implementation
     */
    private VarInfoDO _varDO;
    
    /**
     * Placeholder backing store for VarStatData
     */
    private VarStatData _varStatData;
    
    /** 
     * Whether or not the Var is used in Report Generation
     */
    private boolean _isUseInReports;
    
    /**
     * SAS Format Value - Null if unspecified
     */
    private String _sasFormat;
    
    /**
     * SAS Name of the Var
     */
    private String _sasName;
    
    /**
     * Original SAS Name
     */
    private String _sasNameOrg;
    
    /**
     * Precision used for the Var
     */
    private String _precision;

    /**
     * Whether or not the Var is visible in the application
     */
    private boolean _isVisible;


    /**
     * If true, the number of histogram bins was specified on the variable and not the data pattern.
     */
    private boolean _isNumBinsSpecified;

    /**
     * If true, the number of metadata histogram bins was specified.
     */
    private boolean _isNumBinsMetadataSpecified;
    
    /** 
     * Subject ID used to get this Var's contact history items
     */
    private String _contactHistorySubjectId;
    
    private String _id;
    
    private String _name;

    /** 
     * Subject ID used to get this Var's Response items
     */
    private String _responsesSubjectId;

    /** 
     * name of the table containing the variables (used for tables joined through the subject id) 
     */
    private String _tableName = null;
    
    /** 
     * If this variable is used in more than one table, this will contain the list. 
     */
    private List<String> _tableNames = null; 

    /**
     * Calculated item for vars derived from other vars
     */
    private CalculatedItemDO _calculatedItemDO;
    
    /**
     * Whether or not the output column name is used
     */
    private boolean _isOutputColumnNameUsed;
    
    /**
     * Metadata value of the var
     */
    private String _metadata;
    
    /**
     * Use in optimization attribute
     */
    private String _useInOptimization;
    
    /**
     * If this is true, then no metadata is applied to this var.
     */
    private boolean _isNoMetadataSpecified;
    
    /**
     * Subject ID used for presented treatments.
     */
    private String _presentedTreatmentsSubjectId;
    
    /**
     * Options that are rarely set, stored by key; null until first needed.
     */
    private Map<String,Object> _rarelyUsedOptions = null;
    
    /**
     * Keys into _rarelyUsedOptions. setCustomOption writes to the same map, so custom keys must
     * not reuse these strings.
     */
    private static final String KEY_FILTERVARPARAMS = "Filter Var Params",
                                KEY_HISTOGRAM_START = "Histogram Start",
                                KEY_HISTOGRAM_INCREMENT = "Histogram Increment",
                                KEY_ALLOWBLANK = "Allow Blank Value",
                                KEY_USEINSUBJECTID = "Use In Subject ID",
                                KEY_SUBJECTID_TOP = "Top In Subject ID",
                                KEY_USE_IN_CLUSTER = "Use In Cluster",
                                KEY_ALLOWBLANK_FORMAT = "Allow Blank With Format";


    /**
     * Version ID, required for Serializable
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Constructor ensures that a VarInfoDO reference is created.
     * @param id the ID of the variable
     * @param dp the parent data pattern for my var
     */
    public DataPatternVar( String id, DataPattern dp ) {
        _varDO = new VarInfoDO( id );
        _id = id;
        _varDO.setDataPattern( dp.getDataPatternDO() );
        _varDO.setSource( "DataItem" );
        _dp = dp;
    }

    public DataPatternVar(DataPattern dp) {
        _varDO = new VarInfoDO();
        _varDO.setDataPattern( dp.getDataPatternDO() );
        _varDO.setSource( "DataItem" );
        _dp = dp;
    }

    
    /**
     * getId() and getName() read local fields that setId and setName fill. The id constructor
     * sets the id as well.
     */
    public String getId() {
        return _id;
    }
    
    public void setId(String id) {
        _id = id;
        _varDO.setId( id );
    }

    public DataPattern getDataPattern() {
        return _dp;
    }

    public void setDataPattern(DataPattern dp) {
        _dp = dp;
    }

    public String getName() {
        return _name;
    }

    public void setName( String name ) {
        _varDO.setName( name );
        _name = name;
    }

    public String getDescription() {
        return _varDO.getDescription();
    }

    public void setDescription( String desc ) {
        _varDO.setDescription( desc );
    }

    /**
    * @return varType (i.e. "Number", "Date", or "Char")
    */
    public String getType() {
       return _varDO.getType();
    }

    public void setType( String type ) {
        _varDO.setType( type );
    }

    public String getLevel() {
        return _varDO.getLevel();
    }

    public void setLevel( String level ) {
        _varDO.setLevel( level );
    }

    public boolean isDiscrete() {
        return _varDO.isDiscrete();
    }

    public VarInfoDO getVarInfoDO() {
        return _varDO;
    }

    public void setVarInfoDO( VarInfoDO varDO ) {
        _varDO = varDO;
    }

    public VarStatData getVarStatData() {
        return _varStatData;
    }

    public void setVarStatData(VarStatData varStatData) {
        _varStatData = varStatData;
    }

    public boolean isUseInReports() {
        return _isUseInReports;
    }

    public void setIsUseInReports(boolean isUseInReports) {
        _isUseInReports = isUseInReports;
    }

    public String getSasFormat() {
        return _sasFormat;
    }

    public void setSasFormat(String sasFormat) {
        _sasFormat = sasFormat;
        if (_varDO != null) {
            _varDO.setSasFormat(sasFormat);
        }
    }

    public boolean isFilterItem() {
        return _varDO.isFilterItem();
    }

    public void setIsFilterItem(boolean isFilterItem) {
        _varDO.setIsFilterItem( isFilterItem );
    }
    
    public String getVarUsedWithFilter() {
        // Returns null when no filter parameters have been set yet.
        FilterVarParameters filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        return null == filterVarParams ? null : filterVarParams._varUsedWithFilter;
    }
    
    public void setVarUsedWithFilter(String varUsedWithFilter) {
        // Creates the holder only if it is missing, so the three filter setters don't wipe out
        // each other's values.
        checkAndInitFilterVarParams();
        FilterVarParameters filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        filterVarParams._varUsedWithFilter = varUsedWithFilter;
    }
    

    public String getSasName(boolean isOriginal) {
        return isOriginal ? _sasNameOrg : _sasName;
    }

    public String getSasName() {
        return _sasName;
    }

    public void setSasName(String sasName) {
        // The first name set is kept as the original, e.g. setSasName("A") then setSasName("B")
        // gives getSasName(true)="A" and getSasName()="B". The original is captured again only if
        // the current name is null.
        if( _sasName == null ) { _sasNameOrg = sasName; }
        _sasName = sasName;
        _varDO.setSasName(sasName);
    }

    public String getPrecision() {
        return _precision;
    }

    public void setPrecision(String precision) {
        _precision = precision;
        // The string must parse as a double. A null or non-numeric value throws from the Double
        // constructor after _precision has already been stored.
        _varDO.setPrecision( new Double(precision) );
    }

    public String getUseInSubjectId() {
       return (String) getCastRare(KEY_USEINSUBJECTID);
    }

    public void setUseInSubjectId(String useInSubjectId) {
        initAndGetRare().put(KEY_USEINSUBJECTID, useInSubjectId);
    }

    public boolean isTopInSubjectId() {
        return getCastRareBoolean(KEY_SUBJECTID_TOP);
    }

    public void setTopInSubjectId(boolean topInSubjectId) {
        initAndGetRare().put(KEY_SUBJECTID_TOP, topInSubjectId);
    }

    public boolean isVisible() {
        return _isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        _isVisible = isVisible;
    }

    public int getNumBins() {
        return _varDO.getNumBins();
    }

    public void setNumBins(int numBins) {
        _varDO.setNumBins(numBins);
    }

    public boolean isNumBinsSpecified() {
        return _isNumBinsSpecified;
    }

    public void setIsNumBinsSpecified(boolean isNumBinsSpecified) {
        _isNumBinsSpecified = isNumBinsSpecified;
    }
    public int getNumBinsMetadata() {
        return _varDO.getNumBinsMetadata();
    }

    public void setNumBinsMetadata(int numBinsMetadata) {
        _varDO.setNumBinsMetadata(numBinsMetadata);
    }

    public boolean isNumBinsMetadataSpecified() {
        return _isNumBinsMetadataSpecified;
    }

    public void setIsNumBinsMetadataSpecified(boolean isNumBinsMetadataSpecified) {
        _isNumBinsMetadataSpecified = isNumBinsMetadataSpecified;
    }

    public String getContactHistorySubjectId() {
        return _contactHistorySubjectId;
    }

    /**
     * Sets the Contact History Subject for the given Var.
     * @param contactHistorySubjectId the subject
     */
    public void setContactHistorySubjectId(String contactHistorySubjectId) {
       _contactHistorySubjectId = contactHistorySubjectId;
    }

    public String getResponsesSubjectId() {
        return _responsesSubjectId;
    }

    public void setResponsesSubjectId(String responsesSubjectId) {
        _responsesSubjectId = responsesSubjectId;
    }

    public boolean isUseInCluster() {
        return getCastRareBoolean(KEY_USE_IN_CLUSTER);
    }

    public void setIsUseInCluster(boolean isUseInCluster) {
        initAndGetRare().put(KEY_USE_IN_CLUSTER, isUseInCluster);
    }

    public double getHistogramStart() {
        Double d = getCastRare(KEY_HISTOGRAM_START);
        // NaN means "not set". Test it with Double.isNaN, because NaN never compares equal to
        // itself.
        return null == d ? Double.NaN : d;
    }

    public void setHistogramStart(double histoStart) {
        initAndGetRare().put(KEY_HISTOGRAM_START, histoStart);
    }

    public double getHistogramIncrement() {
        Double d = getCastRare(KEY_HISTOGRAM_INCREMENT);
        return null == d ? Double.NaN : d; 
    }

    public void setHistogramIncrement(double histoInc) {
        initAndGetRare().put(KEY_HISTOGRAM_INCREMENT,histoInc );
    }

    public String getSubType() {
        return _varDO.getSubType();
    }

    public void setSubType( String subType ) {
        _varDO.setSubType( subType );
    }

    /** gets the table name */
    public String getTableName() {
    	return _tableName;
    }
    
    /** Sets the table name */
    public void setTableName( String tableName ) {
    	_tableName = tableName;
    }
    
    
    /** get the possible table names (used when the variable is in more than one table). */
    @NonNull
    public List<String> getTableNames() {
    	// Annotated @NonNull. Callers get a read-only view and cannot change the stored list
    	// through it.
    	return Collections.unmodifiableList( MAUtil.nonNullList(_tableNames) );
    }
    
    /** set the names of tables (local to this data pattern) in which this variable appears; 
     * set null or an empty set if the variable is always used in a single table (the one it appears in under the data pattern) 
     * */
    public void setTableNames(Collection<String> tableNames) {
    	if( null == tableNames ) {
    		_tableNames = null;
    	} else {
    		// Copies the caller's collection, so later changes to it are not seen here. Null
    		// clears the list.
    		_tableNames = new ArrayList<String>( tableNames );
    		for( ListIterator<String> iter = _tableNames.listIterator(); iter.hasNext(); ) {
    			iter.set( iter.next() );
    		}
    	}
    }
    
    
    
    /** if true, blank, null values are considered special and different from any other values */
    public boolean isAllowBlankValue() {
        return getCastRareBoolean(KEY_ALLOWBLANK);
    }

    public boolean isTreatBlankSpecial() {
        // True if plain blanks are allowed or a formatted blank value is set.
        return getCastRareBoolean(KEY_ALLOWBLANK) || isAllowFormattedBlank();
    }


    public void setAllowBlankValue(boolean allowBlankValue) {
        initAndGetRare().put(KEY_ALLOWBLANK, allowBlankValue);
    }
    
    public boolean isAllowFormattedBlank() {
        String value = getBlankFormatValue();
        // A formatted blank counts as allowed only while its value is non-null. Passing null to
        // the setter turns it off.
        return null != value;
    }
    
    public String getBlankFormatValue() {
        return (String) getCastRare(KEY_ALLOWBLANK_FORMAT);
    }
    
    /**
     * @param formattedValue formatted blank value, or null for none
     */
    public void setAllowFormattedBlankValue(String formattedValue) {
        initAndGetRare().put(KEY_ALLOWBLANK_FORMAT, formattedValue);
        // Keeps the VarInfoDO flag in step with whether a formatted blank value is present.
        _varDO.setCustomBlankMissinGFormatting( null != formattedValue );
    }
    
    
    public CalculatedItemDO getCalculatedItemDO() {
        return _calculatedItemDO;
    }

    public void setCalculatedItemDO(CalculatedItemDO calculatedItemDO) {
       _calculatedItemDO = calculatedItemDO;
    }
    
    public boolean isOutputColumnNameUsed() {
        return _isOutputColumnNameUsed;
    }

    public void setOutputColumnNameUsed(boolean isOutputColumnNameUsed) {
        _isOutputColumnNameUsed = isOutputColumnNameUsed;
    }

    public void setMetadata(String value) {
        _metadata = value;
        // Order matters: VarInfoDO is updated first, and the no-metadata flag is then read back
        // from it. The local flag therefore mirrors what VarInfoDO derives from the value.
        getVarInfoDO().setMetadata( value );
        setNoMetadataSpecified(getVarInfoDO().isNoMetadata());
    }
    
    public String getMetadata() {
        return _metadata;
    }

    public String getUseInOptimization() {
        return _useInOptimization;
    }
    
    public void setUseInOptimization(String useInOptimization) {
        _useInOptimization = useInOptimization;
    }
    
    
    public boolean isNoMetadataSpecified() {
        return _isNoMetadataSpecified;
    }
    
    public void setNoMetadataSpecified(boolean isNoMetadataSpecified) {
        _isNoMetadataSpecified = isNoMetadataSpecified;
    }
    
    public String getIdentifier() {
        return _varDO.getIdentifierName();
    }
    
    public void setIdentifier( String identifier ) {
        _varDO.setIdentifierName( identifier );
    }

    
    
    public void setPresentedTreatmentsSubjectId(String subjectId)
    {
        _presentedTreatmentsSubjectId = subjectId;
    }
    
    public String getPresentedTreatmentsSubjectId()
    {
        return _presentedTreatmentsSubjectId;
    }

    public void setIgnoresNewRefinement(boolean value) {
        _varDO.setIgnoresNewRefinement(value);
    }

    public boolean isIgnoresNewRefinement() {
        return _varDO.isIgnoresNewRefinement();
    }

    public void setSubjectUsedWithFilter(String subject) {
        checkAndInitFilterVarParams();
        FilterVarParameters _filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        _filterVarParams._subjectUsedWithFilter = BaseDO.massageSubject( subject );
    }

    public String getSubjectUsedWithFilter() {
        FilterVarParameters _filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        return null == _filterVarParams ? null : _filterVarParams._subjectUsedWithFilter;
    }

    public void setDPFilterUsedWithVar( DataPatternVar var ) {
        checkAndInitFilterVarParams();
        FilterVarParameters _filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        _filterVarParams._dpFilterUsedWithVar = var;
    }

    public DataPatternVar getDPFilterUsedWithVar() {
        FilterVarParameters _filterVarParams = getCastRare(KEY_FILTERVARPARAMS);
        return null == _filterVarParams ? null : _filterVarParams._dpFilterUsedWithVar;
    }
    
    /**
     * Simple, readable representation of a DataPatternVar
     */
    public String toString() {
    	StringBuilder builder = new StringBuilder(256);
    	builder.append( "ID="      ).append(_id      );
    	builder.append( "\nName="  ).append( _name  );
    	builder.append( "\nSASName=").append( getSasName() );
    	return builder.toString();
    }


    /**
     * A non-static inner class, so each instance holds a reference to the DataPatternVar that
     * created it. The setters change its fields in place.
     */
    private class FilterVarParameters implements Cloneable, Serializable {
        private String _varUsedWithFilter = null;

        private String _subjectUsedWithFilter = null;

        private DataPatternVar _dpFilterUsedWithVar = null;

        public FilterVarParameters lightCopy() throws CloneNotSupportedException {
            // Object.clone copies fields shallowly, including the enclosing-var reference and
            // _dpFilterUsedWithVar.
            return (FilterVarParameters) clone();
        }
    }

    /**
     * Creates a new, but light copy of the existing instance
     * @return a new clone
     * @throws CloneNotSupportedException
     */
    public DataPatternVar clone() throws CloneNotSupportedException {
        // Shallow copy. _dp, _varStatData, _calculatedItemDO and _tableNames remain shared with
        // the original.
        DataPatternVar rv = (DataPatternVar) super.clone();
        rv.setVarInfoDO( rv.getVarInfoDO().lightCopy() );
        if( null != _rarelyUsedOptions ) {
            // The clone gets its own map, so options put on the clone don't reach the original.
            // Values other than the filter parameters are still shared.
            rv._rarelyUsedOptions = new HashMap<String, Object>( _rarelyUsedOptions );
            FilterVarParameters fvparam = rv.getCastRare(KEY_FILTERVARPARAMS);
            if( null != fvparam ) {
                // The filter holder is mutated in place by setters, so it is replaced with a copy.
                // Otherwise a filter setter on the clone would change the original.
                rv._rarelyUsedOptions.put(KEY_FILTERVARPARAMS, fvparam.lightCopy() );
            }
        }
        return rv;
    }

    private void checkAndInitFilterVarParams() {
        if( null == _rarelyUsedOptions || null == getCastRare(KEY_FILTERVARPARAMS) ) {
            initAndGetRare().put(KEY_FILTERVARPARAMS, new FilterVarParameters() );
        }
    }


    public int compareTo( Object o )
    {
    	// Orders by ID string. Any non-DataPatternVar object compares as greater than this var.
    	if( o instanceof DataPatternVar ) {
    		return getId().compareTo( ((DataPatternVar)o).getId() );
    	} else {
    		return -1;
    	}
    }

    public void setNoMetadata( boolean noMetadata ) {
        if( null != _varDO ) {
            _varDO.setNoMetadata( noMetadata );
        }
    }

    /**
     * @param <T> cast result
     * @param key Key of the rarely used option
     * @return casted result
     */
    @SuppressWarnings("unchecked")
    private <T> T getCastRare(String key) {
        // Unchecked cast. A caller expecting the wrong type fails with ClassCastException at the
        // assignment, not here.
        if( null == _rarelyUsedOptions ) {
            return null;
        }
        return (T) _rarelyUsedOptions.get(key);
    }
    
    private boolean getCastRareBoolean(String key) {
        Object o = getCastRare(key);
        // A missing key or a non-Boolean value reads as false.
        return o instanceof Boolean ? (Boolean) o : false;
    }
    
    private Map<String, Object> initAndGetRare() {
        if( null == _rarelyUsedOptions) {
            _rarelyUsedOptions = new HashMap<String, Object>();
        }
        return _rarelyUsedOptions;
    }
    
    public void setCustomOption( String key, Object o  ) {
        initAndGetRare().put(key, o);
    }
    
    public Object getCustomOption( String key ) {
        return null == _rarelyUsedOptions ? null : _rarelyUsedOptions.get(key);
    }
    
    public VarConst.UnivariateMethod getUnivariateMethod() {
        if( null == _rarelyUsedOptions ) {
            return VarConst.UnivariateMethod.Default;
        } else if ( null == _rarelyUsedOptions.get("UnivariateMethod") ) {
            return VarConst.UnivariateMethod.Default;
        }
        // The value is stored under this key only through setCustomOption. It must be a
        // VarConst.UnivariateMethod or the cast throws.
        return (VarConst.UnivariateMethod) _rarelyUsedOptions.get("UnivariateMethod");
    }
    
    public boolean isSummaryUnivariate() {
        return VarConst.UnivariateMethod.Summary == getUnivariateMethod();
    }
    
    /**
     * Forces the Id level on vars used in a subject ID and drops rarely used
     * options that do not apply to the var's level or type.
     * 
     * @param log normal, non-verbose logging object.
     */
    public void completeInitialization(@NonNull Log log ) {
        // Any non-empty subject ID use forces level "Id". This runs before the level check below,
        // so such vars also lose their histogram options.
        if( null != getUseInSubjectId() && 0 < getUseInSubjectId().length() ) {
            if( !"Id".equals( getLevel() ) ) {
                log.warn("Forcing level on " + getId() + "/" + getName() + " to " + "Id" +".");
                setLevel("Id");
            }
        }
        if( null != _rarelyUsedOptions ) {
            if( !"Interval".equals( getLevel() ) ) {
                _rarelyUsedOptions.remove( KEY_HISTOGRAM_INCREMENT );
                _rarelyUsedOptions.remove( KEY_HISTOGRAM_START );
            }
            if( !"Char".equals( getType() ) ) {
                _rarelyUsedOptions.remove( KEY_ALLOWBLANK );
            }
            // Dropping an empty map lets getters return their defaults, and lets clone skip
            // copying.
            if( _rarelyUsedOptions.isEmpty() ) { _rarelyUsedOptions = null; }
        }
    }
    
    public String getFullPathName() {
        StringBuilder builder = new StringBuilder(128);
        if( null != getDataPattern() ) {
            getDataPattern().fillPath( builder );
        }
        // With no data pattern the result is "/" plus the name, e.g. "/Age".
        builder.append( '/' ).append( getName() );
        return builder.toString();
    }
    
    public void setUseInTreatmentLearning( boolean useInTreatmentLearning ) {
        _varDO.setUseInTreatmentSelfLearning( useInTreatmentLearning );
    }
    
    public boolean isUseInTreatmentLearning() {
        return _varDO.isUseInTreatmentSelfLearning();
    }
}
