package com.ralnoro.analytics.forecasting.metadata;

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

import org.apache.log4j.Level;

/**
 * Persistent settings live as object properties on the backing AnalyticContext, each keyed by the
 * *_KEYNAME string. Lookups match keys ignoring case, so two keys differing only in case would
 * collide.
 */
public class OMRForecastingProject extends OMRDirectory implements ForecastingProjectInterface
{
    private static final long serialVersionUID = 1L;
    private static final String PUBLIC_ACCESS_NAME = "Public Access Enabled";
    public static final String PUBLIC_ACCESS_KEYNAME = "Public Access Enabled";
    private static final String PUBLIC_ACCESS_DEFAULT = "false";
    private static final String OWNER_NAME = "Owner Name";
    public static final String OWNER_KEYNAME = "Owner Name";
    private static final String OWNER_DEFAULT = "";
    private static final String CREATOR_NAME = "Creator Name";
    public static final String CREATOR_KEYNAME = "Creator Name";
    private static final String CREATOR_DEFAULT = "";
    private static final String LAST_ACCESS_NAME = "Last Access Name";
    public static final String LAST_ACCESS_KEYNAME = "Last Access Name";
    private static final String LAST_ACCESS_DEFAULT = "";
    private static final String DATA_SPEC_NAME = "Data Specification Name";
    public static final String DATA_SPEC_KEYNAME = "Data Specification Name";
    private static final String DATA_SPEC_DEFAULT = "";
    private static final String VERSION_NAME = "Product Version";
    public static final String VERSION_KEYNAME = "Product Version";
    /**
     * This product version is a plain string property, separate from the usage version below that
     * drives the compatibility checks.
     */
    private static final String VERSION_DEFAULT = "4.1";
    private static final String DESCRIPTION_DEFAULT = "Forecast Server project";
    private static final String ROLE = "ForecastProject";
    /**
     * Usage versions from OLDEST_VERSION to CURRENT_VERSION are accepted when an existing context
     * is wrapped.
     */
    public static final UsageVersion OLDEST_VERSION = new UsageVersion( 0, 0 );
    public static final UsageVersion CURRENT_VERSION = new UsageVersion( 1, 0 );

    public OMRForecastingProject()
        throws RemoteException
        {
        super( OMRForecastingProject.class );
        }

    public OMRForecastingProject( AnalyticContext base )
        throws RemoteException
        {
        super( base, OMRForecastingProject.class );
        // The wrapping constructors declare the accepted usage range; the no-argument constructor
        // does not.
        setCompatibility( OLDEST_VERSION, CURRENT_VERSION );
        }

    public OMRForecastingProject( AnalyticContextImpl_Stub base )
        throws RemoteException
        {
        super( base, OMRForecastingProject.class );
        setCompatibility( OLDEST_VERSION, CURRENT_VERSION );
        }

    public OMRForecastingProject( AnalyticContextImpl base )
        throws RemoteException
        {
        super( base, OMRForecastingProject.class );
        setCompatibility( OLDEST_VERSION, CURRENT_VERSION );
        }

    /**
     * Create a new analytic project anywhere in the data tier.
     *
     * @param repos      the repository that will house this project
     * @param name       name of the project
     * @param parent     the parent of this folder, could be null
     *
     * @throws RemoteException if there is a problem communicating with the implementation server
     * @throws IllegalArgumentException if the repository or name are null
     *
     */
    public OMRForecastingProject( RepositoryInterface repos, String name, FolderInterface parent )
        throws RemoteException
        {
        // A null repository or name throws before anything is created. Any failure after that is
        // logged in the catch below and thrown.
        super( OMRForecastingProject.class );
        if ( ( repos == null ) || ( name == null ) )
            throw new IllegalArgumentException();
        try
            {
            OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repos;
            AnalyticContext base = (AnalyticContext)
                omirepository.createMetadata( name, "AnalyticContext" );

            base.setDirectoryRole( ROLE );
            // The backing object and repository are attached before the property and description
            // calls below, so those calls act on the new context.
            _repositoryObject = base;
            _repositoryFlag = 2;
            setRepository( repos );
            base.setPublicType( "FSProject" );
            // The new object is stamped with CURRENT_VERSION, so both compatibility flags can be
            // set true without a check.
            base.setUsageVersion( CURRENT_VERSION.encode() );
            _isCompatible = true;
            _isReadCompatible = true;

            // All six properties are created here, so the getters and setters find them on
            // projects made by this constructor. A wrapped context has only the properties already
            // stored on it.
            addObjectProperty( PUBLIC_ACCESS_NAME, PUBLIC_ACCESS_KEYNAME,
                PUBLIC_ACCESS_DEFAULT, "Boolean" );
            addObjectProperty( OWNER_NAME, OWNER_KEYNAME, OWNER_DEFAULT,
                "String" );
            addObjectProperty( CREATOR_NAME, CREATOR_KEYNAME, CREATOR_DEFAULT,
                "String" );
            addObjectProperty( LAST_ACCESS_NAME, LAST_ACCESS_KEYNAME,
                LAST_ACCESS_DEFAULT, "String" );
            addObjectProperty( DATA_SPEC_NAME, DATA_SPEC_KEYNAME,
                DATA_SPEC_DEFAULT, "String" );
            addObjectProperty( VERSION_NAME, VERSION_KEYNAME,
                VERSION_DEFAULT, "String" );
            setDescription( DESCRIPTION_DEFAULT );
            // With a null parent the project is created but not placed in any folder.
            if ( parent != null )
                {
                try
                    {
                    parent.addItem( this );
                    }
                catch ( Exception e )
                    {
                    logMessage( Level.WARN, RB.getStringResource( "Metadata.accessexcept.msg.txt" ),
                        "com.ralnoro.services.information.metadata.OMRForecastingProject", e );
                    }
                }

            }
        catch ( Throwable t )
            {
            logMessage( Level.WARN, RB.getStringResource( "Metadata.accessexcept.msg.txt" ),
                "com.ralnoro.services.information.metadata.OMRForecastingProject", t );
            throw new RemoteException( RB.getStringResource( "Metadata.accessexcept.msg.txt" ), t );
            }
        }

