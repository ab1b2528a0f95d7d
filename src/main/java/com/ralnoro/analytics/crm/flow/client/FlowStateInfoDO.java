package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Date;
import java.util.List;

/**
 * Wraps a FlowStateID. Flow id, folder, name, type, SID and persist flag go to and come from that
 * object; the version number is written to it as well as held here; the other fields are held
 * here. Every delegating accessor needs
 * setFlowStateID to have been called first.
 */
public class FlowStateInfoDO extends BaseDO 
{
	private static final long serialVersionUID = 3L;
	
	// whether or not this flow is a campaign
	private Boolean _isCampaign;
	
	// the flow stateID
	private FlowStateID _flowStateID;

	// the user name associated with the flow
	private String _userName;
	
	// when the flow was last referenced
	private Date _lastRef;
	
	// true if the flow has an active asynchronous execution, false otherwise
	private Boolean _isAsyncExecActive; 
	
	// true if the flow has been modified
	private Boolean _isModified;
	
	// true if the flow is a master flow, false otherwise
	private Boolean _isMaster;
	
	// the list of flowinfo's that represent the linked flows
	private List<FlowStateInfoDO> _linkedFlowList;
	
	// whether the flow is locked
	private Boolean _isLocked;
	
	// whether the flow has an orphan lock
	private Boolean _isOrphanLock;
	
	/** the business context name with which this flow has been associated */
	private String _businessContextName;
	
	
	
	public String getFlowId()
	{
		return _flowStateID.getFlowId();
	}
	
	public String getFolder() 
	{
		return _flowStateID.getFolder();
	}

	public String getName() 
	{
		return _flowStateID.getName();
	}
	

	/**
	 * The persist flag is kept on the FlowStateID rather than in the BaseDO state, so both objects
	 * report the same value.
	 */
	@Override
	public Boolean getNeedToPersist() 
	{
		return _flowStateID.getNeedToPersist();
	}

	public SID getSid() 
	{
		return _flowStateID.getSid();
	}
	
	public String getType()
	{
		return _flowStateID.getType();
	}

	/**
	 * Writes through to the FlowStateID. Anyone holding that same FlowStateID sees the change.
	 */
	public void setFolder(String folder) 
	{
		_flowStateID.setFolder(folder);
	}

	public void setName(String name) 
	{
		_flowStateID.setName(name);
	}

	@Override
	public void setNeedToPersist(Boolean needToPersist) 
	{
		_flowStateID.setNeedToPersist(needToPersist);
	}

	public void setType(String type) 
	{
		_flowStateID.setType(type);
	}

	@Override
	public void setVersionNumber(String versionNumber) 
	{
		super.setVersionNumber(versionNumber);
		_flowStateID.setVersionNumber(versionNumber);
	}
	
	/**
	 * @return the isCampaign
	 */
	public Boolean isCampaign() 
	{
		return _isCampaign;
	}

	/**
	 * @param isCampaign the isCampaign to set
	 */
	public void setIsCampaign(Boolean isCampaign) 
	{
		_isCampaign = isCampaign;
	}
	/**
	 * @return the flowStateID
	 */
	public FlowStateID getFlowStateID() 
	{
		return _flowStateID;
	}
	
	/**
	 * @param flowStateID the flowStateID to set
	 */
	public void setFlowStateID(FlowStateID flowStateID) 
	{
		// Stores the given object itself, so the delegating setters above modify the caller's
		// FlowStateID.
		_flowStateID = flowStateID;
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() 
	{
		return _userName;
	}
	
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) 
	{
		_userName = userName;
	}
	
	/**
	 * @return the lastRef
	 */
	public Date getLastRef() 
	{
		return _lastRef;
	}
	
	/**
	 * @param lastRef the lastRef to set
	 */
	public void setLastRef(Date lastRef) 
	{
		_lastRef = lastRef;
	}

	/**
	 * @return the isAsyncExecActive
	 */
	public Boolean isAsyncExecActive() 
	{
		return _isAsyncExecActive;
	}

	/**
	 * @param isAsyncExecActive the isAsyncExecActive to set
	 */
	public void setIsAsyncExecActive(Boolean isAsyncExecActive) 
	{
		_isAsyncExecActive = isAsyncExecActive;
	}

	/**
	 * @return the isModified
	 */
	public Boolean isModified() 
	{
		return _isModified;
	}

	/**
	 * @param isModified the isModified to set
	 */
	public void setIsModified(Boolean isModified) 
	{
		_isModified = isModified;
	}

	/**
	 * @return the isMaster
	 */
	public Boolean isMaster() 
	{
		return _isMaster;
	}

	/**
	 * @param isMaster the isMaster to set
	 */
	public void setIsMaster(Boolean isMaster) 
	{
		_isMaster = isMaster;
	}
	
	/**
	 * @return the linkedFlowList
	 */
	public List<FlowStateInfoDO> getLinkedFlowList() 
	{
		return _linkedFlowList;
	}

	/**
	 * @param linkedFlowList the linkedFlowList to set
	 */
	public void setLinkedFlowList(List<FlowStateInfoDO> linkedFlowList) 
	{
		// Stores the caller's list as given. Each entry is itself a FlowStateInfoDO.
		_linkedFlowList = linkedFlowList;
	}

	/**
	 * @return the isLocked
	 */
	public Boolean isLocked() 
	{
		return _isLocked;
	}

	/**
	 * @param isLocked the isLocked to set
	 */
	public void setIsLocked(Boolean isLocked) 
	{
		_isLocked = isLocked;
	}

	/**
	 * @return the isOrphanLock
	 */
	public Boolean isOrphanLock() 
	{
		return _isOrphanLock;
	}

	/**
	 * @param isOrphanLock the isOrphanLock to set
	 */
	public void setIsOrphanLock(Boolean isOrphanLock) 
	{
		_isOrphanLock = isOrphanLock;
	}

	public String getBusinessContextName() 
	{
		return _businessContextName;
	}

	public void setBusinessContextName(String businessContextName) 
	{
		_businessContextName = businessContextName;
	}
	
}// End FlowStateInfoDO
