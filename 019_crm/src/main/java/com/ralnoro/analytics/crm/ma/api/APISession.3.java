package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.importing.error.UnexpectedValueException;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One user session over the campaign, flow, config, treatment and export services. _conciseInfoDOs
 * holds only the matches of the latest search. _interfaces keeps growing with every campaign or
 * flow loaded.
 */
public class APISession extends Loggable {

    private MAUser _maUser = null;

    private SID _sid = null;

    private CampaignGroupServiceInterface _campaignGroupService = null;

    private CampaignManagerInterface _campaignManagerInterface = null;

    private FlowManagerInterface _flowManagerInterface = null;

    private MAConfigInterface _config = null;

    private ResponseInterface _responseInterface = null;

    private FieldInfoGroupInterface _fieldInfoGroupInterface = null;

    private FieldInfoTagInterface _fieldInfoTagInterface = null;

    private TreatmentInterface _treatmentInterface = null;

    private ExportManagerInterface _exportManagerInterface = null;

    private InboundAssetsInterface _inboundAssets = null;

    private List _interfaces = null;

    // a list of concise info DOs for loaded objects
    private List _conciseInfoDOs = new ArrayList();

    // this table records if a node class name is a node data DO or not
    private HashMap _testedNodeDataDONames = new HashMap();

    // all of the java packages that node data DOs can be loaded from
    private String nodeDataDOPackages[] = {"com.ralnoro.analytics.crm.flow.client.", "com.ralnoro.analytics.crm.flow.inbound.client.", "com.ralnoro.analytics.crm.cm.client."};

