package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.metadata.remote.AnalyticContext;
import com.ralnoro.metadata.remote.impl.AnalyticContextImpl;
import com.ralnoro.metadata.remote.impl.AnalyticContextImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.VersionIncompatibleException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.OMRDirectory;
import com.ralnoro.services.information.metadata.RB;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;

/**
 * Metadata repository object that represents a forecast project.
 */
public class OMRForecastingProject extends OMRDirectory implements ForecastingProjectInterface {
	/** Name of the property that stores the public access flag. */
	private static final String PUBLIC_ACCESS_NAME = "Public Access Enabled";

	/** Key used to retrieve this property. */
	protected static final String PUBLIC_ACCESS_KEYNAME = "Public Access Enabled";

	/** Default public access flag value. */
	private static final String PUBLIC_ACCESS_DEFAULT = "false";

	/** Name of the property that stores the owner id. */
	private static final String OWNER_NAME = "Owner Name";

	/** Key used to retrieve this property. */
	protected static final String OWNER_KEYNAME = "Owner Name";

	/** Default owner id value. */
	private static final String OWNER_DEFAULT = "";

	/** Name of the property that stores the creator id. */
	private static final String CREATOR_NAME = "Creator Name";

	/** Key used to retrieve this property. */
	protected static final String CREATOR_KEYNAME = "Creator Name";

	/** Default creator id value. */
	private static final String CREATOR_DEFAULT = "";

	/** Name of the property that stores the last user id. */
	private static final String LAST_ACCESS_NAME = "Last Access Name";

	/** Key used to retrieve this property. */
	protected static final String LAST_ACCESS_KEYNAME = "Last Access Name";

	/** Default last-access id value. */
	private static final String LAST_ACCESS_DEFAULT = "";

	/** Name of the property that stores the default data specification name. */
	private static final String DATA_SPEC_NAME = "Data Specification Name";
	
	/** Key used to retrieve this property. */
	protected static final String DATA_SPEC_KEYNAME = "Data Specification Name";
	
	/** Default data specification name value. */
	private static final String DATA_SPEC_DEFAULT = "";

	/** Name of the property that stores the current version of SAS. */
	private static final String VERSION_NAME = "Product Version";

	/** Key used to retrieve this property. */
	protected static final String VERSION_KEYNAME = "Product Version";

	/** Default version number. */
	private static final String VERSION_DEFAULT = "3.1";
	
	/** Default description. */
	private static final String DESCRIPTION_DEFAULT = "Forecast Server project";
	
	/** The XML role of the underlying directory. */
	private static final String ROLE = "ForecastProject";

	/** Oldest compatible usage version. */
	public static final UsageVersion OLDEST_VERSION = new UsageVersion(0,0);

	/** Current usage version. */
	public static final UsageVersion CURRENT_VERSION = new UsageVersion(1,0);
	
	/**
	 * Constructor.
	 * @throws RemoteException
	 */
	public OMRForecastingProject() throws RemoteException {
		// Unlike the other constructors, this one sets no compatibility range.
		super(OMRForecastingProject.class);
	}

