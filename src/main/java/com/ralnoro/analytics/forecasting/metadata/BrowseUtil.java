package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A utility class to assist in quickly finding and returning metadata objects
 * using a Metadata browsing filtering mechanism. The browse methods provide a
 * quick and easy way of retrieving the <code>BrowseMetadata</code> objects for
 * the purpose of examining the object properties (e.g., to provide information
 * for graphical interfaces).
 * <p>
 * This class is not instantiable.
 */
public abstract class BrowseUtil {

    // SmartTypes
    private static final String TYPE_PROJECT = "FSProject";
    /**
     * SmartType values are compared ignoring case against each subdirectory of an environment,
     * which sorts the children into projects and data specifications.
     */
    private static final String TYPE_DATASPEC = "FSDataSpec";

    // Associations
    private static final String ASSOCIATION_PROPERTIES = "Properties";
    /**
     * SubDirectories is requested only by the contents template of ForecastingBrowseFilter, so
     * getProjectDescriptions browses with loadContents set to read it.
     */
    private static final String ASSOCIATION_CONTENT = "SubDirectories";
    private static final String ASSOCIATION_SERVERS = "DeployedComponents";
    private static final String ASSOCIATION_DOCUMENTS = "Documents";
    private static final String ASSOCIATION_STP_SERVERS = "ComputeLocations";

    // Attributes
    private static final String ATTRIBUTE_PROPERTY_KEY = "PropertyName";
    private static final String ATTRIBUTE_PROPERTY_VALUE = "DefaultValue";
    private static final String ATTRIBUTE_DIRECTORY_PATH = "DirectoryName";
    private static final String ATTRIBUTE_URI = "URI";

    /**
     * Returns the string value of the specified attribute of a browse metadata object.
     */
    private static String getAttribute(BrowseMetadataInterface obj, String name) {

        // Unchecked cast: an attribute whose value is not a String throws ClassCastException here.
        return (String)obj.get(name);
    }

    /**
     * Returns the associated browse metadata objects for the specified context
     * and association.
     */
    private static List<BrowseMetadataInterface> getAssociations(
            BrowseMetadataInterface obj, String name) {

        List<BrowseMetadataInterface> list =
            (List<BrowseMetadataInterface>)obj.get(name);
        // A missing association becomes an empty list so callers can iterate without null checks;
        // that list is immutable, so callers must not add to it.
        return (list == null ? Collections.EMPTY_LIST : list);
    }

    /**
     * Constructs a Map of all the properties associated with the specified context
     * object. The map keys (representing property names) map the values (reperesnting
     * property values).
     */
    private static Map<String, String> getPropertyMap(BrowseMetadataInterface obj) {

        Map<String, String> map = new HashMap<String, String>();
        // Properties with duplicate names keep the last value read. A missing name and a property
        // with a null value both give null from get.
        for (final BrowseMetadataInterface prop :
                getAssociations(obj, ASSOCIATION_PROPERTIES))
            map.put(getAttribute(prop, ATTRIBUTE_PROPERTY_KEY),
                    getAttribute(prop, ATTRIBUTE_PROPERTY_VALUE));
        return map;
    }

