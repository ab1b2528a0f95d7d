package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;

import java.io.Serializable;

/**
 * Wraps a VarInfoDO and keeps some of its own fields alongside it. The id, name, SAS format, SAS
 * name, precision and metadata setters write to both this object and the VarInfoDO.
 */
public class DataPatternVar implements Serializable, Cloneable, Comparable
{

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    
    private String _id;
    private String _name;
    private DataPattern _dp;
    private VarInfoDO _varDO;
    private VarStatData _varStatData;
    private boolean _isUseInReports = false;
    private String _sasFormat;
    private String _sasName;
    private String _sasNameOrg;

    private String _precision;
    private String _useInSubjectId;
    private boolean _isVisible = false;
    private boolean _isNumBinsSpecified = false;
    private boolean _isNumBinsMetadataSpecified = false;
    private String _contactHistorySubjectId;
    private String _responsesSubjectId;
    private boolean _isUseInCluster = false;
    /**
     * NaN means no histogram start was set. Test it with Double.isNaN, because any comparison
     * against NaN is false.
     */
    private double _histoStart = Double.NaN;
    private double _histoInc = Double.NaN;
    private String _tableName;
    private boolean _allowBlankValue = false;
    private CalculatedItemDO _calculatedItemDO;
    private boolean _isOutputColumnNameUsed = false;
    private boolean _topInSubjectId = false;
    private String _metadata;
    private String _useInOptimization;
    private boolean _isNoMetadataSpecified = false;
    private String _presentedTreatmentsSubjectId;
    
    // Parameters meaningful only if the variable is a filter, otherwise it's null
    private FilterVarParameters _filterVarParams = null;

    /**
     * Created lazily, and only when one of the filter setters runs. Until then every filter getter
     * returns null.
     */
    private class FilterVarParameters implements Cloneable, Serializable
    {
        private String _varUsedWithFilter = null; // null means filter is used with all the (eligible)
        // variables, a given var id means the filter is used with that var only
        private String _subjectUsedWithFilter = null; // null means filter is used with all the (eligible)
        // subjects of a variable, a given subject means the filter is only used with variables whose subjectId/table
        // is this one.
        private DataPatternVar _dpFilterUsedWithVar = null; // for similarity filters, this will point to the actual
        // var that is used, in contrast with _varUsedWithFilter which is the id of such var.


        // Only meaningful for filters, copy all the relevant variables for the reference.
        public FilterVarParameters lightCopy() throws CloneNotSupportedException
        {
            // This is a shallow copy, so the referenced DataPatternVar is shared with the source
            // rather than cloned.
            return (FilterVarParameters) clone();
        }
    }
    
    /**
     * The id given here is set on the var and its VarInfoDO, so getId() and compareTo can use it.
     */
    public DataPatternVar(String id, DataPattern dp)
    {
        this._varDO = new VarInfoDO(id);
        this._id = id;
        this._varDO.setDataPattern(dp.getDataPatternDO());
        this._varDO.setSource("DataItem");
        this._dp = dp;
    }

    public DataPatternVar(DataPattern dp)
    {
        this._varDO = new VarInfoDO();
        this._varDO.setDataPattern(dp.getDataPatternDO());
        this._varDO.setSource("DataItem");
        this._dp = dp;
    }

    public String getId()
    {
        return _id;
    }

    /**
     * Sets the id in both places so getId() and the VarInfoDO agree.
     */
    public void setId(String id)
    {
        _id = id;
        _varDO.setId(id);
    }

    public DataPattern getDataPattern()
    {
        return _dp;
    }

    public void setDataPattern(DataPattern dp)
    {
        _dp = dp;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _varDO.setName(name);
        this._name = name;
    }

    public String getDescription()
    {
        return _varDO.getDescription();
    }

    public void setDescription(String desc)
    {
        _varDO.setDescription(desc);
    }

    public String getType()
    {
        return _varDO.getType();
    }

