/*
 * Turns browse results from a metadata server into forecasting client descriptions for
 * environments, projects, data specifications and version-1 reports. Public lookups build a filter
 * and run server.browseSearch or browseFetch. Each result is converted by a private
 * to...Description method, which reads attributes, association lists and a name-to-value property
 * map. Projects and data specifications are always resolved inside an environment: the environment
 * description is built first and passed in, so children extend its content path. A project finds
 * its data specification through a map keyed by upper-cased name. Report lookup walks a fetched
 * folder tree recursively, keeping stored processes whose usage version starts with 1 and whose
 * compute server matches a host.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.ReportUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Provides utilities for populating forecasting client descriptions from browse metadata.
 */
public abstract class BrowseMetadataUtility {

	/**
	 * Used to warn when a lookup for a single project or data specification matches more than one
	 * object.
	 */
	private static final Logger logger = Logger.getLogger(BrowseMetadataUtility.class);
	
	/**
	 * Smart types are compared ignoring case against getSmartType to sort search results into
	 * environments, projects and data specifications.
	 */
	private static final String TYPE_ENVIRONMENT = "FSEnvironment";
	private static final String TYPE_PROJECT = "FSProject";
	private static final String TYPE_DATASPEC = "FSDataSpec";

	/**
	 * Keys passed to obj.get to read association lists; a missing association reads as an empty
	 * list through getAssociations.
	 */
	private static final String ASSOCIATION_PROPERTIES = "Properties";
	private static final String ASSOCIATION_CONTENT = "SubDirectories";
	private static final String ASSOCIATION_SERVERS = "DeployedComponents";
	private static final String ASSOCIATION_DOCUMENTS = "Documents";
	private static final String ASSOCIATION_STP_SERVERS = "ComputeLocations";

	/**
	 * Attribute keys read as strings through getAttribute; UsageVersion decides whether a stored
	 * process counts as a version-1 report.
	 */
	private static final String ATTRIBUTE_USAGE_VERSION = "UsageVersion";
	private static final String ATTRIBUTE_PROPERTY_KEY = "PropertyName";
	private static final String ATTRIBUTE_PROPERTY_VALUE = "DefaultValue";
	private static final String ATTRIBUTE_DIRECTORY_PATH = "DirectoryName";
	private static final String ATTRIBUTE_URI = "URI";
	
	/**
	 * Casts the raw value, so a non-string value under this key throws ClassCastException.
	 */
	private static String getAttribute(BrowseMetadataInterface obj, String name) {
		return (String)obj.get(name);
	}
	
	@SuppressWarnings("unchecked")
	private static List<BrowseMetadataInterface> getAssociations(BrowseMetadataInterface obj, String name) {
		// Unchecked cast: element types are not verified here, so a wrong element would fail later
		// inside the caller's loop.
		List<BrowseMetadataInterface> list = (List<BrowseMetadataInterface>)obj.get(name);
		// Null becomes the shared immutable empty list, so callers can loop without a null check
		// but must never add to the result.
		return (list == null) ? (List<BrowseMetadataInterface>)Collections.EMPTY_LIST : list;
	}
	
	/**
	 * Flattens the Properties association into name-to-default-value pairs; a later property with
	 * the same name overwrites an earlier one, and keys stay case-sensitive, so lookups such as
	 * "Owner Name" must match exactly.
	 */
	private static Map<String,String> getPropertyMap(BrowseMetadataInterface obj) {
		Map<String,String> map = new HashMap<String,String>();
		
		for (BrowseMetadataInterface prop : getAssociations(obj, ASSOCIATION_PROPERTIES)) {
			map.put(getAttribute(prop,ATTRIBUTE_PROPERTY_KEY), getAttribute(prop,ATTRIBUTE_PROPERTY_VALUE));
		}
		
		return map;
	}
	
	/**
	 * dsdMap must be keyed by upper-cased data specification name, as both
	 * getEnvironmentDescriptions and getProjectDescription fill it.
	 */
	private static ProjectDescription toProjectDescription(BrowseMetadataInterface obj,
			EnvironmentDescription ed,
			Map<String,DataSpecificationDescription> dsdMap) {
		if (obj == null) {
			return null;
		}

		ProjectDescription pd = new ProjectDescription();
		Map<String,String> propertyMap = getPropertyMap(obj);
		
		pd.setName(obj.getName());
		pd.setDescription(obj.getDescription());
		pd.setMetaDataCreated(obj.getCreateDateAsDate());
		pd.setMetaDataUpdated(obj.getModifyDateAsDate());
		pd.setCreatedByUser(propertyMap.get("Creator Name"));
		pd.setUpdatedByUser(propertyMap.get("Last Access Name"));
		pd.setOwningUser(propertyMap.get("Owner Name"));
		// Boolean.parseBoolean gives false for a missing property or for any text other than
		// "true" in any letter case.
		pd.setPublicAccessEnabled(Boolean.parseBoolean(propertyMap.get("Public Access Enabled")));
		pd.setVersion(propertyMap.get("Product Version"));
		
		pd.setEnvironment(ed);
		// The project's DirectoryName is appended to the environment's content path, so ed must be
		// non-null.
		pd.setContentPath(PathUtility.extendPath(ed.getContentPath(), getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH), null, true));
		
