package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasFolder;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.client.ImageDO;

/**
 * Treatment definition with a code, user-defined fields, content, message and versioning. Most
 * setters call checkFieldPublish before assigning, while the field still holds the previous value.
 */
public class TreatmentDO extends DefinitionDO implements SurrogateKey, HasFolder, HasImage {

    private static final long serialVersionUID = 15;

	public static final char[] VALID_SPECIAL_CHARS = {'.', '_', '-'};

    // Need a code for retrieval.
    private String _code;
    private int _codeNumber;

    private FolderDO _folder;
    //Surrogate Key Number
    private Long _surrogateKeyNbr;

    private int _sequenceNo = 0;

    // User Version of the treatment
    private int _userVersion;

    private long _realVersion;

    private boolean _modifiedSinceLastExecution = false;

    // Is this a "user table" treatment?
    private boolean _fromUserTable;

    // Custom Detail List
    private List<FieldInfoDO> _customDetailList;

    // Custom details as prompt values (older treatments hold the list above instead), and their XML by name
    private PromptValuesInterface _promptValues;
    private Map<String, String> _promptValuesXMLMap;

    // When the treatment may be offered, and when it is processed
    private Date _startDate;
    private Date _endDate;
    private Date _processingStartDate;
    private Date _processingEndDate;

    private boolean _hidden;
    private boolean _eligible = true;
    private boolean _staged;
    private boolean _execPublished;
    private String _treatmentTrackingCodeHashValue;

    // Score and eligibility of the treatment, and the window it may be delivered in
    private TreatmentScoreDO _score;
    private TreatmentEligibilityDO _eligibility;
    private TreatmentTargetDeliveryTimeDO _targetDeliveryStartTime;
    private TreatmentTargetDeliveryTimeDO _targetDeliveryEndTime;

    // TreatmentContent
    private TreatmentContentDO _contentDO;

    //TreatmentMessage
    private TreatmentMessageDO _messageDO;

    // Link to the asset in which this treatment was defined.
    private LinkDO _assetLink;
    
    // Copy number of the treatment, shown in the display name and code when greater than 1.
    private int _copyNumber =1;
    
    // Changes up to this version are ignored when checking for the current version
    private long _ignoreChangesUpToVersion = -1;

    // Version recorded for publishing, compared against the real version
    private long _realVersionForPublish = -1;

    // this treatment is in the BC's trash
    private boolean _deletedInBC = false;

    private boolean _ignoringChanges = false;

    // Marks this treatment as deleted for publishing
    private boolean _deletedForPublish = false;
    
    // The business context, if any, that this treatment is currently associated with
    private String _businessContextId = null;

	/**
	 * Delegates to the no-arg constructor, so the object type and modification date are set before
	 * the id is applied.
	 */
	public TreatmentDO(String id) {
		this();
		setId( id );
		_userVersion = 1;
		_realVersion = 1;
	}

	/**
	 * The custom detail list is stored as passed, so later changes to the caller's list show up
	 * here. Both versions start at 1.
	 */
	public TreatmentDO(String code, int codeNumber, 
                       String name, String description,
                       boolean fromUserTable,
                       List<FieldInfoDO> customDetailList, 
                       TreatmentContentDO contentDO, 
                       TreatmentMessageDO messageDO, 
                       String whoModified) {
        super();
		this._code = code;
		setDescription( description );
		this._fromUserTable = fromUserTable;
		setName( name );
        this._customDetailList = customDetailList;
		this._contentDO = contentDO;
		this._messageDO = messageDO;
		setWhoModified( whoModified );
		setDateModified( new Date() );
		_userVersion = 1;
		_realVersion = 1;
        setObjectType( "treatment" );
	}

	public TreatmentDO() {
		// Leaves the code null, so hashCode and the empty-id branch of equals fall back to the
		// superclass.
		this( null, 0, null, null, false, null, null, null, null );
	}

	/**
	 * The code is also used as the name.
	 */
	public TreatmentDO(String code, String description) {
		this( code, 0, code, description, false, null, null, null, null );
	}

	public String getCode() {
		return _code;
	}

