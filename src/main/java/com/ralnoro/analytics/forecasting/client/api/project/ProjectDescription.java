/*
 * Serializable descriptor of a project: who created, owns and last updated it, its lock and
 * ownership flags, two permission flags, and its data specification, held both as a name and as a
 * description object. Its fields are written by setters and read by getters, with no checks.
 * ProjectActionHelper reads useAllowed and managementAllowed to decide which actions are
 * permitted, and the deprecated isOpenAllowed and isDeleteAllowed call back into that helper.
 */
package com.ralnoro.analytics.forecasting.client.api.project;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentEntityDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.timeseries.commons.Mapper;

import java.io.Serializable;

public class ProjectDescription extends EnvironmentEntityDescription implements Serializable
{

	private static final long serialVersionUID = 1L;


	/**
	 * Reads the name from the dataSpecification object, not from dataSpecificationName, so it
	 * yields null whenever setDataSpecification was never called, even if a name was set.
	 */
	public static final Mapper<ProjectDescription,String> DSNAME_XFORM = new Mapper<ProjectDescription, String>()
	{
		@Override
		public String map(ProjectDescription input)
		{
			return input.dataSpecification == null ? null : input.dataSpecification.getName();
		}
	};

	private String createdByUser;
	private String owningUser;
	
	private boolean 
		owned,
		locked;
	
	/**
	 * Both permission flags start true, so a description whose flags are never set permits every
	 * action in ProjectActionHelper until a caller clears them.
	 */
	private boolean useAllowed = true;
	private boolean managementAllowed = true;

	private String updatedByUser;
	
    private boolean publicAccessEnabled;

	/**
	 * The name and the description object below are set independently, and nothing here keeps them
	 * consistent with each other.
	 */
	private String dataSpecificationName;
	
	private DataSpecificationDescription dataSpecification;


	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public boolean isOwned()
	{
		return owned;
	}

	public void setOwned(boolean owned)
	{
		this.owned = owned;
	}

	/**
	 * Can the project be opened currently (i.e. in spite of ACLs)?
	 * @deprecated use {@link ProjectActionHelper#canOpen(ProjectDescription)} instead
	 */
	@Deprecated
	public boolean isOpenAllowed() {
		// Returns useAllowed, by way of canOpen.
		return ProjectActionHelper.canOpen(this);
	}
	
	/**
	 * Can the project be deleted currently (i.e. in spite of ACLs)?
     * @deprecated use {@link ProjectActionHelper#canDelete(ProjectDescription)} instead
	 */
	@Deprecated
	public boolean isDeleteAllowed() {
		// Returns managementAllowed, by way of canDelete.
		return ProjectActionHelper.canDelete(this);
	}

	public boolean isManagementAllowed()
	{
		return managementAllowed;
	}

	public void setManagementAllowed(boolean managementAllowed)
	{
		this.managementAllowed = managementAllowed;
	}

	public boolean isUseAllowed()
	{
		return useAllowed;
	}

	public void setUseAllowed(boolean useAllowed)
	{
		this.useAllowed = useAllowed;
	}

    public String getCreatedByUser()
    {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser)
    {
        this.createdByUser = createdByUser;
    }

    public String getOwningUser()
    {
        return owningUser;
    }

    public void setOwningUser(String owningUser)
    {
        this.owningUser = owningUser;
    }

	public String getUpdatedByUser()
	{
		return updatedByUser;
	}

	public void setUpdatedByUser(String updatedByUser)
	{
		this.updatedByUser = updatedByUser;
	}

	public DataSpecificationDescription getDataSpecification()
	{
		return dataSpecification;
	}

	public void setDataSpecification(DataSpecificationDescription ds)
	{
		dataSpecification = ds;
	}

	public String getDataSpecificationName()
	{
		return dataSpecificationName;
	}

	public void setDataSpecificationName(String ds)
	{
		dataSpecificationName = ds;
	}

	public boolean isPublicAccessEnabled()
	{
		return publicAccessEnabled;
	}

	public void setPublicAccessEnabled(boolean publicAccessEnabled)
	{
		this.publicAccessEnabled = publicAccessEnabled;
	}

}
