package com.ralnoro.analytics.forecasting.client.api.project;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentEntityDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.timeseries.commons.Mapper;

import java.io.Serializable;

/**
 * Description information for a project.
 */
public class ProjectDescription extends EnvironmentEntityDescription implements Serializable {

	/**
	 * Fixed at 1. Changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException. Changing field types while keeping it can also break reads of old
	 * streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Value transformer used to map a ProjectDescription to the name of its
	 * data specification.
	 */
	public static final Mapper<ProjectDescription, String> DSNAME_XFORM = new Mapper<ProjectDescription, String>() {

		// Returns null when the project has no data specification, so consumers of this mapper
		// must accept null names.
		public String map(ProjectDescription input) {
			return (input.dataSpecification == null) ? null : input.dataSpecification.getName();
		}

	};


	/**
	 * ID of the user whose identity was used to create this project.
	 */
	private String createdByUser;

	/**
	 * the name of the owning user.
	 */
	private String owningUser;

	/**
	 * Set independently of owningUser. Nothing in this class keeps the two consistent.
	 */
	private boolean owned;

	/**
	 * Whether this project is locked.
	 */
	private boolean locked;

    /**
     * Whether the project can be used by the current user. Defaulted to true.
     */
    private boolean useAllowed = true;

    /**
     * Whether access to the project can be managed by the current user. Defaulted to true.
     */
    private boolean managementAllowed = true;

	/**
	 * ID of the user who modified this project.
	 */
	private String updatedByUser;

    /**
     * Whether public access to this forecasting project is enabled.
     */
    private boolean publicAccessEnabled;

    /**
     * May be null. DSNAME_XFORM reads this field directly and maps null to a null name.
     */
    private DataSpecificationDescription dataSpecification;

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isOwned() {
		return owned;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	/**
	 * Computed on each call by ProjectActionHelper from this description rather than stored, so it
	 * reflects the field values at the time of the call.
	 */
	@Deprecated
	public boolean isOpenAllowed() {
		return ProjectActionHelper.canOpen(this);
	}

	@Deprecated
	public boolean isDeleteAllowed() {
		return ProjectActionHelper.canDelete(this);
	}
	
	public boolean isManagementAllowed() {
	    return managementAllowed;
	}
	
	public void setManagementAllowed(boolean managementAllowed) {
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

    public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	public String getOwningUser() {
		return owningUser;
	}

	/**
	 * Stores the owning user. The updatedByUser field is left unchanged despite the parameter
	 * name.
	 */
	public void setOwningUser(String updatedByUser) {
		this.owningUser = updatedByUser;
	}

	public String getUpdatedByUser() {
		return updatedByUser;
	}

	public void setUpdatedByUser(String updatedByUser) {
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

    public boolean isPublicAccessEnabled() {
        return publicAccessEnabled;
    }

    public void setPublicAccessEnabled(boolean publicAccessEnabled) {
        this.publicAccessEnabled = publicAccessEnabled;
    }
}
