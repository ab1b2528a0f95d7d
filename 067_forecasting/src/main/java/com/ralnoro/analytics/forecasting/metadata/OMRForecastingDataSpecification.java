/*
 * Stores a forecasting data specification as a repository directory object. It keeps a library
 * name, a data set name and a product version as string object properties, plus a content path and
 * a parent environment. The loading constructors wrap an existing analytic context and pass the
 * version range to setCompatibility. The creating constructor builds a new context, writes the
 * current usage version and registers the three properties. Every accessor except getType runs
 * accessCheck first, so reads and writes fail with VersionIncompatibleException when the
 * compatibility flags forbid them; delete does not run the check.
 */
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

public class OMRForecastingDataSpecification extends OMRDirectory
                                 implements ForecastingDataSpecificationInterface {
    private static final String DATA_SET_NAME = "Data Set Name";
    /**
     * The key name is the same string as the display name. Both are passed to addObjectProperty,
     * and only the key is used for later reads and writes.
     */
    protected static final String DATA_SET_KEYNAME = DATA_SET_NAME;
    /**
     * The empty data set and library defaults are also what a null argument to the matching setter
     * stores.
     */
    private static final String DATA_SET_DEFAULT = "";
    private static final String LIBRARY_NAME = "Library Name";
    protected static final String LIBRARY_KEYNAME = LIBRARY_NAME;
    private static final String LIBRARY_DEFAULT = "";
    private static final String VERSION_NAME = "Product Version";
    protected static final String VERSION_KEYNAME = VERSION_NAME;
    /**
     * Initial product version value written when the object is created; setProductVersion stores
     * an empty string, not this default, when given null.
     */
    private static final String VERSION_DEFAULT = "3.1";

    private static final String DESCRIPTION_DEFAULT =
                                                    "Forecast Server data specification";
    /**
     * Directory role that the creating constructor writes onto the new analytic context.
     */
    private static final String ROLE = "ForecastDataSpec";
    /**
     * The loading constructors pass this range to setCompatibility. CURRENT_VERSION is also the
     * usage version written on creation and the version reported by VersionIncompatibleException.
     */
    public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);

    // For loading
    public OMRForecastingDataSpecification() throws RemoteException {
        // Unlike the constructors that receive a base context, this one does not call
        // setCompatibility.
        super(OMRForecastingDataSpecification.class);
    }


    public OMRForecastingDataSpecification(AnalyticContext base) throws RemoteException {
        super(base, OMRForecastingDataSpecification.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    public OMRForecastingDataSpecification(AnalyticContextImpl_Stub base)
    throws RemoteException {
        super(base, OMRForecastingDataSpecification.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    public OMRForecastingDataSpecification(AnalyticContextImpl base) throws RemoteException {
        super(base, OMRForecastingDataSpecification.class);
        setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
    }


    // For creating
    public OMRForecastingDataSpecification(RepositoryInterface repos, String name,
                                           FolderInterface parent) throws RemoteException {
        super(OMRForecastingDataSpecification.class);
        // These checks run before the try block, so a null repository or name surfaces as
        // IllegalArgumentException instead of being logged and wrapped in RemoteException.
        if (repos == null || name == null) throw new IllegalArgumentException();
        // Any failure from here on is logged and then thrown to the caller as a RemoteException.
        try {
            // A repository that is not an OMIRepositoryInterface throws ClassCastException here,
            // which the catch below logs and rethrows as RemoteException.
            OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repos;
            AnalyticContext base =
                (AnalyticContext) omirepository.createMetadata(name, "AnalyticContext");

            base.setDirectoryRole(ROLE);
            _repositoryObject = base;
            _repositoryFlag = 2;

            setRepository(repos);
            base.setPublicType("FSDataSpec");
            base.setUsageVersion(CURRENT_VERSION.encode());
            // A newly created object carries CURRENT_VERSION, so it is marked read- and
            // write-compatible directly instead of through setCompatibility.
            _isCompatible = _isReadCompatible = true;

            // Each property starts with its default value: an empty library and data set name, and
            // the default product version.
            addObjectProperty(LIBRARY_NAME, LIBRARY_KEYNAME, LIBRARY_DEFAULT, "String");
            addObjectProperty(DATA_SET_NAME, DATA_SET_KEYNAME, DATA_SET_DEFAULT, "String");
            addObjectProperty(VERSION_NAME, VERSION_KEYNAME, VERSION_DEFAULT, "String");
            setDescription(DESCRIPTION_DEFAULT);
            // The parent folder is optional. A failure to add this object to it is logged, and the
            // object can exist outside any folder.
            if (parent != null) try { parent.addItem(this); } catch (Exception ex) {
                logMessage(30000,
                           RB.getStringResource("Metadata.accessexcept.msg.txt"),
                           "com.ralnoro.services.information.metadata.OMRForecastingProject", ex);
            }
        }
        catch (Throwable t) {
            logMessage(30000,
                       RB.getStringResource("Metadata.accessexcept.msg.txt"),
                       "com.ralnoro.services.information.metadata.OMRForecastingProject", t);
            throw new RemoteException(RB.getStringResource("Metadata.accessexcept.msg.txt"), t);
        }
    }


    /**
     * Reads require _isReadCompatible and writes require _isCompatible, so an object can be
     * readable yet refuse updates. Either failure reports CURRENT_VERSION against the object's
     * stored usage version.
     */
    private void accessCheck(boolean writing) throws ServiceException, RemoteException {
        checkPulse(true);
        if (writing ? !_isCompatible : !_isReadCompatible) {
            throw new VersionIncompatibleException(getClass().getName(),
                                                   CURRENT_VERSION, getUsageVersion());
        }
    }


    /**
     * Returns the <code>FSDataSpec</code> subtype for this repository object.
     */
    public String getType() throws RemoteException {
        return "FSDataSpec";
    }


    public String getDataSetName() throws ServiceException, RemoteException {
        accessCheck(false);
        return MetadataHelper.getPropertyValue(this, DATA_SET_KEYNAME);
    }


    public void setDataSetName(String newName) throws ServiceException, RemoteException {
        accessCheck(true);
        // A null name is replaced by the empty default rather than passed through.
        MetadataHelper.setPropertyValue(this, DATA_SET_KEYNAME,
                              newName == null ? DATA_SET_DEFAULT : newName);
    }


    public String getLibraryName() throws ServiceException, RemoteException {
        accessCheck(false);
        return MetadataHelper.getPropertyValue(this, LIBRARY_KEYNAME);
    }


    public void setLibraryName(String newName) throws ServiceException, RemoteException {
        accessCheck(true);
        // Same null handling as setDataSetName.
        MetadataHelper.setPropertyValue(this, LIBRARY_KEYNAME,
                              newName == null ? LIBRARY_DEFAULT : newName);
    }


    public String getProductVersion() throws ServiceException, RemoteException {
        accessCheck(false);
        return MetadataHelper.getPropertyValue(this, VERSION_KEYNAME);
    }


    public void setProductVersion(String newVersion) throws ServiceException,
                                                            RemoteException {
        accessCheck(true);
        // A null version becomes an empty string.
        MetadataHelper.setPropertyValue(this, VERSION_KEYNAME,
                              newVersion == null ? "" : newVersion);
    }


    public String getAbsoluteContentPath() throws ServiceException, RemoteException {
        accessCheck(false);
        // The absolute path is normalized by ConversionUtility.toCanonicalPath, whereas
        // getContentPath returns the file path without this conversion.
        return ConversionUtility.toCanonicalPath(getAbsolutePath(), null, false, true);
    }


    public String getContentPath() throws ServiceException, RemoteException {
        accessCheck(false);
        return getFilePath();
    }


    public void setContentPath(String filePath) throws ServiceException, RemoteException {
        accessCheck(true);
        // The value stored here through setPath is read back by getContentPath through
        // getFilePath.
        setPath(filePath);
    }


    public ForecastingEnvironmentInterface getEnvironment()
    throws ServiceException, RemoteException {
        accessCheck(false);
        // When the specification was made by an environment's newDataSpecification, its parent
        // directory is that environment. Any other parent directory type fails the cast with
        // ClassCastException.
        return (ForecastingEnvironmentInterface)getParentDirectory();
    }


    public void delete() throws ServiceException, RemoteException {
        // The object properties added at creation are removed before the base deletion. No
        // accessCheck runs, so the compatibility flags do not block deletion.
        MetadataHelper.deleteAllObjectProperties(this);
        super.delete();
    }
}
