/*
 * Holds the descriptive metadata of one data-pattern variable and converts it into the value
 * objects the client reads. Setters that check the _immutable flag throw an IllegalStateException
 * once forceImmutable has run. lightCopy is the way to get an editable object back, and the copy
 * has no data pattern and no extended attributes. Validity is tracked as a list of Reason values,
 * where an absent or empty list means valid. Equality and hashing use only the id, so the id must
 * be set before either is used.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class contains metadata describing a data-pattern variable.
 * <br>
 * One extended attribute of a variable is the "variable sub-type"
 * ("None" by default). Data variables with sub-types have special meanings.
 */
public class VarInfoDO extends BaseDO {

	private static final long serialVersionUID = 14L;
	/**
	 * This is the message of the IllegalStateException thrown by every setter that checks
	 * _immutable.
	 */
	private static final String IMMUTABLE = "Immutable";
	private DataPatternDO _dataPattern;
    private String _id;
    private String _name;
    private String _description;
    private String _varType;
    private String _level;
    private String _sasFormat;
    /**
     * Defaults to 1. It is stored as a primitive, so getPrecision boxes it on each call and
     * setPrecision unboxes its argument.
     */
    private double _precision = 1;
    private List _validSubjects = new ArrayList();
    /**
     * Both bin counts start at 16 and are independent, so changing one leaves the other unchanged.
     */
    private int _numBins = 16;
    private int _numBinsMetadata = 16;
    private boolean _noMetadata = false;
    /**
     * Maps a subject id to its list of rules. isManyRowsFor reads it to decide whether the
     * variable has more than one row per subject.
     */
    private Map _rulesMap = new HashMap();
    private String _sasName;
    private boolean _calculatedItem = false;
    /**
     * Starts as "None" rather than null, so isBoolean returns false until a subtype is set.
     */
    private String _varSubType = "None";
    private Properties _eaProps = new Properties();
    private String _metadata;
    private String _source;
    private String _sourceName;
    private IBVariableValueDO _sourceValue;
    private boolean _array = false;
    private IdentifierDO _identifier;
    private String _sourceNodeId;
    private int _sourceNodeType;
    private String _physicalName;
    private boolean _ignoresNewRefinement;
    /**
     * Set only by forceImmutable and cleared only on copies made by lightCopy, so the object
     * itself never becomes editable again.
     */
    private boolean _immutable;
    private boolean _aggregate;
    
 
    private String _parentFolder;
    

    private String _customDetailLinkType;
	public enum Reason { MISSING_DATAITEM, MISSING_REFERENCED_DATAITEM, CALCITEM_FAILED_CREATION }
	/**
	 * Stays null until the first reason is added. isValid treats null and empty the same way.
	 */
	private List<Reason> _reasonsInvalid = null;
    public VarInfoDO(String id) {
    	_id = id;
    }
    public VarInfoDO() {
    }
    
    @Override
    public VarInfoDO lightCopy() throws CloneNotSupportedException {
    	// The base copy is cast back to this type. The data pattern and extended attributes are
    	// then cleared, so a caller that needs them on the copy must set them again.
    	VarInfoDO rv = (VarInfoDO) super.lightCopy();
    	rv._dataPattern = null;
    	rv._eaProps = null;
    	rv._immutable = false;  // Otherwise operations can never be performed on the copy.
    	
    	return rv;
    }

