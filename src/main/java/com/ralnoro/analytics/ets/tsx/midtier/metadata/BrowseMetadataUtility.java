/*
 * Turns metadata server browse results into environment and project registrations. Public lookups
 * run a search built by EnvironmentBrowseFilter or EnvironmentContentBrowseFilter, keep the
 * results whose smart type is an environment or a project, and convert each with
 * toEnvironmentRegistration or toProjectRegistration. The converters read plain attributes with
 * get and flatten the Properties association into a name-to-value map. A project's content path is
 * built from its environment's content path, so the environment registration is always built
 * first. The class is abstract and holds only static members.
 */
package com.ralnoro.analytics.ets.tsx.midtier.metadata;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BrowseMetadataUtility {

	private static final Logger logger = Logger.getLogger(BrowseMetadataUtility.class);
		
	private static final String TYPE_ENVIRONMENT = "TSSEnvironment";
	private static final String TYPE_PROJECT = "TSSProject";
	
	private static final String ASSOCIATION_PARENT_DIRECTORY = "Parent";
	private static final String ASSOCIATION_PROPERTIES = "Properties";
	private static final String ASSOCIATION_CONTENT = "SubDirectories";
	private static final String ASSOCIATION_SERVERS = "DeployedComponents";
	
	private static final String ATTRIBUTE_PROPERTY_KEY = "PropertyName";
	private static final String ATTRIBUTE_PROPERTY_VALUE = "DefaultValue";
	private static final String ATTRIBUTE_DIRECTORY_PATH = "DirectoryName";
	
	/**
	 * Attributes are read through get and cast to String.
	 */
	private static String getAttribute(BrowseMetadataInterface obj, String name) {
		return (String) obj.get(name);
	}
	
	@SuppressWarnings("unchecked")
	private static List<BrowseMetadataInterface> getAssociations(BrowseMetadataInterface obj, String name) {
		List<BrowseMetadataInterface> list = (List<BrowseMetadataInterface>) obj.get(name);
		// A missing association yields an empty list, so callers can iterate without a null check.
		return list == null ? Collections.<BrowseMetadataInterface>emptyList() : list;
	}
	
	private static Map<String,String> getPropertyMap(BrowseMetadataInterface obj) {
		Map<String,String> map = new HashMap<>();
		for(BrowseMetadataInterface prop : getAssociations(obj, ASSOCIATION_PROPERTIES))
			map.put(getAttribute(prop, ATTRIBUTE_PROPERTY_KEY), getAttribute(prop, ATTRIBUTE_PROPERTY_VALUE));
		return map;
	}
	
	private static ProjectRegistration toProjectRegistration(BrowseMetadataInterface obj, EnvironmentRegistration ed) {
		if(obj == null) 
			return null;
		
		ProjectRegistration pd = new ProjectRegistration();
		Map<String,String> propertyMap = getPropertyMap(obj);
		
		pd.setName(obj.getName());
		pd.setDescription(obj.getDescription());
		
		pd.setCreated(obj.getCreateDateAsDate());
		pd.setUpdated(obj.getModifyDateAsDate());
		
		pd.setCreatedByUser(propertyMap.get("Creator Name"));
		pd.setUpdatedByUser(propertyMap.get("Last Access Name"));
		pd.setOwningUser(propertyMap.get("Owner Name"));
		
		pd.setInputLibrary(propertyMap.get("Input Library"));
		pd.setInputDataSet(propertyMap.get("Input Data Set"));
		// parseBoolean gives true only for "true" in any letter case, so a missing property reads
		// as false.
		pd.setPublicAccessEnabled(Boolean.parseBoolean(propertyMap.get("Public Access Enabled")));
		
		pd.setVersion(propertyMap.get("Product Version"));
		
		// The project's DirectoryName is extended onto the environment's content path through
		// PathUtility.extendPath, so ed must not be null.
		pd.setContentPath(PathUtility.extendPath(ed.getContentPath(), getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH), null, true));
		
		return pd;
	}
	
	private static BrowseMetadataInterface getFirstAssociate(BrowseMetadataInterface obj, String assocName) {
		List<BrowseMetadataInterface> assoc = getAssociations(obj, assocName);
		// Returns null rather than throwing when the association is empty.
		return assoc.isEmpty() ? null : assoc.get(0);
	}
	
	private static EnvironmentRegistration toEnvironmentRegistration(BrowseMetadataInterface obj) {
		EnvironmentRegistration ed = new EnvironmentRegistration();
		Map<String,String> propertyMap = getPropertyMap(obj);
		
		ed.setName(obj.getName());
		ed.setDescription(obj.getDescription());
		
		ed.setCreated(obj.getCreateDateAsDate());
		ed.setUpdated(obj.getModifyDateAsDate());
		
		ed.setContentPath(getAttribute(obj, ATTRIBUTE_DIRECTORY_PATH));
		
		ed.setVersion(propertyMap.get("Product Version"));
		
		// The host name comes from the first DeployedComponents entry; without one, it stays
		// unset.
		BrowseMetadataInterface server = getFirstAssociate(obj, ASSOCIATION_SERVERS);
		if(server != null)
			ed.setHostName(server.getName());
		
		return ed;
	}
	
	public static Collection<EnvironmentContents> getEnvironmentRegistrations(ServerInterface server, boolean loadContents) throws ServiceException, RemoteException {
		// A null name leaves the @Name clause out of the search, so every environment is returned.
		return getEnvironmentRegistrations(server, null, loadContents);
	}
	
	public static ProjectRegistration getProjectRegistration(ServerInterface server, String env, String name) throws ServiceException, RemoteException {
		// Results are collected into a set; if more than one remains, the one kept is whichever
		// the set yields first.
		HashSet<BrowseMetadataInterface> set = new HashSet<>();
		for(BrowseMetadataInterface obj : server.browseSearch(EnvironmentContentBrowseFilter.newRemotableInstance(env, name)))
			set.add(obj);
		if(set.isEmpty())
			return null;
		
		if(set.size() > 1)
			logger.warn("Query for project [" + name + "] in environment [" + env + "] returned multiple objects");
		
		BrowseMetadataInterface prj = set.iterator().next();
		// The environment is rebuilt from the project's Parent association, which
		// EnvironmentContentBrowseFilter's template requests, and it supplies the project's
		// content path.
		EnvironmentRegistration envReg = toEnvironmentRegistration(getFirstAssociate(prj, ASSOCIATION_PARENT_DIRECTORY));
		
		return toProjectRegistration(prj, envReg);
	}
	
	private static Collection<EnvironmentContents> getEnvironmentRegistrations(ServerInterface server, String name, boolean loadContents) throws ServiceException, RemoteException {
		HashSet<BrowseMetadataInterface> envSet = new HashSet<>();
		// Only objects whose smart type equals TSSEnvironment, ignoring case, are kept.
		for(BrowseMetadataInterface obj : server.browseSearch(EnvironmentBrowseFilter.newRemotableInstance(name, loadContents)))
			if(obj.getSmartType().equalsIgnoreCase(TYPE_ENVIRONMENT))
				envSet.add(obj);
		
		if(envSet.isEmpty())
			return Collections.<EnvironmentContents>emptySet();
		
		Collection<EnvironmentContents> values = new HashSet<>();
		
		for(BrowseMetadataInterface envObj : envSet) {
			EnvironmentRegistration environment = toEnvironmentRegistration(envObj);
			EnvironmentContents ec = new EnvironmentContents();
			ec.environment = environment;
			values.add(ec);
			
			// Without contents, projects stays null rather than empty.
			if(!loadContents)
				continue;
			
			HashMap<String,ProjectRegistration> projects = new HashMap<>();
			ec.projects = projects;
			
			HashSet<BrowseMetadataInterface> projectSet = new HashSet<>();
			// Only the contents template requests SubDirectories, and only TSSProject children
			// become projects.
			for(BrowseMetadataInterface obj : getAssociations(envObj, ASSOCIATION_CONTENT))
				if(obj.getSmartType().equalsIgnoreCase(TYPE_PROJECT))
					projectSet.add(obj);
			
			for(BrowseMetadataInterface obj : projectSet) {
				ProjectRegistration pd = toProjectRegistration(obj, environment);
				// Keys are upper-cased, so projects named Sales and SALES collide and only one of
				// them survives.
				projects.put(pd.getName().toUpperCase(), pd);
			}
		}
		
		return values;
	}
	
	public static EnvironmentContents getEnvironmentRegistration(ServerInterface server, String name, boolean loadContents) throws ServiceException, RemoteException {
		Collection<EnvironmentContents> values = getEnvironmentRegistrations(server, name, loadContents);
		// With several matches, the one returned is the first the set yields, which is not fixed.
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	// An environment registration and, when contents are loaded, its projects keyed by upper-case name
	public static class EnvironmentContents {
		public EnvironmentRegistration environment;
		public Map<String,ProjectRegistration> projects;
	}
}
