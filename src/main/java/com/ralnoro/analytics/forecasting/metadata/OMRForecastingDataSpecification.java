/*
 * Implements the forecasting data specification as a repository directory stored in an
 * AnalyticContext with role ForecastDataSpec and public type FSDataSpec. The creating constructor
 * builds the repository object and stamps it with the current usage version. It registers the
 * library, data set and product version properties with their defaults and files the object under
 * a folder. The other constructors wrap an existing context and set the supported version range.
 * Every accessor first runs accessCheck, then reads or writes a named property or the inherited
 * path.
 */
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

public class OMRForecastingDataSpecification
  extends OMRDirectory
  implements ForecastingDataSpecificationInterface
{
  private static final long serialVersionUID = 1L;
  
  /**
   * For each property the display name and the key are the same string; the private name is what
   * the accessors look up, and the public key is exposed to other classes.
   */
  private static final String DATA_SET_NAME    = "Data Set Name";
  public  static final String DATA_SET_KEYNAME = "Data Set Name";
  private static final String DATA_SET_DEFAULT = "";
  
  private static final String LIBRARY_NAME    = "Library Name";
  public  static final String LIBRARY_KEYNAME = "Library Name";
  private static final String LIBRARY_DEFAULT = "";
  
  private static final String VERSION_NAME    = "Product Version";
  public  static final String VERSION_KEYNAME = "Product Version";
  private static final String VERSION_DEFAULT = "4.1";
  
  private static final String DESCRIPTION_DEFAULT = "Forecast Server data specification";

  private static final String ROLE = "ForecastDataSpec";

  /**
   * OLDEST_VERSION and CURRENT_VERSION bound the usage versions this class accepts; the wrapping
   * constructors pass both to setCompatibility, and accessCheck reports CURRENT_VERSION when a
   * check fails.
   */
  public static final UsageVersion OLDEST_VERSION =
    new UsageVersion( 0, 0);
  public static final UsageVersion CURRENT_VERSION =
    new UsageVersion( 1, 0);
  
  public OMRForecastingDataSpecification()
    throws RemoteException
  {
    super( OMRForecastingDataSpecification.class);
  }

  /**
   * Wraps an existing AnalyticContext; the three wrapping constructors differ only in the type of
   * base they accept.
   */
  public OMRForecastingDataSpecification(AnalyticContext base)
    throws RemoteException
  {
    super( base, OMRForecastingDataSpecification.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }

  public OMRForecastingDataSpecification(AnalyticContextImpl_Stub base)
    throws RemoteException
  {
    super( base, OMRForecastingDataSpecification.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }

  public OMRForecastingDataSpecification(AnalyticContextImpl base)
    throws RemoteException
  {
    super( base, OMRForecastingDataSpecification.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }

  /**
   * Creates a new metadata object in repos. A null repos or name throws IllegalArgumentException.
   * Any later failure is logged as a warning and thrown as a RemoteException.
   * parent may be null.
   */
  public OMRForecastingDataSpecification(RepositoryInterface repos, String name,
      FolderInterface parent)
    throws RemoteException
  {
    super( OMRForecastingDataSpecification.class);

    if( repos == null || name == null)
      throw( new IllegalArgumentException());

    try
    {
      // repos must be an OMIRepositoryInterface. Any other type fails this cast, and the failure
      // is logged and thrown.
      OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
      AnalyticContext base =
        (AnalyticContext)omirepository.createMetadata( name, "AnalyticContext");
      base.setDirectoryRole( ROLE);
      _repositoryObject = base;
      _repositoryFlag = 2;
      setRepository( repos);
      
      base.setPublicType( "FSDataSpec");
      // A new object is written at CURRENT_VERSION, so both compatibility flags are set true
      // directly, with no version comparison.
      base.setUsageVersion( CURRENT_VERSION.encode());
      _isCompatible = _isReadCompatible = true;
        
      // Each property starts with an empty default except the product version, which starts at
      // VERSION_DEFAULT.
      addObjectProperty( LIBRARY_NAME, LIBRARY_KEYNAME,
        LIBRARY_DEFAULT, "String");
      addObjectProperty( DATA_SET_NAME, DATA_SET_KEYNAME,
        DATA_SET_DEFAULT, "String");
      addObjectProperty( VERSION_NAME, VERSION_KEYNAME,
          VERSION_DEFAULT, "String");
      
      setDescription( DESCRIPTION_DEFAULT);

      // Attempt to attach this data spec to the parent folder,
      // if it exists.
      if( parent != null)
        try { parent.addItem( this); } catch( Exception e)
        {
          // A failure to attach to parent is only logged, so construction still completes without
          // that folder link.
          logMessage( Level.WARN,
            RB.getStringResource( "Metadata.accessexcept.msg.txt"),
            "com.ralnoro.services.information.metadata.OMRForecastingProject", e);
        }
    }
    catch( Throwable t)
    {
      logMessage( Level.WARN,
        RB.getStringResource( "Metadata.accessexcept.msg.txt"),
        "com.ralnoro.services.information.metadata.OMRForecastingProject", t);
      throw new RemoteException( RB.getStringResource( "Metadata.accessexcept.msg.txt"), t);
    }
  }

  /**
   * Gate run by every accessor: checkPulse(true) first, then reads require _isReadCompatible and
   * writes require _isCompatible. For example, for an object that is read-compatible but not
   * write-compatible, getLibraryName passes while setLibraryName throws
   * VersionIncompatibleException carrying CURRENT_VERSION and the stored usage version.
   */
  private void accessCheck(boolean check_write)
    throws ServiceException, RemoteException
  {
    checkPulse( true);
      
    // Check version compatibility.
    if( check_write ? !_isCompatible : !_isReadCompatible)
      throw new VersionIncompatibleException( getClass().getName(),
	CURRENT_VERSION, getUsageVersion());
  }

  /**
   * Returns the same public type string that the creating constructor stores, and does so without
   * an access check.
   */
  public String getType()
    throws RemoteException
  {
    return( "FSDataSpec");
  }

  public String getDataSetName()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( SmartObjectUtility.getPropertyValue( this, DATA_SET_NAME));
  }

  /**
   * A null name is stored as an empty string, so this setter never writes null; the library and
   * version setters follow the same rule.
   */
  public void setDataSetName(String name)
  throws ServiceException, RemoteException
  {
    accessCheck( true);
    SmartObjectUtility.setPropertyValue( this, DATA_SET_NAME,
      (name == null ? "" : name));
  }
	
  public String getLibraryName()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( SmartObjectUtility.getPropertyValue( this, LIBRARY_NAME));
  }

  public void setLibraryName(String name)
  throws ServiceException, RemoteException
  {
    accessCheck( true);
    SmartObjectUtility.setPropertyValue( this, LIBRARY_NAME,
      (name == null ? "" : name));
  }
  
  public String getProductVersion()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( SmartObjectUtility.getPropertyValue( this, VERSION_NAME));
  }

  public void setProductVersion(String version)
  throws ServiceException, RemoteException
  {
    accessCheck( true);
    SmartObjectUtility.setPropertyValue( this, VERSION_NAME,
      (version == null ? "" : version));
  }

  /**
   * Returns the inherited absolute path, whereas getContentPath returns the inherited file path.
   */
  public String getAbsoluteContentPath()
    throws ServiceException,RemoteException
  {
    accessCheck( false);
    return( getAbsolutePath());
  }
  
  public String getContentPath()
    throws ServiceException,RemoteException
  {
    accessCheck( false);
    return( getFilePath());
  }
	
  public void setContentPath(String path)
    throws ServiceException,RemoteException
  {
    accessCheck( true);
    setPath( path);
  }

  /**
   * Casts the parent directory, which OMRForecastingEnvironment.newDataSpecification sets to the
   * creating environment; a parent of any other type throws ClassCastException.
   */
  public ForecastingEnvironmentInterface getEnvironment()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( (ForecastingEnvironmentInterface)getParentDirectory());
  }

  /**
   * Removes the property objects registered by the creating constructor, then the directory
   * itself.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    // Delete all owned property objects.
    SmartObjectUtility.deleteAllObjectProperties( this);
    super.delete();
  }

} // end class OMRForecastingDataSpecification