	public void setCode(String code) {
	    // Runs before the assignment so the check sees the old code.
	    checkFieldPublish("change publish state", code, _code);
		_code = code;
	}

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy; content, message, folder and custom details are
        // replaced with copies so edits to the copy do not reach this treatment. The asset link
        // and surrogate key stay as they are.
        TreatmentDO copy = (TreatmentDO) super.clone();
        if ( this.getContentDO() != null ) copy.setContentDO((TreatmentContentDO) this.getContentDO().clone() );
        if ( this.getMessageDO() != null ) copy.setMessageDO((TreatmentMessageDO) this.getMessageDO().clone() );
        if ( this.getFolder() != null ) copy.setFolder((FolderDO) this.getFolder().clone() );
        if (this.getCustomDetailList() != null){
        	// Entries that are not FieldInfoDO are left out of the copy.
        	ArrayList newList = new ArrayList();
        	copy.setCustomDetailList(newList);
        	Iterator iter = this.getCustomDetailList().iterator();
        	while (iter.hasNext() ){
        		Object item = iter.next();
        		if (item instanceof FieldInfoDO)
        			newList.add(((FieldInfoDO) item).clone());
        	}
        }
        // Set last, after the contained objects have been replaced.
        copy.setDeepPublishState(2);
        return copy;

    }

	//----------------
	// Object overrides
	//----------------

	@Override
	public String toString() {
		return getCode();
    }

	/**
	 * A null id equals only another null id. Two non-empty ids also need equal copy numbers, so
	 * copies 1 and 2 of one id differ. If either id is empty, the codes are compared instead.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof TreatmentDO) {
	    	String id = getId();
	    	String objId = ((TreatmentDO)obj).getId();

	    	// Treatments with empty IDs are compared by code
	    	if(id == null)
	    		return (objId == null);
	    	else if(objId == null)
	    		return (id == null);
	    	else if( (!id.equals("")) && (!objId.equals("")) )
	    		return id.equals(objId) && (getCopyNumber() == ((TreatmentDO) obj).getCopyNumber());
	    	else
	    	{
	    		if(_code != null)
	    			return _code.equals(((TreatmentDO) obj).getCode());
	    		else
	    			return super.equals(obj);
	    	}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only the code, so changing the code of a treatment held in a hash set or map key
		// changes its bucket.
		if(_code != null)
			return _code.hashCode();
		else
			return super.hashCode();
	}

    //----------------------------------
    // Methods required by SurrogateKey
    //----------------------------------

	public Long getSurrogateKeyNbr(){
        return _surrogateKeyNbr;
    }

	/**
	 * Always throws; only the no-arg getter is supported.
	 */
	public Long getSurrogateKeyNbr(int occurrenceID){
    	throw new IllegalStateException("TreatmentSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }

    /** Set the Surrogate Key. */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		// Called before the field is overwritten so it receives both the new and the old key.
		handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
		this._surrogateKeyNbr = surrogateKeyNbr;
	}
	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		setSurrogateKeyNbr(new Long(surrogateKeyNbr) );
	}

	public void setSequenceNo(int sequenceNo) {
	    checkFieldPublish("change publish state", _sequenceNo, sequenceNo);
		this._sequenceNo = sequenceNo;
	}
	public int getSequenceNo() {
		return _sequenceNo;
	}


    /** Record modification information. */

	public void recordModification(String user) {
		// Keeps an existing modifier and sets the user only if none is recorded; the date is
		// always refreshed.
		if(null == getWhoModified()) setWhoModified(user);
		setDateModified(new Date());
	}

	public TreatmentContentDO getContentDO() {
		return _contentDO;
	}

	public void setContentDO(TreatmentContentDO contentDO) {
	    checkFieldPublish("change publish state", _contentDO, contentDO);
		this._contentDO = contentDO;
	}

	public List<FieldInfoDO> getCustomDetailList() {
		return _customDetailList;
	}

	/**
	 * A null field is ignored; the list is created on first add.
	 */
	public void addCustomDetail(FieldInfoDO fido)
	{
        if (fido != null) {
            if (getCustomDetailList() == null) {
                setCustomDetailList(new ArrayList<FieldInfoDO>());
            }
            getCustomDetailList().add(fido);
        }
	}

	public void setCustomDetailList(List<FieldInfoDO> customDetailList) {
		this._customDetailList = customDetailList;
	}

    /**
     * True if any non-null field is not static. A null or empty list gives false.
     */
    public boolean isDynamic()
    {
    	if (getCustomDetailList() == null)
    		return false;
    	for (FieldInfoDO udf: getCustomDetailList()) {
    		if (udf != null && !udf.isStaticField())
    			return true;
    	}

    	return false;

    }

	public boolean isFromUserTable() {
		return _fromUserTable;
	}

	/**
	 * A null argument throws rather than defaulting to false.
	 */
	public void setFromUserTable(Boolean fromUserTable) {
		if(fromUserTable != null)
			this._fromUserTable = fromUserTable.booleanValue();
		else throw new IllegalArgumentException("Null boolean value in setFromUserTable(Boolean");
	}

	public void setFromUserTable(boolean fromUserTable) {
		this._fromUserTable = fromUserTable;
	}

    public boolean isDeletedInBC() {
        return _deletedInBC;
    }

    public void setDeletedInBC(boolean deletedInBC) {
        _deletedInBC = deletedInBC;
    }

    public boolean isIgnoringChanges() {
        return _ignoringChanges;
    }

    public void setIgnoringChanges(boolean ignoringChanges) {
        _ignoringChanges = ignoringChanges;
    }

    public TreatmentMessageDO getMessageDO() {
		return _messageDO;
	}

	public void setMessageDO(TreatmentMessageDO messageDO) {
		this._messageDO = messageDO;
	}

    public long getIgnoreChangesUpToVersion() {
        return _ignoreChangesUpToVersion;
    }

    /**
     * Returns the real version narrowed to int, not the stored user version; values above
     * Integer.MAX_VALUE wrap.
     */
    public int getUserVersion() {
		return (int) getRealVersion();
	}

    public void setIgnoreChangesUpToVersion(long ignoreChangesUpToVersion) {
        checkFieldPublish("change publish state", _ignoreChangesUpToVersion, ignoreChangesUpToVersion);
        _ignoreChangesUpToVersion = ignoreChangesUpToVersion;
    }

    /**
	 * Is this the latest version of the treatment? It is not when either the ignore-changes version
	 * or the publish version is greater than the real version.
	 */
	public boolean isCurrentVersion() {
		boolean isCurrent = true;
		long realVersion = getRealVersion();
		if (getIgnoreChangesUpToVersion() > realVersion) {
			isCurrent = false;
		}
		else if (getRealVersionForPublish() > realVersion) {
			isCurrent = false;
		}

		return isCurrent;
	}

    public void setUserVersion(int version) {
	    checkFieldPublish("change publish state", _userVersion, version);
		this._userVersion = version;
	}

	public void setUserVersion(Integer version) {
	    // A null version stores 0.
	    checkFieldPublish("change publish state", new Integer(_userVersion), version);
		if(version != null) this._userVersion = version.intValue();
		else {
			this._userVersion = 0;
		}
	}

    public int incrementUserVersion() {
        return ++this._userVersion;
    }

    public long getRealVersion() {
        return _realVersion;
    }

    public void setRealVersion(long realVersion) {
        this._realVersion = realVersion;
    }

	public void setRealVersion(Long realVersion) {
		// A null version stores 0.
		if(realVersion != null) this._realVersion = realVersion.longValue();
		else {
			this._realVersion = 0;
		}
	}

    public long incrementRealVersion() {
        this._realVersion += 1;
        return _realVersion;
    }

    public boolean isModifiedSinceLastExecution() {
        return _modifiedSinceLastExecution;
    }

    public void setModifiedSinceLastExecution(boolean modifiedSinceLastExecution) {
        this._modifiedSinceLastExecution = modifiedSinceLastExecution;
    }

	/**
	 * Requires a non-empty name and code, a non-null modifier, date and id. The trimmed code may
	 * hold only letters, digits, '.', '_' and '-': " AB-1 " passes, "A 1" fails.
	 */
	public boolean isValid() {
		if (getName() == null || getName().length() == 0)
		{
			return false;
		}
		else
		{
			if (getCode() == null || getCode().length() == 0)
			{
				return false;
			}

			String trimmedCode = getCode().trim();
			for (int i = 0; i < trimmedCode.length(); i++)
			{
				char ch = trimmedCode.charAt(i);
				if (!Character.isLetterOrDigit(ch) && !isValidSpecialChar(ch))
				{
					return false;
				}
			}

			if (getWhoModified() == null)
      		{
      			return false;
      		}

      		if (getDateModified() == null)
  			{
  				return false;
  			}

  			if (getId() == null)
  			{
  				return false;
  			}
		}
		return true;
	}

	/**
	 * The custom detail list goes in as a single element, and any of these may be null.
	 */
	protected List getPublishableDOs(){
		List allDOs = super.getPublishableDOs();
		//these are true publishables
		allDOs.add(getMessageDO());
		allDOs.add(getContentDO());
		allDOs.add(getAssetLink());
		allDOs.add(getCustomDetailList());
		//note folder excluded from this publishable list
		return allDOs;
	}
	
    public int getCodeNumber() {
        return _codeNumber;
    }

    public void setCodeNumber(int codeNumber) {
        this._codeNumber = codeNumber;
    }
    
	/**
	 * Copies an old value only when a field has the same name, matched case-sensitively, and the
	 * same data type. Every list entry is cast to FieldInfoDO.
	 */
	public void mergeUDFValuesFromOldTreatmentDO(TreatmentDO oldTreatmentDO)
	{
		if ( oldTreatmentDO != null && getCustomDetailList() != null )
		{
			Iterator iter = getCustomDetailList().iterator();
			while ( iter.hasNext() )
			{
				FieldInfoDO fido = (FieldInfoDO) iter.next();
				FieldInfoDO oldFido = oldTreatmentDO.getCustomDetailByName(fido.getName());
				if ( oldFido != null && oldFido.getDataType() == fido.getDataType() )
				{
					fido.setValue(oldFido.getValue());
				}
			}
		}
	}
	
	public FieldInfoDO getCustomDetailByName(String name)
	{
		return getCustomDetailByName(name, true);
	}
	/**
	 * Returns the first match, or null when the name or the list is null.
	 */
	public FieldInfoDO getCustomDetailByName(String name, boolean caseSensitive)
	{
		FieldInfoDO returnFido = null;
		if ( name != null && getCustomDetailList() != null )
		{
			Iterator iter = getCustomDetailList().iterator();
			while ( iter.hasNext() )
			{
				FieldInfoDO fido = (FieldInfoDO) iter.next();
				if (caseSensitive)
				{
					if ( name.equals(fido.getName()) )
					{
						returnFido = fido;
						break;
					}
				}
				else
				{
					if ( name.equalsIgnoreCase(fido.getName()) )
					{
						returnFido = fido;
						break;
					}
				}
			}
		}
		return returnFido;
	}

    /**
     * Get a user defined field for the specified name and data type.
     * This routine will return null if the specified field is not defined.
     *
     * @param fieldName the name of the field to find
     * @param fieldType the data type
     *
     * @return the specified user-defined field DO
     *
     */
	public FieldInfoDO getUserDefinedField(String fieldName, int fieldType) {
		if ( fieldName != null && getCustomDetailList() != null ) {
			Iterator udfIterator = getCustomDetailList().iterator();
			while (udfIterator.hasNext()) {
				FieldInfoDO udf = (FieldInfoDO) udfIterator.next();
				if (fieldName.equals(udf.getName()) && fieldType == udf.getDataType()) {
					return udf;
				}
			}
		}
		return null;
	}

    /**
     * Get a user defined field whose tag has the specified name and data type.
     * This routine will return null if no such field is defined.
     *
     * @param tagName the name of the tag to find
     * @param dataType the data type of the tag
     *
     * @return the specified user-defined field DO
     *
     */
	public FieldInfoDO getTaggedUserDefinedField(String tagName, int dataType)
	{
		if ( tagName != null && getCustomDetailList() != null )
		{
			Iterator udfIterator = getCustomDetailList().iterator();
			while ( udfIterator.hasNext() )
			{
				FieldInfoDO udf = (FieldInfoDO) udfIterator.next();
				FieldInfoTagDO tag = udf.getTag();
				if ( tag != null && tagName.equals(tag.getName()) && dataType == tag.getDataType() )
				{
					return udf;
				}
			}
		}
    	return null;
	}
	
	public FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

    public LinkDO getAssetLink()
    {
        return _assetLink;
    }

    public void setAssetLink(LinkDO assetLink)
    {
        this._assetLink = assetLink;
    }
	
	/**
	 * Whether a code is valid: once trimmed, not empty, and every character a letter, a digit or
	 * one of VALID_SPECIAL_CHARS.
	 */
	public static boolean isCodeValid(String code)
	{
		if (code == null || code.trim().length() == 0)
		{
			return false;
		}
		String trimmed = code.trim();
		for (int i = 0; i < trimmed.length(); i++)
		{
			char ch = trimmed.charAt(i);
			if (!Character.isLetterOrDigit(ch) && !isValidSpecialChar(ch))
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isValidSpecialChar(char ch)
	{
		for (int i = 0; i < VALID_SPECIAL_CHARS.length; i++)
		{
			if (ch == VALID_SPECIAL_CHARS[i])
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Sets this treatment as deleted for publishing.
     */
    public void setDeletedForPublish(boolean deletedForPublish)
    {
        checkFieldPublish("change publish state", deletedForPublish, _deletedForPublish);
        _deletedForPublish = deletedForPublish;
    }

    public boolean isDeletedForPublish()
    {
        return _deletedForPublish;
    }
    
    public void setCopyNumber(int copyNumber) {
    	this._copyNumber = copyNumber;
    }
    
    public int getCopyNumber() {
    	return this._copyNumber;
    }
    
    /**
     * Example: name "Offer" with copy number 3 gives "Offer (3)"; copy numbers 1 or less give the
     * name alone.
     */
    public String getDisplayName() {
    	if (getCopyNumber() > 1) {
    		return getName() + " (" + getCopyNumber() + ")";
    	}
    	else {
    		return getName();
    	}
    }
    
    /**
     * Same rule as the display name, applied to the code.
     */
    public String getDisplayCode() {
    	if (getCopyNumber() > 1) {
    		return getCode() + " (" + getCopyNumber() + ")";
    	}
    	else {
    		return getCode();
    	}
    }

    public void setBusinessContextId(String id) {
    	_businessContextId = id;
    }
    
    public String getBusinessContextId() {
    	return _businessContextId;
    }
    
    /**
     * Treatments have no tracking code; the getter always returns null and the setter does nothing.
     */
	public String getTrackingCode() {
		return null;
	}
	public void setTrackingCode(String foo) {}
    
    /**
     * @param realVersionForPublish the realVersionForPublish to set
     */
    public void setRealVersionForPublish(long realVersionForPublish)
    {
        checkFieldPublish("change publish state", realVersionForPublish, _realVersionForPublish);
        _realVersionForPublish = realVersionForPublish;
    }

    /**
     * @return the realVersionForPublish
     */
    public long getRealVersionForPublish()
    {
        return _realVersionForPublish;
    }
    
    public boolean isCustomDetailDefined(String name) {
        return getCustomDetailByName(name) != null;
    }


    /**
     * Adds the two transient flags to whatever the superclass excludes.
     */
    public List<String> getFieldsToNotPersist(){
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;

    }

    /**
     * Fixed-size lists from Arrays.asList; the public getters below return new ArrayLists so
     * callers can modify their result.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList("deletedInBC", "ignoringChanges");

    private static List<String> fieldsInConciseDO = Arrays.asList("code", "folder", "surrogateKeyNbr", "realVersion","assetLink", "ignoreChangesUpToVersion" ,"businessContextId");

    public List<String> getFieldsInConciseDO(){
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }


    private static List<String> fieldsAvailableForExport = Arrays.asList("name", "description","code", "assetLink", "trackingCode");

    public static List<String> getFieldsAvailableForExport()
    {
        return new ArrayList<String>(fieldsAvailableForExport);
    }

    private static List<String> fieldsToPublish = Arrays.asList("name", "description", "code", "assetLink");

    public static List<String> getFieldsToPublish()
    {
        return new ArrayList<String>(fieldsToPublish);
    }


	public PromptValuesInterface getPromptValues() {
		return _promptValues;
	}

	/** The fields of the prompt values (an empty list without prompt values). */
	public List<FieldInfoDO> getPromptBasedUserDefinedFields() {
		return com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptBasedUserDefinedFields(getPromptValues(), null);
	}

	public void setPromptValues(PromptValuesInterface promptValues) {
		_promptValues = promptValues;
	}

	public Map<String, String> getPromptValuesXMLMap() {
		return _promptValuesXMLMap;
	}

	public void setPromptValuesXMLMap(Map<String, String> promptValuesXMLMap) {
		_promptValuesXMLMap = promptValuesXMLMap;
	}

	public Date getStartDate() {
		return _startDate;
	}

	public void setStartDate(Date startDate) {
		_startDate = startDate;
	}

	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date endDate) {
		_endDate = endDate;
	}

	public Date getProcessingStartDate() {
		return _processingStartDate;
	}

	public void setProcessingStartDate(Date processingStartDate) {
		_processingStartDate = processingStartDate;
	}

	public Date getProcessingEndDate() {
		return _processingEndDate;
	}

	public void setProcessingEndDate(Date processingEndDate) {
		_processingEndDate = processingEndDate;
	}

	public boolean getHidden() {
		return _hidden;
	}

	public void setHidden(boolean hidden) {
		_hidden = hidden;
	}

	public boolean isEligible() {
		return _eligible;
	}

	public void setEligible(boolean eligible) {
		_eligible = eligible;
	}

	public boolean isStaged() {
		return _staged;
	}

	public void setStaged(boolean staged) {
		_staged = staged;
	}

	public boolean isExecPublished() {
		return _execPublished;
	}

	public void setExecPublished(boolean execPublished) {
		_execPublished = execPublished;
	}

	public String getTreatmentTrackingCodeHashValue() {
		return _treatmentTrackingCodeHashValue;
	}

	public void setTreatmentTrackingCodeHashValue(String treatmentTrackingCodeHashValue) {
		_treatmentTrackingCodeHashValue = treatmentTrackingCodeHashValue;
	}

	public TreatmentScoreDO getScore() {
		return _score;
	}

	public void setScore(TreatmentScoreDO score) {
		_score = score;
	}

	/** Whether the treatment has a score with a value. */
	public boolean hasScore() {
		return _score != null && _score.getValue() != null;
	}

	public TreatmentEligibilityDO getEligibility() {
		return _eligibility;
	}

	public void setEligibility(TreatmentEligibilityDO eligibility) {
		_eligibility = eligibility;
	}

	/** Whether the treatment has an eligibility with a value. */
	public boolean hasEligibility() {
		return _eligibility != null && _eligibility.getValue() != null;
	}

	public TreatmentTargetDeliveryTimeDO getTargetDeliveryStartTime() {
		return _targetDeliveryStartTime;
	}

	public void setTargetDeliveryStartTime(TreatmentTargetDeliveryTimeDO targetDeliveryStartTime) {
		_targetDeliveryStartTime = targetDeliveryStartTime;
	}

	public TreatmentTargetDeliveryTimeDO getTargetDeliveryEndTime() {
		return _targetDeliveryEndTime;
	}

	public void setTargetDeliveryEndTime(TreatmentTargetDeliveryTimeDO targetDeliveryEndTime) {
		_targetDeliveryEndTime = targetDeliveryEndTime;
	}

	// members the session cycle's callers read and write
	private ImageDO _image;

	public ImageDO getImage()
	{
		return _image;
	}

	public void setImage(ImageDO value)
	{
		_image = value;
	}

    /** The contact rules of the treatment. */
    private List<ContactRuleDO> _contactRules;

    public List<ContactRuleDO> getContactRules() {
        return _contactRules;
    }

    public void setContactRules(List<ContactRuleDO> contactRules) {
        _contactRules = contactRules;
    }

	/** The id, code and name of the synthetic treatment that stands for "no treatment". */
	public static final String NOT_TREATMENT = "NOT_TREATMENT";

	/**
	 * The synthetic treatment that stands for "no treatment" (where a cell gets none), made for the
	 * user.
	 */
	public static TreatmentDO getNotTreatment(String userId) {
		TreatmentDO notTreatment = new TreatmentDO(NOT_TREATMENT, 0, NOT_TREATMENT, NOT_TREATMENT, false, null, null, null, userId);
		notTreatment.setId(NOT_TREATMENT);
		return notTreatment;
	}

	/** Whether the treatment is the synthetic "no treatment". */
	public static boolean isNotTreatment(TreatmentDO treatment) {
		return treatment != null && NOT_TREATMENT.equals(treatment.getId());
	}

	/** The treatment's concise form for the client, its folder's path given below the root folder path. */
	public TreatmentConciseVO toTreatmentConciseVO(String rootFolderPath) {
		TreatmentConciseVO vo = new TreatmentConciseVO();
		updateLockableVO(vo);
		vo.code = getCode();
		if (getFolder() != null) {
			vo.folder = getFolder().toFolderVO(rootFolderPath);
		}
		if (getAssetLink() != null) {
			vo.reference = new LinkVO();
			vo.reference.link = getAssetLink().getLink();
			vo.reference.label = getAssetLink().getLabel();
		}
		if (getImage() != null) {
			vo.image = getImage().toVO();
		}
		if (getStartDate() != null) {
			vo.startDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getStartDate());
		}
		if (getEndDate() != null) {
			vo.endDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getEndDate());
		}
		return vo;
	}

	/**
	 * The treatment as the client edits it, its folder's path given below the root folder path.
	 * Its custom details (prompts) are left for the caller to set.
	 */
	public TreatmentVO toTreatmentVO(String rootFolderPath) {
		TreatmentVO vo = new TreatmentVO();
		toTreatmentVO(vo, rootFolderPath);
		return vo;
	}

	/** fills the given VO (a campaign's treatment VO, for one) as toTreatmentVO(rootFolderPath) fills its own. */
	public void toTreatmentVO(TreatmentVO vo, String rootFolderPath) {
		updateLockableVO(vo);
		vo.hidden = getHidden();
		vo.code = getCode();
		if (getFolder() != null) {
			vo.folder = getFolder().toFolderVO(rootFolderPath);
		}
		if (getAssetLink() != null) {
			vo.reference = new LinkVO();
			vo.reference.link = getAssetLink().getLink();
			vo.reference.label = getAssetLink().getLabel();
		}
		if (getImage() != null) {
			vo.image = getImage().toVO();
		}
		vo.hasDynamicCustomDetails = isDynamic();
		vo.realVersion = getRealVersion();
		vo.surrogateKeyNbr = (getSurrogateKeyNbr() == null) ? null : getSurrogateKeyNbr().toString();
		if (getStartDate() != null) {
			vo.startDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getStartDate());
		}
		if (getEndDate() != null) {
			vo.endDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getEndDate());
		}
		vo.treatmentTrackingCodeHashValue = getTreatmentTrackingCodeHashValue();
		vo.contactRules = new ArrayList<ContactRuleVO>();
		if (getContactRules() != null) {
			for (ContactRuleDO rule : getContactRules()) {
				vo.contactRules.add(rule.toVO(rootFolderPath));
			}
		}
		vo.saved = getPersisting();
	}

	/** a reference to this treatment (its id and copy number). */
	public TreatmentReferenceVO toTreatmentReferenceVO() {
		return new TreatmentReferenceDO(getId(), getCopyNumber()).toVO();
	}

	/**
	 * the treatment as a cell's assignment: id, copy number, custom detail values as the
	 * client reads them in the locale, score, eligibility and target delivery times (a variable as
	 * its brief VO), the forms that the campaign proxy reads back from the client.
	 */
	public TreatmentAssignmentVO toTreatmentAssignmentVO(java.util.Locale locale) {
		TreatmentAssignmentVO vo = new TreatmentAssignmentVO();
		vo.treatmentId = getId();
		vo.treatmentCopyNumber = getCopyNumber();
		if (getPromptValues() != null) {
			vo.promptValues = com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptValueVOs(getPromptValues(), locale);
		}
		if (getScore() != null) {
			vo.score = new TreatmentScoreVO();
			vo.score.value = toAssignmentValue(getScore().getValue());
		}
		if (getEligibility() != null) {
			vo.eligibility = new TreatmentEligibilityVO();
			vo.eligibility.value = toAssignmentValue(getEligibility().getValue());
		}
		vo.targetDeliveryStartTime = toTargetDeliveryTimeVO(getTargetDeliveryStartTime());
		vo.targetDeliveryEndTime = toTargetDeliveryTimeVO(getTargetDeliveryEndTime());
		return vo;
	}

	private static TreatmentTargetDeliveryTimeVO toTargetDeliveryTimeVO(TreatmentTargetDeliveryTimeDO time) {
		if (time == null) {
			return null;
		}
		TreatmentTargetDeliveryTimeVO vo = new TreatmentTargetDeliveryTimeVO();
		vo.type = time.getType();
		vo.value = toAssignmentValue(time.getValue());
		return vo;
	}

	private static Object toAssignmentValue(Object value) {
		return value instanceof com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO
				? ((com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO) value).toVarInfoBriefVO(false) : value;
	}
}