    /**
     * Test if node class name is a node data DO or not
     * @param className  name of class to test
     * @return true if class is a node data DO
     */
    public boolean isNodeDataDOName(String className) {

        // the return value
        boolean match = false;

        // look up the class name to see if it has been tested before
        Object testObject = _testedNodeDataDONames.get(className);

        // if it has not been tested before
        if (testObject == null) {

            // for every possible class package
            for (int packageIndex = 0; packageIndex < nodeDataDOPackages.length; packageIndex++) {

                // make the fully qualified class name
                String fullClassName = nodeDataDOPackages[packageIndex] + className;

                // Any failure in this package is swallowed and the next package is tried. That
                // covers a class that does not exist here, and also an interface, whose
                // getSuperclass() gives null and makes getName() throw. Packages are tried in
                // array order, and the first one whose class extends NodeDataDO wins.
                try {

                    // load the class
                    Class cls = Class.forName(fullClassName);

                    // for this class and every one of its superclasses up to Object
                    for (; !cls.getName().equalsIgnoreCase("java.lang.Object"); cls = cls.getSuperclass()) {

                        // if the class is NodeDataDO then we have a match and we can stop
                        if (cls.getName().equalsIgnoreCase("com.ralnoro.analytics.crm.flow.client.NodeDataDO")) {
                            // The name comparison ignores case.
                            match = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // if we got a match then we are done
                if (match) {
                    // The break above only leaves the superclass walk. This one stops the package
                    // loop at the first match.
                    break;
                }
            }

            // record the new info
            _testedNodeDataDONames.put(className, new Boolean(match));

            // and return it
            return match;

        } else {
            // it was previously tested

            // convert it from a boxed object to a primitive
            match = ((Boolean) testObject).booleanValue();

            // and return it
            return match;
        }
    }

    /**
     * With external treatments, a concise info is built from each non-null TreatmentDO. A null
     * result gives an empty list. Otherwise the service list is passed through
     * ClassTester.cleanList for TreatmentConciseInfoDO.
     */
    public List<TreatmentConciseInfoDO> getTreatmentsConcise() throws ApplicationException {

        // create the empty return value
        List<TreatmentConciseInfoDO> concises = new ArrayList<TreatmentConciseInfoDO>();

        try {

            // if we should look in external files
            if (useExternalTreatments()) {

                // get any found
                List<TreatmentDO> externalTreatments = getExternalTreatments();

                // if we got any
                if (externalTreatments != null) {

                    // for every one we found
                    for (TreatmentDO t : externalTreatments) {

                        // if it is not null (should never happen)
                        if (t != null) {

                            // make a new concise info
                            TreatmentConciseInfoDO c = new TreatmentConciseInfoDO();

                            // fill in the fields from t
                            c.setAssetLink(t.getAssetLink());
                            // These copied fields are everything the external concise infos carry.
                            // A field not copied here stays unset for external treatments.
                            c.setBusinessContextId(t.getBusinessContextId());
                            c.setCode(t.getCode());
                            c.setDateModified(t.getDateModified());
                            c.setDescription(t.getDescription());
                            c.setFolder(t.getFolder());
                            c.setId(t.getId());
                            c.setName(t.getName());
                            c.setOldDavFolder(t.getOldDavFolder());
                            c.setPublishState(t.getPublishState());
                            c.setRealVersion(t.getRealVersion());
                            c.setSurrogateKeyNbr(t.getSurrogateKeyNbr());
                            c.setVersionNumber(t.getVersionNumber());
                            c.setWhoModified(t.getWhoModified());

                            // add it to concises
                            concises.add(c);
                        }
                    }
                }
            } else {

                // get them from the treatment interface
                concises = ClassTester.cleanList(_treatmentInterface.getAllTreatmentConcise(_sid), TreatmentConciseInfoDO.class);
            }

            // return the result
            return concises;

        } catch (RemoteException re) {
            // The RemoteException is wrapped as the cause.
            throw new ApplicationException(re);
        }
    }

    /**
     * Read-only load, so no lock is taken or recorded.
     */
    public TreatmentDO getTreatment(String id) throws ApplicationException {
        // get it in read-only mode
        return loadTreatment(id, true);
    }

    /**
     * Edit load, which locks the treatment unless this session already holds the lock.
     */
    public TreatmentDO loadTreatment(String id) throws ApplicationException {
        // get it in edit mode (read/write = not read-only)
        return loadTreatment(id, false);
    }

    /**
     * A null id returns null without calling any service. A lock is requested only for an edit
     * load of a treatment this session has not already recorded as locked. External treatments
     * cannot be loaded for editing: assertNotExternalTreatments runs first in that case.
     */
    public TreatmentDO loadTreatment(String id, boolean readOnly) throws ApplicationException {

        // the return value
        TreatmentDO matching = null;

        // if id was given
        if (id != null) {

            // The third argument to loadTreatment is true whenever no new lock is wanted. That
            // covers both read-only loads and edit loads of a treatment already marked locked.
            // Only a load that asked for a lock is recorded by markTreatmentLocked.
            try {

                // if it is known that the treatment is already locked
                boolean locked = isTreatmentLocked(id);

                // lock the treatment in edit mode if it is not already locked
                boolean needALock = !readOnly && !locked;

                // find the folder containing the treatment
                findTreatmentFolder(id);

                // if we are loading from the external folder
                if (useExternalTreatments()) {

                    // if we need to lock it
                    if (needALock) {
                        // external treatments cannot be locked
                        assertNotExternalTreatments();
                    }

                    // get the external treatment (it can't be locked by definition)
                    matching = getExternalTreatment(id);

                } else {

                    // not external treatments, get the treatment from the treatment interface
                    matching = _treatmentInterface.loadTreatment(_sid, id, !needALock);

                    // if it was loaded for editing
                    if (needALock) {

                        // record that it is locked
                        markTreatmentLocked(id);
                    }
                }

            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }

        // return the value
        return matching;
    }

    /**
     * Every call starts a fresh _conciseInfoDOs, so it only describes this search. Returns the ids
     * of all matches, which may be several when matching by name. For campaigns and flows, a
     * missing folder is an error only when load is true. When just counting, it quietly yields an
     * empty list.
     */
    public List<String> countOrloadRootObjects(SearchOrLoadDefinition search, boolean load) throws ApplicationException {

        // a list of all returned ids from income SearchOrLoadDefinition object
        List<String> objectIDs = new ArrayList<String>();

        // re-init the list of ids
        _conciseInfoDOs = new ArrayList();

        // get the name of the class and chop off any package information
        String className = getXmlHandler().removePackageNames(search.getClassName());

        // read the expected name
        String testName = search.getName();

        // read the expected campaign type
        String ciObjectType = search.getCiObjectType();

        // read the expected folder
        FolderDO testFolder = search.getFolder();

        // compute its full path (or null if no folder object is defined)
        String testFolderFullPath = null;
        if (testFolder != null) {
            testFolderFullPath = testFolder.getFullPathName();
        }

        // read the expected id
        String testId = search.getId();

        // the name and the id are defined in this case iff they are not null and not empty
        boolean nameDefined = (testName != null && !testName.trim().equals(""));
        // A name or id that is only blanks counts as absent. For example, name "  " with id null
        // throws below.
        boolean idDefined = (testId != null && !testId.trim().equals(""));

        // it is an error if both name and id are not defined
        if (nameDefined == false && idDefined == false) {
            // Thrown before any service call, so the earlier state is untouched apart from the
            // reset list.
            String msg = "No name (or id) was specified to identify an object of type <" + className + ">";
            throw new UnexpectedValueException(msg);
        }

        try {
            // className has had its package names stripped, so "x.y.CampaignDO" is handled as
            // "CampaignDO". The comparison is exact and case-sensitive.
            if (className.equals("CampaignDO")) {

                // get the folder
                FolderDO folder = search.getFolder();

                // make sure it exists
                boolean folderExists = folderExists(folder);

                // if it did not exist
                if (folderExists == false) {

                    // and we really cared to load
                    if (load == true) {

                        // then this is an error
                        String message = "The folder <" + folder.getFullPathName() + "> does not exist.";
                        throw new ApplicationException(message);
                    }

                } else {

                    try {
                        // The cache is cleared and _campaignManagerInterface is replaced before
                        // the list is read. loadContainingDO relies on this, because it calls
                        // loadCampaign on this field right after the search. If the folder does
                        // not exist, the field keeps its earlier value, but no ids are returned,
                        // so nothing is loaded through it.
                        CampaignManagerFactory.getInstance().clearCache(); // always clear what is in there!
                        _campaignManagerInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(
                                        _maUser);
                        List folderConciseInfoDOs = _campaignManagerInterface.getCampaignsConciseInfo(_sid, folder, new String(""));
                        if (folderConciseInfoDOs != null) {
                            for (int i = 0; i < folderConciseInfoDOs.size(); i++) {
                                CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) folderConciseInfoDOs.get(i);
                                boolean match = false;
                                if (idDefined) {
                                    // The id, when given, decides alone and the name is ignored.
                                    // Both comparisons ignore case, so "Spring" matches "SPRING".
                                    match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                                } else {
                                    match = testName.equalsIgnoreCase(conciseInfoDO.getName());
                                    // The campaign type narrows name matches only. A null type
                                    // accepts any type, and id matches are never filtered by type.
                                    if (match && ciObjectType != null && !ciObjectType.equalsIgnoreCase(conciseInfoDO.getCampaignType())) {
                                        match = false;
                                    }
                                }
                                if (match) {
                                    _conciseInfoDOs.add(conciseInfoDO);
                                    objectIDs.add(conciseInfoDO.getId());
                                }
                            }
                        }
                        // Each match is loaded and appended to _interfaces, which is never cleared
                        // here.
                        if (load == true) {
                            for (int i = 0; i < _conciseInfoDOs.size(); i++) {
                                CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) _conciseInfoDOs.get(i);
                                String campaignID = conciseInfoDO.getId();
                                FolderDO folderDO = conciseInfoDO.getFolderDO();
                                CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campaignID, folderDO, false);
                                _interfaces.add(ci);
                            }
                        }
                    } catch (RemoteException re) {
                        // Only the exception class name and message are carried into the
                        // ApplicationException.
                        throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
                    }

                }
            } else if (className.equals("FlowDO")) {

                // get the folder
                FolderDO folder = search.getFolder();

                // make sure it exists
                boolean folderExists = folderExists(folder);

                // if it did not exist
                if (folderExists == false) {

                    // and we really cared to load
                    if (load == true) {

                        // then this is an error
                        String message = "The folder <" + folder.getFullPathName() + "> does not exist.";
                        throw new ApplicationException(message);
                    }

                } else {

                    try {
                        // Same steps as for campaigns, with no type filter.
                        FlowManagerFactory.getInstance().clearCache(); // always clear what is in there!
                        _flowManagerInterface = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
                        List folderConciseInfoDOs = _flowManagerInterface.getFlowsConciseInfo(_sid, folder, new String(""));
                        if (folderConciseInfoDOs != null) {
                            for (int i = 0; i < folderConciseInfoDOs.size(); i++) {
                                FlowConciseInfoDO conciseInfoDO = (FlowConciseInfoDO) folderConciseInfoDOs.get(i);
                                boolean match = false;
                                if (idDefined) {
                                    match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                                } else {
                                    match = testName.equalsIgnoreCase(conciseInfoDO.getName());
                                }
                                conciseInfoDO.getName();
                                if (match) {
                                    _conciseInfoDOs.add(conciseInfoDO);
                                    objectIDs.add(conciseInfoDO.getId());
                                }
                            }
                        }
                        if (load == true) {
                            for (int i = 0; i < _conciseInfoDOs.size(); i++) {
                                FlowConciseInfoDO conciseInfoDO = (FlowConciseInfoDO) _conciseInfoDOs.get(i);
                                String flowID = conciseInfoDO.getId();
                                FolderDO folderDO = conciseInfoDO.getFolderDO();
                                FlowInterface fi = _flowManagerInterface.loadFlow(_sid, flowID, folderDO, false);
                                _interfaces.add(fi);
                            }
                        }
                    } catch (RemoteException re) {
                        throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
                    }
                }

            } else {

                // the list of returned objects
                List conciseInfoList = null;

                // These types are fetched in full and then filtered by idNameFolderMatch on id,
                // name and folder. The load flag never loads any of them. It only affects the
                // folder check for TreatmentDO.
                if (className.equals("CommunicationDefinitionDO")) {
                    conciseInfoList = _config.getAllCommunicationDefinitionsConciseInfo(_sid);
                } else if (className.equals("CampaignDefinitionDO")) {
                    conciseInfoList = _config.getCampaignDefinitionsConciseInfo(_sid, null);
                } else if (className.equals("ResponseListItemDO")) {
                    conciseInfoList = _responseInterface.getReponseList();
                } else if (className.equals("ReplyDefinitionDO")) {
                    conciseInfoList = _config.getReplyDefinitionConciseInfo(_sid);
                } else if (className.equals("CustomNodeDefinitionDO")) {
                    conciseInfoList = getAllCustomNodeDefinitionsConcise();
                } else if (className.equals("FieldInfoGroupDO")) {
                    conciseInfoList = ClassTester.cleanList(_fieldInfoGroupInterface.getAllFieldInfoGroupConcise(_sid),
                            FieldInfoGroupConciseInfoDO.class);
                } else if (className.equals("FieldInfoTagDO")) {
                    conciseInfoList = ClassTester.cleanList(_fieldInfoTagInterface.getAllFieldInfoTags(_sid), FieldInfoTagDO.class);
                } else if (className.equals("TreatmentDO")) {

                    // create a boolean for optionally testing if the folder exists
                    boolean folderExists = false;

                    // if the test folder was defined and we really cared to load
                    if (testFolder != null && load) {

                        // make sure it exists
                        folderExists = folderExists(testFolder);

                        // the folder was not found
                        if (folderExists == false) {

                            // then this is an error
                            String message = "The folder <" + testFolder.getFullPathName() + "> does not exist.";
                            // The folder is checked only when one is given and load is true. When
                            // counting, no folder error is raised.
                            throw new ApplicationException(message);
                        }
                    }

                    // get the full list
                    conciseInfoList = ClassTester.cleanList(_treatmentInterface.getAllTreatmentConcise(_sid), TreatmentConciseInfoDO.class);

                } else if (className.equals("TreatmentCampaignSetDO")) {

                    // get the treatment campaign set concise infos
                    conciseInfoList = getTreatmentCampaignSetConciseInfos();

                } else if (className.equals("SeedListDO")) {
                    conciseInfoList = _exportManagerInterface.getAllSeedLists(_sid);
                } else if (className.equals("ExportDefinitionDO")) {
                    conciseInfoList = _exportManagerInterface.getAllExportDefinitionConciseInfoList(_sid, "", null);
                } else if (className.equals("EventDataDO")) {
                    conciseInfoList = _inboundAssets.getEvents(_sid);
                } else if (className.equals("ProcessDO")) {
                    conciseInfoList = _inboundAssets.getProcesses(_sid);
                } else if (className.equals("CampaignGroupDefinitionDO")) {
                    conciseInfoList = _campaignGroupService.getAllCampaignGroupDefinitionConcise(_sid);
                } else if (className.equals("IdentifierDO")) {
                    conciseInfoList = _inboundAssets.getIdentifiers(_sid);
                } else {
                    // This is reached after _conciseInfoDOs has already been reset, so an
                    // unsupported class also empties it.
                    throw new ApplicationException("The class <" + className + "> is not supported");
                }

                // if any where found
                if (conciseInfoList != null) {

                    // read them one by one
                    for (Object obj : conciseInfoList) {

                        // if it matches what is asked for
                        if (getXmlHandler().idNameFolderMatch(obj, testId, testName, testFolder)) {

                            // keep it
                            _conciseInfoDOs.add((BaseDO) obj);

                            // id is the representative value
                            objectIDs.add(getXmlHandler().getId((BaseDO) obj));
                        }
                    }
                }
            }

        } catch (java.rmi.RemoteException re) {
            // Only the remote message is kept.
            throw new ApplicationException(re.getMessage());
        }
        return objectIDs;
    }

    /**
     * Campaigns and flows may return several DOs, one per matching id. The listed definition types
     * return exactly one entry from getContainingDO. Any other class throws.
     */
    public List loadContainingDO(BaseDO baseDO, boolean useId) throws ApplicationException {

        // list of one or more
        List dos = new ArrayList();

        try {

            if (baseDO instanceof CampaignDO) {
                CampaignDO templateCampaignDO = (CampaignDO) baseDO;
                FolderDO folderDO = templateCampaignDO.getFolder();
                String name = templateCampaignDO.getName();
                String ciObjectType = templateCampaignDO.getCampaignType();
                String id = null;
                // With useId false, the search goes by name (and campaign type) only, even when
                // the template has an id.
                if (useId) {
                    id = templateCampaignDO.getId();
                }
                SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDO", ciObjectType, folderDO, id);
                // The search only counts (load false). The campaigns are loaded one by one below,
                // through the interface the search just set.
                List<String> objectIDs = countOrloadRootObjects(search, false);
                if (objectIDs != null) {
                    for (int i = 0; i < objectIDs.size(); i++) {
                        String campaignID = objectIDs.get(i);
                        // The template's folder is used here, not the folder recorded in each
                        // match.
                        CampaignInterface ci = _campaignManagerInterface.loadCampaign(_sid, campaignID, folderDO, false);
                        _interfaces.add(ci);
                        CampaignDO thisCampDO = ci.getCampRefData();
                        dos.add(thisCampDO);
                    }
                }
            } else if (baseDO instanceof FlowDO) {
                FlowDO templateFlowDO = (FlowDO) baseDO;
                String id = null;
                if (useId) {
                    id = templateFlowDO.getId();
                }
                FolderDO folderDO = templateFlowDO.getFolderDO();
                String name = templateFlowDO.getName();
                SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "FlowDO", null, folderDO, id);
                // Unlike the campaign branch, this passes true, so every matching flow is loaded
                // and added to _interfaces inside the search, and then loaded and added again in
                // the loop below.
                List objectIDs = countOrloadRootObjects(search, true);
                if (objectIDs != null) {
                    for (int i = 0; i < objectIDs.size(); i++) {
                        String flowID = (String) objectIDs.get(i);
                        // _flowManagerInterface was replaced by the search above, as long as the
                        // folder existed.
                        FlowInterface fi = _flowManagerInterface.loadFlow(_sid, flowID, folderDO, false);
                        _interfaces.add(fi);
                        FlowDO thisFlowDO = fi.getFlowDO();
                        dos.add(thisFlowDO);
                    }
                }
            } else if (baseDO instanceof CampaignDefinitionDO || baseDO instanceof CommunicationDefinitionDO
                    || baseDO instanceof ExportDefinitionDO || baseDO instanceof SeedListDO || baseDO instanceof ResponseListItemDO
                    || baseDO instanceof FieldInfoGroupDO || baseDO instanceof TreatmentDO || baseDO instanceof CustomNodeDefinitionDO) {

                // get the object from the API
                BaseDO loadedBaseDO = getContainingDO(baseDO, useId);

                // add the object
                dos.add(loadedBaseDO);

            } else {
                // Classes not named above are rejected here, including ones countOrloadRootObjects
                // accepts.
                throw new ApplicationException("unexpected baseDO class <" + baseDO.getClass().getName() + ">");
            }

            // return the DOs
            return dos;

        } catch (java.rmi.RemoteException re) {
            // Only the exception class name and message are carried over.
            throw new ApplicationException(re.getClass().getName() + ":" + re.getMessage());
        }
    }