    public void setType(String type)
    {
        _varDO.setType(type);
    }

    public String getLevel()
    {
        return _varDO.getLevel();
    }

    public void setLevel(String level)
    {
        _varDO.setLevel(level);
    }
    

    public boolean isDiscrete()
    {
    	return _varDO.isDiscrete();
    }

    public VarInfoDO getVarInfoDO()
    {
        return _varDO;
    }

    public void setVarInfoDO(VarInfoDO varDO)
    {
        _varDO = varDO;
    }

    public VarStatData getVarStatData()
    {
        return _varStatData;
    }

    public void setVarStatData(VarStatData varStatData)
    {
        _varStatData = varStatData;
    }
    
    public boolean isUseInReports()
    {
        return _isUseInReports;
    }

    public void setIsUseInReports(boolean isUseInReports)
    {
        _isUseInReports = isUseInReports;
    }

    public String getSasFormat()
    {
        return _sasFormat;
    }

    public void setSasFormat(String sasFormat)
    {
        _sasFormat = sasFormat;
        if (_varDO != null) {
            _varDO.setSasFormat(sasFormat);
        }
    }
    
    public boolean isFilterItem()
    {
        return _varDO.isFilterItem();
    }

    public void setIsFilterItem(boolean isFilterItem)
    {
        _varDO.setIsFilterItem(isFilterItem);
    }

    public String getVarUsedWithFilter()
    {
        // Returns null when no filter parameter has been set yet.
        return null == _filterVarParams ? null : _filterVarParams._varUsedWithFilter;
    }
    
    public void setVarUsedWithFilter(String varUsedWithFilter)
    {
        checkAndInitFilterVarParams();
        _filterVarParams._varUsedWithFilter = varUsedWithFilter;
    }
    
    public String getSasName(boolean isOriginal)
    {
        return isOriginal ? _sasNameOrg : _sasName;
    }

    public String getSasName()
    {
        return _sasName;
    }

    /**
     * Only the first call records the original name. For example, setSasName("A") then
     * setSasName("B") gives getSasName(true) = "A" and getSasName() = "B". If the first call
     * passes null, the next call records the original again.
     */
    public void setSasName(String sasName)
    {
        if (_sasName == null) {
            _sasNameOrg = sasName;
        }
        _sasName = sasName;
        _varDO.setSasName(sasName);
    }

    public String getPrecision()
    {
        return _precision;
    }

    public void setPrecision(String precision)
    {
        _precision = precision;
        // The string field is assigned before parsing. A non-numeric value throws
        // NumberFormatException and null throws NullPointerException, and in both cases the
        // VarInfoDO keeps its old precision.
        _varDO.setPrecision(new Double(precision));
    }

    public String getUseInSubjectId()
    {
        return _useInSubjectId;
    }

    public void setUseInSubjectId(String useInSubjectId)
    {
        _useInSubjectId = useInSubjectId;
    }
    
    public boolean isTopInSubjectId()
    {
        return _topInSubjectId;
    }

    public void setTopInSubjectId(boolean topInSubjectId)
    {
        _topInSubjectId = topInSubjectId;
    }
    
    public boolean isVisible()
    {
        return _isVisible;
    }

    public void setIsVisible(boolean isVisible)
    {
        _isVisible = isVisible;
    }
    
    public int getNumBins()
    {
        return _varDO.getNumBins();
    }

    public void setNumBins(int numBins)
    {
        _varDO.setNumBins(numBins);
    }
    
    public boolean isNumBinsSpecified()
    {
        return _isNumBinsSpecified;
    }

    public void setIsNumBinsSpecified(boolean isNumBinsSpecified)
    {
        _isNumBinsSpecified = isNumBinsSpecified;
    }
    
    public int getNumBinsMetadata()
    {
        return _varDO.getNumBinsMetadata();
    }

    public void setNumBinsMetadata(int numBinsMetadata)
    {
        _varDO.setNumBinsMetadata(numBinsMetadata);
    }
    