    public String getId() {return _id;}
    public void setId(String id) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_id = id;
    }

    public String getName() {return _name;}
    public void setName(String name) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_name = name;
    }

    public String getPhysicalName() {return _physicalName;}
    public void setPhysicalName(String physicalName) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_physicalName = physicalName;
    }
    
    public String getDescription() {return _description;}
    public void setDescription(String desc) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_description = desc;
    }

    public String getType() {return _varType;}
    public void setType(String type) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_varType = type;
    }
    public String getSubType() {return _varSubType;}
    public void setSubType(String subType) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_varSubType = subType;
    }

    public String getLevel() {return _level;}
    public void setLevel(String level) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_level = level;
    }

    /**
     * Returns the sasFormat, which may be null.
     * null means use the default format.
     * @return the sasFormat for this variable or null
     */
    public String getSasFormat() {return _sasFormat;}
    public void setSasFormat(String format) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_sasFormat = format;
    }

    public String getSasName() {return _sasName;}
    public void setSasName(String sasName) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_sasName = sasName;
    }

    /**
     * Returns a new boxed value on each call. Passing null to setPrecision throws a
     * NullPointerException when it unboxes.
     */
    public Double getPrecision() {return new Double(_precision);}
    public void setPrecision(Double precision) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_precision = precision.doubleValue();
   }

    /**
     * Any level other than exactly "Interval" counts as discrete, for example "Nominal" gives
     * true. The level must be set first, because a null level throws a NullPointerException.
     */
    public boolean isDiscrete() {return !_level.equals("Interval");}

    public DataPatternDO getDataPattern() {return _dataPattern;}
    public void setDataPattern(DataPatternDO dataPattern) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_dataPattern = dataPattern;
    }

    /**
     * Returns null for a subject that has no rules. The key is used as given, without
     * massageSubject.
     */
    public List getRules(String subjectId) {return (List) _rulesMap.get(subjectId);}
    public void setRules(String subjectId, List rules) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_rulesMap.put(subjectId,rules);
    }

    public List getValidSubjects() {return _validSubjects;}
    public void setValidSubjects(List list) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_validSubjects = list;
    }

    public int getNumBins() {return _numBins;}
    public void setNumBins(int n) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_numBins = n;
    }

    public int getNumBinsMetadata() {return _numBinsMetadata;}
    public void setNumBinsMetadata(int n) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_numBinsMetadata = n;
    }

    public boolean isNoMetadata() {return _noMetadata;}
    public void setNoMetadata(boolean noMetadata) {
    	if(_immutable) throw new IllegalStateException(IMMUTABLE);
    	_noMetadata = noMetadata;
    }

    /**
     * Checks only the stored value, ignoring case. Unlike getMetadata it applies no default, so an
     * unset value gives false even though getMetadata would report "Counts".
     */
    public boolean isMetadataValues() {
    	return null == _metadata ? false : _metadata.equalsIgnoreCase("Values");
    }
    
    @Override
    public boolean equals(Object obj) {
    	boolean rval = false;
    	if(obj instanceof VarInfoDO) {
    		// Only ids are compared, so two objects with the same id are equal even if every other
    		// field differs. The other object's id must not be null.
    		rval = ((VarInfoDO)obj).getId().equals(getId());
    	}
    	return rval;
    }
    
    @Override
    public int hashCode() {
    	// Matches equals by hashing only the id. Changing the id of an object held in a hash-based
    	// collection would leave it under the wrong bucket.
    	return getId().hashCode();
    }

	public boolean isCalculatedItem() {return _calculatedItem;}
	public void setCalculatedItem(boolean calculatedItem) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_calculatedItem = calculatedItem;
	}
	
	public Properties getExtendedAttributes() {return _eaProps;}
	public void setExtendedAttributes(Properties eaProps) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_eaProps = eaProps;
	}
	
	@Override
	public String toString() {
		// Returns the name, which is null until setName is called.
		return getName();
	}
	
	public String getMetadata() {
		String value = _metadata; // null means use noMetadata
		// With no stored value, noMetadata true gives "None" and false gives "Counts".
		if(value == null) value = isNoMetadata() ? "None" : "Counts";
		return value;
	}
	public void setMetadata(String value) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		// A null value is ignored and the previous value is kept. "None", in any case, also sets
		// noMetadata to true, but other values do not set it back to false.
		if(value != null) {
			_metadata = value;
			if(value.equalsIgnoreCase("None")) setNoMetadata(true);
		}
	}
	
	public String getSource() {return _source;}
	public void setSource(String source) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_source = source;
	}
	public String getSourceName() {return _sourceName;}
	public void setSourceName(String sourceName) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_sourceName = sourceName;
	}

	public boolean isArray() {return _array;}
	public void setArray(boolean array) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_array = array;
	}
	public IdentifierDO getIdentifier() {return _identifier;}
	public void setIdentifier(IdentifierDO identifier) {
		  _identifier = identifier;
	}
	public String getIdentifierName() {
		  if (getIdentifier() == null) return null;
	      return getIdentifier().getName();
	}
	
	public void setIdentifierName(String identifierName) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		IdentifierDO identifier = getIdentifier();
		// Creates an identifier on first use. Otherwise the existing IdentifierDO is renamed in
		// place, so anything else holding that same instance sees the new name.
		if( identifier == null ) { //construct a new one
			_identifier = new IdentifierDO();
		}
		_identifier.setName(identifierName);
	}

	public String getSourceNodeId() {return _sourceNodeId;}
	public void setSourceNodeId(String sourceNodeId) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_sourceNodeId = sourceNodeId;
	}
	public int getSourceNodeType() {return _sourceNodeType;}
	public void setSourceNodeType(int sourceNodeType) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_sourceNodeType = sourceNodeType;
	}

	/**
	 * Check if the subtype is exactly "Boolean"
	 * @return true if the subtype is "Boolean"
	 */
	public boolean isBoolean(){
		if(getSubType() == null){
			return false;
		}
		// The comparison is exact and case-sensitive, so "boolean" gives false.
		return ( "Boolean".equals(getSubType()) );
	}
	
	public IBVariableValueDO getSourceValue() {
		return _sourceValue;
	}
	
	/**
	 * 
	 * @param sourceValue the source value of this variable.
	 */
	public void setSourceValue(IBVariableValueDO sourceValue) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_sourceValue = sourceValue;
	}
	/**
	 * Ignored New Refinement is basically having the client ignore everything about a fact's N:1 nature.
	 * @param value a value which may affect how the receiver is treated by clients
	 */
	public void setIgnoresNewRefinement( boolean value ) {
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		this._ignoresNewRefinement = value;
	}
	
	public boolean isIgnoresNewRefinement() {
		return _ignoresNewRefinement;
	}
	
	/**
	 * @return true if this is immutable.
	 */
	public boolean isImmutable() {
		return _immutable;
	}
	
	/**
	 * Insure this VarInfoDO is immutable.
	 */
	public void forceImmutable() {
		// Only setters that test _immutable are blocked afterwards. The change is one-way on this
		// object.
		_immutable = true;
	}

	public boolean isAggregate() {
		return _aggregate;
	}
	
	
	public void setAggregate(boolean isAggregate){
		if(_immutable) throw new IllegalStateException(IMMUTABLE);
		_aggregate=isAggregate;
	}
	
	public String getParentFolder() {
		return _parentFolder;
	}
	public void setParentFolder(String folder) {
		this._parentFolder = folder;
	}
	
	public void setReasonsInvalid(List<Reason> reasons) {
		// Keeps the given list itself, so a later addReasonInvalid also adds to the caller's list.
		_reasonsInvalid = reasons;
	}
	
	public List<Reason> getReasonsInvalid() {
		return _reasonsInvalid;
	}
	
	public void addReasonInvalid(Reason reason) {
		// The list is created lazily. A reason already present is not added again, so adding
		// MISSING_DATAITEM twice leaves one entry.
		if(null == _reasonsInvalid) {
			_reasonsInvalid = new ArrayList<Reason>();
		}
		if(!_reasonsInvalid.contains(reason)) {
			_reasonsInvalid.add(reason);
		}
	}
	

	@Override
	public boolean isValid() {
		return ((null == _reasonsInvalid) || _reasonsInvalid.isEmpty());
	}

	/**
	 * Check if there are multiple rows for the provided subject ID.
	 * @param targetSubject the subject ID to check 
	 * @return true if there are multiple rows
	 */
	public boolean isManyRowsFor(String targetSubject) {
		List rules = null;
		if(null != _rulesMap) {
			// The subject id goes through massageSubject before the lookup. Two rules give true,
			// while one rule or none gives false.
			rules = getRules(massageSubject(targetSubject));
		}
		return (null != rules && rules.size() > 1);
	}
	
	public void setCustomDetailLinkType(String customDetailLinkType) {
		_customDetailLinkType = customDetailLinkType;
	}
	
	public String getCustomDetailLinkType() {
		return _customDetailLinkType;
	}
	
	private boolean _isFilterItem = false; 
	
	public boolean getIsFilterItem() { return _isFilterItem;}
	/**
	 * Returns the same flag as getIsFilterItem. Both accessors exist side by side.
	 */
	public boolean isFilterItem() {
	    return _isFilterItem;
	}
    public void setIsFilterItem(boolean isFilterItem) {
        if(_immutable) throw new IllegalStateException(IMMUTABLE);
        this._isFilterItem = isFilterItem;
    }
	
    
    private boolean _allowMultipleValues = false;
    public boolean isAllowMultipleValues() {
    	return this._allowMultipleValues;
    }
    public void setAllowMultipleValues(boolean allowMultipleValues) {
    	this._allowMultipleValues = allowMultipleValues;
	}
    

    public boolean isArrayAllowsMultipleValues() {
    	// Both flags are needed, so an item that allows multiple values but is not an array gives
    	// false.
    	return isArray() && isAllowMultipleValues();
    }
    
    private boolean _required = false;
    public boolean isRequired() {
        return this._required;
    }
    public void setRequired(boolean required) {
        this._required = required;
    }

	// members the session cycle's callers read and write
	private String _parentVarType;
	private boolean _showMissingValue;
	/** Whether ShowMissingValue was set on this item. */
	private boolean _showMissingValueSet;
	private boolean _useInTreatmentSelfLearning;

	public String getParentVarType()
	{
		return _parentVarType;
	}

	public void setParentVarType(String value)
	{
		_parentVarType = value;
	}

	public boolean getShowMissingValue()
	{
		return _showMissingValue;
	}

	public void setShowMissingValue(boolean value)
	{
		_showMissingValue = value;
		// Recording that the value was set lets hasShowMissingValue tell an explicit false from
		// the default false.
		_showMissingValueSet = true;
	}

	public boolean hasShowMissingValue()
	{
		return _showMissingValueSet;
	}

	public boolean isUseInTreatmentSelfLearning()
	{
		return _useInTreatmentSelfLearning;
	}

	public void setUseInTreatmentSelfLearning(boolean value)
	{
		_useInTreatmentSelfLearning = value;
	}

	/** Cardinality of the item's rows with each subject ("OneToOne", "OneToMany", ...), by subject id. */
	private Map _cardinalityBySubject = new HashMap();

	/** True when the blank and missing values of the item are given a formatting of their own. */
	private boolean _customBlankMissingFormatting = false;

	public void setCardinalityWithSubject(String subjectId, String cardinality) {
		// The getter and setter both pass the subject id through massageSubject, so a lookup with
		// the same id finds the stored value.
		_cardinalityBySubject.put(massageSubject(subjectId), cardinality);
	}

	public String getCardinalityWithSubject(String subjectId) {
		return (String) _cardinalityBySubject.get(massageSubject(subjectId));
	}

	public boolean getCustomBlankMissingFormatting() {
		return _customBlankMissingFormatting;
	}

	public void setCustomBlankMissinGFormatting(boolean value) {
		_customBlankMissingFormatting = value;
	}

	/**
	 * @return the brief description of the variable that the client shows
	 */
	public VarInfoBriefVO toVarInfoBriefVO() {
		// Fills a new brief object from this variable's fields. The full VarInfoVO form also
		// carries a data pattern.
		return fillBriefVO(new VarInfoBriefVO());
	}

	/** @return the variable as the client lists it, in the given data pattern */
	public VarInfoVO toVarInfoVO(DataPatternVO dataPattern) {
		VarInfoVO vo = fillBriefVO(new VarInfoVO());
		vo.dataPattern = dataPattern;
		return vo;
	}

	/**
	 * Being generic lets one set of assignments fill both VarInfoBriefVO and its subclass
	 * VarInfoVO. validSubjects is assigned as the same list object, so changes through the VO show
	 * here too.
	 */
	private <T extends VarInfoBriefVO> T fillBriefVO(T vo) {
		vo.id = _id;
		vo.name = _name;
		vo.description = _description;
		vo.varType = _varType;
		vo.varSubType = _varSubType;
		vo.level = _level;
		vo.sasFormat = _sasFormat;
		vo.precision = _precision;
		vo.validSubjects = _validSubjects;
		vo.noMetadata = _noMetadata;
		vo.calculatedItem = _calculatedItem;
		vo.array = _array;
		vo.aggregate = _aggregate;
		vo.filterItem = _isFilterItem;
		vo.source = _source;
		// The source value is converted only when present. Otherwise the VO field is left null.
		vo.sourceValue = (null == _sourceValue) ? null : _sourceValue.toIBVariableValueVO();
		vo.customDetailLinkType = _customDetailLinkType;
		// Builds the display name from the name, source, source name, parent folder and id
		// together.
		vo.nameWithSourceContext = IBVariableValueDO.getVarInfoNameWithSourceContext(_name, _source,
				_sourceName, _parentFolder, _id);
		return vo;
	}

	/** the variable as a score that optimization can use (its id, name and description). */
	public com.ralnoro.analytics.crm.cm.client.ScoreVO toScoreVO() {
		// Copies only the id, name and description. None of the other fields appear in the score.
		com.ralnoro.analytics.crm.cm.client.ScoreVO vo = new com.ralnoro.analytics.crm.cm.client.ScoreVO();
		vo.id = _id;
		vo.name = _name;
		vo.description = _description;
		return vo;
	}

	/**
	 * the form of the data pattern's conversion (DataPatternDO.toDataPatternVO(parent, flag,
	 * path, ...)) for one variable: a variable adds nothing to the path and the flag is not used here.
	 */
	public VarInfoVO toVarInfoVO(DataPatternVO dataPattern, boolean flag, StringBuilder path) {
		// Only the data pattern is used: the flag and path are ignored and the path is not
		// changed.
		return toVarInfoVO(dataPattern);
	}
}
