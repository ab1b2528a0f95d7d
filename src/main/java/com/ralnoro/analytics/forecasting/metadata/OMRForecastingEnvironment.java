/*
 * Implements the forecasting environment as a repository directory with role ForecastEnviron and
 * public type FSEnvironment, placed inside a subfolder of its parent that carries its name.
 * Projects and data specifications are created in and looked up from that enclosing subfolder, and
 * each new one gets this environment as its parent directory. The content host is the first entry
 * of the server list. The reports folder is recorded through an embedded document named
 * REPORTS_FOLDER_NAME whose URI holds the folder path. Accessors pass through accessCheck, while
 * delete and rename act on the environment and its enclosing folder together.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.metadata.remote.AnalyticContext;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.impl.AnalyticContextImpl;
import com.ralnoro.metadata.remote.impl.AnalyticContextImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.VersionIncompatibleException;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.OMRDirectory;
import com.ralnoro.services.information.metadata.OMRDocument;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RB;
import com.ralnoro.services.information.metadata.ServerInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;

public class OMRForecastingEnvironment
  extends OMRDirectory
  implements ForecastingEnvironmentInterface
{
  private static final long serialVersionUID = 1L;
  
  /**
   * Name of the document that links the environment to its reports folder; getReportsFolderLink
   * and removeReportsFolderLink find the document by this name.
   */
  public  static final String REPORTS_FOLDER_NAME = "Reports Root Folder";
  
  private static final String VERSION_NAME    = "Product Version";
  public  static final String VERSION_KEYNAME = "Product Version";
  private static final String VERSION_DEFAULT = "4.1";

  private static final String DESCRIPTION_DEFAULT = "Forecast Server environment";
  
  private static final String ROLE = "ForecastEnviron";
  
  /**
   * Usage version range passed to setCompatibility by the wrapping constructors; accessCheck
   * reports CURRENT_VERSION on a failed check.
   */
  public static final UsageVersion OLDEST_VERSION =
    new UsageVersion( 0, 0);
  public static final UsageVersion CURRENT_VERSION =
    new UsageVersion( 1, 0);
  
  public OMRForecastingEnvironment()
    throws RemoteException
  {
    super( OMRForecastingEnvironment.class);
  }
  
  public OMRForecastingEnvironment(AnalyticContext base)
    throws RemoteException
  {
    super( base, OMRForecastingEnvironment.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }

  public OMRForecastingEnvironment(AnalyticContextImpl_Stub base)
    throws RemoteException
  {
    super( base, OMRForecastingEnvironment.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }
  
  public OMRForecastingEnvironment(AnalyticContextImpl base)
    throws RemoteException
  {
    super( base, OMRForecastingEnvironment.class);
    setCompatibility( OLDEST_VERSION, CURRENT_VERSION);
  }
  
  /**
   * A null repos or name throws IllegalArgumentException. repos must also be an
   * OMIRepositoryInterface for the cast below, and parent must be non-null, since it receives a
   * subfolder called name that then holds the environment.
   */
  public OMRForecastingEnvironment(RepositoryInterface repos, String name,
      FolderInterface parent)
    throws RemoteException
  {
    super( OMRForecastingEnvironment.class);

    if( repos == null || name == null)
      throw( new IllegalArgumentException());

    try
    {
      OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
      AnalyticContext base =
        (AnalyticContext)omirepository.createMetadata( name, "AnalyticContext");
      base.setDirectoryRole( ROLE);
      _repositoryObject = base;
      _repositoryFlag = 2;
      setRepository( repos);

      base.setPublicType( "FSEnvironment");
      // Written at CURRENT_VERSION, so both compatibility flags are set true directly.
      base.setUsageVersion( CURRENT_VERSION.encode());
      _isCompatible = _isReadCompatible = true;
        
      addObjectProperty( VERSION_NAME, VERSION_KEYNAME,
        VERSION_DEFAULT, "String");

      setDescription( DESCRIPTION_DEFAULT);
      
      // Place the environment in its own subfolder of the parent.
      parent.makeSubfolder( name).addItem( this);
    }
    catch( Throwable t)
    {
      logMessage( Level.WARN,
        RB.getStringResource( "Metadata.accessexcept.msg.txt"),
        "com.ralnoro.services.information.metadata.OMRForecastingEnvironment", t);
    }
  }

  /**
   * Same gate as in the data specification: checkPulse(true), then _isReadCompatible for reads or
   * _isCompatible for writes, otherwise VersionIncompatibleException.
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

  public String getType()
    throws RemoteException
  {
    return( "FSEnvironment");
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
   * Treats the first server in the list as the host, and a missing or empty list gives null; with
   * servers [A, B], A is returned.
   */
  public LogicalServerInterface getContentHost()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    List list = getServers();
    return( (LogicalServerInterface)(list == null || list.isEmpty() ? null : list.get( 0)));
  }

  /**
   * Every existing server is removed first, so the new host is added to an emptied list and is
   * read back by getContentHost as the first entry.
   */
  public void setContentHost(LogicalServerInterface server)
    throws ServiceException, RemoteException
  {
    accessCheck( true);
    
    // Remove all servers.
    List list = getServers();
    if( list != null)
    {
      for( Iterator iter = list.iterator(); iter.hasNext();)
	removeServer( (ServerInterface)iter.next());
    }
    
    addServer( server);
  }

  /**
   * Finds the link document by name among this directory's documents. When it is absent and
   * auto_create is true, builds one with no folder, marks it embedded by prefixing "Embedded:" to
   * its public type, and saves it. It is then attached to this environment, which is saved too.
   * With auto_create false, a missing link gives null.
   */
  private DocumentInterface getReportsFolderLink(boolean auto_create)
    throws ServiceException, RemoteException
  {
    DocumentInterface doc = (DocumentInterface)
      SmartObjectUtility.getMemberByName( getDocuments(), REPORTS_FOLDER_NAME);
    
    if( doc == null && auto_create)
    {
      doc = new OMRDocument( getRepository(), REPORTS_FOLDER_NAME, null);
      doc.setDescription(
	"Defines the root folder at which environment " + getName() +
	" will search for stored process reports. Do not manually edit or " +
	"relocate this object.");
      Document jomaDoc = (Document)doc.getRepositoryEntity();
      jomaDoc.setPublicType( "Embedded:" + jomaDoc.getPublicType());
      doc.update();

      addDocument( doc);
      update();
    }
    
    return( doc);
  }
  
  /**
   * Detaches the link document, deletes it and saves the environment; when no link exists, nothing
   * happens.
   */
  private void removeReportsFolderLink()
    throws ServiceException, RemoteException
  {
    DocumentInterface doc = (DocumentInterface)
      SmartObjectUtility.getMemberByName( getDocuments(), REPORTS_FOLDER_NAME);
    if( doc != null)
    {
      removeDocument( doc);
      doc.delete();
      update();
    }
  }

  /**
   * Resolves the link's URI through the repository server's path lookup and casts the result to a
   * folder; without a link the result is null.
   */
  public FolderInterface getReportsFolder()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    DocumentInterface doc = getReportsFolderLink( false);
    return( (FolderInterface)(doc == null ? null :
      getRepository().getServer().getObjectByPath( new PathUrl( doc.getURI()))));
  }

  /**
   * A null folder removes the link entirely; otherwise the link is created if needed and its URI
   * set to the folder's path URL, which getReportsFolder later resolves.
   */
  public void setReportsFolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    accessCheck( true);
    if( folder == null)
      removeReportsFolderLink();
    else getReportsFolderLink( true).setURI( folder.getPathUrl().toString());
  }
  
  /**
   * Lists items of the enclosing subfolder, not of the environment itself, that implement
   * ForecastingProjectInterface.
   */
  public List getProjects()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( getParent().getItemsByClass( ForecastingProjectInterface.class));
  }

  public ForecastingProjectInterface getProject(String name)
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return
      SmartObjectUtility.getItemByPublicTypeClass( getParent(), name,
      ForecastingProjectInterface.class);
  }

  /**
   * Creates the project in the enclosing subfolder, then makes this environment its parent
   * directory and saves it; the write check runs before anything is created.
   */
  public ForecastingProjectInterface newProject(String name)
    throws ServiceException, RemoteException
  {
    accessCheck( true);
    ForecastingProjectInterface obj =
      new OMRForecastingProject( getRepository(), name, getParent());
    obj.setParentDirectory( this);
    obj.update();
    return( obj);
  }

  public ForecastingDataSpecificationInterface getDataSpecification(String name)
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return
      SmartObjectUtility.getItemByPublicTypeClass( getParent(), name,
      ForecastingDataSpecificationInterface.class);
  }
  
  public List getDataSpecifications()
    throws ServiceException, RemoteException
  {
    accessCheck( false);
    return( getParent().getItemsByClass( ForecastingDataSpecificationInterface.class));
  }
  
  /**
   * Same steps as newProject: the object is created in the enclosing subfolder with this
   * environment as its parent directory, which OMRForecastingDataSpecification.getEnvironment
   * casts back.
   */
  public ForecastingDataSpecificationInterface newDataSpecification(String name)
    throws ServiceException, RemoteException
  {
    accessCheck( true);
    ForecastingDataSpecificationInterface obj =
      new OMRForecastingDataSpecification( getRepository(), name, getParent());
    obj.setParentDirectory( this);
    obj.update();
    return( obj);
  }

  /**
   * Tears down in order: the reports link, the owned properties, every project and data
   * specification of the enclosing folder, the environment, and last the enclosing folder.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    removeReportsFolderLink();
    
    // Delete all owned property objects.
    SmartObjectUtility.deleteAllObjectProperties( this);

    // Delete all owned member objects.
    SmartObjectUtility.deleteAllObjects( getProjects());
    SmartObjectUtility.deleteAllObjects( getDataSpecifications());
    
    // The enclosing folder is read before super.delete() and deleted after it, since the
    // environment itself is filed inside that folder.
    FolderInterface parent = getParent();
    super.delete();
    parent.delete();
  }
  
  /**
   * A null name throws IllegalArgumentException. A name already taken by a sibling of the
   * enclosing folder throws ServiceException. The folder is renamed and saved first, then the environment,
   * so both end up with the same name.
   */
  public void rename(String name)
    throws ServiceException, RemoteException
  {
    if( name == null)
      throw( new IllegalArgumentException());

    FolderInterface parent = getParent();
    // Looks for a folder of that name in the grandparent. If the enclosing folder already carries
    // name, it is found here too, so renaming to the current name throws.
    if( parent.getParent().getItemByClass( name, FolderInterface.class) != null)
      throw new ServiceException( "The name " + name + " is already in use by another environment.");

    // Rename the enclosing folder.
    parent.setName( name);
    parent.update();
    
    // Rename the environment.
    setName( name);
    update();
  }

} // end OMRForecastingEnvironment