    /**
     * Copies project attributes and properties into pd, creating it if null. ed must be non-null
     * whenever obj is. The persistence location is the environment content path extended by the
     * project's DirectoryName.
     */
    private static ProjectDescription fillProjectDetails(
            BrowseMetadataInterface obj, EnvironmentDescription ed, ProjectDescription pd) {

        // initializations
        if (pd == null)
            pd = new ProjectDescription();
        if (obj == null)
            return pd;

        final Map<String, String> propertyMap = getPropertyMap(obj);
        pd.setName(obj.getName());
        pd.setNote(obj.getDescription());
        pd.setMetaDataCreated(obj.getCreateDateAsDate());
        pd.setMetaDataUpdated(obj.getModifyDateAsDate());
        pd.setDataSpecificationName(propertyMap.get("Data Specification Name"));
        pd.setCreatedByUser(propertyMap.get("Creator Name"));
        pd.setUpdatedByUser(propertyMap.get("Last Access Name"));
        pd.setOwningUser(propertyMap.get("Owner Name"));
        // parseBoolean gives false for a missing property and for any text other than "true"
        // (ignoring case).
        pd.setPublicAccessEnabled(Boolean.parseBoolean(propertyMap.get("Public Access Enabled")));
        pd.setVersion(propertyMap.get("Product Version"));
        pd.setEnvironmentName(ed.getName());
        pd.setHostName(ed.getHostName());
        pd.setPersistenceLocation(ConversionUtility.extendPath(
                ed.getContentPath(), getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH),
                null, true));

