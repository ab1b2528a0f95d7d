package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.List;

/**
 * A data transfer class containing reply node information
 * relevant to the flow edit process.
 */
public class ReplyNodeDataDO extends NodeDataDO implements SurrogateKey{
    /**
     * Version
     */
	private static final long serialVersionUID = 7L;
    
    /**
     * The event related to the reply
     */
    private EventReplyDO _eventReply = null;
    
    /**
     * The audiences for working with
     */
    private List _audienceList= null;

    /**
     * The reply definition. 
     */
    private ReplyDefinitionDO _definition = null;

    /**
     * UpdateContactHistory flag; changing it is checked for its publish state
     */
    private boolean _updateContactHistory = true;

    /**
     * The variables used for contact history during the edit operation
     */
    private List _contactHistoryVariables;
    
    /**
     * SKN for contact history values
     */
    private Long _surrogateKeyNbr; 
    
    /**
     * Flag stating if contact history mapped
     */
    private boolean _contactHistoryMapped = true;
    
    /**
     * TrackingPresentedTreatments flag
     */
    private boolean _trackingPresentedTreatments = true;
    
    /**
     * This private data member will be used for passing the variables used for setting values
     * of variables when the reply is a treatment reply
     */
    private List<IBVariableDO> _treatmentReplyVariables;

        /**
	 * The treatments to display.
	 */
	private List _treatmentsToDisplay = null;    
    /**
     * Constructor
     */
    public ReplyNodeDataDO() { }
    /**
     * Constructor
     * @param nodeID the node id
     */
    public ReplyNodeDataDO(String nodeID){super(nodeID);} 
    
    /**
     * Constructor
     * @param nodeId the node id
     * @param nodeName the node name
     */
    public ReplyNodeDataDO(String nodeId,String nodeName){
        // Delegates so the node id is set before the name.
        this(nodeId);
        setNodeName(nodeName);
    }
    
    /**
     * Returns event reply data
     */
    public EventReplyDO getEventReply() {
        return _eventReply;
    }
    
    /**
     * sets event reply data
     * @param event
     */
    public void setEventReply(EventReplyDO event) {
    	_eventReply = event;
    }
    
    /**
     * Get audiences belonging to event
     * @return List of audiences.
     */
    public List<AudienceDO> getAudienceList() {
        // Null until setAudienceList or addToAudienceList sets it.
        return _audienceList;
    } 

    /**
     * Set audiences belonging to event
     * @param audienceList
     */
    public void setAudienceList(List audienceList) {
        _audienceList = audienceList;
    } 

    /**
     * Add an audience to the collection of audiences
     * @param ado An audience to add to the collection of audiences
     */
    public void addToAudienceList(AudienceDO ado) {
    	// Null audiences are ignored. The list is created only on the first real add, so it stays
    	// null until then.
    	if (ado != null) {
    		if(getAudienceList() == null) {
		    	// create the list on first add
		    	setAudienceList(new ArrayList());
    		}
    		
    		getAudienceList().add(ado);
    	}
    }
    
    /**
     * Returns the contact history variables used during the edit operation.
     * 
     * @return returns the contactHistoryVariables
     */
	public List getContactHistoryVariables() {
		return _contactHistoryVariables;
	}

	/**
	 * Sets the contact history variables used during the edit operation.
	 * 
	 * @param contactHistoryVariables the contactHistoryVariables to set
	 */
	public void setContactHistoryVariables(List contactHistoryVariables) {
		this._contactHistoryVariables = contactHistoryVariables;
	}
    
    public ReplyDefinitionDO getDefinition() {
        return _definition;
    }
    
    public void setDefinition(ReplyDefinitionDO definition) {
    	_definition = definition;
    }
    
    public boolean isUpdateContactHistory() {
        return _updateContactHistory;
    }
    
    /**
     * Sets the update contact history and the publish state.
     * @param updateContactHistory the updateContactHistory to set
     */
    public void setUpdateContactHistory(boolean updateContactHistory) {
        // Runs before the assignment, so the check sees both the current and the new value. If it
        // throws, the flag keeps its old value.
        checkFieldPublish("change publish state", _updateContactHistory,updateContactHistory);
    	this._updateContactHistory = updateContactHistory;
    }
    
    public Long getSurrogateKeyNbr(){
        return _surrogateKeyNbr;
    }
    
    /**
     * Always throws; use the no-argument getter instead.
     */
    public Long getSurrogateKeyNbr(int occurrenceID) throws ApplicationException {
       throw new ApplicationException("ReplyNodeDataDO does not have an occurrenceID, use the parameterless version of the getter");
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
    	// The previous key is passed before the field is overwritten. Swapping these lines would
    	// pass the new value twice.
    	handleSurrogateKeyChange(surrogateKeyNbr, this._surrogateKeyNbr);
        this._surrogateKeyNbr = surrogateKeyNbr;
    }

