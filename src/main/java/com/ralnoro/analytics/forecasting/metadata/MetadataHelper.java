package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableFilter;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.olap.OLAPSchemaInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Static helper functions for working with the Metadata APIs.
 */
public abstract class MetadataHelper {

    private static Logger logger = Logger.getLogger(MetadataHelper.class);

    // Stored process keyword maping
    private static final int CODE_IGNORE = 0;
    /**
     * Keywords not present in KEYWORD_MAP are treated as CODE_IGNORE.
     */
    private static final int CODE_REPORT = 1;
    private static final int CODE_SAMPLE = 2;
    private static final HashMap<String, Integer> KEYWORD_MAP =
        new HashMap<String, Integer>();

    static {
        // Keys are stored in canonical form, so every lookup must canonicalize too. "FS REPORT"
        // and "fs_report" both map to CODE_REPORT.
        KEYWORD_MAP.put(toCanonicalKeyword("FS_REPORT"),
                CODE_REPORT);
        KEYWORD_MAP.put(toCanonicalKeyword("FS_SAMPLE"),
                CODE_SAMPLE);
    }

    /**
     * Converts any keyword input to a canonical form (no whitespace, lower
     * case) for searching purposes only. It does not modify the actual
     * keyword value (if the keyword exists).
     */
    private static String toCanonicalKeyword(final String keyword) {
        // \s removes all whitespace, and toLowerCase uses the default locale. Example: " FS_Report
        // " becomes "fs_report".
        return keyword.replaceAll("\\s", "").toLowerCase();
    }

    /**
     * Convenience method to delete all the <code>DocumentInterface</code> objects
     * associated with the specified object. They are first removed from the
     * association, then deleted.
     */
    public static void deleteAllDocuments(MetadataInterface obj)
            throws ServiceException, RemoteException {

        // Each document is unlinked from obj before it is deleted, so obj does not keep an
        // association to a deleted document.
        for (final Iterator iter = obj.getDocuments().iterator();
                iter.hasNext();) {
            final DocumentInterface d = ((DocumentInterface)iter.next());
            obj.removeDocument(d);
            d.delete();
        }
    }

    /**
     * Convenience method to delete all the <code>PropertyInterface</code>
     * objects associated with the specified object. They are first removed from
     * the association, then deleted.
     */
    public static void deleteAllObjectProperties(MetadataInterface obj)
            throws ServiceException, RemoteException {

        // Each property is unlinked from obj before it is deleted, the same order as in
        // deleteAllDocuments.
        for (final Iterator iter = obj.getObjectProperties().iterator();
                iter.hasNext();) {
            final PropertyInterface p = (PropertyInterface)iter.next();
            obj.removeObjectProperty(p);
            p.delete();
        }
    }

    /**
     * Convenience method to delete all the <code>MetadataInterface</code> objects
     * in the specified list.
     */
    public static void deleteAllObjects(final List list)
            throws ServiceException, RemoteException {

        // A null list does nothing. Every element must be a MetadataInterface, or
        // ClassCastException is thrown.
        if (list != null)
            for (final Iterator iter = list.iterator(); iter.hasNext();)
                ((MetadataInterface)iter.next()).delete();
    }

    /**
     * Returns the names for all the <code>MetadataInterface</code> objects
     * in the specified <code>List</code>.
     */
    public static String[] getNames(final List list)
            throws ServiceException, RemoteException {

        // Names come out in list order. An empty list gives an empty array, and a null list throws
        // NullPointerException.
        String[] names = new String[list.size()];
        int i = 0;
        for (final Iterator iter = list.iterator(); iter.hasNext(); i++)
            names[i] = ((MetadataInterface)iter.next()).getName();
        return names;
    }

    /**
     * Returns the <code>MetadataInterface</code> object in the specified
     * <code>List</code> whose name matches. If no object with the matching
     * name exists, <code>null</code> is returned. The method terminates once
     * a match is found.
     */
    public static MetadataInterface getMemberByName(final List list,
            final String name) throws ServiceException, RemoteException {

        // Names are compared ignoring case, and the first match in list order wins.
        for (final Iterator iter = list.iterator(); iter.hasNext();) {
            final MetadataInterface obj = (MetadataInterface)iter.next();
            if (obj.getName().equalsIgnoreCase(name))
                return obj;
        }
        return null;
    }

    /**
     * Returns the <code>SASLibraryInterface</code> object in the specified
     * <code>List</code> whose <em>libref</em> matches. If no object with the
     * matching name exists, <code>null</code> is returned. The method
     * terminates once a match is found.
     */
    public static SASLibraryInterface getMemberByLibname(
            final List<SASLibraryInterface> list, final String name)
            throws ServiceException, RemoteException {

        // Matches on libref, not on the object name, and ignores case.
        for (final SASLibraryInterface obj : list)
            if (obj.getLibref().equalsIgnoreCase(name))
                return obj;
        return null;
    }