    public boolean isNumBinsMetadataSpecified()
    {
        return _isNumBinsMetadataSpecified;
    }

    public void setIsNumBinsMetadataSpecified(boolean isNumBinsMetadataSpecified)
    {
        _isNumBinsMetadataSpecified = isNumBinsMetadataSpecified;
    }
        
    public String getContactHistorySubjectId()
    {
        return _contactHistorySubjectId;
    }

    public void setContactHistorySubjectId(String contactHistorySubjectId)
    {
        _contactHistorySubjectId = contactHistorySubjectId;
    }
    
    public String getResponsesSubjectId()
    {
        return _responsesSubjectId;
    }

    public void setResponsesSubjectId(String responsesSubjectId)
    {
        _responsesSubjectId = responsesSubjectId;
    }
    
    public boolean isUseInCluster()
    {
        return _isUseInCluster;
    }

    public void setIsUseInCluster(boolean isUseInCluster)
    {
        _isUseInCluster = isUseInCluster;
    }
    
    public double getHistogramStart()
    {
        return _histoStart;
    }

    public void setHistogramStart(double histoStart)
    {
        _histoStart = histoStart;
    }
    
    public double getHistogramIncrement()
    {
        return _histoInc;
    }

    public void setHistogramIncrement(double histoInc)
    {
        _histoInc = histoInc;
    }
    
    /**
     * Returns the subType
     * @return String
     */
    public String getSubType() 
    {
        return _varDO.getSubType();
    }

    /**
     * Sets the subType
     * @param subType The subType to set
     */
    public void setSubType(String subType) 
    {
        _varDO.setSubType(subType);
    }

    /**
     * Returns the tableName
     * @return String
     */
    public String getTableName() 
    {
        return _tableName;
    }

    /**
     * Sets the tableName
     * @param tableName The tableName to set
     */
    public void setTableName(String tableName) 
    {
        this._tableName = tableName;
    }

    /**
     * Returns the allowBlankValue
     * @return boolean
     */
    public boolean isAllowBlankValue() 
    {
        return _allowBlankValue;
    }

    /**
     * Sets the allowBlankValue
     * @param allowBlankValue The allowBlankValue to set
     */
    public void setAllowBlankValue(boolean allowBlankValue) 
    {
        this._allowBlankValue = allowBlankValue;
    }
    
    /**
     * Returns the calculatedItemDO
     * @return CalculatedItemDO
     */
    public CalculatedItemDO getCalculatedItemDO() 
    {
        return _calculatedItemDO;
    }

    /**
     * Sets the calculatedItemDO
     * @param calculatedItemDO The calculatedItemDO to set
     */
    public void setCalculatedItemDO(CalculatedItemDO calculatedItemDO) 
    {
        this._calculatedItemDO = calculatedItemDO;
    }
    
    /**
     * Returns the isOutputColumnNameUsed
     * @return boolean
     */
    public boolean isOutputColumnNameUsed() 
    {
        return _isOutputColumnNameUsed;
    }

    /**
     * Sets the isOutputColumnNameUsed
     * @param isOutputColumnNameUsed The isOutputColumnNameUsed to set
     */
    public void setOutputColumnNameUsed(boolean isOutputColumnNameUsed) 
    {
        this._isOutputColumnNameUsed = isOutputColumnNameUsed;
    }
    
    /**
     * Sets the metadata
     * @param value The metadata to set
     */
    public void setMetadata(String value)
    {
        _metadata = value;
        getVarInfoDO().setMetadata(value);
        // This must come after setMetadata on the VarInfoDO, so the flag is read from the metadata
        // just set.
        setNoMetadataSpecified(getVarInfoDO().isNoMetadata());  // get no metadata value from metadata
    }

	public String getMetadata()
	{
		return _metadata;
	}
	
    public String getUseInOptimization()
    {
        return _useInOptimization;
    }