    /**
     * Boxes the value and goes through the Long setter, so the key change handling still runs.
     */
    public void setSurrogateKeyNbr(long sknbr){
        this.setSurrogateKeyNbr(new Long(sknbr));
    }
	   
    /**
     * Sets whether the contact history is mapped
     * @param isMapped
     */
    public void setContactHistoryMapped(boolean isMapped){
    	this._contactHistoryMapped = isMapped;
    }
    
    /**
     * returns the contact history mapped flag
     * @return the contact history mapped flag
     */
    public boolean isContactHistoryMapped(){
    	return _contactHistoryMapped;
    }
    
    /**
     * Returns the channel of the reply
     * @return Channel of the reply
     */
    public String getChannel() {
    	// Null when no definition is set.
    	if (_definition != null) {
    		return _definition.getChannel();
    	} else {
    		return null;
    	}
    }
    
    /**
     * Returns list of responses for the reply
     * @return the responses, or null if there is no definition
     */
    public List getResponseList() {
    	if (_definition != null) {
    		return _definition.getResponseList();
    	} else {
    		return null;
    	}
    }
    
    /**
     * Returns the name of the subject for the reply
     * @return the subject name, or null if unavailable
     */
    public String getSubjectName() {
    	if (_definition != null) {
    		SubjectDO subject = _definition.getSubject();
    		if (subject != null) {
    			return subject.getName();
    		}
    	}
    	return null;
    }
    
    /**
     * Returns the code for the subject
     * @return the subject code, or 0 if unavailable
     */
    public int getSubjectCode() {
    	// 0 also means no definition or no subject, so a real subject code of 0 cannot be told
    	// apart.
    	int rval = 0;
    	if (_definition != null) {
    		SubjectDO subject = _definition.getSubject();
    		if (subject != null) {
    			rval = subject.getCode();
    		}
    	}
    	return rval;
    }
    
    /**
     * Returns the trackingPresentedTreatments flag
     * @return the trackingPresentedTreatments flag
     */
    public boolean isTrackingPresentedTreatments() {
		return _trackingPresentedTreatments;
	}
    
    
    /**
     * Set the trackingPresentedTreatments flag
     * @param trackPresentedTreatments
     */
    public void setTrackingPresentedTreatments(boolean trackPresentedTreatments) {
		_trackingPresentedTreatments = trackPresentedTreatments;
	}

	/**
	 * Get list of treatments to display
	 * @return the treatments to display
	 */
	public List<TreatmentReferenceDO> getTreatmentsToDisplay() {
		return _treatmentsToDisplay;
	}

	/**
	 * Set the list of treatments to display
	 * @param treatmentsToDisplay
	 */
	public void setTreatmentsToDisplay(List treatmentsToDisplay) {
		this._treatmentsToDisplay = treatmentsToDisplay;
	}
    
	/**
	 * @see com.ralnoro.analytics.crm.flow.client.NodeDataDO#getPublishableDOs()
	 */
	@Override
	protected List getPublishableDOs() {
			// The audience list is added as one entry, not as separate audiences. Both entries are
			// added even when null. The superclass list must accept additions.
			List contained = super.getPublishableDOs();
			contained.add(_audienceList);
			contained.add(_definition);
			return contained;
	}

	/**
	 * @return the treatmentReplyVariables
	 */
	public List<IBVariableDO> getTreatmentReplyVariables() {
		return _treatmentReplyVariables;
	}

	/**
	 * @param treatmentReplyVariables the treatmentReplyVariables to set
	 */
	public void setTreatmentReplyVariables(List<IBVariableDO> treatmentReplyVariables) {
		this._treatmentReplyVariables = treatmentReplyVariables;
	}
    
    

    // members the session cycle's callers read and write
    private List<IBVariableDO> _subjectVariables;
    private boolean _codeChangeUnpublished;
    private boolean _trackingPresentedTreatmentsEnabled;

    public List<IBVariableDO> getSubjectVariables()
    {
        return _subjectVariables;
    }

    public void setSubjectVariables(List<IBVariableDO> value)
    {
        _subjectVariables = value;
    }

    public boolean isCodeChangeUnpublished()
    {
        return _codeChangeUnpublished;
    }

    public void setCodeChangeUnpublished(boolean value)
    {
        _codeChangeUnpublished = value;
    }

    public boolean isTrackingPresentedTreatmentsEnabled()
    {
        return _trackingPresentedTreatmentsEnabled;
    }

    public void setTrackingPresentedTreatmentsEnabled(boolean value)
    {
        _trackingPresentedTreatmentsEnabled = value;
    }

    /** the code of the reply's channel (its definition's), as getChannel gives its name; null without a definition. */
    public String getChannelCd() {
    	return _definition != null ? _definition.getChannelCd() : null;
    }
}
