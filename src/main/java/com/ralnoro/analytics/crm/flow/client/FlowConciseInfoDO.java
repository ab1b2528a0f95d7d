/*
 * Carries summary data about a flow: its name and id, modification and last-run dates, owner,
 * folder, flow type, event, business context, lock holder and deployment state. Two of the
 * constructors build the object from separate values, and the third builds it from a FlowDO. Some
 * setters have a second name that writes the same field, so callers using either name update the
 * same state.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

public class FlowConciseInfoDO extends CIConciseInfoDO
{
	private static final long serialVersionUID = 4L;
	private Date _dateModified;
	private String _lastModUser = "";
	private Date _datelastrun;
	private String _owner;
	private FolderDO _folderDO;
	/**
	 * These string fields have fixed defaults ("maFlow", "", "notMarkedForDeployment") until a
	 * setter changes them, while _owner, _businessContextId and _deployedDSFlowName start as null.
	 */
	private String _flowType = "maFlow";
	private boolean _cellsDynamicWhenRefdByLink;
	private String _eventName = "";
	private String _businessContextId = null;
	private String _lockedBy = "";
	private String _deploymentStatus = "notMarkedForDeployment";
	private String _deployedDSFlowName = null;

	/**
	 * Constructor.
	 */
	public FlowConciseInfoDO()
	{
		setType("flow");
	}

	public FlowConciseInfoDO(String name, String id, Date dateModified, Date datelastrun,	String owner, FolderDO folderDO, boolean cellsDynamicWhenRefdByLink )
	{
		// Chaining to the no-argument constructor sets the type to "flow" before the other fields
		// are filled in.
		this();
		setName(name);
		_dateModified = dateModified;
		_datelastrun = datelastrun;
		_owner = owner;
		setId(id);
		_folderDO = folderDO;
		_cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink;
	}

	/**
	 * Constructor that can be used for New flows.
	 *  
	 * @param flowDO
	 * @throws ApplicationException
	 */
	public FlowConciseInfoDO(FlowDO flowDO) throws ApplicationException
	{
			// This constructor does not chain through this(), so setType("flow") never runs here,
			// and the folder and the cells-dynamic flag keep their defaults.
			setId(flowDO.getId());
			setName(flowDO.getName());
			_dateModified = flowDO.getLastModDate();
			// The last-run date is the moment this object is built; it is not read from flowDO.
			_datelastrun = new Date();
			_owner = flowDO.getOwner();
	}
	
	public FolderDO getFolderDO()
	{
		return this._folderDO;
	}

	public void setFolderDO(FolderDO folderDO)
	{
		this._folderDO = folderDO;
	}

	public String getOwner()
	{
		return this._owner;
	}

	public void setOwner(String owner)
	{
		this._owner = owner;
	}

	@Override
	public Date getDateModified()
	{
		return this._dateModified;
	}

	@Override
	public void setDateModified(Date dateModified)
	{
		this._dateModified = dateModified;
	}

	public String getLastModUser()
	{
		return this._lastModUser;
	}
	
	public void setLastModUser(String user)
	{
		this._lastModUser = user;
	}

	public Date getDateLastRun()
	{
		return this._datelastrun;
	}

	public void setDateLastRun(Date datelastrun)
	{
		this._datelastrun = datelastrun;
	}

	/**
	 * This second name for setDateLastRun writes the same _datelastrun field.
	 */
	public void setLastRunDate(Date datelastrun)
	{
		this._datelastrun = datelastrun;
	}
	
	/**
	 * This second name for setDateModified writes the same _dateModified field.
	 */
	public void setLastModDate(Date dateModified)
	{
		this._dateModified = dateModified;
	}

	@Override
	public String getFlowType()
	{
		return _flowType;
	}

	@Override
	public void setFlowType(String flowType)
	{
		this._flowType = flowType;
	}

    public boolean isCellsDynamicWhenRefdByLink()
    {
        return _cellsDynamicWhenRefdByLink;
    }

    public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink)
    {
        _cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink;
    }
    
    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
    {
        // A null Boolean throws NullPointerException when it is unboxed.
        _cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink.booleanValue();
    }

	public String getEventName()
	{
		return _eventName;
	}
	
	public void setEventName(String eventName)
	{
		this._eventName = eventName;
	}

	public String getBusinessContextId()
	{
		return _businessContextId;
	}

	public void setBusinessContextId(String id)
	{
		_businessContextId = id;
	}

	public String getLockedBy()
	{
		return _lockedBy;
	}
	
	public void setLockedBy(String lockedBy)
	{
		this._lockedBy = lockedBy;
	}

	public String getDeploymentStatus()
	{
		return _deploymentStatus;
	}
	
	public void setDeploymentStatus(String deploymentStatus)
	{
		this._deploymentStatus = deploymentStatus;
	}

	public String getDeployedDSFlowName()
	{
		return _deployedDSFlowName;
	}

	public void setDeployedDSFlowName(String deployedDSFlowName)
	{
		this._deployedDSFlowName = deployedDSFlowName;
	}
}
