/*
 * Represents a forecasting environment as a repository directory object that owns its own folder:
 * creation makes a subfolder of the given parent, named after the environment, and places the
 * environment in it. Projects and data specifications are created in and looked up from that same
 * folder, and each is given this environment as its parent directory. The content host is kept as
 * the first associated server. The reports root folder is referenced through an embedded link
 * document holding the folder's URI. Accessors go through accessCheck, and delete and rename act
 * on both the environment and its folder.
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

public class OMRForecastingEnvironment extends OMRDirectory
                                       implements ForecastingEnvironmentInterface {
    /**
     * Name of the link document, among this environment's documents, whose URI points at the
     * reports root folder.
     */
    protected static final String REPORTS_FOLDER_NAME = "Reports Root Folder";
    private static final String VERSION_NAME = "Product Version";
    protected static final String VERSION_KEYNAME = VERSION_NAME;
    /**
     * The product version is the only object property registered on creation.
     */
    private static final String VERSION_DEFAULT = "3.1";

    private static final String DESCRIPTION_DEFAULT =
                                                    "Forecast Server environment";
    private static final String ROLE = "ForecastEnviron";
    public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);


    // For loading
    public OMRForecastingEnvironment() throws RemoteException {
        super(OMRForecastingEnvironment.class);
    }


    public OMRForecastingEnvironment(AnalyticContext base) throws RemoteException {
        super(base, OMRForecastingEnvironment.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    public OMRForecastingEnvironment(AnalyticContextImpl_Stub base)
    throws RemoteException {
        super(base, OMRForecastingEnvironment.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    public OMRForecastingEnvironment(AnalyticContextImpl base) throws RemoteException {
        super(base, OMRForecastingEnvironment.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    // For creating
    public OMRForecastingEnvironment(RepositoryInterface repos, String name,
                                     FolderInterface parent) throws RemoteException {
        super(OMRForecastingEnvironment.class);
        if (repos == null || name == null) throw new IllegalArgumentException();
        // Unlike the data specification constructor, this block logs failures and does not rethrow
        // them; a null repository or name is still rejected before it.
        try {
            OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repos;
            AnalyticContext base =
                (AnalyticContext) omirepository.createMetadata(name, "AnalyticContext");

            base.setDirectoryRole(ROLE);
            _repositoryObject = base;
            _repositoryFlag = 2;

            setRepository(repos);
            base.setPublicType("FSEnvironment");
            base.setUsageVersion(CURRENT_VERSION.encode());
            // A newly created object carries CURRENT_VERSION, so both compatibility flags are set
            // directly.
            _isCompatible = _isReadCompatible = true;

            addObjectProperty(VERSION_NAME, VERSION_KEYNAME, VERSION_DEFAULT, "String");
            setDescription(DESCRIPTION_DEFAULT);
            // The environment is added to a subfolder of parent that bears its own name. That
            // folder is what getParent later returns, and projects and data specifications are
            // stored there beside the environment.
            parent.makeSubfolder(name).addItem(this);
        }
        catch (Throwable t) {
            logMessage(30000,
                       RB.getStringResource("Metadata.accessexcept.msg.txt"),
                       "com.ralnoro.services.information.metadata.OMRForecastingEnvironment", t);
        }
    }


    private void accessCheck(boolean writing) throws ServiceException, RemoteException {
        checkPulse(true);
        // Read access needs _isReadCompatible, and write access needs _isCompatible.
        if (writing ? !_isCompatible : !_isReadCompatible) {
            throw new VersionIncompatibleException(getClass().getName(),
                                                   CURRENT_VERSION, getUsageVersion());
        }
    }


    /**
     * Returns the <code>FSEnvironment</code> subtype for this repository object.
     */
    public String getType() throws RemoteException {
        return "FSEnvironment";
    }


    public String getProductVersion() throws ServiceException, RemoteException {
        accessCheck(false);
        return MetadataHelper.getPropertyValue(this, VERSION_KEYNAME);
    }


    public void setProductVersion(String newVersion) throws ServiceException,
                                                            RemoteException {
        accessCheck(true);
        // A null version is stored as an empty string, not as VERSION_DEFAULT.
        MetadataHelper.setPropertyValue(this, VERSION_KEYNAME,
                              newVersion == null ? "" : newVersion);
    }


    public String getContentPath() throws ServiceException, RemoteException {
        accessCheck(false);
        return getFilePath();
    }


    public void setContentPath(String filePath) throws ServiceException, RemoteException {
        accessCheck(true);
        setPath(filePath);
    }


    /**
     * Only the first associated server is returned. An empty server list returns null.
     */
    public LogicalServerInterface getContentHost()
    throws ServiceException, RemoteException {
        accessCheck(false);
        List list = getServers();
        // A null server list is treated like an empty one.
        return (LogicalServerInterface)(list == null || list.isEmpty() ? null : list.get(0));
    }


    public void setContentHost(LogicalServerInterface host)
    throws ServiceException, RemoteException {
        accessCheck(true);
        // Every current server is removed before the new host is added. For example, with servers
        // A and B, setContentHost(C) leaves C as the server that getContentHost returns.
        List list = getServers();
        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) removeServer((ServerInterface)iter.next());
        }
        addServer(host);
    }


    private DocumentInterface getReportsFolderLink(boolean makeNew)
    throws ServiceException, RemoteException {
        // The link is found by name among the environment's documents. With makeNew false, a
        // missing link yields null.
        DocumentInterface doc = (DocumentInterface)MetadataHelper.
                                        getMemberByName(getDocuments(), REPORTS_FOLDER_NAME);
        if (doc == null && makeNew) {
            // The document is created with no parent folder, so it is reached only through this
            // environment's document list.
            doc = new OMRDocument(getRepository(), REPORTS_FOLDER_NAME, null);
            doc.setDescription("Defines the root folder at which environment "+getName()+
                    " will search for stored process reports. Do not manually edit or relocate this object.");
            // Mark the link document as embedded by prefixing its public type
            Document jomaDoc = (Document)doc.getRepositoryEntity();
            // A public type T becomes Embedded:T. The document is then updated before being
            // attached, and the environment is updated to save the new association.
            jomaDoc.setPublicType("Embedded:"+jomaDoc.getPublicType());
            doc.update();
            addDocument(doc);
            update();
        }
        return doc;
    }


    private void removeReportsFolderLink() throws ServiceException, RemoteException {
        DocumentInterface doc = (DocumentInterface)MetadataHelper.
                                        getMemberByName(getDocuments(), REPORTS_FOLDER_NAME);
        if (doc != null) {
            // The link is detached from the environment before the document itself is deleted, and
            // the environment is updated afterwards. With no link, nothing happens.
            removeDocument(doc);
            doc.delete();
            update();
        }
    }


    public FolderInterface getReportsFolder() throws ServiceException, RemoteException {
        accessCheck(false);
        DocumentInterface doc = getReportsFolderLink(false);
        // The link's URI is turned into a PathUrl and resolved by the repository's server, and the
        // result is cast to FolderInterface.
        return doc == null ? null : (FolderInterface)getRepository().getServer().
                                               getObjectByPath(new PathUrl(doc.getURI()));
    }


    public void setReportsFolder(FolderInterface folder)
                                                 throws ServiceException, RemoteException {
        accessCheck(true);
        if (folder == null) {
            // A null folder removes the link, so getReportsFolder then returns null.
            removeReportsFolderLink();
        }
        else {
            // The link is created on first use, and its URI is set to the folder's path URL, which
            // is the value getReportsFolder resolves.
            getReportsFolderLink(true).setURI(folder.getPathUrl().toString());
        }
    }


    public List getProjects() throws ServiceException, RemoteException {
        accessCheck(false);
        // Projects are found by interface type in the environment's own folder, not among its
        // directory members.
        return getParent().getItemsByClass(ForecastingProjectInterface.class);
    }


    public ForecastingProjectInterface getProject(String name)
    throws ServiceException, RemoteException {
        accessCheck(false);
        return (ForecastingProjectInterface)getParent().getItemByClass(name,
                                                   ForecastingProjectInterface.class);
    }


    public ForecastingProjectInterface newProject(String name)
    throws ServiceException, RemoteException {
        accessCheck(true);
        // The project is placed in the environment's folder, then pointed at this environment as
        // its parent directory and updated.
        ForecastingProjectInterface obj = new OMRForecastingProject(getRepository(),
                                                                    name, getParent());
        obj.setParentDirectory(this);
        obj.update();
        return obj;
    }


    public ForecastingDataSpecificationInterface getDataSpecification(String name)
    throws ServiceException, RemoteException {
        accessCheck(false);
        return (ForecastingDataSpecificationInterface)getParent().getItemByClass(name,
                                          ForecastingDataSpecificationInterface.class);
    }

    
    public List getDataSpecifications()
    throws ServiceException, RemoteException {
        accessCheck(false);
        return getParent().getItemsByClass(ForecastingDataSpecificationInterface.class);
    }


    public ForecastingDataSpecificationInterface newDataSpecification(String name)
    throws ServiceException, RemoteException {
        accessCheck(true);
        ForecastingDataSpecificationInterface obj =
                new OMRForecastingDataSpecification(getRepository(), name, getParent());
        obj.setParentDirectory(this);
        obj.update();
        return obj;
    }


    public void delete() throws ServiceException, RemoteException {
        // Teardown order: the reports link, the object properties, every project and data
        // specification in the folder, then this object, and last the folder itself.
        removeReportsFolderLink();
        MetadataHelper.deleteAllObjectProperties(this);
        MetadataHelper.deleteAllObjects(getProjects());
        MetadataHelper.deleteAllObjects(getDataSpecifications());
        // The folder is read before super.delete so that it can still be deleted after this object
        // is gone.
        FolderInterface parent = getParent();
        super.delete();
        parent.delete();
    }


    public void rename(String name) throws ServiceException, RemoteException {
        if (name == null) throw new IllegalArgumentException();
        FolderInterface parent = getParent();
        // Environment folders are siblings under the grandparent folder, so an existing folder
        // there with the requested name blocks the rename with ServiceException.
        if (parent.getParent().getItemByClass(name, FolderInterface.class) != null) {
            throw new ServiceException("The name "+name+" is already in use by another environment.");
        }
        // The folder is renamed and updated first, then the environment, which keeps both names
        // equal as creation set them.
        parent.setName(name);
        parent.update();
        setName(name);
        update();
    }

}