    public void setUseInOptimization(String useInOptimization)
    {
        _useInOptimization = useInOptimization;
    }
	
    public boolean isNoMetadataSpecified()
    {
        return _isNoMetadataSpecified;
    }

    public void setNoMetadataSpecified(boolean isNoMetadataSpecified)
    {
        _isNoMetadataSpecified = isNoMetadataSpecified;
    }
    
    public String getIdentifier()
    {
        return _varDO.getIdentifierName();
    }

    public void setIdentifier(String identifier)
    {
        _varDO.setIdentifierName(identifier);
    }
    
    public void setPresentedTreatmentsSubjectId(String subjectId)
    {
        _presentedTreatmentsSubjectId = subjectId;
    }
    
    public String getPresentedTreatmentsSubjectId()
    {
        return _presentedTreatmentsSubjectId;
    }
    
    public void setIgnoresNewRefinement(boolean value)
    {
        _varDO.setIgnoresNewRefinement(value);
    }
    
    public boolean isIgnoresNewRefinement()
    {
        return _varDO.isIgnoresNewRefinement();
    }

    /**
     * Only meaningful for filters, set the subject with which the filter is used.
     * @param v subject used with the filter
     */
    public void setSubjectUsedWithFilter(String v)
    {
        checkAndInitFilterVarParams();
        // The subject is normalized by BaseDO.massageSubject before it is stored, so the getter
        // returns the normalized form, not the argument.
        _filterVarParams._subjectUsedWithFilter = BaseDO.massageSubject(v);
    }
    
    public String getSubjectUsedWithFilter()
    { 
        return null == _filterVarParams ? null : _filterVarParams._subjectUsedWithFilter;
    }

    /**
     * Only meaningful for similarity filters, set the variable used with the filter.
     * @param var variable used with the filter
     */
    public void setDPFilterUsedWithVar(DataPatternVar var)
    {
        checkAndInitFilterVarParams();
        _filterVarParams._dpFilterUsedWithVar = var;
    }
    
    public DataPatternVar getDPFilterUsedWithVar()
    { 
        return null == _filterVarParams ? null : _filterVarParams._dpFilterUsedWithVar;
    }

    public String toString()
    {
        // Only the id, name and current SAS name are included.
        StringBuilder b = new StringBuilder(256);
        b.append("ID="); b.append(_id); 
        b.append("\nName="); b.append(_name); 
        b.append("\nSASName="); b.append(getSasName());
        return b.toString();
    }
    
    /**
     * Clones this var
     * @see java.lang.Object#clone()
     */
    public DataPatternVar clone() throws CloneNotSupportedException
    {
        // super.clone is shallow. The VarInfoDO and the filter parameters get their own copies, so
        // setters on the clone leave the source unchanged. The DataPattern, VarStatData and
        // CalculatedItemDO stay shared.
        DataPatternVar rv = (DataPatternVar)super.clone();
        rv.setVarInfoDO(rv.getVarInfoDO().lightCopy());
        if (null != _filterVarParams) {
            rv._filterVarParams = _filterVarParams.lightCopy();
        }
        return rv;
    }
    
    /**
     * Initializes the filter parameters if they weren't previously.
     */
    private void checkAndInitFilterVarParams()
    {
        if (null == _filterVarParams) {
            _filterVarParams = new FilterVarParameters();
        }
    }
    
    /**
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
    {
        // Orders by id only. Any other object, including null, gives -1.
        if (o instanceof DataPatternVar) {
            return getId().compareTo(((DataPatternVar)o).getId());
        }
        return -1;
    }
    
    /**
     * Convenience method setting the "no metadata" flag on the underlying var info.
     */
    public void setNoMetadata(boolean v) 
    {
        // Does nothing when there is no VarInfoDO. Unlike setMetadata, it leaves the local
        // isNoMetadataSpecified flag as it was.
        if (null != _varDO) {
            _varDO.setNoMetadata(v);
        }
    }
}