    /**
     * Null input returns null. Otherwise a new treatment is created from a clone of the template,
     * so the passed-in object is not changed. It is saved and then reloaded read-only, and a
     * failure at either step throws with the template's path and name.
     */
    public TreatmentDO makeTreatmentFromContainedTemplate(TreatmentDO containedTemplate) throws ApplicationException {

        // the return value will be either a new instance, or null
        TreatmentDO treatment = null;

        // if a non-null TreatmentDO was not passed in, then we are done
        if (containedTemplate != null) {

            // The clone comes from the non-tear-off definition when one is found, and from the
            // passed-in object otherwise.
            TreatmentDO treatmentTemplate = null;

            // find a non-tear off version of the object
            LockableDO found = findNonTearOffDefinition(containedTemplate);

            // if we found such an instance, then we have a versioned object that has a corresponding tear-off object
            if (found instanceof TreatmentDO) {

                // so clone it
                treatmentTemplate = (TreatmentDO) found.fullClone();
            } else {

                // othwerwise, clone whatever was passed in
                treatmentTemplate = (TreatmentDO) containedTemplate.fullClone();
            }

            // create the Treatment from the template
            List<BaseDO> createdDOs = createContainingDO(treatmentTemplate);

            // if 1 or more Treatments was returned
            if (createdDOs != null && createdDOs.size() > 0 && createdDOs.get(0) instanceof TreatmentDO) {

                // take the first one
                treatment = (TreatmentDO) createdDOs.get(0);

                // restore the code from the object that was passed in
                treatment.setCode(containedTemplate.getCode());

                // save the treatment
                saveDO(treatment);

                // reload the saved version
                treatment = getTreatment(treatment.getId());

                // if this fails, something is wrong
                if (treatment == null) {
                    // The reload returned nothing for the id just saved.
                    StringBuffer buf = new StringBuffer("Failed to recover created treatment <");
                    buf.append(getXmlHandler().getFullPathAndName(containedTemplate, getRootFolder()));
                    buf.append(">");
                    throw new ApplicationException(buf.toString());
                }

            } else {

                // if that failed, something is wrong
                StringBuffer buf = new StringBuffer("Failed to create treatment <");
                // Creation returned no list, an empty list, or a first element that is not a
                // TreatmentDO.
                buf.append(getXmlHandler().getFullPathAndName(containedTemplate, getRootFolder()));
                buf.append(">");
                throw new ApplicationException(buf.toString());
            }
        }

        // done
        return treatment;
    }
}
