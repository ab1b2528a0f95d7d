/*
 * Keeps the set of hierarchies of a project, mapped from each hierarchy's subdirectory name (such
 * as "H3") under the project's hierarchies location to a descriptor loaded from that
 * subdirectory's HIERARCHY_DESCRIPTOR.XML. Construction reads the subdirectory names through the
 * workspace session, loads each descriptor and submits a SAS libname statement for the hierarchies
 * directory; the bean constructor then also reads the update status from the UPDATE_STATUS table
 * in that library. Lookups by hierarchy name walk the map comparing names case-insensitively, and
 * full hierarchies are loaded lazily from HIERARCHY.XML and cached on their descriptors. Creating
 * or copying a hierarchy picks a free number, registers the descriptor and saves; close saves,
 * closes loaded hierarchies and clears the libname.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyDescriptor;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.TimeSeriesPreparationOptionsImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Implementation class for <code>HierarchyManager</code>.
 * 
 */
public class HierarchyManagerImpl extends UpdatableElementAbstract implements
		HierarchyManager {

	/**
	 * Owning project; it supplies the hierarchies location, the default library and member names,
	 * the session and the update event processing.
	 */
	private TSXProject project;

	/**
	 * Keys are hierarchy subdirectory names and values their descriptors; being a LinkedHashMap,
	 * insertion order fixes the order of every name, descriptor, facet and code listing built
	 * here. After close the keys remain but every value is null.
	 */
	private LinkedHashMap<String, HierarchyDescriptorImpl> hierarchyDescriptions;

	/**
	 * When true, save() writes nothing; createHierarchy and copy reset it to false before saving,
	 * and setIsSaved can reset it from outside.
	 */
	private boolean isSaved = false;

	/**
	 * In-memory status; save writes it to the UPDATE_STATUS data set and the bean constructor
	 * replaces it with the stored value.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

	/**
	 * Cached by getUpdatableElementType after the first lookup in the resource bundle.
	 */
	private String updatableType;

	private ResourceBundle rb;

	/**
	 * Hierarchies location; used both for the libname path and for probing which "H" directories
	 * already exist on disk.
	 */
	private String directory;

	/**
	 * SAS library name that the libname statement binds to the hierarchies directory; the
	 * UPDATE_STATUS table is read and written through it.
	 */
	private String libname = "_HM";

	private static final Logger logger = Logger
			.getLogger(HierarchyManagerImpl.class);

	/**
	 * Constructs a new hierarchy manager in the provided project.
	 * 
	 * @param project
	 *            the <code>TSXProject</code> containing the hierarchy manager
	 * @throws HierarchyException
	 *             if directories or files containing hierarchy pieces cannot
	 *             be accessed
	 */
	public HierarchyManagerImpl(TSXProject project) throws HierarchyException {
		this.project = project;
		hierarchyDescriptions = new LinkedHashMap<String, HierarchyDescriptorImpl>();

		// Must be set before assignLibname, because getAllLibnamesAssignments builds the libname
		// path from it.
		directory = this.project.getHierarchiesLocation();

		// Every subdirectory found becomes a map entry keyed by its own name, so the keys match
		// the directory layout on disk.
		String[] hierarchyDirectoryNames = getHierarchyNamesFromFileSystem(directory);
		for (int i = 0; i < hierarchyDirectoryNames.length; i++) {
			HierarchyDescriptorImpl hierarchyDescriptorImpl = openHierarchyDescriptor(
					directory, hierarchyDirectoryNames[i]);
			hierarchyDescriptions.put(hierarchyDirectoryNames[i],
					hierarchyDescriptorImpl);
		}
		// The libname is assigned only after all descriptors load, so a failing descriptor aborts
		// construction before any SAS code is submitted.
		assignLibname();
	}

	/**
	 * Builds the path hLocation/hDirectoryName/HIERARCHY_DESCRIPTOR.XML, loads the persisted bean
	 * through the workspace session and wraps it in a descriptor; session failures become a
	 * HierarchyException with code 104.
	 */
	private HierarchyDescriptorImpl openHierarchyDescriptor(String hLocation,
			String hDirectoryName) throws HierarchyException {
		HierarchyDescriptorImpl descriptor = null;
		try {
			String path = PathUtility.extendPath(hLocation, hDirectoryName,
					null, true);
			String wsPath = PathUtility.extendPath(path,
					"HIERARCHY_DESCRIPTOR.XML", null, false);
			HierarchyDescriptorPersistenceBean bean = getWsSession()
					.getPersistenceBeanHelper().loadWorkspaceBean(wsPath,
							HierarchyDescriptorPersistenceBean.class);

			descriptor = new HierarchyDescriptorImpl(bean);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot open hierarchy descriptor",
					104, null, e);
		}

		return descriptor;
	}

	/**
	 * Submits the libname statement from getAllLibnamesAssignments to the workspace session,
	 * wrapping session errors.
	 */
	private void assignLibname() throws HierarchyException {
		String s = getAllLibnamesAssignments();
		try {
			getWsSession().submitSASCode(s);
		} catch (TSXSessionException e) {
			throw new HierarchyException(
					"Cannot assign hierarchy mananager libname", e);
		}

	}

	/**
	 * Returns a SAS comment plus a libname statement for the hierarchies directory, with the
	 * project location replaced by the &TSS_PROJECTDIR macro reference so that the generated code
	 * does not embed the absolute project path. For example, project location "/p/proj" and
	 * directory "/p/proj/Hierarchies" give: libname _HM "&TSS_PROJECTDIR/Hierarchies";
	 * String.replace substitutes every occurrence of the location, not only a leading one.
	 */
	public String getAllLibnamesAssignments() {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("LIBNAMES FOR HIERARCHIES."));
		String projectLocation = PathUtility.clipOptionalSlash(this.project
				.getProjectLocation());
		String libnamesRelative = directory.replace(projectLocation,
				"&TSS_PROJECTDIR");
		sb.append("libname ").append(libname).append(" \"")
				.append(libnamesRelative).append("\";\n");
		return sb.toString();
	}

	/**
	 * Releases the _HM library in SAS; called last by close.
	 */
	private void clearLibname() throws HierarchyException {
		try {
			getWsSession().submitSASCode("libname " + libname + " clear;");
		} catch (TSXSessionException e) {
			throw new HierarchyException(
					"Cannot clear hierarchy mananager libname", e);
		}
	}

	/**
	 * Reopens a manager for an existing project: loads descriptors as the first constructor does,
	 * assigns the libname, then restores the update status from persistence.
	 */
	public HierarchyManagerImpl(TSXProject project,
			HierarchyManagerImplPersistenceBean bean) throws HierarchyException {
		this.project = project;
		hierarchyDescriptions = new LinkedHashMap<String, HierarchyDescriptorImpl>();

		String hierarchiesLocation = this.project.getHierarchiesLocation();

		String[] hierarchyDirNames = getHierarchyNamesFromFileSystem(hierarchiesLocation);
		for (int i = 0; i < hierarchyDirNames.length; i++) {
			HierarchyDescriptorImpl desc = openHierarchyDescriptor(
					hierarchiesLocation, hierarchyDirNames[i]);
			hierarchyDescriptions.put(hierarchyDirNames[i], desc);
		}

		// Assigned before assignLibname, which reads it through getAllLibnamesAssignments.
		directory = hierarchiesLocation;
		assignLibname();

		// Needs the libname just assigned, since the status is read from _HM.UPDATE_STATUS;
		// failures are reported with code 147.
		try {
			readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new HierarchyException(
					"Cannot open hierarchy manager update status.",
					147,
					null,
					e);
		}
	}

	/**
	 * Reaches the workspace session through the project; the project's session must be a
	 * TSXSessionImpl, or the cast throws ClassCastException.
	 */
	private WsSessionImpl getWsSession() throws TSXSessionException {
		TSXSessionImpl sessionImpl = (TSXSessionImpl) getProject()
				.getTSXSession();
		WsSessionImpl wsSession = sessionImpl.getWsSession();
		return wsSession;
	}

	/**
	 * Lists the subdirectory names under the given location; any TSXException from the session
	 * becomes a HierarchyException with code 102.
	 */
	private String[] getHierarchyNamesFromFileSystem(String hierarchiesLocation)
			throws HierarchyException {
		try {
			return getWsSession().getDirectoryNames(hierarchiesLocation);
		} catch (TSXException e) {
			throw new HierarchyException("Cannot retrieve hierarchy names.",
					102, null, e);
		}
	}

	@Override
	public TSXProject getProject() {
		return this.project;
	}

	/**
	 * Uses the project's default time series preparation options and skips the duplicate name
	 * check.
	 */
	public Hierarchy createHierarchy(String name, ByVariable[] byVariables,
			boolean aggregateLevels) throws HierarchyException {

		boolean checkForDuplicates = false;

		TimeSeriesPreparationOptions hierarchyOptions = getDefaultTimeSeriesPreparationOptions();

		return createHierarchy(name, byVariables, hierarchyOptions,
				aggregateLevels, checkForDuplicates);
	}

	/**
	 * Shared creation path: validates the arguments, builds and creates the hierarchy under a
	 * fresh number, registers its descriptor and saves the manager.
	 */
	private Hierarchy createHierarchy(String name, ByVariable[] byVariables,
			TimeSeriesPreparationOptions hierarchyOptions,
			boolean aggregateLevels, boolean checkForDuplicates)
			throws HierarchyException {
		HierarchyImpl hierarchy = null;

		// A null by-variable array cannot be combined with aggregated levels; an empty array is
		// not rejected here.
		if ((byVariables == null) && (aggregateLevels)) {
			throw new HierarchyException(
					"Invalid parameters. With no by variables aggregateLevels parameter cannot be true.");
		}

		// Both public createHierarchy overloads pass false, so names are not checked for
		// duplicates on this path.
		if (checkForDuplicates)
			avoidDuplicateHierarchies(name);

		// A new hierarchy reads from the project's own library and member.
		String memLib = this.project.getLibname();
		String memName = this.project.getMemname();

		// instantiate the actual Hierarchy object
		hierarchy = new HierarchyImpl(this, name, memLib, memName, byVariables);
		hierarchy.setTimeSeriesPreparationOptions(hierarchyOptions);

		// The number is chosen before create, which receives it, and the same number forms the map
		// key "H" plus number.
		int currentHierarchyNumber = getHierarchyNumber();
		// create the Hierarchy schema
		hierarchy.create(currentHierarchyNumber, aggregateLevels);

		// get the descriptor impl to add to the descriptions
		HierarchyDescriptorImpl desc = hierarchy.getDescriptor();
		hierarchyDescriptions.put("H" + currentHierarchyNumber, desc);

		// Cleared so the following save really writes the new hierarchy, its descriptor and the
		// manager.
		isSaved = false;
		save();

		return hierarchy;
	}

	/**
	 * Starts at the number of known hierarchies plus one and increments until "H"+number is
	 * neither a map key nor an existing directory. Example: keys H1 and H3 give a start of 3; H3
	 * is a key, so it moves to 4, and if no H4 directory exists the result is 4. Numbers below the
	 * start, such as H2 here, are never chosen.
	 */
	private int getHierarchyNumber() throws HierarchyException {
		int number = getHierarchyNames().length + 1;

		// advance until a number is found that is neither known nor present on disk
		boolean found = true;
		while (found) {
			String key = "H" + number;

			if (!hierarchyDescriptions.containsKey(key)) {
				// Checks the disk as well as the map, so a leftover directory that no descriptor
				// was loaded for is not reused.
				String dirName = PathUtility.extendPath(this.directory, key,
						null, true);
				try {
					if (!getWsSession().isDirectoryExisting(dirName))
						found = false;
					else {
						found = true;
						number++;
					}
				} catch (TSXFileSystemException e) {
					throw new HierarchyException(
							"Cannot access hierarchy directories",
							103,
							null, e);
				} catch (TSXSessionException e) {
					throw new HierarchyException(
							"Cannot access hierarchy directories",
							103,
							null, e);
				}

			} else {
				found = true;
				number++;
			}
		}

		return number;
	}

	/**
	 * Compares names case-insensitively against every descriptor; it either returns true or throws
	 * code 101 carrying the name, and never returns false. A null name matches nothing, because
	 * equalsIgnoreCase(null) is false.
	 */
	public boolean isHierarchyNameUnique(String name) throws HierarchyException {
		Set<String> keys = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();

			HierarchyDescriptorImpl desc = this.hierarchyDescriptions.get(dir);
			if (desc.getHierarchyName().equalsIgnoreCase(name)) {
				StringBuilder sb = new StringBuilder();
				sb.append("Hierarchy with name: '").append(name)
						.append("' is already defined.");
				throw new HierarchyException(sb.toString(),
						101,
						new String[] { name });
			}
		}
		return true;
	}

	/**
	 * Throws through isHierarchyNameUnique when the name is taken; the returned boolean is not
	 * needed.
	 */
	private void avoidDuplicateHierarchies(String name)
			throws HierarchyException {

		isHierarchyNameUnique(name);
	}

	/**
	 * Returns the hierarchy names stored in the descriptors, not the "H" directory keys, in map
	 * insertion order.
	 */
	@Override
	public String[] getHierarchyNames() throws HierarchyException {
		String[] names = new String[this.hierarchyDescriptions.size()];
		int index = 0;

		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();

			HierarchyDescriptorImpl desc = this.hierarchyDescriptions.get(dir);
			names[index] = desc.getHierarchyName();
			index++;
		}

		return names;
	}

	/**
	 * Returns null when no descriptor has the name; otherwise returns the hierarchy cached on the
	 * descriptor, loading it on first use.
	 */
	@Override
	public Hierarchy openHierarchy(String name) throws HierarchyException {
		HierarchyImpl hierarchy = null;

		HierarchyDescriptorImpl desc = null;
		String hSubDir = null;
		Set<String> keys = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			hSubDir = iterator.next();

			desc = this.hierarchyDescriptions.get(hSubDir);
			String hName = desc.getHierarchyName();
			if (hName.equalsIgnoreCase(name)) {
				// hSubDir keeps the key of the match; on a miss desc is reset to null, so a
				// non-null desc after the loop means the name was found.
				break;
			} else
				desc = null;
		}

		if (desc != null) {
			hierarchy = desc.getHierarchy();
			if (hierarchy == null)
				try {
					// Loads HIERARCHY.XML from the matched subdirectory, opens the hierarchy and
					// caches it on the descriptor so later calls reuse the same object.
					String path = PathUtility.extendPath(project
							.getHierarchiesLocation(), hSubDir, null, true);
					String wsPath = PathUtility.extendPath(path,
							"HIERARCHY.XML", null, false);
					HierarchyImplPersistenceBean bean = getWsSession()
							.getPersistenceBeanHelper().loadWorkspaceBean(
									wsPath, HierarchyImplPersistenceBean.class);
					hierarchy = new HierarchyImpl(this, bean, path);
					hierarchy.open();
					desc.setHierarchy(hierarchy);
					// Putting under an existing key keeps its insertion position in the
					// LinkedHashMap, so the map order is unchanged.
					hierarchyDescriptions.put(hSubDir, desc);
				} catch (TSXSessionException e) {
					throw new HierarchyException(
							"Cannot open hierarchy: " + name, e);
				}
		}

		return hierarchy;
	}

	/**
	 * Returns the first hierarchy, in map order, whose by-variable names equal the given ones
	 * position by position (case-insensitive), or null. Each hierarchy examined is opened and
	 * stays cached.
	 */
	public Hierarchy openHierarchy(ByVariable[] byVariables)
			throws HierarchyException {
		boolean similar = false;

		Hierarchy hierarchy = null;

		String[] names = getHierarchyNames();
		Hierarchy h;
		ByVariable[] hierarchyByVariables;
		for (int i = 0; i < names.length; i++) {
			h = openHierarchy(names[i]);
			hierarchyByVariables = h.getByVariables();
			// Only null matches null; two empty arrays never match, because the inner loop never
			// sets similar to true.
			if ((hierarchyByVariables == null) && (byVariables == null))
				similar = true;
			else if ((hierarchyByVariables != null)
					&& (byVariables != null)
					&& (hierarchyByVariables.length == byVariables.length)) {
				for (int j = 0; j < hierarchyByVariables.length; j++) {
					logger.info("Comparing: " + hierarchyByVariables[j].getName() + " to "
							+ byVariables[j].getName());
					if (!(hierarchyByVariables[j].getName())
							.equalsIgnoreCase(byVariables[j].getName())) {
						similar = false;
						break;
					}

					// Set only after a position compares equal, so a mismatch at any position
					// leaves similar false for this hierarchy.
					similar = true;
				}
			}

			if (similar) {
				hierarchy = h;
				break;
			}
		}

		return hierarchy;
	}

	/**
	 * Case-insensitive lookup of a descriptor by hierarchy name; returns null when none matches.
	 */
	public HierarchyDescriptorImpl getHierarchyDescriptor(String hierarchyName)
			throws HierarchyException {
		HierarchyDescriptorImpl hierarchyDescriptorImpl = null;
		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();

			HierarchyDescriptorImpl currentHierarchyDescriptorImpl = this.hierarchyDescriptions
					.get(dir);
			String currentName = currentHierarchyDescriptorImpl
					.getHierarchyName();
			if (hierarchyName.equalsIgnoreCase(currentName)) {
				hierarchyDescriptorImpl = currentHierarchyDescriptorImpl;
				break;
			}
		}
		return hierarchyDescriptorImpl;
	}

	/**
	 * Replaces the descriptor of an existing hierarchy under its directory key; an unknown name is
	 * ignored, so this cannot add new entries.
	 */
	public void setHierarchyDescriptor(String hierarchyName,
			HierarchyDescriptorImpl hierarchyDescriptorImpl)
			throws HierarchyException {

		String key = null;
		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();

			HierarchyDescriptorImpl currentHierarchyDescriptorImpl = this.hierarchyDescriptions
					.get(dir);
			String currentName = currentHierarchyDescriptorImpl
					.getHierarchyName();
			if (hierarchyName.equalsIgnoreCase(currentName)) {
				key = dir;
				break;
			}
		}
		if (key != null) {
			hierarchyDescriptions.put(key, hierarchyDescriptorImpl);
		}
	}

	/**
	 * Returns the descriptor objects themselves, not copies, in map order.
	 */
	@Override
	public HierarchyDescriptor[] getHierarchyDescriptors()
			throws HierarchyException {
		HierarchyDescriptor[] descs = new HierarchyDescriptor[this.hierarchyDescriptions
				.size()];
		int index = 0;

		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();

			HierarchyDescriptorImpl hierarchyDescriptorImpl = this.hierarchyDescriptions
					.get(dir);
			descs[index] = hierarchyDescriptorImpl;
			index++;
		}

		return descs;
	}

	/**
	 * Deletes the hierarchy's directory structure, drops its map entry and then raises an
	 * UPDATE_DELETE event through the project; an unknown name throws.
	 */
	@Override
	public void deleteHierarchy(String hierarchyName) throws HierarchyException {
		HierarchyDescriptorImpl desc = null;
		String dir = null;
		boolean found = false;
		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			dir = iterator.next();

			desc = this.hierarchyDescriptions.get(dir);
			if (hierarchyName.equalsIgnoreCase(desc.getHierarchyName())) {
				found = true;
				break;
			}
		}

		if (found) {
			HierarchyImpl h = desc.getHierarchy();
			// The hierarchy is loaded when needed so that it can remove its own directory
			// structure.
			if (h == null)
				h = (HierarchyImpl) openHierarchy(hierarchyName);
			h.deleteDirectoryStructure();
			// The entry is removed before the update event is processed, so listeners no longer
			// find the hierarchy through this manager.
			this.hierarchyDescriptions.remove(dir);
			
			try {
				TSXProject tsxProject = getProject();
				UpdateEvent ue = tsxProject.createUpdateEvent(h, UpdateEvent.ACTION.UPDATE_DELETE);
				project.processUpdateEvent(ue);

			} catch (TSXProjectException e) {
				throw new HierarchyException(
						"Cannot delete hierarchy", e);

			} catch (UpdateException e) {
				throw new HierarchyException(
						"Cannot delete hierarchy", e);
			}
		} else {
			logger.info("!!!!!! Failed to find the hierarchy: " + hierarchyName);
			throw new HierarchyException(
					"!!!!!! Failed to find the hierarchy: " + hierarchyName);
		}
	}

	/**
	 * Finds hierarchies whose by variables extend those of the by group and asks each for its
	 * facet of that group; results follow map order. With a null byGroup, every hierarchy that has
	 * by variables takes part.
	 */
	public Facet[] getFacets(ByGroup byGroup) throws HierarchyException {
		ByVariableValue[] byVariableValues = null;
		ByVariable[] byVariables = null;
		if (byGroup != null) {
			byVariableValues = byGroup.getByVariableValues();
			// The array's runtime type is ByVariableImpl[], so each value's getByVariable must
			// return a ByVariableImpl or the store throws ArrayStoreException.
			byVariables = new ByVariableImpl[byVariableValues.length];
			for (int i = 0; i < byVariableValues.length; i++) {
				byVariables[i] = byVariableValues[i].getByVariable();
			}
		}

		String[] compatibleHierarchiesNames = getCompatibleForFacetsHierarchiesNames(byVariables);
		Facet[] facets = new Facet[compatibleHierarchiesNames.length];
		if (facets.length > 0) {

			HierarchyImpl[] compatibleHierarchies = new HierarchyImpl[compatibleHierarchiesNames.length];

			for (int i = 0; i < compatibleHierarchies.length; i++) {
				compatibleHierarchies[i] = (HierarchyImpl) openHierarchy(compatibleHierarchiesNames[i]);
			}

			for (int i = 0; i < compatibleHierarchies.length; i++) {
				facets[i] = compatibleHierarchies[i].getFacet(byGroup);
			}
		}

		return facets;
	}

	/**
	 * A hierarchy qualifies when its by-variable names begin with the given names
	 * (case-insensitive) and it has strictly more of them. Example: for [REGION], [REGION, STORE]
	 * qualifies but [REGION] and [STORE, REGION] do not. A null argument accepts every hierarchy
	 * with at least one by variable, and an empty array does the same.
	 */
	public String[] getCompatibleForFacetsHierarchiesNames(
			ByVariable[] byVariables) throws HierarchyException {
		ArrayList<String> hNames = new ArrayList<String>();

		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			String dir = iterator.next();
			HierarchyDescriptorImpl desc = this.hierarchyDescriptions.get(dir);
			String[] byNames = desc.getByVariableNames();

			if (byVariables == null) {
				if (desc.getByVariableNames() != null
						&& desc.getByVariableNames().length > 0)
					hNames.add(desc.getHierarchyName());
			} else {
				if (byNames != null && byNames.length > byVariables.length) {
					boolean similar = true;
					for (int i = 0; i < byVariables.length; i++) {
						if (!byNames[i].equalsIgnoreCase(byVariables[i]
								.getName())) {
							similar = false;
							break;
						}
					}

					if (similar)
						hNames.add(desc.getHierarchyName());
				}
			}
		}
		return hNames.toArray(new String[0]);
	}

	/**
	 * Does nothing for an unknown name; otherwise closes the cached hierarchy and detaches it, so
	 * the next openHierarchy reloads it from HIERARCHY.XML.
	 */
	public void closeHierarchy(String hierarchyName) throws HierarchyException {
		HierarchyDescriptorImpl desc = null;
		String dir = null;
		boolean found = false;
		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			dir = iterator.next();

			desc = this.hierarchyDescriptions.get(dir);
			if (hierarchyName.equalsIgnoreCase(desc.getHierarchyName())) {
				found = true;
				break;
			}
		}
		if (!found)
			return;
		HierarchyImpl h = desc.getHierarchy();

		if (h != null) {
			h.close();
		}
		desc.setHierarchy(null);
	}

	@Override
	public void close() throws HierarchyException {
		// Saving must come first, because save writes only hierarchies still attached to their
		// descriptors.
		save();
		HierarchyDescriptorImpl desc = null;
		String dir = null;
		Set<String> dirs = this.hierarchyDescriptions.keySet();
		Iterator<String> iterator = dirs.iterator();
		while (iterator.hasNext()) {
			dir = iterator.next();
			desc = this.hierarchyDescriptions.get(dir);
			HierarchyImpl h = desc.getHierarchy();
			if (h != null) {
				h.close();
			}
			// Replacing the value of an existing key is not a structural change, so iterating the
			// key set while doing it does not throw ConcurrentModificationException.
			hierarchyDescriptions.put(dir, null);
		}

		clearLibname();
	}

	/**
	 * Saves the hierarchy manager to the workspace file system.
	 * 
	 * @throws HierarchyException
	 */
	@Override
	public void save() throws HierarchyException {
		// Only hierarchies currently loaded are saved along with their descriptors; unloaded ones
		// are left as they are on disk.
		if (!isSaved) {
			HierarchyDescriptorImpl desc = null;
			String dir = null;
			Set<String> dirs = hierarchyDescriptions.keySet();
			Iterator<String> iterator = dirs.iterator();
			while (iterator.hasNext()) {
				dir = iterator.next();
				desc = hierarchyDescriptions.get(dir);
				HierarchyImpl h = desc.getHierarchy();
				if (h != null) {
					h.save();
					desc.save();
				}
			}

			// A new bean, with no fields set here, is stored as HIERARCHY_MANAGER.XML, followed by
			// the update status data set.
			HierarchyManagerImplPersistenceBean peristenceDelegate = new HierarchyManagerImplPersistenceBean();
			try {
				String path = PathUtility.extendPath(project
						.getHierarchiesLocation(), "HIERARCHY_MANAGER.XML",
						null, false);
				getWsSession().getPersistenceBeanHelper()
						.storeWorkspaceBean(path, peristenceDelegate);
				writeUpdateStatus();
			} catch (TSXSessionException e) {
				throw new HierarchyException("Cannot save hierarchy manager.", e);
			} catch (UpdateException e) {
				throw new HierarchyException("Cannot save hierarchy manager.", e);
			}
			// Set only after every write succeeded, so a failed save leaves the flag false and the
			// next call retries.
			isSaved = true;
		}
	}

	/**
	 * Checks if the hierarchy manager has been saved to the workspace file
	 * system.
	 * 
	 * @returns status of hierarchy manager's persistence
	 * @throws HierarchyException
	 */
	public boolean isSaved() throws HierarchyException {
		return this.isSaved;
	}

	/**
	 * Creates a hierarchy named newHierarchyName as a copy of oldHierarchy, reusing its input
	 * library, member and by variables under a fresh number; a name already in use throws code
	 * 101, the same code as isHierarchyNameUnique.
	 */
	public Hierarchy copy(String newHierarchyName, HierarchyImpl oldHierarchy)
			throws HierarchyException {
		HierarchyImpl hierarchy = null;
		HierarchyDescriptorImpl desc = getHierarchyDescriptor(newHierarchyName);

		if (desc != null)
			throw new HierarchyException("Hierarchy with name: '"
					+ newHierarchyName + "' is already defined.",
					101,
					new String[] { newHierarchyName });

		ByVariable[] oldByVariables = oldHierarchy.getByVariables();

		String oldMemLib = oldHierarchy.getMemLibName();
		String oldMemName = oldHierarchy.getMemName();

		int currentHierarchyNumber = getHierarchyNumber();

		// instantiate the actual Hierarchy object
		hierarchy = new HierarchyImpl(this, newHierarchyName, oldMemLib,
				oldMemName, oldByVariables);
		hierarchy.copy(currentHierarchyNumber, oldHierarchy);

		// get the descriptor impl to add to the descriptions
		desc = hierarchy.getDescriptor();
		hierarchyDescriptions.put("H" + currentHierarchyNumber, desc);

		this.isSaved = false;
		this.save();

		return hierarchy;
	}

	/**
	 * Setting false forces the next save to write everything again.
	 */
	public void setIsSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	/**
	 * Same as the shorter overload, but with caller-supplied preparation options.
	 */
	public Hierarchy createHierarchy(String name, ByVariable[] byVariables,
			TimeSeriesPreparationOptions hierarchyOptions,
			boolean aggregateLevels) throws HierarchyException {
		boolean checkForDuplicates = false;
		Hierarchy hierarchy = createHierarchy(name, byVariables,
				hierarchyOptions, aggregateLevels, checkForDuplicates);
		return hierarchy;
	}

	/**
	 * Wraps the project's stored time series preparation options in a new
	 * TimeSeriesPreparationOptionsImpl; both failures are reported with code 128.
	 */
	public TimeSeriesPreparationOptions getDefaultTimeSeriesPreparationOptions()
			throws HierarchyException {

		try {
			TimeSeriesPreparationOptions options = new TimeSeriesPreparationOptionsImpl(
					this.project.openTimeSeriesPreparationOptions());
			return options;
		} catch (VariableSpecificationException e) {
			throw new HierarchyException(
					"Failed to initialize the default Time Series Preparation Options",
					128,
					null, e);
		} catch (TSXProjectException e) {
			throw new HierarchyException(
					"Cannot retrieve the data preparation options.",
					128,
					null, e);
		}
	}

	// UpdateableElement methods

	/**
	 * Returns the parent of current updatable element.
	 * 
	 * @return the project containing hierarchy manager
	 * @throws UpdateException
	 *             if updatable parent cannot be identified
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		return getProject();
	}

	/**
	 * Returns parts of updatable element that also have individual status of
	 * up-to-dateness.
	 * 
	 * @return the <code>HierarchyImpl</code> objects contained in the
	 *         hierarchy manager
	 * @throws UpdateException
	 *             if data cannot be retrieved from workspace filesystem
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// Opens every hierarchy, loading any not yet cached, so the update process sees each one;
		// TSXException failures become code 146.
		UpdatableElement h = null;
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		try {
			String[] hierarchyNames = getHierarchyNames();
			for (int i = 0; i < hierarchyNames.length; i++) {
				h = (UpdatableElement) openHierarchy(hierarchyNames[i]);
				listOfUpdatableElements.add(h);
			}
		} catch (TSXException e) {
			throw new UpdateException(
					"Cannot open parts of project for update process.",
					146, null,
					e);
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}

	/**
	 * Returns current hierarchy manager update status.
	 * 
	 * @return current hierarchy manager update status
	 */
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}

	/**
	 * Sets up the hierarchy manager update status.
	 * 
	 * @param updateStatus
	 *            the up-to-datenes status to set up
	 */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException {

		this.updateStatus = updateStatus;
	}

	/**
	 * Checks if current hierarchy manager is affected by an update event.
	 * 
	 * @param updateEvent
	 *            the update event to check for
	 * @return always <code>null</code>
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		return null;
	}

	/**
	 * Returns the SAS Code that reproduces current hierarchy manager.
	 * 
	 * @param includeLibnameDeclarations
	 *            <code>true</code> for including libname declarations in the
	 *            code, <code>false</code> for excluding
	 * @return SAS Code that reproduces current hierarchy manager
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations)
			throws HierarchyException {
		// Generates the batch code for all hierarchies in map order, opening each one, and ends
		// with a data step that records UP_TO_DATE whatever the in-memory status is.
		StringBuilder sb = new StringBuilder();

		sb.append(SasComment
				.getMajor("BATCH CODE FOR ALL HIERARCHIES - START"));

		if (includeLibnameDeclarations)
			sb.append(getAllLibnamesAssignments());

		String[] hierarchyNames = getHierarchyNames();
		for (int i = 0; i < hierarchyNames.length; i++) {
			Hierarchy h = openHierarchy(hierarchyNames[i]);
			String hCode = h.getCode(includeLibnameDeclarations);
			sb.append(hCode);
		}

		try {
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new HierarchyException(
					"Cannot get update status code.",
					147,
					null,
					e);
		}

		sb.append(SasComment.getMajor("BATCH CODE FOR ALL HIERARCHIES - END"));

		return sb.toString();
	}

	/**
	 * Loads the type text from the package's resource bundle on the first call; a missing bundle
	 * or key throws MissingResourceException.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.resources");
			updatableType = rb
					.getString(
					"HierarchyManager.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		// Fixed text, not taken from the resource bundle.
		String name = "Hierarchy Manager";

		return name;
	}

	public String getLibname() {
		return libname;
	}

	/**
	 * Queries _HM.UPDATE_STATUS over the workspace SQL connection and converts the status text
	 * with UpdateStatus.valueOf. Each row overwrites the previous value, so the last row wins, and
	 * with no rows the status becomes null. Text that names no constant throws
	 * IllegalArgumentException, which is not caught here.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;

		StringBuilder sqlCode = new StringBuilder();

		sqlCode.append("select status from ").append(getLibname()).append(
				".UPDATE_STATUS;");

		Statement statement = null;
		ResultSet rs = null;
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();

			statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: "+ sqlCode.toString());
			rs = statement.executeQuery(sqlCode.toString());

			while (rs.next()) {
				String status = rs.getString("status");
				// Trimmed because the column is stored as $char32 (see getUpdateStatusCode) and
				// may carry padding that valueOf would reject.
				status = status.trim();
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}

		} catch (SQLException e) {
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.",
					147,
					null, e);
		} catch (TSXSessionException e) {
			throw new UpdateException(
					"Cannot obtain workspace session.",
					5,
					null, e);
		} finally {
			// Close failures are only logged, so they never hide the result or an earlier
			// exception.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.info("Cannot close result set.", e);
			}
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				logger.info("Cannot close statement.", e);
			}
		}
		logger.info(uStatus);

		updateStatus = uStatus;
	}

	/**
	 * Changes only the in-memory status; it reaches the data set when writeUpdateStatus runs, for
	 * example from a save while isSaved is false.
	 */
	@Override
	public void updateCurrentElement() throws UpdateException {
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * Builds a data step that replaces _HM.UPDATE_STATUS with one row holding the status as text,
	 * for example status='UP_TO_DATE'. readUpdateStatusFromPersistance can read it back only when
	 * the status's toString yields its constant name.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus)
			throws UpdateException {
		StringBuilder sb = new StringBuilder();

		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(getLibname());
		sb
				.append(
				".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");

		return sb.toString();
	}

	/**
	 * Submits the data step for the current in-memory status; session errors become code 148.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info(
				"Will write update status to data set as: " + updateStatus);

		String code = getUpdateStatusCode(updateStatus);

		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException(
					"Cannot persist update status",
					148,
					null, e);
		}
	}
	
	/**
	 * Validates the project's time ID interval against the given by variables; returns null when
	 * the project or the interval detection throws, since both exceptions end here.
	 */
	public TimeIdIntervalData validateHierarchyInterval(ByVariable[] byVariables){
		
		TimeIdIntervalData tidinfo = null;
		
		try {
			TimeID timeID = getProject().getVariableSpecification().getTimeID();
			TimeInterval interval = timeID.getTimeInterval();
			tidinfo = timeID.validateTimeInterval(interval, byVariables);
		} catch (TSXProjectException e) {
		} catch (IntervalDetectionException e) {
		}
		
		return tidinfo;
	}

}