        return pd;
    }

    /**
     * Adds data specification fields to pd. A null obj, meaning no matching data spec, leaves pd
     * unchanged, so the project is still listed.
     */
    private static ProjectDescription fillDataSpecDetails(
            BrowseMetadataInterface obj, EnvironmentDescription ed, ProjectDescription pd) {

        // initializations
        if (pd == null)
            pd = new ProjectDescription();
        if (obj == null)
            return pd;

        final Map<String, String> propertyMap = getPropertyMap(obj);
        pd.setDataSpecificationName(obj.getName());
        pd.setLibraryName(propertyMap.get("Library Name"));
        pd.setDataSetName(propertyMap.get("Data Set Name"));

        return pd;
    }

    /**
     * Returns the context's first associated metadata object in the specified
     * association (if there is one) or <code>null</code> if none. This is
     * particularly useful for finding an association object by association
     * position when you know it should be fixed, such as the single deployed
     * component of an environment.
     */
    private static BrowseMetadataInterface getFirstAssociate(
            BrowseMetadataInterface obj, String assocName) {

        final List<BrowseMetadataInterface> assoc = getAssociations(obj, assocName);

        // Position zero is used, so the result depends on the server's association order.
        return (assoc.isEmpty() ? null : assoc.get(0));
    }

    /**
     * Returns one of the context's associated objects with the specified name
     * (compared ignoring case) in the specified association (if there is one)
     * or <code>null</code> if none.
     */
    private static BrowseMetadataInterface getNamedAssociate(
            BrowseMetadataInterface obj, String assocName, String name) {

        // Linear scan. When several names are equal ignoring case, the first in association order
        // is returned.
        for (BrowseMetadataInterface obj2 : getAssociations(obj, assocName))
            if (obj2.getName().equalsIgnoreCase(name))
                return obj2;
        return null;
    }

    /**
     * Extracts information from the specified <code>BrowseMetadata</code> object
     * and copies it to the specified <code>EnvironmentDescription</code>. If
     * <code>ed</code> is <code>null</code>, a new <code>EnvironmentDescription</code>
     * is created and returned.
     */
    private static EnvironmentDescription toEnvironmentDescription(
            BrowseMetadataInterface obj, EnvironmentDescription ed) {

        if (ed == null)
            ed = new EnvironmentDescription();
        final Map<String, String> propertyMap = getPropertyMap(obj);
        ed.setName(obj.getName());
        ed.setDescription(obj.getDescription());
        ed.setMetaDataCreated(obj.getCreateDateAsDate());
        ed.setMetaDataUpdated(obj.getModifyDateAsDate());
        ed.setContentPath(getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH));
        ed.setVersion(propertyMap.get("Product Version"));

        // Deployed component is assumed to be the first associated server
        BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_SERVERS);
        if (server != null)
            ed.setHostName(server.getName());

        // Reports root
        BrowseMetadataInterface link = getNamedAssociate(obj, ASSOCIATION_DOCUMENTS, "Reports Root Folder");
        if (link != null)
            ed.setReportsRoot(new PathUrl(getAttribute(link, ATTRIBUTE_URI)).getDisplayPath());

        return ed;
    }

    /**
     * Returns all the Forecast Server environments found by browsing the
     * specified server. The results are returned as a <code>List</code>
     * of <code>EnvironmentDescription</code> objects. If no Forecast Server
     * environments are found, the list will be empty.
     */
    public static List<EnvironmentDescription> getEnvironmentDescriptions(
            ServerInterface server) throws ServiceException, RemoteException {

        final List<EnvironmentDescription> descList = new ArrayList<EnvironmentDescription>();
        // A null name selects every environment. Contents are not loaded because only header
        // fields are read.
        for (final BrowseMetadataInterface obj :
                server.browseSearch(new ForecastingBrowseFilter(null, false)))
            descList.add(toEnvironmentDescription(obj, null));
        return descList;
    }

    /**
     * Returns the environment description for the specified environment name,
     * or <code>null</code> if none is found.
     */
    public static EnvironmentDescription getEnvironmentDescription(
            ServerInterface server, String name) throws ServiceException, RemoteException {

        // All matches are converted, but only the first, in server order, is returned.
        final List<EnvironmentDescription> descList = new ArrayList<EnvironmentDescription>();
        for (final BrowseMetadataInterface obj :
                server.browseSearch(new ForecastingBrowseFilter(name, false)))
            descList.add(toEnvironmentDescription(obj, null));
        return (descList.isEmpty() ? null : descList.get(0));
    }

    /**
     * Returns a list of projects defined for the specified environment object.
     * The list returned will be empty if none exist at all or for the specific
     * environment.
     */
    private static List<ProjectDescription> getProjectDescriptions(
            ServerInterface server, String envName, Set<String> projects)
            throws ServiceException, RemoteException {

        final Set<BrowseMetadataInterface> projectSet =
            new HashSet<BrowseMetadataInterface>();
        final Map<String, BrowseMetadataInterface> dataspecMap =
            new HashMap<String, BrowseMetadataInterface>();
        final List<ProjectDescription> descList =
            new ArrayList<ProjectDescription>();
        BrowseMetadataInterface envObj = null;

        // Fetch environment ...
        // Look for the specified environment object (should be the only one)
        for (final BrowseMetadataInterface obj :
            server.browseSearch(new ForecastingBrowseFilter(envName, true))) {

            // Only a name equal to envName ignoring case is accepted, and the first such object
            // wins.
            if (obj.getName().equalsIgnoreCase(envName)) {
                envObj = obj;
                break;
            }
        }
        // An unknown environment gives an immutable empty list, not null.
        if (envObj == null)
            return Collections.<ProjectDescription>emptyList();
        final EnvironmentDescription envDesc =
            toEnvironmentDescription(envObj, null);

        // Find projects and their corresponding data specs
        for (final BrowseMetadataInterface obj : getAssociations(envObj, ASSOCIATION_CONTENT)) {
            // A null projects set means all projects. Otherwise names are matched case-sensitively
            // through Set.contains, unlike the smart-type test. Data specs are collected whatever
            // the filter is, because any kept project may reference one.
            if (obj.getSmartType().equalsIgnoreCase(TYPE_PROJECT) &&
                (projects == null || projects.contains(obj.getName())))
                projectSet.add(obj);
            else if (obj.getSmartType().equalsIgnoreCase(TYPE_DATASPEC))
                dataspecMap.put(obj.getName(), obj);
        }

        // For each project found, get descriptor & corresponding data spec descriptor
        // Place in result list
        for (final BrowseMetadataInterface obj : projectSet) {
            ProjectDescription pd = fillProjectDetails(obj, envDesc, null);
            // The lookup by the project's "Data Specification Name" property is exact and
            // case-sensitive. No match passes null, which leaves the library and data set fields
            // unset.
            pd = fillDataSpecDetails(dataspecMap.get(pd.getDataSpecificationName()),
                    envDesc, pd);
            descList.add(pd);
        }

        return descList;
    }

    /**
     * Returns the named project in the named environment, or null. The project name must match
     * exactly, including case.
     */
    public static ProjectDescription getProjectDescription(
            ServerInterface server, String envName, String projName)
            throws ServiceException, RemoteException {

        final Set<String> set = new HashSet<String>();
        set.add(projName);
        final List<ProjectDescription> list = getProjectDescriptions(server, envName, set);

        return (list.isEmpty() ? null : list.get(0));
    }

    /**
     * Returns a List of <code>ProjectDescription</code> objects for the specified
     * environment. An empty list is returned if the environment is not found or
     * has no projects.
     */
    public static List<ProjectDescription> getProjectDescriptions(
            ServerInterface server, String envName) throws ServiceException, RemoteException {

        return getProjectDescriptions(server, envName, null);
    }

    /**
     * Returns a new <code>StoredProcessDescription</code> object that mathces
     * information from a <code>BrowseMetadataInterface</code> object. If no
     * compute location is available or the object has no "FS_REPORT" keyword,
     * then <code>null</code> is returned.
     */
    private static StoredProcessDescription toStoredProcessDescription(
            BrowseMetadataInterface obj) {
        // Only the StoredProcess smart type is converted. Folders and other members give null.
        if (obj != null && obj.getSmartType().equalsIgnoreCase(
                "StoredProcess")) {

            // No compute server
            final BrowseMetadataInterface server =
                getFirstAssociate(obj, ASSOCIATION_STP_SERVERS);
            // Without a compute location there is no host to match, so the process is skipped.
            if (server == null)
                return null;

            // Create descriptor
            return MetadataHelper.toStoredProcessDescription(
                    obj.getName(), obj.getDescription(), obj.getCreateDateAsDate(),
                    server.getName(), obj.getKeywords());
        }
        return null;
    }

    /**
     * Recursively populates the specified list of <code>StoredProcessDescription</code>
     * objects with the objects located within all the child folders of the
     * specified folder. Objects belonging to compute locations other than
     * the specified compute location are ignored.
     */
    private static void getStoredProcessDescriptions(String basePath,
            BrowseMetadataInterface folder, String host,
            List<StoredProcessDescription> list) {

        for (final BrowseMetadataInterface obj : folder.getMembers()) {
            final StoredProcessDescription spd = toStoredProcessDescription(obj);
            // spd is null when the keywords lack FS_REPORT. Hosts are compared ignoring case.
            if (spd != null && spd.getHostName().equalsIgnoreCase(host)) {
                // Paths are relative to the starting folder. For example, basePath
                // "Sales/Monthly/" and name "Trend" give "Sales/Monthly/Trend", and top-level
                // processes have no prefix.
                spd.setPath(basePath + spd.getName());
                list.add(spd);
            }
        }
        // Recursion depth follows folder nesting, and each level appends its name plus '/'.
        for (final BrowseMetadataInterface obj : folder.getSubfolders())
            getStoredProcessDescriptions(basePath + obj.getName() + '/', obj, host, list);
    }

    /**
     * Returns a List of <code>StoredProcessDescription</code> objects that
     * correspond to all the stored processes found in the specified folder
     * on the specified compute server. If no stored processes are found
     * meeting both criteria, the returned List will be empty.
     */
    public static List<StoredProcessDescription> getStoredProcessDescriptions(
            ServerInterface server, FolderInterface folder, String host)
            throws RemoteException, ServiceException {
        if (folder == null)
            return Collections.<StoredProcessDescription>emptyList();
        final List<StoredProcessDescription> list =
            new ArrayList<StoredProcessDescription>();
        // The empty base path keeps every resulting path relative to folder. A null folder returns
        // an immutable empty list before any server call.
        getStoredProcessDescriptions("", server.browseFetch(folder.getEntityURL(),
                new ForecastingReportsBrowseFilter()), host, list);
        return list;
    }
}