		String dsName = propertyMap.get("Data Specification Name");
		// Without a Data Specification Name property the data specification is left unset; a name
		// missing from dsdMap sets it to null.
		if (dsName != null) {
			pd.setDataSpecification(dsdMap.get(dsName.toUpperCase()));
		}
		
		return pd;
	}
	
	/**
	 * Same pattern as toProjectDescription; the library and data set names come from properties,
	 * not attributes.
	 */
	private static DataSpecificationDescription toDataSpecDescription(BrowseMetadataInterface obj,
			EnvironmentDescription ed) {
		if (obj == null) {
			return null;
		}

		DataSpecificationDescription dsd = new DataSpecificationDescription();
		Map<String,String> propertyMap = getPropertyMap(obj);
		
		dsd.setName(obj.getName());
		dsd.setLibraryName(propertyMap.get("Library Name"));
		dsd.setDataSetName(propertyMap.get("Data Set Name"));
		dsd.setVersion(propertyMap.get("Product Version"));
		dsd.setDescription(obj.getDescription());
		dsd.setMetaDataCreated(obj.getCreateDateAsDate());
		dsd.setMetaDataUpdated(obj.getModifyDateAsDate());
		
		dsd.setEnvironment(ed);
		dsd.setContentPath(PathUtility.extendPath(ed.getContentPath(), getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH), null, true));
		
		return dsd;
	}
	
	private static BrowseMetadataInterface getFirstAssociate(BrowseMetadataInterface obj, String assocName) {
		List<BrowseMetadataInterface> assoc = getAssociations(obj, assocName);
		
		// Returns null for an empty association; when there are several, the server's list order
		// decides which one is used.
		return assoc.isEmpty() ? null : assoc.get(0);
	}
	
	private static BrowseMetadataInterface getNamedAssociate(BrowseMetadataInterface obj, String assocName, String name) {
		for (BrowseMetadataInterface obj2 : getAssociations(obj, assocName)) {
			// The first associate in list order whose name matches, ignoring case, is returned.
			if (obj2.getName().equalsIgnoreCase(name)) {
				return obj2;
			}
		}
		
		return null;
	}
	
	/**
	 * Has no null check, so obj must be non-null; its DirectoryName becomes the base content path
	 * that projects and data specifications extend.
	 */
	private static EnvironmentDescription toEnvironmentDescription(BrowseMetadataInterface obj) {
		EnvironmentDescription ed = new EnvironmentDescription();
		Map<String,String> propertyMap = getPropertyMap(obj);
		
		ed.setName(obj.getName());
		ed.setDescription(obj.getDescription());
		ed.setMetaDataCreated(obj.getCreateDateAsDate());
		ed.setMetaDataUpdated(obj.getModifyDateAsDate());
		ed.setContentPath(getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH));
		// The work path is derived from the content path, so it must be set after setContentPath.
		ed.setWorkPath(EnvironmentLayout.getWorkBaseLocation(ed.getContentPath()));
		ed.setVersion(propertyMap.get("Product Version"));
		
		BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_SERVERS);
		// With no DeployedComponents entry the host name stays unset.
		if (server != null) ed.setHostName(server.getName());
		
		BrowseMetadataInterface link = getNamedAssociate(obj, ASSOCIATION_DOCUMENTS, "Reports Root Folder");
		// The reports root is the URI of the Documents entry named "Reports Root Folder",
		// converted to a display path through PathUrl.
		if (link != null) ed.setReportsRoot(new PathUrl(getAttribute(link, ATTRIBUTE_URI)).getDisplayPath());
		
		// contents are filled in by the caller only when requested
		ed.setProjectMap(null);
		ed.setDataSpecificationMap(null);
		
		return ed;
	}
	
	/**
	 * Retrieves collection of all environment objects available on the server specified.
	 * 
	 * @param server server to connect to.
	 * @param loadContents whether projects and data specifications are loaded too.
	 * @return collection of environment objects.
	 * @throws ServiceException
	 * @throws RemoteException 
	 */
	public static Collection<EnvironmentDescription> getEnvironmentDescriptions(ServerInterface server,
			boolean loadContents) throws ServiceException, RemoteException {
		// A null name makes the environment filter leave out its name condition, so every
		// environment is selected.
		return getEnvironmentDescriptions(server, null, loadContents);
	}
	
	private static DataSpecificationDescription getDataSpecificationDescription(ServerInterface server,
			EnvironmentDescription env, String name) throws ServiceException, RemoteException {
		// The HashSet collapses duplicate results by equals/hashCode; the element picked later
		// follows set iteration order, not search order.
		HashSet<BrowseMetadataInterface> set = new HashSet<BrowseMetadataInterface>();
		// false makes the content filter select data specifications rather than projects.
		for (BrowseMetadataInterface obj : server.browseSearch(ForecastingContentBrowseFilter.newRemotableInstance(env.getName(), name, false))) {
			set.add(obj);
		}
		
		if (set.isEmpty()) {	
			return null;
		}
		
		// Several matches are only logged; one of them is still converted and returned.
		if (set.size() > 1) {
			logger.warn("Query for data specification [" + name + "] in environment [" + env.getName() + "] returned multiple objects");
		}
		
		return toDataSpecDescription(set.iterator().next(), env);
	}
	
	/**
	 * Looks up the environment by name without its contents, then searches under it; returns null
	 * if either the environment or the data specification is absent.
	 */
	public static DataSpecificationDescription getDataSpecificationDescription(ServerInterface server,
			String envName, String name) throws ServiceException, RemoteException {
		EnvironmentDescription ed = getEnvironmentDescription(server, envName, false);
		if (ed == null) {
			return null;
		}
		
		return getDataSpecificationDescription(server, ed, name);
	}
	
	private static ProjectDescription getProjectDescription(ServerInterface server,
			EnvironmentDescription env, String name) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> set = new HashSet<BrowseMetadataInterface>();
		// true makes the content filter select projects.
		for (BrowseMetadataInterface obj : server.browseSearch(ForecastingContentBrowseFilter.newRemotableInstance(env.getName(),name, true))) {
			set.add(obj);
		}
		
		if (set.isEmpty()) {	
			return null;
		}
		
		if (set.size() > 1) {
			logger.warn("Query for project [" + name + "] in environment [" + env.getName() + "] returned multiple objects");
		}
		
		BrowseMetadataInterface prj = set.iterator().next();
		Map<String,String> propertyMap = getPropertyMap(prj);
		String dsName = propertyMap.get("Data Specification Name");
		// A second search fetches the project's data specification. A one-entry map keyed by the
		// upper-cased name lets toProjectDescription resolve it the same way as the bulk path.
		DataSpecificationDescription ds = getDataSpecificationDescription(server, env, dsName);
		HashMap<String,DataSpecificationDescription> dsMap = new HashMap<String,DataSpecificationDescription>();
		if (ds != null)
			dsMap.put(dsName.toUpperCase(), ds);
		
		return toProjectDescription(prj, env, dsMap);
	}
	
	public static ProjectDescription getProjectDescription(ServerInterface server,
			String envName, String name) throws ServiceException, RemoteException {
		EnvironmentDescription ed = getEnvironmentDescription(server, envName, false);
		if (ed == null) {
			return null;
		}
		
		return getProjectDescription(server, ed, name);
	}
	
	@SuppressWarnings("unchecked")
	private static Collection<EnvironmentDescription> getEnvironmentDescriptions(ServerInterface server,
			String name, boolean loadContents) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> envSet = new HashSet<BrowseMetadataInterface>();
		// loadContents switches the filter template to one that also returns SubDirectories, which
		// the loop below reads.
		for (BrowseMetadataInterface obj : server.browseSearch(ForecastingBrowseFilter.newRemotableInstance(name, loadContents))) {
			if (obj.getSmartType().equalsIgnoreCase(TYPE_ENVIRONMENT))
				envSet.add(obj);
		}
		
		if (envSet.isEmpty()) {
			// Immutable empty set, so callers must not add to it.
			return (Collection<EnvironmentDescription>)Collections.EMPTY_SET;
		}
		
		Collection<EnvironmentDescription> values = new HashSet<EnvironmentDescription>();
		for (BrowseMetadataInterface envObj : envSet) {
			EnvironmentDescription environment = toEnvironmentDescription(envObj);
			values.add(environment);
			// Without loadContents, the project and data specification maps stay null, as
			// toEnvironmentDescription set them.
			if (!loadContents) continue;
			HashMap<String,ProjectDescription> projects = new HashMap<String,ProjectDescription>();
			environment.setProjectMap(projects);
			HashMap<String,DataSpecificationDescription> dataSpecifications = new HashMap<String,DataSpecificationDescription>();
			environment.setDataSpecificationMap(dataSpecifications);
			HashSet<BrowseMetadataInterface> projectSet = new HashSet<BrowseMetadataInterface>();
			// Data specifications are converted in this first pass while projects are only
			// collected, because toProjectDescription looks its data specification up in the
			// finished map.
			for (BrowseMetadataInterface obj : getAssociations(envObj, ASSOCIATION_CONTENT)) {
				if (obj.getSmartType().equalsIgnoreCase(TYPE_PROJECT))
					projectSet.add(obj);
				else if (obj.getSmartType().equalsIgnoreCase(TYPE_DATASPEC)) {
					DataSpecificationDescription dsd = toDataSpecDescription(obj, environment);
					// Names that differ only in letter case share a key, so the later one replaces
					// the earlier.
					dataSpecifications.put(dsd.getName().toUpperCase(), dsd);
				}
			}
			for (BrowseMetadataInterface obj : projectSet) {
				ProjectDescription pd = toProjectDescription(obj, environment, dataSpecifications);
				projects.put(pd.getName().toUpperCase(), pd);
			}
		}
		
		return values;
	}
	
	public static EnvironmentDescription getEnvironmentDescription(ServerInterface server, String name, boolean loadContents) throws ServiceException, RemoteException {
		Collection<EnvironmentDescription> values = getEnvironmentDescriptions(server, name, loadContents);
		
		// If several environments share the name, the one returned depends on HashSet order.
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	private static ReportDescription toV1ReportDescription(BrowseMetadataInterface obj) {
		// Only StoredProcess objects qualify; folders and other members give null.
		if (obj == null || !obj.getSmartType().equalsIgnoreCase("StoredProcess")) {
			return null;
		}
		
		String ver = getAttribute(obj, ATTRIBUTE_USAGE_VERSION);
		// Only a UsageVersion whose first character is 1 counts; one starting with 2, or a missing
		// value, gives null.
		if (ver != null && ver.startsWith("1")) {
			BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_STP_SERVERS);
			if (server == null) return null;
			return ReportUtility.toReportDescription(obj.getName(), obj.getDescription(),
					obj.getCreateDateAsDate(), server.getName(), obj.getKeywords());
		}
		else
			return null;
	}

	/**
	 * Depth-first walk that handles a folder's members before its subfolders. basePath grows by
	 * folder name plus a slash, so a report X inside A/B under the start folder gets path "A/B/X".
	 */
	private static void getV1ReportDescriptions(String basePath, BrowseMetadataInterface folder, String host, List<ReportDescription> list) {
		for (BrowseMetadataInterface obj : folder.getMembers()) {
			ReportDescription spd = toV1ReportDescription(obj);
			// Reports whose host name differs from host, ignoring case, are dropped.
			if (spd != null && spd.getHostName().equalsIgnoreCase(host)) {
				spd.setPath(basePath + spd.getName());
				list.add(spd);
			}
		}
		for (BrowseMetadataInterface obj : folder.getSubfolders()) {
			getV1ReportDescriptions(basePath + obj.getName() + '/', obj, host, list);
		}
	}
	
	/**
	 * Retrieves all V1 reports, recursively, from the specified location.
	 * 
	 * @param folder
	 * @return list of report descriptions.
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	@SuppressWarnings("unchecked")
	public static List<ReportDescription> getV1ReportDescriptions(
			ServerInterface server, FolderInterface folder, String host) throws RemoteException, ServiceException {
		// A null folder gives the immutable empty list.
		if (folder == null) {
			return (List<ReportDescription>)Collections.EMPTY_LIST;
		}
		
		List<ReportDescription> list = new ArrayList<ReportDescription>();
		// Fetches the folder with the reports filter and starts the walk at an empty base path, so
		// report paths are relative to this folder.
		getV1ReportDescriptions("", server.browseFetch(folder.getEntityURL(), ForecastingReportsBrowseFilter.newRemotableInstance()), host, list);
		
		return list;
	}
	
	
	/**
	 * Holder grouping an environment with its project and data specification maps; the public
	 * fields stay null until assigned.
	 */
	public static class EnvironmentContents {
		public EnvironmentDescription environment;
		public Map<String,ProjectDescription> projects;
		public Map<String,DataSpecificationDescription> dataSpecifications;
	}
}