    /**
     * Returns the <code>PhysicalTableInterface</code> object in the specified
     * <code>List</code> whose <em>table name</em> matches. If no object with
     * the matching name exists, <code>null</code> is returned. The method
     * terminates once a match is found.
     */
    public static PhysicalTableInterface getMemberByTableName(
            final List<PhysicalTableInterface> list, final String name)
            throws ServiceException, RemoteException {

        for (final PhysicalTableInterface obj : list)
            if (obj.getTableName().equalsIgnoreCase(name))
                return obj;
        return null;
    }

    /**
     * Does a lookup on the specified object and looks for a property whose
     * key matches (ignoring case) the specified key value. If no such
     * property exists, <code>null</code> is returned.
     */
    public static PropertyInterface getPropertyByKey(final MetadataInterface obj,
            final String key) throws ServiceException, RemoteException {

        for (final Iterator iter = obj.getObjectProperties().iterator(); iter.hasNext();) {
            final PropertyInterface prop = (PropertyInterface)iter.next();
            // The first property whose key matches ignoring case wins.
            if (prop.getKey().equalsIgnoreCase(key))
                return prop;
        }
        return null;
    }

    /**
     * Given the specified object and key, this method does a lookup and
     * returns the object property's value if found. If no such property
     * exists, <code>null</code> is returned. See
     * <code>getPropertyByKey(MetadataInterface, String)</code> for more
     * details.
     */
    public static String getPropertyValue(final MetadataInterface obj,
            final String name) throws ServiceException, RemoteException {

        final PropertyInterface prop = getPropertyByKey(obj, name);
        // null is returned both for a missing property and for a property whose value is null.
        return (prop == null ? null : prop.getValue());
    }

    /**
     * Given the specified object and key/value, this method does a lookup and
     * sets the matching object property's value. If no matching property
     * exists for the specified key, the method quietly returns. See
     * <code>getPropertyByKey(MetadataInterface, String)</code> for more
     * details.
     */
    public static void setPropertyValue(final MetadataInterface obj,
            final String name, final String value) throws ServiceException,
            RemoteException {

        final PropertyInterface prop = getPropertyByKey(obj, name);
        // No property is created, so an unknown key leaves obj unchanged.
        if (prop != null)
            prop.setValue(value);
    }

    /**
     * Returns the specified object's repository ID, or null if the object
     * is null.
     */
    public static String getMetadataID(final MetadataInterface obj)
            throws ServiceException, RemoteException {

        if (obj == null)
            return null;
        else
            return obj.getReposId();
    }

    /**
     * Returns the full path of the specified object as a String, or null if
     * the object is null or has no path.
     */
    public static String getFolderPath(final MetadataInterface obj)
            throws ServiceException, RemoteException {

        if (obj == null)
            return null;
        final PathUrl url = obj.getPathUrl();
        if (url == null)
            return null;
        return url.getDisplayPath();
    }

    /*-----------------------------------------------------------------------*
     * Methods for getting topo-level custom objects
     *-----------------------------------------------------------------------*/

    /**
     * Locates one or more objects on the specified server. If isPublic is
     * true, objects are matched by their public type; otherwise by their
     * metadata type. If a name is given, only objects with that name are
     * returned.
     */
    private static List findObjects(ServerInterface server, String name,
            final String type, boolean isPublic) throws ServiceException,
            RemoteException {

        // Public-type searches use the PublicType filter. Metadata-type searches use an empty
        // Filter with its type set.
        Filter filter = (isPublic ? new Filter("PublicType",
                0, type) : new Filter());
        if (!isPublic)
            filter.setType(type);
        // A null name applies no name restriction.
        if (name != null)
            filter.setName(name);
        return server.search(filter);
    }

    /**
     * Similar to findObjects(...), but it returns a single instance (the first
     * one found). In most cases, one would expect a single instance when
     * requesting by name anyway.
     */
    private static MetadataInterface findObject(ServerInterface server,
            String name, final String type, boolean isPublic) throws ServiceException,
            RemoteException {

        final List results = findObjects(server, name, type, isPublic);
        // Returns the first result in server order, or null when nothing matched.
        return (MetadataInterface)(results.size() > 0 ? results.get(0) : null);
    }

    public static List<SASLibraryInterface> getSASLibraries(ServerInterface server)
            throws ServiceException, RemoteException {

        return findObjects(server, null, "Library", true);
    }

    public static List<SASLibraryInterface> getSASLibraries(ServerInterface server,
            String libname) throws ServiceException, RemoteException {

        final List<SASLibraryInterface> libraries = new ArrayList<SASLibraryInterface>();
        for (final SASLibraryInterface lib : getSASLibraries(server))
            if (lib.getLibref().equalsIgnoreCase(libname))
                libraries.add(lib);
        return libraries;
    }

    public static List<OLAPSchemaInterface> getOLAPSchemas(ServerInterface server)
            throws ServiceException, RemoteException {

        return findObjects(server, null, "OLAPSchema", true);
    }

    public static LogicalServerInterface getWorkspaceServer(
            ServerInterface server, String name) throws ServiceException,
            RemoteException {

        return (LogicalServerInterface)findObject(server, name,
                "LogicalServer.Workspace", true);
    }

    public static List<LogicalServerInterface> getWorkspaceServers(
            ServerInterface server) throws ServiceException, RemoteException {

        return findObjects(server, null, "LogicalServer.Workspace", true);
    }

