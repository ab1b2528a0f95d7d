/*
 * Holds a treatment's message: code, who last modified it and when, a user version, custom details
 * and a surrogate key. A new message starts at user version 0, dated now. Each recordModification
 * call stamps the user and date and bumps the version. The custom detail list is also handed out
 * as a publishable item.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TreatmentMessageDO extends LockableDO implements SurrogateKey{

	private static final long serialVersionUID = 2;

    private String _code;
    private String _lastModifiedBy;
    private Date _dateLastModified;
    private long _userVersion;
    private List _customDetailList;
    private Long _surrogateKeyNbr;

    public TreatmentMessageDO(String name,
    		   String code,
                               String description,
                               String lastModifiedBy,
                               List customDetailList) {
        // Name and description go through the inherited setters, while the other values are stored
        // directly.
        setName(name);
        this._code = code;
        setDescription(description);
        this._lastModifiedBy = lastModifiedBy;
        this._userVersion = 0;
        this._dateLastModified = new Date();
        this._customDetailList = customDetailList;
        // Tags the object as "treatmentMessage" in every constructor, since the no-argument one
        // delegates here.
        setObjectType("treatmentMessage");
    }

    public TreatmentMessageDO()
    {
        this( null, null, null, null, null );
    }

    public String getCode()
    {
		return _code;
	}

	public void setCode(String code)
	{
		this._code = code;
	}


    /** Get the date/time the message was last modified */

    public Date getDateLastModified() {
        return _dateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        _dateLastModified = dateLastModified;
    }

    public String getLastModifiedBy() {
        return _lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this._lastModifiedBy = lastModifiedBy;
    }

    /** Get the user defined version of the message */

    public long getUserVersion() {
		return _userVersion;
	}

	public void setUserVersion(Long userVersion) {
		// Unboxing fails with a NullPointerException on a null version, so callers must pass a
		// value.
		this._userVersion = userVersion.longValue();
	}
	
    /** Get the Custom Detail list */

    public List getCustomDetailList() {
		return _customDetailList;
	}

	public void setCustomDetailList(List customDetailList) {
		this._customDetailList = customDetailList;
	}
	public void addCustomDetail(FieldInfoDO fido)
	{
        if (fido != null) {
            if (getCustomDetailList() == null) {
                // Created lazily, so a message built with a null list can still receive details; a
                // null detail is ignored.
                setCustomDetailList(new ArrayList());
            }
            getCustomDetailList().add(fido);
        }
	}	

    /** Record modification information. */

	public long recordModification(String user) {
		// Unlike TreatmentDO.recordModification, this always overwrites the modifier and returns
		// the new version; for example, the first call on a new message returns 1.
		this._lastModifiedBy = user;
		this._dateLastModified = new Date();
		return ++this._userVersion;
	}

    //----------------------------------
    // Methods required by SurrogateKey
    //----------------------------------

	public Long getSurrogateKeyNbr(){
        return _surrogateKeyNbr;
    }
	
	public Long getSurrogateKeyNbr(int occurrenceID){
    	// Messages have no occurrences, so this overload always throws.
    	throw new IllegalStateException("TreatmentSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }
	
    /** Set the Surrogate Key. */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		// Runs before the assignment, so the old key is still in the field during the change
		// handling.
		handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
		this._surrogateKeyNbr = surrogateKeyNbr;
	}
	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		setSurrogateKeyNbr(new Long(surrogateKeyNbr) );
	}

	protected List getPublishableDOs(){
		List containedDOs = super.getPublishableDOs();
		// The list is added as a single element, even when it is null.
		containedDOs.add(_customDetailList);
		return containedDOs;
	}
	
}
