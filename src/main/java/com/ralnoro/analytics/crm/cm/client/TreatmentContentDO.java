package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * The Treatment Content Business Object is a part of a complex Treatment Business
 * Object.
 * </p>
 */
public class TreatmentContentDO extends LockableDO implements SurrogateKey
{
    private static final long serialVersionUID = 2;
    
    private String _code;
    private String _lastModifiedBy;
    private Date _dateLastModified;
    private String _channelCode;
    private long _userVersion;
    private List _customDetailList;
    private Long _surrogateKeyNbr;
    
    /**
     * Constructor. Creates a new empty treatment content object.
     */
    public TreatmentContentDO()
    {
        // Even with all nulls, the main constructor sets version 0, the current date and the
        // object type.
        this(null, null, null, null, null, null);
    }
    
    /**
     * Constructor. Creates a new populated treatment content object.
     * 
     * @param name The name of the treatment.
     * @param code The code of the treatment.
     * @param description The description of the treatment.
     * @param lastModifiedBy The user name of the person that last modified th treatment.
     * @param channelCode The channel code.
     * @param customDetailList The list of custom details.
     */
    public TreatmentContentDO(String name, String code, String description,
            String lastModifiedBy, String channelCode, List customDetailList)
    {
        // Base class field.
        setName(name);
        // set local fields.
        _code = code;
        setDescription(description);
        _lastModifiedBy = lastModifiedBy;
        _channelCode = channelCode;
        _userVersion = 0;
        // Always the construction time. No date is taken from the caller.
        _dateLastModified = new Date();
        _customDetailList = customDetailList;
        setObjectType("treatmentContent");
    }
    
    /**
	 * Gets the channel code
	 *
	 * @return String The channel code.
	 */
    public String getChannelCode()
    {
        return _channelCode;
    }
    
    /**
	 * Sets the channel code
	 * 
	 * @param channelCode The channel code.
	 */
	public void setChannelCode(String channelCode)
    {
        // The check runs before the assignment so that it receives both the new value and the old
        // one.
        checkFieldPublish("change publish state", channelCode, _channelCode);
        _channelCode = channelCode;
    }
    
    /**
	 * Gets the treatment code
	 *
	 * @return String The code of the treatment.
	 */
    public String getCode()
    {
        return _code;
    }
    
    /**
     * Sets the treatment code.
     *
     * @param code The code of the treatment.
     */
    public void setCode(String code)
    {
        // As with the channel code, the check sees the old code because the field has not changed
        // yet.
        checkFieldPublish("change publish state", code, _code);
        _code = code;
    }
    
    /**
     * Gets the date that the treatment content was last modified.
     * 
     * @return Date The date that the treatment content was last modified.
     */
    public Date getDateLastModified()
    {
        return _dateLastModified; 
    }
    
    /**
     * Gets the name of the login of the user last modifying the treatment.
     * @return String The login of the user that last modifying the treatment.
     */
    public String getLastModifiedBy()
    {
        return _lastModifiedBy;
    }
    
    /**
     * Gets the user visible version number of the treatment content object.
     */
    public long getUserVersion()
    {
        return _userVersion;
    }
    
    /**
     * Gets the list of custom details for this treatment.
     * @return List List of the custom details.
     */
    public List getCustomDetailList()
    {
        return _customDetailList;
    }
   
    /**
     * Sets the custom details for this treatment.
     * @param detail List of the custom details
     */
    public void setCustomDetailList(List detail)
    {
        _customDetailList = detail;
    }
    
    /**
     * Adds a FieldInfoDO to the customDetailList.
     * If the customDetailList is null, it is initiated to a new list.
     * 
     * @param fieldInfoDO the FieldInfoDO to add to the list
     */
    public void addCustomDetail(FieldInfoDO fieldInfoDO)
    {
        if(fieldInfoDO != null)
        {
            if(getCustomDetailList() == null)
            {
                // The list is created only on the first add. A list passed in through the
                // constructor or setter is modified in place.
                setCustomDetailList(new ArrayList());
            }
            getCustomDetailList().add(fieldInfoDO);
        }
    }
    
    /**
     * Increments the user version and sets the date and name of the last user.
     * 
     * @param userName the last user or blank string if the user is not known
     * @return the new version number
     */
 	public long recordModification(String userName)
 	{
 		_lastModifiedBy = userName;
 		_dateLastModified = new Date();
        // Pre-increment returns the new value: version 3 becomes 4, and 4 is returned.
        return ++_userVersion;
 	}
	
    /**
     * Sets the date this object was last modified.
     * 
     * @param lastModified the date this object was last modified.
     */
    public void setDateLastModified(Date lastModified)
    {
        _dateLastModified = lastModified;
    }
    
    /**
     * Sets the name of the user who last modified this object
     * 
     * @param modifiedBy the name of the user who last modified
     */
    public void setLastModifiedBy(String modifiedBy)
    {
        _lastModifiedBy = modifiedBy;
    }
    
    /**
     * Sets the user version of this object
     * 
     * @param version the user version
     */
    public void setUserVersion(Long version)
    {
        // A null Long throws NullPointerException on unboxing.
        _userVersion = version.longValue();
    }
    
    /**
     * Returns the surrogate key value for this TreatmentContent.
     * 
     * @return the surrogate key value for this TreatmentContent.
     */
    public Long getSurrogateKeyNbr()
    {
        return _surrogateKeyNbr;
    }

    /**
     * Not supported for TreatmentContent; always throws.
     * 
     * @throws IllegalStateException always
     */
    public Long getSurrogateKeyNbr(int occurrenceID)
    {
        throw new IllegalStateException("TreatmentSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }
    
    /**
     * Sets the surrogate key value for this TreatmentContent.
     * 
     * @param surrogateKeyNbr the surrogate key value for this TreatmentContent
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr)
    {
        // Receives the new and old keys before the field is overwritten.
        handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    /**
     * Sets the surrogate key value for this TreatmentContent.
     * 
     * @param surrogateKeyNbr the surrogate key value for this TreatmentContent
     */
    public void setSurrogateKeyNbr(long surrogateKeyNbr)
    {
        // Boxes and delegates, so the key-change handling also runs for primitive values.
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.client.PublishableDO#getPublishableDOs()
     */
    @Override
    protected List getPublishableDOs()
    {
        List contained = super.getPublishableDOs();
        // Adds the list object itself, possibly null, as one element, not its individual entries.
        contained.add( _customDetailList );
        
        return contained;
    }
}