    /**
     * Returns a metadata object object given the specified base <code>PathUrl</code>
     * given the relative path. The relative path will be appended to the
     * supplied base folder path and used to locate a corresponding object
     * with the specified type.
     */
    public static MetadataInterface getObjectByRelativePath(FolderInterface base,
            String relativePath, String pubType) throws ServiceException,
            RemoteException {

        // The public type is appended in parentheses. For example, "Reports/Trend" with
        // "StoredProcess" becomes "Reports/Trend(StoredProcess)", resolved against the base
        // folder's path.
        return base.getRepository().getServer().getObjectByPath(
            new PathUrl(base.getPathUrl(), relativePath + '(' + pubType + ')'));
    }

    /**
     * Returns the <code>FolderInterface</code> with the specified name that is
     * associated with the specified parent <code>FolderInterface</code>. If
     * it does not exist, then it is created automatically. This method only
     * checks the immediate folder (i.e., if the parent is "A" and the subfolder
     * is "B", then it only checks folders locatable via "A/B"). This method
     * may be recursively called to create a full folder tree.
     */
    public static FolderInterface getLazySubfolder(FolderInterface parent,
            final String name) throws ServiceException, RemoteException {

        // Only the immediate child named name is checked, not deeper levels.
        FolderInterface folder = parent.getSubfolder(name);
        if (folder == null) {
            // update persists the new subfolder on the parent and runs only when a folder was
            // created.
            folder = parent.makeSubfolder(name);
            parent.update();
        }
        return folder;
    }

    /**
     * Returns a folder on the specified path relative to the specified parent folder.
     * This method will lazily create missing folders thus ensuring that the specified
     * folder path is fully available following the call. Forward slashes should be used
     * to separate path elements. For instance, "Forecasting/Reports" is a valid input
     * with the input folder acting as the base folder.
     */
    public static FolderInterface getLazyPath(FolderInterface parent, String path)
            throws ServiceException, RemoteException {

        FolderInterface folder = parent;
        // StringTokenizer skips empty tokens, so "/Forecasting//Reports/" behaves like
        // "Forecasting/Reports". An empty path returns parent itself.
        for (final StringTokenizer tokenizer = new StringTokenizer(path, "/");
                tokenizer.hasMoreElements();)
            folder = getLazySubfolder(folder, tokenizer.nextToken());
        return folder;
    }

    /**
     * If the specified <code>MetadataInterface</code> needs refreshing within
     * the context of the server, it forces the object to retrieve itself.
     */
    public static void refreshObject(MetadataInterface obj) throws ServiceException,
            RemoteException {

        if (obj == null)
            return;

        // Objects are stale if the repository's modified date is later than
        //   the object's own modify date.
        final Date lastDate = obj.getModifyDate();
        // Assumes the object's repository implements OMIRepositoryInterface; otherwise
        // ClassCastException is thrown.
        final OMIRepositoryInterface ori = (OMIRepositoryInterface)obj.getRepository();
        final Date modifiedDate = ori.getModifiedDate(obj);
        // Refreshes only when the object is strictly older. Equal dates skip the server round
        // trip.
        if (lastDate.before(modifiedDate)) {
            obj.refresh();
            logger.debug("Refreshed stale metadata object \"" + obj.getName() + "\"");
        }
    }

    /**
     * Converts the basic elements of a stored process into a <code>StoredProcessDescription</code>.
     * The method ensures that a proper report is returned having the proper mapped keyword.
     * If there is no "report" keyword among the keywords, <code>null</code> is returned.
     */
    protected static StoredProcessDescription toStoredProcessDescription(
            String name, String desc, Date created, String server, List<String> keywords) {
        // At least one FS_REPORT keyword is required, while FS_SAMPLE only sets the sample flag.
        // Keyword order and duplicates do not change the result.
        boolean report = false, sample = false;
        for (final String keyword : keywords) {
            Integer code = KEYWORD_MAP.get(toCanonicalKeyword(keyword));
            if (code == null)
                code = CODE_IGNORE;
            switch (code.intValue()) {
            case CODE_REPORT:
                report = true;
                break;
            case CODE_SAMPLE:
                sample = true;
            default:
                // Ignore
            }
        }

        // Not proper value
        if (!report)
            return null;

        return new StoredProcessDescription(name, desc, server, created, sample);
    }

    /**
     * Converts a stored process into a <code>StoredProcessDescription</code>.
     */
    public static StoredProcessDescription toStoredProcessDescription(
            StoredProcessInterface spi) throws RemoteException, ServiceException {
        // spi.getServer() must be non-null, because its name becomes the host name.
        return toStoredProcessDescription(spi.getName(), spi.getDescription(),
                spi.getCreateDate(), spi.getServer().getName(), spi.getKeywords());
    }

    /**
     * Turns off the use of server-formatted dates in the metadata factory of
     * the specified server's authentication server.
     */
    public static void setUnformattedMetadataDates(ServerInterface server)
            throws RemoteException, ServiceException {
        ((OMIServer)server.getUserContext().getAuthServer()).getMdFactory()
                .setUseServerFormattedDates(false);
    }
}