    /**
     * This checks for read or write access to the repository. If there is any problem then the appropriate
     * exceptions are thrown.
     * 
     * @param  write  if this is true check for write access otherwise check for read access
     * @throws  ServiceException
     * @throws  RemoteException
     * @throws  VersionIncompatibleException
     */
    private void accessCheck( boolean write )
      throws ServiceException, RemoteException
    {
        // Writes require _isCompatible and reads require _isReadCompatible. Either failure throws
        // VersionIncompatibleException reporting CURRENT_VERSION and the stored usage version.
        checkPulse(true);
        if (write && !_isCompatible)
        {
            throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
        }
        if (!write && !_isReadCompatible)
        {
            throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
        }
    }

    /**
     *
     * Each folder has a named type that is used to indicate what type of forecasting object is
     * being represented by this folder
     *
     * @return the public type of a forecasting project
     *
     * @throws RemoteException if there is a problem communicating with the implementation server
     *
     */
    public String getType()
        throws RemoteException
    {
        // Keep this in step with setPublicType in the creating constructor and with
        // SmartObjectUtility.convertClassToType. Folder searches match on this string.
        return "FSProject";
    }


    /**
     * Get the creator name.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getCreatorName() throws ServiceException, RemoteException {
      accessCheck(false);
      return SmartObjectUtility.getPropertyValue(this, CREATOR_KEYNAME);
    }

    /**
     * Set the creator name.
     * 
     * @param  name  creator name
     * @throws ServiceException
     * @throws RemoteException
     */
    public void setCreatorName( String name )
        throws ServiceException, RemoteException
    {
      accessCheck(true);
      // Null is stored as "", so a getter returns null only when the property itself is absent.
      // The other setters follow the same rule.
      SmartObjectUtility.setPropertyValue(this, CREATOR_KEYNAME, name == null ? "" : name);
    }

  /**
   * Get the last access name.
   * 
   * @throws ServiceException
   * @throws RemoteException
   */
  public String getLastAccessName() throws ServiceException, RemoteException {
    accessCheck(false);
    return SmartObjectUtility.getPropertyValue(this, LAST_ACCESS_KEYNAME);
  }

  /**
   * Set the last access name.
   * 
   * @param  name  last access name
   * @throws ServiceException
   * @throws RemoteException
   */
  public void setLastAccessName( String name )
    throws ServiceException, RemoteException {
    accessCheck(true);
    SmartObjectUtility.setPropertyValue(this, LAST_ACCESS_KEYNAME, name == null ? "" : name);
  }

  /**
   * Get the name of the project's owner.
   * 
   * @throws ServiceException
   * @throws RemoteException
   */
  public String getOwnerName() throws ServiceException, RemoteException {
    accessCheck(false);
    return SmartObjectUtility.getPropertyValue(this, OWNER_KEYNAME);
  }

  /**
   * Set the name of the project's owner.
   * 
   * @param  name  owner name
   * @throws ServiceException
   * @throws RemoteException
   */
  public void setOwnerName( String name )
    throws ServiceException, RemoteException
    {
        accessCheck( true );
        SmartObjectUtility.setPropertyValue(this, OWNER_KEYNAME, name == null ? "" : name);
    }

  /**
   * Determine whether the project access is public or private.
   * 
   * @throws ServiceException
   * @throws RemoteException
   */
  public boolean isPublicAccessEnabled() throws ServiceException, RemoteException {
    accessCheck(false);
    // parseBoolean yields true only for "true" in any case. A missing property (null) or any other
    // text reads as false, for example "yes" gives false.
    return Boolean.parseBoolean(SmartObjectUtility.getPropertyValue(this, PUBLIC_ACCESS_KEYNAME));
  }

