package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.text.Message;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents the implementation for Project type folders.  This class implements the
 * SAS Versioned Folders concept in the SAS metadata repository.
 *
 * <p> SAS Model Manager grouped analytically similar scoring tasks and {@link Version}s under a {@link Project}.
 * Each scoring task represents the results of a model for the various operational states of a
 * {@link Project}.  These operational states or {@link ProjectState} include;
 * <ul>
 * <li> active </li>
 * <li> inactive </li>
 * <li> retired </li>
 * </ul>
 * </p>
 *
 */
public class Project extends MMFolder implements ProjectInterface {

    private static final long serialVersionUID = 4L;
    /**
     * A static logger is not part of the serialized state. In this class it records only
     * default-version changes, at debug level.
     */
    private static LoggerInterface _log = Logger.getLogger(Project.class.getName());

    public Project() throws RemoteException {
        super();
    }

    public Project(Object obj, Class cls) throws RemoteException {
        super(obj, cls);
    }

    public Project(Object obj) throws RemoteException {
        super(obj);
    }

    public Project(Class cls) throws RemoteException {
        super(cls);
    }

    /**
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#hasInputMeta()
     */
    public boolean hasInputMeta() throws RemoteException, ServiceException {
        // Input metadata counts as present only when the input namespace holds at least one
        // attribute. A null map and an empty map both yield false.
        Map mmInputAttrs = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
        if (mmInputAttrs == null || mmInputAttrs.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#hasOutputMeta() 
     */
    public boolean hasOutputMeta() throws RemoteException, ServiceException {
        // Despite the variable name, this reads the output namespace. A null or empty map means no
        // output metadata.
        Map mmInputAttrs = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
        if (mmInputAttrs == null || mmInputAttrs.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getType()
     */
    public String getType() throws RemoteException {
        // This literal must stay equal to the "Project" filter in ModelGroup.getProjects(), or
        // projects stop being listed under their group.
        return "Project";
    }

    /**
     * 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getPropertyTemplateName()
     */
    public String getPropertyTemplateName() throws RemoteException {
        // The template name is the type, with a suffix only for the three recognised functions.
        // Example: Function "Prediction" gives "Project_Prediction", and an unset, empty or
        // unrecognised function gives "Project".
        String templateName = getType();
        String fun = super.getMMAttribute("Function");
        if (fun == null || "".equals(fun)) {
            return templateName;
        } else if ("classification".equalsIgnoreCase(fun) ||
                "prediction".equalsIgnoreCase(fun) ||
                "segmentation".equalsIgnoreCase(fun)) {
            // The function is matched ignoring case but appended as stored, so "CLASSIFICATION"
            // yields "Project_CLASSIFICATION".
            templateName = templateName + "_" + fun;
            return templateName;
        } else {
            return templateName;
        }
    }

    /**
     * Gets project properties.
     *
     * @throws RemoteException  signals that an RMI exception occurred.
     * @throws ServiceException signals that a service exception occurred.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        // Starts from the base property map and overlays the project attributes below. An overlaid
        // key replaces any entry of the same name from the superclass, and values may be null when
        // an attribute is unset.
        Map properties = super.getProperties();
        // State is stored as a ProjectState object, the same type that setProperties casts back
        // from the "State" key.
        properties.put("State", getProjectState());
        properties.put("Purpose", getPurpose());
        properties.put("Function", getModelFunction());
        properties.put("DefaultChannel", getDefaultChannel());
        VersionInterface ver = getDefaultScoringVersion();
        // Exposes the version name, although the attribute may hold a GUID. setProperties discards
        // this key, so the default version cannot be changed through the map.
        properties.put("DefaultVersion", ver == null ? null : ver.getName());
        properties.put("ClassTargetVar", getTargetVariable());
        properties.put("ClassTargetEvent", getTargetEventValue());
        properties.put("ClassTargetEventValues", getClassificationTargetValues());
        properties.put("EventProbabilityRole", getEventProbabilityRole());
        properties.put("PredictionRole", getPredictionRole());
        properties.put("ClassificationRole", getClassificationRole());
        properties.put("SegmentRole", getSegmentRole());
        properties.put("ScorecardRole", getScorecardRole());

        // Data set names are read straight from attributes. Unset ones stay null in the map.
        properties.put("ProjectInputDS", getProjectIDS());
        properties.put("ProjectOutputDS", getProjectODS());
        properties.put("ScoreInputDS", getDefaultIDS());
        properties.put("ScoreOutputDS", getDefaultODS());
        properties.put("ResponseDS", getDefaultRDS());
        properties.put("TestDS", getDefaultTDS());
        properties.put("TrainDS", getDefaultNDS());

        // InterestedParty has no dedicated getter and is read directly from the attribute.
        properties.put("InterestedParty", super.getMMAttribute("InterestedParty"));
        return properties;
    }

    @SuppressWarnings("rawtypes")
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        //this default version shouldn't be set here, use setDefaultScoringVersion(vi)
        properties.remove("DefaultVersion");

        // Key names are captured after DefaultVersion is removed and before State is rewritten.
        // They feed the history message.
        String pptyNames = properties.keySet().toString();
        // The "State" value must be a ProjectState or absent, because any other type fails this
        // cast.
        ProjectState state = (ProjectState) properties.get("State");
        if (state != null) {
            // Rewrites the State entry in the map to its string code so the superclass stores it
            // with the rest. This step writes nothing to the repository by itself.
            setProjectStateWithoutUpdate(state, properties);
        }

        boolean isProjectAdded = false;
        if (!hasInputMeta()) {
            String inputDS = (String) properties.get("ProjectInputDS");
            if (inputDS != null && inputDS.length() > 0) {
                isProjectAdded = true;
            }
        }
        if (!hasOutputMeta()) {
            String outputDS = (String) properties.get("ProjectOutputDS");
            if (outputDS != null && outputDS.length() > 0) {
                isProjectAdded = true;
            }
        }

       // Must run after the State entry is rewritten, otherwise the raw ProjectState object would
       // be passed through.
       super.setProperties(properties);

        // History is added only when the map is still non-empty. A map that held only
        // DefaultVersion records nothing.
        if (properties.size() > 0) {
            super.addHistory(RB.getStringResource("set.properties.txt"),
                    Message.format(RB.getResources(), "set.properties.mmfolder.object.txt", getName(), pptyNames));
        }
    }

    /**
     * Getter method associated with metadata attribute State.
     *
     * @return the metadata attribute associated with State
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public ProjectState getProjectState() throws RemoteException, ServiceException {
        // The stored integer indexes ProjectState.VALUES. Anything outside 0 to size-1 maps to
        // UNINITIALIZED; for example, with four values, both 4 and -1 give UNINITIALIZED.
        int state = super.getInteger("State");
        if (state >= 0 && state <= ProjectState.VALUES.size() - 1) {
            return (ProjectState) ProjectState.VALUES.get(state);
        } else {
            return ProjectState.UNINITIALIZED;
        }
    }

    /**
     * Getter method associated with metadata attribute Function.
     *
     * @return the metadata attribute associated with Function.
     */
    public String getModelFunction() throws RemoteException, ServiceException {
        return super.getMMAttribute("Function");
    }

    /**
     * Getter method associated with metadata attribute Purpose.
     *
     * @return the metadata attribute associated with Purpose.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getPurpose() throws RemoteException, ServiceException {
        return super.getMMAttribute("Purpose");
    }

    /**
     * Gets the default channel for this project.
     *
     * @throws RemoteException
     * @throws ServiceException
     * @returns the name of the default channel for this project
     */
    public String getDefaultChannel() throws RemoteException, ServiceException {
        return super.getMMAttribute("DefaultChannel");
    }


    /**
     * Getter method associated with metadata attribute ClassTargetVar.
     *
     * @return the metadata attribute associated with ClassTargetVar.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getTargetVariable() throws RemoteException, ServiceException {
        return super.getMMAttribute("ClassTargetVar");
    }

    /**
     * Getter method associated with metadata attribute ClassTargetEvent.
     *
     * @return the metadata attribute associated with ClassTargetEvent.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getTargetEventValue() throws RemoteException, ServiceException {
        return super.getMMAttribute("ClassTargetEvent");
    }

    /**
     * Getter method associated with metadata attribute ClassTargetEventValues.
     *
     * @return the metadata attribute associated with ClassTargetEventValues.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getClassificationTargetValues() throws RemoteException, ServiceException {
        return super.getMMAttribute("ClassTargetEventValues");
    }

    /**
     * Getter method associated with metadata attribute ProjectInputDS
     *
     * @return the metadata attribute associated with ProjectInputDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception has occurred.
     */
    public String getProjectIDS() throws RemoteException, ServiceException {
        return super.getMMAttribute("ProjectInputDS");
    }

    /**
     * Getter method associated with metadata attribute ProjectOutputDS.
     *
     * @return the metadata attribute associated with ProjectOutputDS
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getProjectODS() throws RemoteException, ServiceException {
        return super.getMMAttribute("ProjectOutputDS");
    }

    /**
     * Getter method associated with metadata attribute ScoreInputDS.
     *
     * @return the metadata attribute associated with ScoreInputDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getDefaultIDS() throws RemoteException, ServiceException {
        return super.getMMAttribute("ScoreInputDS");
    }

    /**
     * Getter method associated with metadata attribute ScoreOutputDS.
     *
     * @return the metadata attribute associated with ScoreOutputDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getDefaultODS() throws RemoteException, ServiceException {
        return super.getMMAttribute("ScoreOutputDS");
    }

    /**
     * Getter method associated with metadata attribute TrainDS.
     *
     * @return the metadata attribute associated with TrainDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getDefaultNDS() throws RemoteException, ServiceException {
        return super.getMMAttribute("TrainDS");
    }

    /**
     * Getter method associated with metadata attribute TestDS.
     *
     * @return the metadata attribute associated with TestDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getDefaultTDS() throws RemoteException, ServiceException {
        return super.getMMAttribute("TestDS");
    }

    /**
     * Getter method associated with metadata attribute ResponseDS.
     *
     * @return the metadata attribute associated with ResponseDS.
     * @throws RemoteException signals that an RMI exception occurred.
     * @throws ServiceException signals that an attribute service exception occurred.
     */
    public String getDefaultRDS() throws RemoteException, ServiceException {
        return super.getMMAttribute("ResponseDS");
    }

    /**
     * Sets the project state.
     *
     * @param state Project state. See {@link ProjectState} for more information on specific project states.
     * @throws RemoteException    signals that an RMI exception occurred.
     * @throws ServiceException   signals that a service exception occurred.
     */
    public void setProjectState(ProjectState state) throws RemoteException, ServiceException {
        // Sets the attribute without persisting, then persists with update() followed by
        // refresh(). The active, inactive and retired setters all go through here.
        setProjectStateWithoutUpdate(state, null);
        super.update();
        super.refresh();
    }

    /**
     * Sets the project's purpose.
     *
     * @param purpose Project purpose
     * @throws RemoteException  signals that an RMI exception occurred.
     * @throws ServiceException signals that a service exception occurred.
     */
    public void setPurpose(String purpose) throws RemoteException, ServiceException {
        // Each call persists at once through update() followed by refresh().
        super.setMMAttribute("Purpose", purpose);
        super.update();
        super.refresh();
    }

    /**
     * Add project input variables from an XML input stream.
     *
     * @param is Input stream to XML containing an array of variables
     * @return the content interface of projectInput table
     * @throws RemoteException    signals that an RMI exception occurred.
     * @throws ServiceException   signals that a service exception occurred.
     * @throws InformationException signals that an information exception occurred.
     */
    public ContentInterface addProjectInput(InputStreamAdapter is) throws RemoteException, ServiceException {
        String fileName = "inputvar.xml";
        // The stream is stored as inputvar.xml before addVariables reads it by the same file name,
        // so the two names must match.
        super.addBinaryFile(is, fileName, true);
        // Only the input namespace is filled here. Project roles are not rechecked for input
        // changes.
        return addVariables(fileName, "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
    }

    /**
     * Add project output variables from an XML input stream.
     *
     * @param is Input stream to XML containing an array of variables
     * @return the content interface of projectOutput table
     * @throws RemoteException    signals that an RMI exception occurred.
     * @throws ServiceException   signals that a service exception occurred.
     * @throws InformationException signals that an information exception occurred.
     */
    public ContentInterface addProjectOutput(InputStreamAdapter is) throws RemoteException, ServiceException {
        String fileName = "outputvar.xml";
        super.addBinaryFile(is, fileName, true);
        // Output variables are stored first so that validateProjectRole compares roles against the
        // new set.
        ContentInterface output = addVariables(fileName, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
        // Clears any role whose value no longer names an output variable.
        validateProjectRole();
        return output;
    }

    /**
     * Gets the default scoring version.
     *
     * @return default scoring version
     * @throws RemoteException
     * @throws ServiceException
     */
    public VersionInterface getDefaultScoringVersion() throws RemoteException, ServiceException {
        // The attribute may hold a version name or a GUID. The name is tried first, then the GUID,
        // and null or empty returns null.
        String nameOrUUID = super.getMMAttribute("DefaultVersion");
        if (nameOrUUID == null || nameOrUUID.length() < 1) {
            return null;
        }

        // Check if the nameOrUUID = version.getName()
        refresh();
        // A subfolder found by name wins. If that subfolder is not a Version, null is returned and
        // the GUID path is not tried.
        FolderInterface ver = super.getSubfolder(nameOrUUID);
        if (ver != null) {
            if (ver instanceof VersionInterface) {
                return (VersionInterface) ver;
            } else {
                return null;
            }
        }

        // nameOrUUID != Version.getName(), so check if it is Version.GUID
        UUIDInfoImpl info = UUIDInfoImpl.getInstance();
        String verKey = info.getEntityKey(nameOrUUID);
        // An empty key means the string is not a recognised UUID.
        if ("".equals(verKey)) { // not a valid UUID
            return null;
        }

        // nameOrUUID exists
        List versions = getSubfolders();
        VersionInterface verInf = null;
        for (Object o : versions) {
            if (o instanceof VersionInterface) {
                verInf = (VersionInterface) o;
                if (verInf.getEntityKey().equals(verKey)) {
                    return verInf;
                }
            }
        }

        return null;
    }

    /**
     * Gets the score code as a string object. The source code and post code of the champion model of the
     * project's default scoring version are returned.
     *
     * @return a string representation of the score code.
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getScoreCodeAsString() throws RemoteException, ServiceException {
        // Returns "" when no default version is set or the version has no champion.
        VersionInterface version = getDefaultScoringVersion();
        if (null == version) return "";   // no default version has been set.

        AnalyticalModelInterface champ = version.getChampionModel();
        if (champ == null) {
            return "";
        }

        String scoreCode = champ.getSourceCodeAsString();

        ContentInterface postCode = champ.getModelPostCodeAsStream();
        String postCodeStr = "";
        if (postCode != null) {
            postCodeStr = postCode.getContentAsString();
        }

        // Post code follows source code directly, with no separator. Missing post code adds
        // nothing.
        return scoreCode + postCodeStr;
    }

    /**
     * Gets the project input variables as an array.  This method reads data from the metadata
     * repository.
     *
     * @return array of project input variables
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getProjectInputVars() throws RemoteException, ServiceException {
        Map mmVarMetaAttrs = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
        return super.getVars(mmVarMetaAttrs);
    }

    /**
     * Gets the project output variables as an array. This method reads data from the metadata
     * repository.
     *
     * @return project output variables
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getProjectOutputVars() throws RemoteException, ServiceException {
        Map mmVarMetaAttrs = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
        return super.getVars(mmVarMetaAttrs);
    }

    /**
     * Gets project input variable information as an input stream.
     *
     * @return input stream to project input variables
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getProjectInputAsStream() throws RemoteException, ServiceException {
        // Reads the file that addProjectInput or generateXML stores under this same name.
        return (ContentInterface) super.getItem("inputvar.xml");
    }

    /**
     * Gets project output variable information as an input stream. .
     *
     * @return input stream to project output data
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getProjectOutputAsStream() throws RemoteException, ServiceException {
        // Reads the file that addProjectOutput or generateXML stores under this same name.
        return (ContentInterface) super.getItem("outputvar.xml");
    }

    /** 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getVersions() 
     */
    public List getVersions() throws RemoteException, ServiceException {
        // Holds only direct subfolders typed exactly "Version", collected after a refresh. It is
        // empty when none match.
        List list = new ArrayList();
        super.refresh();
        FolderInterface folder;
        for (Iterator itr = super.getSubfolders().iterator(); itr.hasNext(); ) {
            folder = (FolderInterface) itr.next();
            if ("Version".equals(folder.getType())) {
                list.add(folder);
            }
        }
        return list;
    }

    /** 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#getScoringTasks() 
     */
    public List getScoringTasks() throws RemoteException, ServiceException {
        // Holds only direct subfolders typed exactly "ScoringTask", collected after a refresh. It
        // is empty when none match.
        List list = new ArrayList();
        super.refresh();
        FolderInterface folder;
        for (Iterator itr = super.getSubfolders().iterator(); itr.hasNext(); ) {
            folder = (FolderInterface) itr.next();
            if ("ScoringTask".equals(folder.getType())) {
                list.add(folder);
            }
        }
        return list;
    }

    /**
     * @see ProjectInterface#isActive()
     */
    public boolean isActive() throws RemoteException, ServiceException {
        // An out-of-range stored state reads as UNINITIALIZED, which makes isActive, isInactive
        // and isRetired all false.
        boolean result = false;
        ProjectState state = getProjectState();
        if (ProjectState.ACTIVE == state) {
            result = true;
        }
        return result;
    }

    /** 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#isInactive() 
     */
    public boolean isInactive() throws RemoteException, ServiceException {
        boolean result = false;
        ProjectState state = getProjectState();
        if (ProjectState.INACTIVE == state) {
            result = true;
        }
        return result;
    }

    /** 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#isRetired() 
     */    
    public boolean isRetired() throws RemoteException, ServiceException {
        boolean result = false;
        ProjectState state = getProjectState();
        if (ProjectState.RETIRED == state) {
            result = true;
        }
        return result;
    }

    /**
     * Sets the default scoring version name.
     * 
	 * @param version The version to set
     * @throws RemoteException    signals that an RMI exception occurred.
     * @throws ServiceException   signals that a service exception occurred.
     * @throws InformationException signals that an information exception occurred.
     * 
     * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface#setDefaultScoringVersion(com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface) 
     */
    public void setDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException {
        // Null is rejected before any repository access.
        if (version == null) throw new IllegalArgumentException(Message.format(RB.getResources(), "illegal.arg.null.txt", null));

        // The version must be a direct child of this project. Entity keys are compared ignoring
        // case.
        if (!version.getParent().getEntityKey().equalsIgnoreCase(super.getEntityKey())) {
            String msg = Message.format(RB.getResources(), "project.error.version.not.under.task.txt", null);
            throw new InformationException(msg);
        }

        // A version without a champion model cannot become the default, and nothing is written in
        // that case.
        AnalyticalModelInterface champ = version.getChampionModel();
        if (null == champ) {
            String msg = Message.format(RB.getResources(), "project.error.champion.not.set.txt",
                    version.getName());
            throw new InformationException(msg);
        }
        // The name is kept for the history text, while the GUID is what gets stored.
        String displayName = version.getName();
        String uuid = version.getGUID();
        try {
            // Stores the GUID, which getDefaultScoringVersion resolves when its name lookup finds
            // no subfolder.
            super.setMMAttribute("DefaultVersion", uuid);
            super.update();
            super.refresh();
        } catch (ServiceException e) {
            // If handleAuthorizationException returns normally, the history entry and log line
            // below are still written.
            handleAuthorizationException(e);
        }
        String desc = Message.format(RB.getResources(), "project.default.version.txt", displayName);
        addHistory(RB.getStringResource("set.default.version.txt"), desc);
        _log.debug(desc);
    }

    public void setProjectActive() throws RemoteException, ServiceException {
        setProjectState(ProjectState.ACTIVE);
    }

    public void setProjectInctive() throws RemoteException, ServiceException {
        setProjectState(ProjectState.INACTIVE);
    }

    public void setProjectRetired() throws RemoteException, ServiceException {
        setProjectState(ProjectState.RETIRED);
    }

    public ContentInterface addProjectInputVars(PhysicalTableInterface pTable) throws RemoteException, ServiceException {
        // A null table passes null columns to Variable.getVariables.
        List<Variable> vars = Variable.getVariables((null == pTable) ? null : pTable.getColumns());
        // Input variables are written without a role check, whereas the output variant below
        // validates roles.
        return generateXML(vars, "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
    }

    public ContentInterface addProjectOutputVars(PhysicalTableInterface pTable) throws RemoteException, ServiceException {
        List<Variable> vars = Variable.getVariables((null == pTable) ? null : pTable.getColumns());
        ContentInterface output = generateXML(vars, "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
        validateProjectRole();
        return output;
    }

    public void setProjectRoleMap(Map attrs) throws RemoteException, ServiceException {
        // A null map changes nothing. An empty map still goes through setMMAttributes and is
        // persisted.
        if (attrs == null) {       // do not update when there is no user input.
            return;
        }
        setMMAttributes(attrs, "{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
        super.update();
        super.refresh();
    }

    public Map getProjectRoleMap() throws RemoteException, ServiceException {
        // Role names map to output variable names. validateProjectRole keeps this map consistent
        // with the output variables.
        return getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
    }

    private String getEventProbabilityRole() throws RemoteException, ServiceException {
        return super.getMMAttribute("EventProbabilityRole");
    }

    private String getPredictionRole() throws RemoteException, ServiceException {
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

    @SuppressWarnings("unused")
    private ContentInterface addScoreCode (ReaderAdapter scoreCodeStr)  throws RemoteException, ServiceException {
        ContentInterface output = super.addTextFile(scoreCodeStr, "score.sas", true);
        output.version();
        return output;
    }

    /**
     * Without a map, this sets the attribute directly and leaves persisting to the caller. With a
     * map, it replaces the map's State entry with the string code so the caller's bulk set stores
     * it.
     */
    private void setProjectStateWithoutUpdate(ProjectState state, Map<String, Object> properties)
            throws RemoteException, ServiceException {
        if (properties == null) {
            super.setMMAttribute("State", Integer.toString(state.hashCode()));
        } else {
            properties.put("State", Integer.toString(state.hashCode()));
        }
    }

    private ContentInterface generateXML(List<Variable> inputVars, String namespace)  
            throws RemoteException, ServiceException {
        
        // The attribute map is keyed by variable name, while the list keeps every variable. With
        // duplicate names, the XML holds all entries but only the last one's attributes survive.
        Map<String, String> varAttrs = new HashMap<String, String>();
        List<Variable> lst = new ArrayList<Variable>();
        Variable vInfo = null;
        if (null != inputVars) {
            // go through the variables
            for (Iterator itr = inputVars.iterator(); itr.hasNext();) {
                vInfo = (Variable) itr.next();
                lst.add(vInfo);
                // Format is always passed as an empty string.
                varAttrs.put(vInfo.getName(), Variable.getVarDavString(vInfo.getType(),  // Type
                                                                       vInfo.getMeasurement(),    // Level/Measurement
                                                                       vInfo.getLength(),    // Length
                                                                       vInfo.getDescription(), // Label
                                                                       ""          // Format
                                                                       ));
            }
        }
        // store the map in the mmattributes
        addVariables(varAttrs, namespace);
        
        // write the output xml
        String varXML = Variable.generateVarXMLElement(lst);

        ContentInterface temp = null;
        byte[] bytearray;
        try {
            // Every Java platform supports UTF-8, so this catch only satisfies the checked
            // exception.
            bytearray = varXML.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new ServiceException(e, e.getMessage());
        }
        // Any namespace other than the input one, compared ignoring case, is written as
        // outputvar.xml.
        if (namespace.equalsIgnoreCase("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}")) {
            temp = addBinaryFile(new InputStreamAdapter(new ByteArrayInputStream(bytearray)), "inputvar.xml", true);
        } else {
            temp = addBinaryFile(new InputStreamAdapter(new ByteArrayInputStream(bytearray)), "outputvar.xml", true);
        }
        return temp;

    }

    // Clears every project role whose value no longer names a project output variable.
    private void validateProjectRole() throws RemoteException, ServiceException {
        // With no roles, there is nothing to check and nothing is persisted.
        Map<String, String> projectRole = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}");
        if (projectRole == null || projectRole.size() < 1) {
            return;
        }
        String roleKey;
        String roleValue;
        Variable[] outputVarArray;
        boolean isFound = false;
        for (Iterator itr = projectRole.keySet().iterator(); itr.hasNext();) {
            roleKey = (String) itr.next();
            roleValue = projectRole.get(roleKey);
            // The output variables are reread for each role. A null array counts as no variables,
            // so every role is cleared.
            outputVarArray = getProjectOutputVars();
            isFound = false;
            for (int i = 0; outputVarArray != null && i < outputVarArray.length; i++) {
                // Role values match variable names ignoring case.
                if (roleValue.equalsIgnoreCase(outputVarArray[i].getName())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                // A cleared role keeps its key with an empty value rather than being removed.
                projectRole.put(roleKey, "");
            }
        }
        // The whole role map is written back and persisted, even when no role was cleared.
        this.setProjectRoleMap(projectRole);
    }
    
}