	/**
	 * Constructor with an AnalyticContext.
	 * @param base the AnalyticContext
	 * @throws RemoteException
	 */
	public OMRForecastingProject(AnalyticContext base) throws RemoteException {
		super(base, OMRForecastingProject.class);		
		// Declares usage versions 0.0 through 1.0 as acceptable for the wrapped context.
		// accessCheck depends on the resulting compatibility flags.
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);		
	}

	/**
	 * Constructor with an AnalyticContext_Stub.
	 * @param base the AnalyticContext of the stub
	 * @throws RemoteException
	 */
	public OMRForecastingProject(AnalyticContextImpl_Stub base) throws RemoteException {
		super(base, OMRForecastingProject.class);	
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	/**
	 * Constructor with an AnalyticContextImpl.
	 * @param base the AnalyticContext impl
	 * @throws RemoteException
	 */
	public OMRForecastingProject(AnalyticContextImpl base) throws RemoteException {
		super(base, OMRForecastingProject.class);
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	/** 
	 * Create a project in the repository with all of the properties.
	 * @param repos the repository in which the object will be stored
	 * @param name the new project name
	 * @param parent the parent of the new object
	 * @throws RemoteException
	 */
	public OMRForecastingProject(RepositoryInterface repos, String name, FolderInterface parent)
	throws RemoteException {
		// The superclass is built without a backing context. The one created below is attached by
		// hand.
		super(OMRForecastingProject.class);
		// A null parent is allowed; only repos and name are required.
		if (repos==null || name==null) {
			throw new IllegalArgumentException();
		}
		try {
			// Any other repository type makes this cast throw. The catch below logs that and passes
			// it to the caller.
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
			AnalyticContext base = (AnalyticContext)omirepository.createMetadata(name, AnalyticContext.class.getSimpleName());
			base.setDirectoryRole(ROLE);	// set as top-level project folder
			_repositoryObject = base;
			_repositoryFlag = 2;
			setRepository(repos);
			// set the value of "type" public attribute
			base.setPublicType("FSProject");
			// A new project carries the current usage version, so both compatibility flags are set
			// true directly rather than computed.
			base.setUsageVersion(CURRENT_VERSION.encode());
			_isCompatible = true;
			_isReadCompatible = true;			
			// set other atrributes
			addObjectProperty(PUBLIC_ACCESS_NAME, PUBLIC_ACCESS_KEYNAME, PUBLIC_ACCESS_DEFAULT, "Boolean");
			// Set owner and creator name to default, for now
			addObjectProperty(OWNER_NAME, OWNER_KEYNAME, OWNER_DEFAULT, "String");
			addObjectProperty(CREATOR_NAME, CREATOR_KEYNAME, CREATOR_DEFAULT, "String");
			// Set last access name to the empty string for now
			addObjectProperty(LAST_ACCESS_NAME, LAST_ACCESS_KEYNAME, LAST_ACCESS_DEFAULT, "String");
			// Set data spec name
			addObjectProperty(DATA_SPEC_NAME, DATA_SPEC_KEYNAME, DATA_SPEC_DEFAULT, "String");
			// Set product version
			addObjectProperty(VERSION_NAME, VERSION_KEYNAME, VERSION_DEFAULT, "String");
			// set default description
			setDescription(DESCRIPTION_DEFAULT);
			// Try to add the project to the specified folder
			if (parent != null) {
				// The project stays created in the repository even if it cannot be filed under
				// parent.
				try {
					parent.addItem(this);
				}
				catch (Exception ex) {
					// An exception here doesn't cause us to fail; it is logged.
					logMessage(30000,
							RB.getStringResource("Metadata.accessexcept.msg.txt"), // $NON-NLS-1$ 
							"com.ralnoro.services.information.metadata.OMRForecastingProject", // $NON-NLS-1$ 
							ex);
				}
			}
		} catch (Throwable t) {
			// Any failure here, including the cast or createMetadata, is logged and then passed
			// to the caller as a RemoteException.
			logMessage(30000,
					RB.getStringResource("Metadata.accessexcept.msg.txt"), // $NON-NLS-1$ 
					"com.ralnoro.services.information.metadata.OMRForecastingProject", // $NON-NLS-1$ 
					t);
			throw new RemoteException(RB.getStringResource("Metadata.accessexcept.msg.txt"), t); // $NON-NLS-1$
		}
	}

	/**
	 * Check that the object is compatible.
	 * @param write true to check for write access, false to check for read access
	 * @throws ServiceException if a problem occurs
	 * @throws RemoteException if a communications problem occurs
	 */
	private void accessCheck(boolean write) throws ServiceException, RemoteException {
		checkPulse(true);	// check for availability of the underlying Java object
		// Reads need only _isReadCompatible and writes need _isCompatible, so an object can allow
		// reading while refusing writes.
		if ( !(write ? _isCompatible : _isReadCompatible) ) {	// check for version compatibility
			throw new VersionIncompatibleException(getClass().getName(),
					CURRENT_VERSION, getUsageVersion());
		}
	}

	// Documented in the interface.
	public String getType() throws RemoteException {
		// A fixed string that matches the public type written by the creating constructor.
		return "FSProject";
	}

	// Documented in the interface.
	public String getCreatorName() throws ServiceException, RemoteException {
		accessCheck(false);
		return MetadataHelper.getPropertyValue(this, CREATOR_KEYNAME);
	}

	// Documented in the interface.
	public void setCreatorName(String name) throws ServiceException, RemoteException {
		accessCheck(true);
		// Null is stored as the empty string, matching the empty default given at creation.
		MetadataHelper.setPropertyValue(this, CREATOR_KEYNAME, (name == null) ? "" : name); // $NON-NLS-1$
	}

	// Documented in the interface.
	public String getLastAccessName() throws ServiceException, RemoteException {
		accessCheck(false);
		return MetadataHelper.getPropertyValue(this, LAST_ACCESS_KEYNAME);
	}

	// Documented in the interface.
	public void setLastAccessName(String name) throws ServiceException, RemoteException {
		accessCheck(true);
		MetadataHelper.setPropertyValue(this, LAST_ACCESS_KEYNAME, (name == null) ? "" : name); // $NON-NLS-1$
	}

	// Documented in the interface.
	public String getOwnerName() throws ServiceException, RemoteException {
		accessCheck(false);
		return MetadataHelper.getPropertyValue(this, OWNER_KEYNAME);
	}

	// Documented in the interface.
	public void setOwnerName(String name) throws ServiceException, RemoteException {
		accessCheck(true);
		MetadataHelper.setPropertyValue(this, OWNER_KEYNAME, (name == null) ? "" : name); // $NON-NLS-1$
	}

	// Documented in the interface.
	public boolean isPublicAccessEnabled() throws ServiceException, RemoteException {
		accessCheck(false);
		// Boolean.parseBoolean yields false for a missing or unrecognised value, so anything other
		// than "true" (ignoring case) reads as disabled.
		return Boolean.parseBoolean(MetadataHelper.getPropertyValue(this, PUBLIC_ACCESS_KEYNAME));
	}

	// Documented in the interface.
	public void setPublicAccessEnabled(boolean pub) throws ServiceException, RemoteException {
		accessCheck(true);
		MetadataHelper.setPropertyValue(this, PUBLIC_ACCESS_KEYNAME, Boolean.toString(pub));
	}

	// Documented in the interface.
	public String getProductVersion() throws ServiceException, RemoteException {
		accessCheck(false);
		return MetadataHelper.getPropertyValue(this, VERSION_KEYNAME);
	}

	// Documented in the interface.
	public void setProductVersion(String version) throws ServiceException, RemoteException {
		accessCheck(true);
		// Null clears the version to the empty string, not to the "3.1" default used at creation.
		MetadataHelper.setPropertyValue(this, VERSION_KEYNAME, (version == null) ? "" : version); // $NON-NLS-1$
	}

	// Documented in the interface.
	public String getAbsoluteContentPath() throws ServiceException, RemoteException {
		accessCheck(false);
		return ConversionUtility.toCanonicalPath(getAbsolutePath(), null, false, true);
	}

	// Documented in the interface.
	public String getContentPath() throws ServiceException, RemoteException {
		accessCheck(false);
		return getFilePath();
	}

	// Documented in the interface.
	public void setContentPath(String path) throws ServiceException, RemoteException {
		accessCheck(true);
		setPath(path);
	}

	// Documented in the interface.
	public ForecastingDataSpecificationInterface getDataSpecification() throws ServiceException, RemoteException {
		accessCheck(false);
		String name = MetadataHelper.getPropertyValue(this, DATA_SPEC_KEYNAME);
		// The property holds only a name, and the specification is looked up by that name in the
		// parent folder. An empty name, as stored by setDataSpecification(null), is not null, so
		// it still goes to the lookup.
		return (ForecastingDataSpecificationInterface)(name == null ? null : getParent().getItemByClass(name, ForecastingDataSpecificationInterface.class));
	}

	// Documented in the interface.
	public void setDataSpecification(ForecastingDataSpecificationInterface spec)
	throws ServiceException, RemoteException {
		accessCheck(true);
		// Only the name is stored, so the link depends on the specification keeping that name.
		MetadataHelper.setPropertyValue(this, DATA_SPEC_KEYNAME, (spec == null) ? "" : spec.getName()); // $NON-NLS-1$
	}

	// Documented in the interface.
	public ForecastingEnvironmentInterface getEnvironment() throws ServiceException, RemoteException {
		accessCheck(false);
		// The cast throws ClassCastException if the parent directory is not a forecasting
		// environment.
		return (ForecastingEnvironmentInterface)getParentDirectory();
	}

	/**
	 * Delete all of the ObjectProperties and then call the super {@link OMRDirectory#delete()}.
	 */
	public void delete() throws ServiceException, RemoteException {
		// This runs before super.delete(), so the properties are removed while this object still
		// exists in the repository.
		MetadataHelper.deleteAllObjectProperties(this);
		super.delete();
	}

	// Documented in the interface.
	public void rename(String name) throws ServiceException, RemoteException {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		// check whether the new name is already used by another project
		FolderInterface parent = getParent();
		// The duplicate check covers only projects in the same parent folder. It runs before
		// setName, so a clash leaves the name unchanged. Renaming to the current name finds this
		// project itself and is rejected.
		Object o = parent.getItemByClass(name, OMRForecastingProject.class);
		if ( o != null ) {	// name is duplicate
			throw new ServiceException("The name " + name + " is already in use by another project.");
		}
		// set name to the new name
		setName(name);
		// now update
		update();
	}
}