  /**
   * Set the project access flag to public or private.
   * 
   * @throws ServiceException
   * @throws RemoteException
   */
  public void setPublicAccessEnabled( boolean pub )
    throws ServiceException, RemoteException {
    accessCheck(true);
    SmartObjectUtility.setPropertyValue
      (this, PUBLIC_ACCESS_KEYNAME, Boolean.toString(pub));
  }

  /**
   * Returns the product version stored with the project.
   * 
   * @return the project product version
   * @throws ServiceException
   * @throws RemoteException
   */
  public String getProductVersion()
    throws ServiceException, RemoteException {
    accessCheck(false);
    return SmartObjectUtility.getPropertyValue(this, VERSION_KEYNAME);
  }

  /**
   * Sets the product version stored with the project.
   *  
   * @param  version  version of the project
   * @throws ServiceException
   * @throws RemoteException
   */
  public void setProductVersion( String version )
    throws ServiceException, RemoteException {
    accessCheck(true);
    SmartObjectUtility.setPropertyValue
      (this, VERSION_KEYNAME, version == null ? "" : version);
  }

  /**
   * Returns the absolute path of the project document.
   *
   * @return absolute path of the project file
   * @throws ServiceException
   * @throws RemoteException
   */
  public String getAbsoluteContentPath() throws ServiceException, RemoteException {
    accessCheck(false);
    // getAbsolutePath gives the absolute form and getContentPath the stored file path.
    // setContentPath writes through setPath.
    String filePath = getAbsolutePath();
    return filePath;
  }

  /**
   * Retrieve the file path of the forecast metadata project.
   *
   * @return file path of the project file
   * @throws ServiceException
   * @throws RemoteException
   */
  public String getContentPath()
    throws ServiceException, RemoteException {
    accessCheck(false);
    String filePath = getFilePath();
    return filePath;
  }

  /**
   * Set the content path of the project file.
   *
   * @param path of the project file
   * @throws ServiceException
   * @throws RemoteException
   */
  public void setContentPath( String path )
    throws ServiceException, RemoteException
  {
        accessCheck( true );
        setPath( path );
  }

    /**
     * Get the associated forecasting data specification, looked up by name in the parent folder.
     *
     * @return a ForecastingDataSpecification object, or null if none is found
     * @throws ServiceException
     * @throws RemoteException
     */
  public ForecastingDataSpecificationInterface getDataSpecification()
    throws ServiceException, RemoteException {
    ForecastingDataSpecificationInterface spec;
    accessCheck(false);
    // Only an absent property returns null here. Any stored name, including "", goes on to the
    // search.
    String name = SmartObjectUtility.getPropertyValue(this, DATA_SPEC_KEYNAME);
    if (name == null) {
      return null;
    }
    // The data specification is matched by name and by the FSDataSpec public type among the parent
    // folder's items. It is not held as a direct reference.
    spec = SmartObjectUtility.getItemByPublicTypeClass(getParent(), name, ForecastingDataSpecificationInterface.class);

    return spec;
  }

  /**
   * Associate a data specification with an existing project.
   * 
   * @param  spec  data specification
   */
  public void setDataSpecification
    ( ForecastingDataSpecificationInterface spec )
    throws ServiceException, RemoteException {
    accessCheck(true);
    SmartObjectUtility.setPropertyValue
      (this, DATA_SPEC_KEYNAME, (spec == null) ? "" : spec.getName());
  }

  /**
   * Get the associated forecasting environment, which is the parent directory of the project.
   *
   * @return a ForecastingEnvironment object
   * @throws ServiceException
   * @throws RemoteException
   */
  public ForecastingEnvironmentInterface getEnvironment()
    throws ServiceException, RemoteException {
    ForecastingEnvironmentInterface env;

    accessCheck(false);
    // A null parent directory yields null. A parent that is not a ForecastingEnvironmentInterface
    // throws ClassCastException.
    env = (ForecastingEnvironmentInterface) getParentDirectory();
    return env;
  }

  /**
   * Override the delete method of the superclass to also
   * destroy the related object properties.
   * 
   * @throws ServiceException 
   * @throws RemoteException 
   */
  @Override
  public void delete() throws ServiceException, RemoteException {
    // This runs before super.delete(). If it fails, the IllegalStateException stops the call
    // before the project itself is deleted.
    SmartObjectUtility.deleteAllObjectProperties(this);
    super.delete();
  }

  /**
   * Change the name of the project to something else. This method will
   * fail if the name is already used by another project in the same folder.
   * 
   * @param  name  new project name
   * @throws RemoteException
   * @throws ServiceException
   */
  public void rename(String name)
    throws ServiceException, RemoteException {
    if (name == null) {
      throw new IllegalArgumentException();
    }

    FolderInterface parent = getParent();
    // The uniqueness check covers only objects of the FSProject public type in the parent folder,
    // so other item types with the same name do not block a rename.
    ForecastingProjectInterface project =
      SmartObjectUtility.getItemByPublicTypeClass(parent, name, ForecastingProjectInterface.class);
    if (project != null) {
      throw new ServiceException("The name " + name + " is already in use by another project.");
    }

    // setName changes the name locally. update() then writes the change to the repository.
    setName(name);
    update();
  }
}
