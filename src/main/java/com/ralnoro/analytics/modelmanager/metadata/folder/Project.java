/*
 * Represents a project folder in a model repository and keeps its settings as metadata attributes
 * on the folder, inherited from MMFolder. Setters write an attribute and then call update and
 * refresh to persist and reload it. Versions, scoring tasks, the performance monitor and the
 * retrain folder are found by filtering subfolders on their type string. The default scoring
 * version is stored as a GUID and resolved back to a version subfolder, and the champion model and
 * score code are reached through it. Input and output variables are kept both as two namespaced
 * attribute sets and as the files inputvar.xml and outputvar.xml. Writing output variables clears
 * project roles that name variables which no longer exist.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.text.Message;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Project extends MMFolder implements ProjectInterface {

	private static final long serialVersionUID = 310;
	/**
	 * Fully qualified class name, used for the logger and to derive the resource bundle name
	 * below.
	 */
	private static final String className = Project.class.getName();
	/**
	 * This is the package name plus ".Resources", for example
	 * "com.ralnoro.analytics.modelmanager.metadata.folder.Resources".
	 */
	private static final String resourceBundleName = className.substring(0,
			className.lastIndexOf("."))
			+ ".Resources";

	private static Logger logger = Logger.getLogger(className);

	public Project() throws RemoteException {
	}

	public Project(Object entityKey) throws RemoteException {
		super(entityKey);
	}

	/* For our children */
	protected Project(Class id) throws RemoteException {
		super(id);
	}

	/* For our children */
	protected Project(Object entityKey, Class id) throws RemoteException {
		super(entityKey, id);
	}

	/**
	 * Other code in this class tells subfolders apart by comparing type strings such as "Version"
	 * or "ModelRetrain" with getType.
	 */
	@Override
	public String getType() throws RemoteException {
		return "Project";
	}

	/**
	 * Starts from the parent's property map and adds the project keys to it. State is returned as
	 * a ProjectState object, and DefaultVersion as the resolved version's name rather than the
	 * stored GUID. setProperties converts the first and drops the second when the map comes back.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();

		props.put("State", getProjectState());
		props.put("Purpose", getPurpose());
		props.put("Function", getModelFunction());
		props.put("DefaultChannel", getDefaultChannel());
		// The version is null when the DefaultVersion attribute is empty or resolves to no version
		// subfolder, and then the property is null too.
		VersionInterface version = getDefaultScoringVersion();
		props.put("DefaultVersion", version == null ? null : version
				.getName());
		props.put("ClassTargetVar", getTargetVariable());
		props.put("ClassTargetEvent",
				getTargetEventValue());
		props.put("ClassTargetEventValues",
				getClassificationTargetValues());
		props.put("EventProbabilityRole", getEventProbabilityRole());
		props.put("PredictionRole", getPredictionRole());
		props.put("ClassificationRole", getClassificationRole());
		props.put("SegmentRole", getSegmentRole());
		props.put("ScorecardRole", getScorecardRole());

		props.put("ProjectInputDS", getProjectIDS());
		props.put("ProjectOutputDS", getProjectODS());
		props.put("ScoreInputDS", getDefaultIDS());
		props.put("ScoreOutputDS", getDefaultODS());
		props.put("ResponseDS", getDefaultRDS());
		props.put("TestDS", getDefaultTDS());
		props.put("TrainDS", getDefaultNDS());

		// InterestedParty has no getter of its own and is read directly from the attribute.
		props.put("InterestedParty", super
				.getMMAttribute("InterestedParty"));

		props.put("MetadataLock", getMetadataLocked());
		props.put("ClassTargetLevel", getTargetVarLevel());

		return props;
	}

	/**
	 * Edits the caller's map in place before passing it to the parent. DefaultVersion is removed
	 * so the name reported by getProperties is never written over the stored GUID; that attribute
	 * changes through setDefaultScoringVersion instead. A ProjectState is stored as its hashCode
	 * string, the same form setProjectState writes.
	 */
	@Override
	public void setProperties(Map props) throws RemoteException,
			ServiceException {
		props.remove("DefaultVersion");
		ProjectState state = (ProjectState) props.get("State");
		if (state != null) {
			props.put("State", Integer.toString(state.hashCode()));
		}
		// Captured after the edits above, so the history text lists the keys actually handed to
		// the parent.
		String propNamesBeingSet = props.keySet().toString();
		super.setProperties(props);
		// A history entry is added only if keys remain. For example, a map holding only
		// DefaultVersion is empty after the removal, and nothing is recorded.
		if (props.size() > 0) {
			super.addHistory(ResourceBundleHandler.getRBString(
					"set.properties.txt", resourceBundleName), Message.format(
					ResourceBundleHandler.getRBString(
							"set.properties.mmfolder.object.txt",
							resourceBundleName), this.getName(),
					propNamesBeingSet));
		}
	}

	/**
	 * Description goes through setDescription rather than the attribute path. The remaining
	 * entries become properties, and then both variable lists are replaced. Outputs are written
	 * last, which triggers role validation and the model remapping.
	 */
	@Override
	public void updateProjectDefinition(Map<String, String> map,
			List<Map<String, String>> inputVar, List<Map<String, String>> outputVar)
			throws RemoteException, ServiceException {
		String desc = map.remove("Description");
		if (desc != null)
			super.setDescription(desc);

		// setProperties needs a map it can modify, so the strings are copied into a new map and
		// the caller's map loses only Description.
		Map<String, Object> newMap = new HashMap<String, Object>();
		for (String key : map.keySet()) {
			newMap.put(key, map.get(key));
		}
		setProperties(newMap);

		addProjectInputVars(inputVar);
		addProjectOutputVars(outputVar);
	}

	/**
	 * The name depends on the Function attribute. Function "Prediction" gives
	 * "Project_Prediction", keeping the stored case because funcName is appended as it is. A
	 * missing, empty or other function gives plain "Project".
	 */
	@Override
	public String getPropertyTemplateName() throws RemoteException {
		String type = this.getType();
		String funcName = super.getMMAttribute("Function");
		if (null == funcName || "".equals(funcName)) {
			return type;
		} else {
			if ("classification"
					.equalsIgnoreCase(funcName)
					|| "prediction"
							.equalsIgnoreCase(funcName)
					|| "segmentation"
							.equalsIgnoreCase(funcName)) {
				return type + "_" + funcName;
			} else {
				return type;
			}
		}
	}

	/**
	 * Reads the stored State number as an index into ProjectState.VALUES. For example, "2" returns
	 * VALUES.get(2). A non-numeric or out-of-range value logs a warning and returns UNINITIALIZED,
	 * leaving the attribute unchanged. A missing or empty value also writes UNINITIALIZED back
	 * before returning it, so a plain read can persist the folder.
	 */
	@Override
	public ProjectState getProjectState() throws RemoteException,
			ServiceException {
		String state = getMMAttribute("State");
		if (state != null && state.length() >= 1) {
			try {
				// A non-numeric value lands in the NumberFormatException catch and falls through
				// to the warning below.
				int ndx = super.getInteger("State");
				if (ndx >= 0 && ndx < ProjectState.VALUES.size()) {
					ProjectState pState = (ProjectState) ProjectState.VALUES
							.get(ndx);
					return pState;
				}
			} catch (NumberFormatException e) {
				// just return UNINITIALIZED
			}
			String message = Message.format(ResourceBundleHandler
					.getRBString("invalid.project.state.fmt.txt",
							resourceBundleName), state);
			logger.warn(message);
			return ProjectState.UNINITIALIZED;
		}
		// else
		try {
			this
					.setMMAttribute("State",
							Integer.toString(ProjectState.UNINITIALIZED.hashCode()));
			this.update();
			this.refresh();
		} catch (Throwable t) {
		} // throw away
		String message = Message.format(ResourceBundleHandler.getRBString(
				"invalid.project.state.fmt.txt", resourceBundleName), "<null>");
		logger.warn(message);
		return ProjectState.UNINITIALIZED;
	}

	@Override
	public String getModelFunction() throws RemoteException, ServiceException {
		return super.getMMAttribute("Function");
	}

	@Override
	public String getPurpose() throws RemoteException, ServiceException {
		return super.getMMAttribute("Purpose");
	}

	@Override
	public String getDefaultChannel() throws RemoteException, ServiceException {
		return super.getMMAttribute("DefaultChannel");
	}

	@Override
	public String getTargetVariable() throws RemoteException, ServiceException {
		return super.getMMAttribute("ClassTargetVar");
	}

	@Override
	public String getTargetEventValue() throws RemoteException,
			ServiceException {
		return super.getMMAttribute("ClassTargetEvent");
	}

	@Override
	public String getClassificationTargetValues() throws RemoteException,
			ServiceException {
		return super
				.getMMAttribute("ClassTargetEventValues");
	}

	@Override
	public String getProjectIDS() throws RemoteException, ServiceException {
		return super.getMMAttribute("ProjectInputDS");
	}

	@Override
	public String getProjectODS() throws RemoteException, ServiceException {
		return super.getMMAttribute("ProjectOutputDS");
	}

	@Override
	public String getDefaultIDS() throws RemoteException, ServiceException {
		return super.getMMAttribute("ScoreInputDS");
	}

	@Override
	public String getDefaultODS() throws RemoteException, ServiceException {
		return super.getMMAttribute("ScoreOutputDS");
	}

	@Override
	public String getDefaultRDS() throws RemoteException, ServiceException {
		return super.getMMAttribute("ResponseDS");
	}

	@Override
	public String getDefaultTDS() throws RemoteException, ServiceException {
		return super.getMMAttribute("TestDS");
	}

	@Override
	public String getDefaultNDS() throws RemoteException, ServiceException {
		return super.getMMAttribute("TrainDS");
	}

	/**
	 * Persists immediately; refresh after update reloads the folder so later reads see the stored
	 * value.
	 */
	@Override
	public void setPurpose(String purpose) throws RemoteException,
			ServiceException {
		super.setMMAttribute("Purpose", purpose);
		super.update();
		super.refresh();
	}

	/**
	 * Stored as "1" or "0". getMetadataLocked treats a missing attribute as "1".
	 */
	@Override
	public void setMetadataLocked(boolean locked) throws RemoteException, ServiceException {

		if (locked) {
			// update metadata property
			super.setMMAttribute("MetadataLock", "1");
		} else {
			// update metadata property
			super.setMMAttribute("MetadataLock", "0");
		}

		super.update();
		super.refresh();
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectInput(com.ralnoro.io.InputStreamAdapter)
	 */
	@Override
	public ContentInterface addProjectInput(InputStreamAdapter input)
			throws RemoteException, ServiceException {
		// The stream is stored as inputvar.xml first, and addVariables then reads the variables
		// from that file into the input namespace. Unlike the output path, no role validation
		// follows.
		super.addBinaryFile(input, "inputvar.xml", true);
		return super.addVariables("inputvar.xml",
				"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
	}

	/**
	 * @throws RemoteException
	 * @throws ServiceException 
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectOutput(com.ralnoro.io.InputStreamAdapter)
	 */
	@Override
	public ContentInterface addProjectOutput(InputStreamAdapter output) throws RemoteException, ServiceException {
		// Roles are validated only after the new outputs are stored, because validateProjectRole
		// reads them back through getProjectOutputVars.
		super.addBinaryFile(output, "outputvar.xml", true);
		ContentInterface out = super.addVariables("outputvar.xml", "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		validateProjectRole();
		return out;
	}

	/**
	 * Returns null when no default scoring version resolves; otherwise returns whatever that
	 * version reports as its champion.
	 */
	@Override
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
		VersionInterface version = getDefaultScoringVersion();
		if (version != null) {
			return version.getChampionModel();
		}
		return null;
	}

	/**
	 * The DefaultVersion attribute holds either a subfolder name or a GUID, and
	 * setDefaultScoringVersion writes the GUID.
	 */
	@Override
	public VersionInterface getDefaultScoringVersion() throws RemoteException, ServiceException {
		String name = super.getMMAttribute("DefaultVersion");
		if (name != null && name.length() >= 1) {
			/*
			 * The attribute may hold an ID rather than a folder name, so after a
			 * lookup by name fall back to comparing the entity keys of the subfolders.
			 */
			refresh();
			// refresh above makes this lookup see the current children.
			FolderInterface test = super.getSubfolder(name);
			if (test != null) {
				// A subfolder with that name that is not a version ends the search with null; the
				// GUID comparison below is not tried.
				return test instanceof VersionInterface ? (VersionInterface) test
						: null;
			}
            // The attribute is treated as a GUID and translated to an entity key. An empty key
            // means no match, and a match needs exact equality with a version subfolder's entity
            // key.
            UUIDInfo info = UUIDInfoImpl.getInstance();
            String entityKey = info.getEntityKey(name);
            if ("".equals(entityKey)) 
                return null;
            List<FolderInterface> folders = getSubfolders();
            for (FolderInterface folder : folders) {
                if (folder instanceof VersionInterface) {
                	VersionInterface version = (VersionInterface) folder;
                	if (version.getEntityKey().equals(entityKey))
                		return version;
                }
            }
            return null;
		}
		return null;
	}

	/**
	 * The score code is the champion's source code followed by its post code. The result is an
	 * empty string when there is no default version or no champion, and the source code alone when
	 * there is no post code.
	 */
	@Override
	public String getScoreCodeAsString() throws RemoteException,
			ServiceException {
		VersionInterface defaultversion = getDefaultScoringVersion();
		if (defaultversion == null) {
			return "";
		}
		AnalyticalModelInterface model = defaultversion.getChampionModel();
		if (model == null) {
			return "";
		}
		String code = model.getSourceCodeAsString();
		ContentInterface modelPostCode = model.getModelPostCodeAsStream();
		String postCode = "";
		if (modelPostCode != null) {
			postCode = modelPostCode.getContentAsString();
		}
		return code + postCode;
	}

	/**
	 * @throws RemoteException
	 * @throws ServiceException 
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getProjectInputVars()
	 */
	@Override
	public Variable[] getProjectInputVars() throws RemoteException, ServiceException {
		// Reads the input namespace's attributes, one per variable, and turns them into Variable
		// objects through the parent's getVars.
		Map<String,String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
		return super.getVars(vars);
	}

	/**
	 * @throws RemoteException
	 * @throws ServiceException 
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getProjectOutputVars()
	 */
	@Override
	public Variable[] getProjectOutputVars() throws RemoteException, ServiceException {
		Map<String,String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		return super.getVars(vars);
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getProjectInputAsStream()
	 */
	@Override
	public ContentInterface getProjectInputAsStream() throws RemoteException,
			ServiceException {
		// Looks up the item named inputvar.xml; the cast assumes that item is content.
		return (ContentInterface) super.getItem("inputvar.xml");
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getProjectOutputAsStream()
	 */
	@Override
	public ContentInterface getProjectOutputAsStream() throws RemoteException,
			ServiceException {
		return (ContentInterface) super.getItem("outputvar.xml");
	}

	@Override
	public List<VersionInterface> getVersions() throws RemoteException, ServiceException {
		// Refreshes first so newly added versions appear. Only subfolders whose type is exactly
		// "Version" are kept, and the list is empty when there are none.
		super.refresh();
		List<VersionInterface> rtnVal = new ArrayList<VersionInterface>();
		List<FolderInterface> folders = super.getSubfolders();
		for (FolderInterface folder : folders) {
			if ("Version".equals(folder.getType())) {
				rtnVal.add((VersionInterface) folder);
			}
		}
		return rtnVal;
	}

	@Override
	public List<ScoringTaskInterface> getScoringTasks()	throws RemoteException, ServiceException {
		// Same filtering as getVersions, on the type string "ScoringTask".
		super.refresh();
		List<ScoringTaskInterface> rtnVal = new ArrayList<ScoringTaskInterface>();
		List<FolderInterface> folders = super.getSubfolders();
		for (FolderInterface folder : folders) {
			if ("ScoringTask".equals(folder.getType())) {
				rtnVal.add((ScoringTaskInterface) folder);
			}
		}
		return rtnVal;
	}

	/**
	 * Like the two checks after it, this goes through getProjectState, so it can persist
	 * UNINITIALIZED when State is missing. Identity comparison works because states come from the
	 * shared ProjectState.VALUES list.
	 */
	@Override
	public boolean isActive() throws RemoteException, ServiceException {
		boolean rtnVal = false;
		ProjectState state = getProjectState();
		if (ProjectState.ACTIVE == state) {
			rtnVal = true;
		}
		return rtnVal;
	}
	@Override
	public boolean isInactive() throws RemoteException, ServiceException{
		boolean rtnVal = false;
		ProjectState state = getProjectState();
		if (ProjectState.INACTIVE == state) {
			rtnVal = true;
		}
		return rtnVal;
	}
	@Override
	public boolean isRetired() throws RemoteException, ServiceException{
		boolean rtnVal = false;
		ProjectState state = getProjectState();
		if (ProjectState.RETIRED == state) {
			rtnVal = true;
		}
		return rtnVal;
	}

	/**
	 * Accepts only a non-null version whose parent's entity key equals this project's, compared
	 * ignoring case, and which has a champion model. The attribute receives the GUID, not the
	 * name.
	 */
	@Override
	public void setDefaultScoringVersion(VersionInterface version)
			throws RemoteException, ServiceException {
		if (version == null) {
			throw new IllegalArgumentException(ResourceBundleHandler.getRBString("illegal.arg.null.txt",resourceBundleName));
		}
		if(!version.getParent().getEntityKey().equalsIgnoreCase(super.getEntityKey())){
			String msg = ResourceBundleHandler.getRBString("project.error.version.not.under.task.txt",resourceBundleName);
			throw new InformationException(msg);
		}
		AnalyticalModelInterface championModel = version.getChampionModel();
		if(championModel == null){
			String msg = Message.format(ResourceBundleHandler.getRBString("project.error.champion.not.set.txt",resourceBundleName),version.getName());
			throw new InformationException(msg);
		}
		// The name is kept for the history message, since the attribute stores only the GUID.
		String name = version.getName();
		String uuid = version.getGUID();
		try {
			setMMAttribute("DefaultVersion", uuid);
			super.update();
			super.refresh();
		} catch (ServiceException e) {
			// Update failures go to handleAuthorizationException. The history entry and log below
			// follow whenever that handler returns without throwing.
			handleAuthorizationException(e);
		}
		String msg = Message.format(ResourceBundleHandler.getRBString("project.default.version.txt",resourceBundleName),name);
		addHistory(ResourceBundleHandler.getRBString("set.default.version.txt",resourceBundleName),msg);
		if(logger.isDebugEnabled())
			logger.debug(msg);
	}

	/**
	 * The version argument is used only for the parent check and the history message. The
	 * attribute is cleared whatever version it named before.
	 */
	@Override
	public void unsetDefaultScoringVersion(VersionInterface version)
			throws RemoteException, ServiceException {
		if (version == null) {
			throw new IllegalArgumentException(ResourceBundleHandler.getRBString("illegal.arg.null.txt",resourceBundleName));
		}
		if(!version.getParent().getEntityKey().equalsIgnoreCase(super.getEntityKey())){
			String msg = ResourceBundleHandler.getRBString("project.error.version.not.under.task.txt",resourceBundleName);
			throw new InformationException(msg);
		}
		String name = version.getName();
		try{
		setMMAttribute("DefaultVersion", null);
		super.update();
		super.refresh();
		} catch ( ServiceException e) {
			handleAuthorizationException(e);
		}
		String msg = Message.format(ResourceBundleHandler.getRBString("project.unset.default.version.txt",resourceBundleName),name);
		addHistory(ResourceBundleHandler.getRBString("unset.default.version.txt",resourceBundleName),msg);
		if(logger.isDebugEnabled())
			logger.debug(msg);
	}

	/**
	 * All three state setters share setProjectState, so every state is stored in the same numeric
	 * form.
	 */
	@Override
	public void setStateToActive() throws RemoteException, ServiceException {
		setProjectState(ProjectState.ACTIVE);
	}
	@Override
	public void setStateToInctive() throws RemoteException, ServiceException  {
		setProjectState(ProjectState.INACTIVE);
	}
	@Override
	public void setStateToRetired() throws RemoteException, ServiceException  {
		setProjectState(ProjectState.RETIRED);
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectInputVars(com.ralnoro.services.information.metadata.PhysicalTableInterface)
	 */
	@Override
	@Deprecated
	public ContentInterface addProjectInputVars(PhysicalTableInterface table)
			throws RemoteException, ServiceException {
		// A null table passes null columns to Variable.getVariables. generateXML turns a null list
		// into an empty attribute set and empty XML.
		List<ColumnInterface> columns = (table == null ? null : table
				.getColumns());
		List<Variable> list = Variable.getVariables(columns);
		return generateXML(list,"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
	}

	/**
	 * @throws RemoteException
	 * @throws ServiceException 
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectInputVars(java.util.List)
	 */
	@Override
	public ContentInterface addProjectInputVars(
	List<Map<String,String>> inputVar) throws RemoteException, ServiceException
	{
		// The input path stops after writing; the roles and model mappings depend only on outputs.
		List<Variable> list = Variable.getVariableList(inputVar);
		return generateXML(list, "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectOutputVars(com.ralnoro.services.information.metadata.PhysicalTableInterface)
	 */
	@Override
	@Deprecated
	public ContentInterface addProjectOutputVars(PhysicalTableInterface table)
			throws RemoteException, ServiceException {
		List<ColumnInterface> columns = (table == null ? null : table
				.getColumns());
		List<Variable> list = Variable.getVariables(columns);
		// This table variant validates roles but, unlike the list variant below, does not remap
		// the models.
		ContentInterface output = generateXML(list, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		validateProjectRole();
		return output;
	}

	/**
	 * @throws RemoteException
	 * @throws ServiceException 
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#addProjectOutputVars(java.util.List)
	 */
	@Override
	public ContentInterface addProjectOutputVars(List<Map<String, String>> outputVar)
			throws RemoteException, ServiceException {
		List<Variable> list = Variable.getVariableList(outputVar);
		// The order matters: outputs are stored first, roles are then checked against them, and
		// finally the models are remapped to the new outputs.
		ContentInterface output = generateXML(list, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		validateProjectRole();
		updateModelMappingInproject();//update the models' variable mapping
		return output;
	}

	/** This method is to refresh the models' project mapping table which is stored in model's xml file
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private void updateModelMappingInproject() throws RemoteException,
			ServiceException {
		Iterator iterator = this.getVersions().iterator();
		while (iterator.hasNext()) {
			VersionInterface version = (VersionInterface) iterator.next();
			if(!version.isRetired() && !version.isInProduction())
			{
				Iterator mIterator = version.getModels().iterator();
				while (mIterator.hasNext()) {
					AnalyticalModelInterface model = (AnalyticalModelInterface)mIterator.next();
					model.mapModelVarToProjectVar();
					model.update();
					model.refresh();
				}
			}
		}
	}

	/*
	* @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#setProjectRoleMap(java.util.Map)
	*/
	@Override
	public void setProjectRoleMap(Map<String, String> roleTable) throws RemoteException,
			ServiceException {
		// A null map is ignored; otherwise the map is written into the role namespace and
		// persisted.
		if(roleTable == null) return;
		setMMAttributes(roleTable, "{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
		super.update();
		super.refresh();
	}

	/**
	 * @throws ServiceException
	 * @throws RemoteException
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getProjectRoleMap()
	 */
	@Override
	public Map<String, String> getProjectRoleMap() throws RemoteException, ServiceException {
		Map<String,String> roleTable = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
		return roleTable;
	}

	/**
	 * To determine whether the project already has input meta
	 * 
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
	public boolean hasInputMeta() throws RemoteException, ServiceException {
		// Checks only the input namespace attributes; inputvar.xml itself is not consulted.
		Map<String,String> map = super
				.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
		if (map != null && !map.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * To determine whether the project already has output meta
	 * 
	 * @throws ServiceException 
	 * @throws RemoteException
	 */
	public boolean hasOutputMeta() throws RemoteException, ServiceException {
		// Mirror of hasInputMeta for the output namespace.
		Map<String,String> map = super
				.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		if (map != null && !map.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the content of the project's UDF code file, or an empty string if there is none.
	 */
	@Override
	public String getUDFCodeAsString() throws RemoteException, ServiceException {
		String code = "";
		ContentInterface udfCode = null;
		try {
			udfCode = getContent("UDFCode.c");
		} catch (FileNotFoundException e) {
			// A missing UDFCode.c is an expected case and yields an empty string rather than an
			// exception.
			return "";
		}
		if(udfCode != null){
			code = udfCode.getContentAsString();
		}
		return code;
	}

	public ContentInfo getContentInfo()
			throws ServiceException, RemoteException {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#setChallengerModel(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)
	 */
	@Override
	public void setChallengerModel(AnalyticalModelInterface challenger) throws RemoteException, ServiceException {
		//check
		try{
			// A validation failure is rethrown with a localized prefix in front of the original
			// message. The GUID is then stored under ChallengerModelID, which getChallengerModel
			// reads.
			challenger.validateModelForProject(this);
		} catch ( InformationException e ){
			String msg = ResourceBundleHandler.getRBString("version.challengermodel.notvalidforproject.txt",resourceBundleName);
			throw new InformationException(msg + " "+ e.getLocalizedMessage());
		}
		//set
		super.setMMAttribute("ChallengerModelID", challenger.getGUID());
	
	}

	/** The GUIDs of the project's challengers: the one that ChallengerModelID names (none: an empty list). */
	@Override
	public List getChallengerModels() throws RemoteException, ServiceException {
		List<String> guids = new ArrayList<String>();
		// Yields at most one GUID, since the attribute holds a single value.
		String guid = getMMAttribute(KEY_CHALLENGERMODEL_ID);
		if (guid != null && guid.length() > 0) {
			guids.add(guid);
		}
		return guids;
	}

	/** The project holds one challenger: the last GUID of the list (an empty list clears it). */
	@Override
	public void setChallengerModels(List guids) throws RemoteException, ServiceException {
		// For example, ["a","b","c"] stores "c", and a null or empty list stores null.
		super.setMMAttribute(KEY_CHALLENGERMODEL_ID, guids == null || guids.isEmpty() ? null : (String) guids.get(guids.size() - 1));
		super.update();
		super.refresh();
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getChallengerModel()
	 */
	@Override
	public AnalyticalModelInterface getChallengerModel() throws RemoteException, ServiceException{
		// Converts the stored GUID to an entity key and uses the part from "MMRoot" onward as the
		// repository key. For example, "prefix/MMRoot/P/M" is fetched as "MMRoot/P/M". A key
		// without "MMRoot", or an empty key, gives null.
		AnalyticalModelInterface model = null;
		String guid = getMMAttribute("ChallengerModelID");
		if(guid != null && guid.length() >= 1){
            UUIDInfo info = UUIDInfoImpl.getInstance();
            String entityKey = info.getEntityKey(guid);
            if ("".equals(entityKey)) 
                return null;
            int index = entityKey.indexOf("MMRoot");
            if(index==-1){
            	return model;
            }
            
            String repoKey = entityKey.substring(index);
            model = (AnalyticalModelInterface) getRepository().fetch(repoKey);
            return model;
		}
		
		return null;
	}
	
	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#hasPerformanceMonitorFolder()
	 */
	@Override
	public boolean hasPerformanceMonitorFolder() throws RemoteException, ServiceException{
		// Delegates to the lookup below, so the two can never disagree.
		if( null == this.getPerformanceMonitorFolder() ){
			return false;
		} else{
			return true;
		}
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getPerformanceMonitorFolder()
	 */
	@Override
	public PerformanceMonitorInterface getPerformanceMonitorFolder() throws RemoteException, ServiceException{
		// Returns the first subfolder of type "PerformanceMonitor"; unlike getVersions, no refresh
		// is done first.
		List<FolderInterface> folders = getSubfolders();
		for (FolderInterface folder : folders) {
			if( folder.getType().equals("PerformanceMonitor") ){
				return (PerformanceMonitorInterface)folder;
			}
		}
		return null;
	}

	/**
	 * Clears every project role whose variable is no longer among the project output variables.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private void validateProjectRole() throws RemoteException, ServiceException {
		// Compares each role's value with the output variable names, ignoring case. A role with no
		// match is set to an empty string rather than removed. For example, a role "p_y" is kept
		// when outputs are [P_Y, X], and cleared when they are [X]. The whole map is written back
		// even if nothing changed.
		Map<String,String> roleTable = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
		if(roleTable == null || roleTable.size() < 1) return;
		Set<String> keys = roleTable.keySet();
		for(String key:keys){
			String value = roleTable.get(key);
			Variable[] out = getProjectOutputVars();
			boolean exist = false;
			for(int i=0; out!= null && i < out.length; i++){
				if(value.equalsIgnoreCase(out[i].getName())){
					exist = true;
					break;
				}
			}
			if(!exist){
				// Replacing the value of an existing key while iterating keySet is allowed,
				// because no key is added or removed.
				roleTable.put(key,"");
			}
		}
		this.setProjectRoleMap(roleTable);
	}
	/**
	 * These role getters read single attributes and feed getProperties.
	 */
	private String getEventProbabilityRole() throws RemoteException, ServiceException {
		return super.getMMAttribute("EventProbabilityRole");
	}
	public String getPredictionRole() throws RemoteException, ServiceException {
		return super.getMMAttribute("PredictionRole");
	}
	private String getClassificationRole() throws RemoteException, ServiceException {
		return super.getMMAttribute("ClassificationRole");
	}
	private String getSegmentRole() throws RemoteException, ServiceException {
		return super.getMMAttribute("SegmentRole");
	}
	private String getScorecardRole() throws RemoteException, ServiceException {
		return super.getMMAttribute("ScorecardRole");
	}
	/**
	 * Stores the state's hashCode as a string, which getProjectState reads back as an index into
	 * ProjectState.VALUES, so the two must stay in step.
	 */
	void setProjectState(ProjectState state) throws RemoteException, ServiceException{
		super.setMMAttribute("State", Integer.toString(state.hashCode()));
		super.update();
		super.refresh();
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#hasRetrainFolder()
	 */
	@Override
	public boolean hasRetrainFolder() throws RemoteException, ServiceException {
		// Uses the same "ModelRetrain" type test as getRetrainFolder and stops at the first match.
		boolean existed = false;
		List list = this.getSubfolders();
		for(int i=0;i<list.size();i++)
		{
			if(((FolderInterface)list.get(i)).getType().equals("ModelRetrain"))
			{
				existed = true;
				break;
			}
		}
		return existed;
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getRetrainFolder()
	 */
	@Override
	public ModelRetrainInterface getRetrainFolder() throws RemoteException, ServiceException {
		List list = this.getSubfolders();
		for(int i=0;i<list.size();i++)
		{
			if(((FolderInterface)list.get(i)).getType().equals("ModelRetrain"))
			{
				return (ModelRetrainInterface)list.get(i);
			}
		}
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getTargetVarLevel()
	 */
	@Override
	public String getTargetVarLevel() throws RemoteException, ServiceException {
		// A missing level becomes an empty string, so getProperties never reports null for
		// ClassTargetLevel.
		String targetVarLevel = super.getMMAttribute("ClassTargetLevel");
		//default
		if(targetVarLevel == null){
			return "";
		}
		return targetVarLevel;
	}

	/**
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getMetadataLocked()
	 */
	@Override
	public String getMetadataLocked() throws RemoteException, ServiceException
	{
		// A missing attribute counts as locked ("1").
		String metadataLocked = super.getMMAttribute("MetadataLock");
		//default
		if(metadataLocked == null){
			return "1";
		}
		return metadataLocked;
	}

	/** Stores the variables in the namespace's attributes and writes them as inputvar.xml (the input namespace) or outputvar.xml. */
	private ContentInterface generateXML(List<Variable> inputVars, String namespace)
			throws RemoteException, ServiceException {
		Map<String, String> varAttrs = new HashMap<String, String>();
		if (null != inputVars) {
			for (Variable vInfo : inputVars) {
				varAttrs.put(vInfo.getName(), Variable.getVarDavString(vInfo.getType(), vInfo.getMeasurement(),
						vInfo.getLength(), vInfo.getDescription(), ""));
			}
		}
		addVariables(varAttrs, namespace);
		byte[] bytearray;
		try {
			bytearray = Variable.generateVarXMLElement(inputVars == null ? new ArrayList<Variable>() : inputVars).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only wraps the checked exception.
			throw new ServiceException(e, e.getMessage());
		}
		// The namespace is compared ignoring case; any namespace other than the input one writes
		// outputvar.xml.
		String file = namespace.equalsIgnoreCase("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}") ? "inputvar.xml" : "outputvar.xml";
		return addBinaryFile(new InputStreamAdapter(new ByteArrayInputStream(bytearray)), file, true);
	}

}
