/*
 * Converts metadata browse results into environment, project, data specification and report
 * descriptions. Environment queries use a ForecastingBrowseFilter, and single project or data
 * specification lookups use a ForecastingContentBrowseFilter. Report listing fetches one folder
 * with a ForecastingReportsBrowseFilter and walks it recursively. Each browse object is read
 * through named attributes and association lists, and its Properties association is flattened into
 * a name-to-value map that supplies most description fields. Projects link to their data
 * specification by upper-cased name, so data specifications are converted before the projects that
 * refer to them.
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

public abstract class BrowseMetadataUtility {
	private static final Logger logger = Logger.getLogger(BrowseMetadataUtility.class);

	private static final String TYPE_ENVIRONMENT = "FSEnvironment";
	private static final String TYPE_PROJECT = "FSProject";
	private static final String TYPE_DATASPEC = "FSDataSpec";

	private static final String ASSOCIATION_PROPERTIES = "Properties";
	private static final String ASSOCIATION_CONTENT = "SubDirectories";
	private static final String ASSOCIATION_SERVERS = "DeployedComponents";
	private static final String ASSOCIATION_DOCUMENTS = "Documents";
	private static final String ASSOCIATION_STP_SERVERS = "ComputeLocations";

	private static final String ATTRIBUTE_USAGE_VERSION = "UsageVersion";
	private static final String ATTRIBUTE_PROPERTY_KEY = "PropertyName";
	private static final String ATTRIBUTE_PROPERTY_VALUE = "DefaultValue";
	private static final String ATTRIBUTE_DIRECTORY_PATH = "DirectoryName";
	private static final String ATTRIBUTE_URI = "URI";

	private static final String REPORT_ROOT_DOCUMENT_NAME = "Reports Root Folder";

	private static String getAttribute(BrowseMetadataInterface obj, String name) {
		return (String)obj.get(name);
	}

	/**
	 * A missing association becomes an empty list, so callers can loop without null checks.
	 */
	@SuppressWarnings("unchecked")
	private static List<BrowseMetadataInterface> getAssociations(BrowseMetadataInterface obj, String name) {
		List<BrowseMetadataInterface> list = (List<BrowseMetadataInterface>)obj.get(name);
		return (list == null) ? Collections.EMPTY_LIST : list;
	}

	/**
	 * A later property with the same name overwrites an earlier one, and a missing property yields
	 * null from the map.
	 */
	private static Map<String,String> getPropertyMap(BrowseMetadataInterface obj) {
		Map<String,String> map = new HashMap<String,String>();

		for(BrowseMetadataInterface prop:getAssociations(obj, ASSOCIATION_PROPERTIES)) {
			map.put(getAttribute(prop, ATTRIBUTE_PROPERTY_KEY), getAttribute(prop, ATTRIBUTE_PROPERTY_VALUE));
		}

		return map;
	}

	/**
	 * The data specification is looked up in dsdMap by the upper-cased name, and callers build
	 * that map with upper-cased keys. A name missing from the map leaves the specification null
	 * but keeps the name. A missing "Public Access Enabled" parses as false.
	 */
	private static ProjectDescription toProjectDescription(BrowseMetadataInterface obj, EnvironmentDescription ed, Map<String,DataSpecificationDescription> dsdMap) {
		if(obj == null) {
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
		pd.setPublicAccessEnabled(Boolean.parseBoolean(propertyMap.get("Public Access Enabled")));
		pd.setVersion(propertyMap.get("Product Version"));
		pd.setEnvironment(ed);
		// The content path is the environment content path extended by the object's directory
		// name, so ed must not be null, even though only obj is checked.
		pd.setContentPath(PathUtility.extendPath(ed.getContentPath(), getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH), null, true));

		String dsName = propertyMap.get("Data Specification Name");

		pd.setDataSpecificationName(dsName);

		if(dsName != null) {
			pd.setDataSpecification(dsdMap.get(dsName.toUpperCase()));
		}

		return pd;
	}

	private static DataSpecificationDescription toDataSpecDescription(BrowseMetadataInterface obj, EnvironmentDescription ed) {
		if(obj == null) {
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
		return assoc.isEmpty() ? null : assoc.get(0);
	}

	private static BrowseMetadataInterface getNamedAssociate(BrowseMetadataInterface obj, String assocName, String name) {
		for(BrowseMetadataInterface obj2:getAssociations(obj, assocName)) {
			if(obj2.getName().equalsIgnoreCase(name)) {
				return obj2;
			}
		}
		return null;
	}

	/**
	 * The host name comes only from the first deployed component. The reports root comes from the
	 * document named "Reports Root Folder", matched ignoring case, with its URI converted to a
	 * display path.
	 */
	private static EnvironmentDescription toEnvironmentDescription(BrowseMetadataInterface obj) {
		EnvironmentDescription ed = new EnvironmentDescription();
		Map<String,String> propertyMap = getPropertyMap(obj);

		ed.setName(obj.getName());
		ed.setDescription(obj.getDescription());
		ed.setMetaDataCreated(obj.getCreateDateAsDate());
		ed.setMetaDataUpdated(obj.getModifyDateAsDate());

		ed.setContentPath(getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH));
		// Must follow setContentPath, since the work location is derived from the content path
		// read back here.
		ed.setWorkPath(EnvironmentLayout.getWorkBaseLocation(ed.getContentPath()));

		ed.setVersion(propertyMap.get("Product Version"));

		BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_SERVERS);

		if(server != null) {
			ed.setHostName(server.getName());
		}

		BrowseMetadataInterface link = getNamedAssociate(obj, ASSOCIATION_DOCUMENTS, REPORT_ROOT_DOCUMENT_NAME);

		if(link != null) {
			ed.setReportsRoot(new PathUrl(getAttribute(link, ATTRIBUTE_URI)).getDisplayPath());
		}

		return ed;
	}

	public static Collection<EnvironmentContents> getEnvironmentDescriptions(ServerInterface server, boolean loadContents) throws ServiceException, RemoteException {
		return getEnvironmentDescriptions(server, null, loadContents);
	}

	/**
	 * Returns null when nothing matches. When several objects match, a warning is logged and
	 * whichever comes first in HashSet iteration order is converted, so the choice is not
	 * predictable.
	 */
	public static DataSpecificationDescription getDataSpecificationDescription(ServerInterface server, EnvironmentDescription env, String name) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> set = new HashSet<BrowseMetadataInterface>();

		for(BrowseMetadataInterface obj:server.browseSearch(ForecastingContentBrowseFilter.newRemotableInstance(env.getName(), name, false))) {
			set.add(obj);
		}

		if(set.isEmpty()) {
			return null;
		}

		if(set.size() > 1) {
			logger.warn("Query for data specification [" + name + "] in environment [" + env.getName() + "] returned multiple objects");
		}

		return toDataSpecDescription(set.iterator().next(), env);
	}

	/**
	 * Uses the same lookup as for data specifications but searches for projects. It then makes a
	 * second search for the specification named in the project's properties, so the project can be
	 * linked to it.
	 */
	public static ProjectDescription getProjectDescription(ServerInterface server, EnvironmentDescription env, String name) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> set = new HashSet<BrowseMetadataInterface>();

		for(BrowseMetadataInterface obj:server.browseSearch(ForecastingContentBrowseFilter.newRemotableInstance(env.getName(), name, true))) {
			set.add(obj);
		}

		if(set.isEmpty()) {
			return null;
		}

		if(set.size() > 1) {
			logger.warn("Query for project [" + name + "] in environment [" + env.getName() + "] returned multiple objects");
		}

		BrowseMetadataInterface prj = set.iterator().next();
		Map<String,String> propertyMap = getPropertyMap(prj);
		String dsName = propertyMap.get("Data Specification Name");
		DataSpecificationDescription ds = getDataSpecificationDescription(server, env, dsName);
		HashMap<String,DataSpecificationDescription> dsMap = new HashMap<String,DataSpecificationDescription>();

		if(ds != null) {
			// The key is upper-cased to match the lookup in toProjectDescription.
			dsMap.put(dsName.toUpperCase(), ds);
		}

		return toProjectDescription(prj, env, dsMap);
	}

	/**
	 * A null name leaves the name clause out of the filter and so matches every environment, and
	 * only objects of type FSEnvironment are kept. loadContents also selects a template that
	 * includes the SubDirectories association; when it is false, projects and dataSpecifications
	 * stay null.
	 */
	private static Collection<EnvironmentContents> getEnvironmentDescriptions(ServerInterface server, String name, boolean loadContents) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> envSet = new HashSet<BrowseMetadataInterface>();

		for(BrowseMetadataInterface obj:server.browseSearch(ForecastingBrowseFilter.newRemotableInstance(name, loadContents))) {
			if(obj.getSmartType().equalsIgnoreCase(TYPE_ENVIRONMENT)) {
				envSet.add(obj);
			}
		}

		if(envSet.isEmpty()) {
			return Collections.EMPTY_SET;
		}

		Collection<EnvironmentContents> values = new HashSet<EnvironmentContents>();

		for(BrowseMetadataInterface envObj:envSet) {
			EnvironmentDescription environment = toEnvironmentDescription(envObj);
			EnvironmentContents ec = new EnvironmentContents();

			ec.environment = environment;
			values.add(ec);

			if(loadContents == true) {
				HashMap<String,ProjectDescription> projects = new HashMap<String,ProjectDescription>();

				ec.projects = projects;

				HashMap<String,DataSpecificationDescription> dataSpecifications = new HashMap<String,DataSpecificationDescription>();

				ec.dataSpecifications = dataSpecifications;

				HashSet<BrowseMetadataInterface> projectSet = new HashSet<BrowseMetadataInterface>();

				// Data specifications are converted in this first pass while projects are set
				// aside, so the map is complete before any project is linked, whatever order the
				// subdirectories come in.
				for(BrowseMetadataInterface obj:getAssociations(envObj, ASSOCIATION_CONTENT)) {
					if(obj.getSmartType().equalsIgnoreCase(TYPE_PROJECT)) {
						projectSet.add(obj);
					}
					else if(obj.getSmartType().equalsIgnoreCase(TYPE_DATASPEC)) {
						DataSpecificationDescription dsd = toDataSpecDescription(obj, ec.environment);
						// Two data specifications whose names differ only in case share one key,
						// and the later one wins.
						dataSpecifications.put(dsd.getName().toUpperCase(), dsd);
					}
				}

				for(BrowseMetadataInterface obj:projectSet) {
					ProjectDescription pd = toProjectDescription(obj, environment, dataSpecifications);
					projects.put(pd.getName().toUpperCase(), pd);
				}
			}
		}

		return values;
	}

	/**
	 * Returns null when no environment matches. If several match, one is picked in HashSet
	 * iteration order.
	 */
	public static EnvironmentContents getEnvironmentDescription(ServerInterface server, String name, boolean loadContents) throws ServiceException, RemoteException {
		Collection<EnvironmentContents> values = getEnvironmentDescriptions(server, name, loadContents);

		return values.isEmpty() ? null : values.iterator().next();
	}

	/**
	 * Returns null unless the object is a StoredProcess whose UsageVersion starts with "1" and
	 * which has at least one compute location. For example, "1.2" is accepted and "2.0" is
	 * rejected. The host passed on is the name of the first compute location.
	 */
	private static ReportDescription toV1ReportDescription(BrowseMetadataInterface obj) {
		if(obj != null && obj.getSmartType().equalsIgnoreCase("StoredProcess")) {
			String ver = getAttribute(obj, ATTRIBUTE_USAGE_VERSION);

			if(ver != null && ver.startsWith("1")) {
				BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_STP_SERVERS);

				if(server == null) {
					return null;
				}

				return ReportUtility.toReportDescription(obj.getName(), obj.getDescription(), obj.getCreateDateAsDate(), server.getName(), obj.getKeywords());
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Works depth-first: it handles the folder's own members first, then recurses into subfolders,
	 * adding the folder name and a slash to the path prefix. For example, report R in subfolder B
	 * of subfolder A gets the path "A/B/R". Only reports whose host name equals host, ignoring
	 * case, are added.
	 */
	private static void getV1ReportDescriptions(String basePath, BrowseMetadataInterface folder, String host, List<ReportDescription> list) {
		for(BrowseMetadataInterface obj:folder.getMembers()) {
			ReportDescription spd = toV1ReportDescription(obj);

			if(spd == null) {
				continue;
			}

			if(spd.getHostName().equalsIgnoreCase(host) == true) {
				spd.setPath(basePath + spd.getName());
				list.add(spd);
			}
		}

		for(BrowseMetadataInterface obj:folder.getSubfolders()) {
			getV1ReportDescriptions(basePath + obj.getName() + '/', obj, host, list);
		}
	}

	/**
	 * A null folder yields the immutable empty list. Otherwise the folder is fetched once with the
	 * reports filter and walked, and the paths are relative to it, starting from "".
	 */
	public static List<ReportDescription> getV1ReportDescriptions(ServerInterface server, FolderInterface folder, String host) throws RemoteException, ServiceException {
		if(folder == null) {
			return Collections.EMPTY_LIST;
		}

		List<ReportDescription> list = new ArrayList<ReportDescription>();

		getV1ReportDescriptions("", server.browseFetch(folder.getEntityURL(), ForecastingReportsBrowseFilter.newRemotableInstance()), host, list);
		return list;
	}

	/**
	 * Holds the result for one environment. The two maps are keyed by upper-cased name and are
	 * null unless contents were loaded.
	 */
	public static class EnvironmentContents {
		public EnvironmentDescription environment;
		public Map<String,ProjectDescription> projects;
		public Map<String,DataSpecificationDescription> dataSpecifications;
	}
}
