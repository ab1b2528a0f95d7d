package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.LauncherContext;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for resolveing IDs for objects using passed in user-friendly 
 * paths to various objects
 */
public class IDResolver {
    
    /**
     * One instance is bound to one user. All service handles are fetched in the constructor for
     * that user, and lookups share the per-call _occurrenceFound state.
     */
    private MAUser _maUser;
    private CampaignManagerInterface _campaignManager;
    private FlowManagerInterface _flowManager;
    private MAConfigInterface _config;
    private CampaignGroupServiceInterface _campGrpServ;
    private TreatmentCampaignSet _campSetInterface;
    private InboundAssetsInterface _inboundAssets;
    private SID _sid;
    private boolean _occurrenceFound = false;
    
    protected final Log LOG = LauncherContext.getLog();

    /**
     * Constructor
     * @param maUser The MAUser to be associated with this IDResolver
     * @throws ApplicationException if a user friendly version of the exception can be thrown
     */
    public IDResolver(MAUser maUser) throws ApplicationException {
        super();
        _maUser = maUser;
        getInterfaces();
    }
    
    /*
     * Private ctor
     */
    private IDResolver() {
        super();
    }
    
    /*
     * Get the interfaces for this user
     */
    private void getInterfaces() throws ApplicationException {
    	// The returned flag records whether this call set the parent context. Passing it to the
    	// clear in finally leaves any context set by an enclosing caller in place.
    	boolean wasSet = BusinessInterfaceFactory.setParentContextNested(WebAppContext.getContext());
        try {
        	// Timestamps are recorded before each factory call in order, and recordTimestampOK is
        	// reached only if every call succeeds.
        	LOG.recordTimestamp("timestampGetCampaignMgr.fmt.txt");
        	_campaignManager = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	_config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	// The session id is captured once, at construction. getTestCases and
        	// getTreatmentCampaignSetConcise use this cached value, while the other lookups read
        	// it from _maUser on every call.
        	_sid = _maUser.getSessionId();
        	LOG.recordTimestamp("timestampGetFlowMgr.fmt.txt");
        	_flowManager =FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	LOG.recordTimestamp("timestampGetGrpMgr.fmt.txt");
        	_campGrpServ = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	LOG.recordTimestamp("timestampGetSetMgr.fmt.txt");
        	_campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	LOG.recordTimestamp("inboundAssets.fmt.txt");
        	_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_maUser);
        	LOG.recordTimestampOK();
           } catch (RemoteException re) {
             LOG.throwing(this, "getInterfaces()", re, null);
             throw new ApplicationException(re);
        } finally {
            // Nested - reset the original
        	BusinessInterfaceFactory.clearParentContextNested(wasSet);
        }
    }

    /**
     * Method for resolving a campaign's full path to its unique ID
     * @param campaignPath The path specfied by the client
     * @return String containing the campaign's ID, or null if the campaign cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public String getCampaignID(String campaignPath) throws ApplicationException {
        String id = null;
        CampaignConciseInfoDO concise = getCampaignConcise(campaignPath);
        if (concise != null) {
            id = concise.getId();
        }
        return id;
    }
    
    /**
     * Method for resolving a campaign's full path to its concise info
     * @param campaignPath The path specfied by the client
     * @return CampaignConciseInfoDO containing the concise information 
     * for the campaign, or null if the campaign cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public CampaignConciseInfoDO getCampaignConcise(String campaignPath) throws ApplicationException {
        CampaignConciseInfoDO found = null;
        if (campaignPath != null) {
        	String campaignName = getNameFromPath(campaignPath);
            if (campaignName != null) {
                // Get the folder part of the campaign path
                String folderPath = campaignPath.substring(0, 
                        campaignPath.length() - campaignName.length());
                // The name is always a suffix of the path, so cutting its length off the end
                // leaves the folder part with its trailing backslash. "\A\B\Camp" gives "\A\B\". A
                // path with no backslash leaves an empty folder part, which makeFolder resolves
                // against the root.
                FolderDO folder = makeFolder(folderPath);
                try {
                	LOG.recordTimestamp("timestampGetCampConcise.fmt.txt", folder.getFullPathName());
                    List groupList = 
                        _campaignManager.getCampaignsConciseInfo(_maUser.getSessionId(), folder, null);
                	LOG.recordTimestampOK();
                    if (groupList != null) {
                        Iterator it = groupList.iterator();
                        while (it.hasNext()) {
                            Object object = it.next();
                            if (object != null && object instanceof CampaignConciseInfoDO) 
                            {
                                CampaignConciseInfoDO concise = (CampaignConciseInfoDO)object;
                                // The first case-insensitive match in service order wins. Names
                                // that differ only in case are not told apart here, unlike in
                                // getCommunicationID.
                                if (campaignName.equalsIgnoreCase(concise.getName())) {
                                    found = concise;
                                    break;
                                }
                            }
                        }
                    }
                } catch (RemoteException re) {
                    LOG.throwing(this, "getCampaignID()", re, null);
                    throw new ApplicationException(re);
                }
            }
        }
        return found;
    }
    
    /**
     * Method for resolving a process's full path to its unique ID
     * @param processPath The path specfied by the client
     * @return String containing the process's ID, or null if the process cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public String getProcessID(String processPath) throws ApplicationException {
        String found = null;
        if (processPath != null) {
        	String processName = getNameFromPath(processPath);
            if (processName != null) {
                // Get the folder part of the process path
                String folderPath = processPath.substring(0, 
                        processPath.length() - processName.length());
                FolderDO folder = makeFolder(folderPath);
               try {
            	   LOG.recordTimestamp("inboundAssetsConcise.fmt.txt", folder.getFullPathName());
                    // Name matching for processes is left to the service. No case-insensitive scan
                    // is done here, unlike for campaigns and flows.
                    ProcessDO process = 
                        _inboundAssets.loadProcessByNameAndFolder(_maUser.getSessionId(), 
                                processName, folder, true, false);
                    if (null != process) {
                        found = process.getId();
                    }
                    LOG.recordTimestampOK();
                } catch (RemoteException re) {
                    LOG.throwing(this, "getProcessID()", re, null);
                    throw new ApplicationException(re);
                }
            }
        }
        return found;
    }
    
    /**
     * Method for resolving a flow's full path to its unique ID
     * @param flowPath The path specfied by the client
     * @return String containing the flow's ID, or null if the flow cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public String getFlowID(String flowPath) throws ApplicationException {
        FlowConciseInfoDO flow = getFlowConcise(flowPath);
        if (flow != null) {
            return flow.getId();
        }
        return null;
    }

    /**
     * Method for resolving a flow's full path to its concise info
     * @param flowPath The path specfied by the client
     * @return FlowConciseInfoDO containing the flow's ID, or null if the flow cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public FlowConciseInfoDO getFlowConcise(String flowPath) throws ApplicationException {
        FlowConciseInfoDO found = null;
        if (flowPath != null) {
        	String flowName = getNameFromPath(flowPath);
            if (flowName != null) {
                // Get the folder part of the flow path
                String folderPath = flowPath.substring(0, flowPath.length() - flowName.length());
                FolderDO folder = makeFolder(folderPath);
                try {
                	LOG.recordTimestamp("timestampGetFlowConcise.fmt.txt", folder.getFullPathName());
                    List flowList = _flowManager.getFlowsConciseInfo(_maUser.getSessionId(), folder, null);
                	LOG.recordTimestampOK();
                    if (flowList != null) {
                        Iterator it = flowList.iterator();
                        while (it.hasNext()) {
                            Object object = it.next();
                            if (object != null && object instanceof FlowConciseInfoDO) {
                                FlowConciseInfoDO concise = (FlowConciseInfoDO)object;
                                if (flowName.equalsIgnoreCase(concise.getName())) {
                                    found = concise;
                                    break;
                                }
                            }
                        }
                    }
                } catch (RemoteException re) {
                    LOG.throwing(this, "getFlowID()", re, null);
                    throw new ApplicationException(re);
                }
            }
        }
        return found;
    }

    /**
     * Method for resolving a comminication name and campaign id to the 
     * unique ID of the communication with the passed name
     * @param campID The IDof the campaign in which the comm resides
     * @param commName The name of the communication
     * @return String containing the communication's ID, or null if the communication cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public String getCommunicationID(String campID, String commName) throws ApplicationException {
    	return getCommunicationID(campID, commName, 0);
    }
    
    /**
     * Method for resolving a comminication name and campaign id to the 
     * unique ID of the communication with the passed name. For a positive
     * occurrence, also records whether the communication could be loaded.
     * @param campID The IDof the campaign in which the comm resides
     * @param commName The name of the communication
     * @return String containing the communication's ID, or null if the communication cannot be found.
     * @throws ApplicationException if the operation cannot be performed
     */
    public String getCommunicationID(String campID, String commName, int occurrence) throws ApplicationException {
        String commID = null;
        // The flag reflects only the most recent call. It is cleared first so that a failed or
        // zero-occurrence lookup never reports an earlier result.
        _occurrenceFound = false;
        if (campID != null && commName != null) {
            try {
            	LOG.recordTimestamp("timestampGetCommConcise.fmt.txt", commName, campID);
                List conciseList = 
                    _campaignManager.getCommunicationsConciseInfo(_maUser.getSessionId(), 
                            (FolderDO)null, campID);
                LOG.recordTimestampOK();
                if (conciseList != null) {
                    Iterator it = conciseList.iterator();
                    List<String> resolved = new ArrayList<String>();
                    // First pass at the list is for case insensitive searching.
                    while (it.hasNext()) {
                        Object object = it.next();
                        if (object != null && object instanceof CommunicationConciseInfoDO) {
                            CommunicationConciseInfoDO concise = (CommunicationConciseInfoDO)object;
                            if (commName.equalsIgnoreCase(concise.getName())) {
                                String thisId = concise.getId();
                                resolved.add(thisId);
                            }
                        }
                    }
                    // Case-insensitive matching is tried first. A single hit wins even when its
                    // case differs from commName.
                    int numberCaseInsenstiveMatches = resolved.size();
                    // Zero matches leaves commID null. Two or more falls back to exact case. For
                    // comms "Offer" and "OFFER", a request for "offer" resolves to null, while
                    // "Offer" resolves to the first one.
                    if (numberCaseInsenstiveMatches == 1) {
                        commID = resolved.get(0);
                    } else if (numberCaseInsenstiveMatches > 1) {
                        // There were multiple matches with case insensitive searching. 
                        // Use the case-sensitive match, if there is exactly one.
                        resolved.clear();
                        it = conciseList.iterator();
                        while (it.hasNext()) {
                            Object object = it.next();
                            if (object != null && object instanceof CommunicationConciseInfoDO) {
                                CommunicationConciseInfoDO concise = (CommunicationConciseInfoDO)object;
                                if (commName.equals(concise.getName())) {
									String thisId = concise.getId();
									resolved.add(thisId);
                                }
                            }
                        }
                        // If the exact-case search finds no match, or finds duplicates, the name
                        // stays unresolved and null is returned.
                        if (resolved.size() == 1) {
                            commID = resolved.get(0);
                        }
                    }
                }
            } catch (RemoteException re) {
                LOG.throwing(this, "getCommunicationID()", re, null);
                throw new ApplicationException(re);
            }
        }
		// If the comm could be resolved and there was a non-zero occurrence
		// number, try to load the comm. If it loads, the occurrence is
		// marked as found.
		if (commID != null && occurrence > 0) {
			// The load only confirms that the resolved comm can be loaded. commID is returned
			// whether or not it loads. With occurrence 0, including the two-argument overload, the
			// flag always ends false.
			try {
				LOG.recordTimestamp("timestampLoadComm.fmt.txt", commName, campID);
				CommunicationDO communicationDO = _campaignManager.loadCommunicationData(
					_maUser.getSessionId(), campID, (FolderDO) null, commID);
				LOG.recordTimestampOK();
				if (communicationDO != null) {
					_occurrenceFound = true;
				} else {
					LOG.recordTimestamp("timestampLoadCommFail.fmt.txt", commName, campID);
				}
			} catch (RemoteException re) {
				LOG.throwing(this, "getCommunicationID()", re, null);
				throw new ApplicationException(re);
			}
		}

        return commID;
    }

    /**
     * Method for extracting just the name and type part of a fully qualified path
     * @param fullPath The fully qualified path from which the name is to be extracted
     * @return String containing the name, or null of the path is null
     */
        public String getNameFromPath(String fullPath) {
        String name = null;
        if (fullPath != null) {
        	name = fullPath;
        	StringBuffer buf = new StringBuffer(fullPath);
            // Find the last path separator
        	int lastPos = buf.lastIndexOf("\\");
        	// A path with no backslash, or one ending in a backslash, is returned whole as the
        	// name. Otherwise the name is the text after the last backslash, so "\A\B\Camp" gives
        	// "Camp".
        	if (lastPos >= 0 && lastPos < fullPath.length() - 1) {
        		name = fullPath.substring(lastPos + 1);
        	}
        }
        return name;
    }
    
    /**
     * Method for seeing if this resolver is pointing to a specific communication occurrence.
     */
    public boolean isOccurrenceFound() {
    	return _occurrenceFound;
    }
    
    /**
     * Method for seeing if this resolver is pointing to a specific communication occurrence.
     */
    public boolean getOccurrenceFound() {
    	return _occurrenceFound;
    }

	/**
	 * Method for resolving a Camapign Group's full path to its unique ID
	 * @param groupPath The path specfied by the client
	 * @return String containing the camapign group's ID, or null of the Camapign Group cannot be found.
	 * @throws ApplicationException if the operation cannot be performed
	 */
	String getCampaignGroupID(String groupPath) throws ApplicationException {
		String id = null;
		if (groupPath != null) {
			String groupName = getNameFromPath(groupPath);
			if (groupName != null) {
				// Get the folder part of the group path
				String folderPath = groupPath.substring(0, 
						groupPath.length() - groupName.length());
				FolderDO folder = makeFolder(folderPath);
				try {
					LOG.recordTimestamp("timestampGetCampGrpConcise.fmt.txt", folder.getFullPathName());
					List groupList = 
						_campGrpServ.getAllCampaignGroupConcise(_maUser.getSessionId(), folder);
					LOG.recordTimestampOK();
					if (groupList != null) {
						Iterator it = groupList.iterator();
						while (it.hasNext()) {
							Object object = it.next();
							if (object != null && object instanceof CampaignGroupConciseInfoDO) {
								CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO)object;
								// The first case-insensitive name match in the folder gives the
								// id. Later groups with the same name are ignored.
								if (groupName.equalsIgnoreCase(concise.getName())) {
									id = concise.getId();
									break;
								}
							}
						}
					}
				} catch (RemoteException re) {
					LOG.throwing(this, "getCampaignID()", re, null);
					throw new ApplicationException(re);
				}
			}
		}
		return id;
	}

	/**
	 * Method for extracting just the folder path part of a fully qualified path
	 * and returning it in the form of a FolderDO
	 * @param folderPath The fully qualified path from which the folder part is to be taken
	 * @return FolderDO containing the folder part, or an empty FolderDO if the path is null
	 */
	public FolderDO makeFolder(String folderPath) throws ApplicationException {
		FolderDO folder = new FolderDO();
		if (folderPath != null) {
			// Remove the leading slash and/or the trailing slash.
            folderPath = stripLeadingAndTrailing(folderPath, "\\");
            String lastBarrel = null;
            String parentPart = null;
            int lastIndex = -1;
            int thisIndex = -1;
            do {
            	// Scan for the last backslash. The leading one was stripped above, so a hit at
            	// index 0 cannot occur, and the loop ends when indexOf returns -1. For
            	// "Fld\Sub\Deep", lastIndex ends at 7.
            	thisIndex = folderPath.indexOf("\\", lastIndex + 1);
            	if (thisIndex >= 0) {
                	lastIndex = thisIndex;
            	}
            } while (thisIndex > 0);

            if ( lastIndex > 0 ){
            	// The barrel still starts with the backslash at lastIndex; it is stripped below.
            	// For "Fld\Sub\Deep" this gives barrel "Deep" and parentPart "Fld\Sub".
            	lastBarrel = folderPath.substring(lastIndex);
				parentPart = folderPath.substring( 0, lastIndex);
			}else{
				// With no backslash, the whole stripped path is the folder name, parentPart stays
				// null, and the parent becomes the root data folder itself.
				lastBarrel = folderPath;
			}

            // stripLeadingAndTrailing passes null through unchanged, so a null parentPart from a
            // single-segment path survives to the check below.
            parentPart = stripLeadingAndTrailing(parentPart, "\\");
            lastBarrel = stripLeadingAndTrailing(lastBarrel, "\\");
            folder.setName(lastBarrel);
            BusinessContextDO thisContext = _maUser.getBusinessContext();
            FolderDO rootFolder = thisContext.getRootDataFolder();
            String parent = rootFolder.getFullPathName();
            // Client paths are always taken relative to the user's root data folder, never as
            // absolute paths. "Fld\Sub\Deep" gets the parent "<root>\Fld\Sub".
            if (parentPart != null) {
            	parent = parent + "\\" + parentPart;
            }
            folder.setParentFolder(parent);
            // The name and parent built so far keep the client's letter case. The lookup below
            // swaps in the stored folder when every level can be matched.
            folder = getFolderCorrectCase(folder);
		}
		return folder;
	}

	/*
	 * Method to remove a passed in string from the ends of a string
	 */
	private String stripLeadingAndTrailing(String inString, String toGo) {
		if (inString != null && toGo != null) {
	        // Remove the leading specificed string.
	        int length = toGo.length();
	        // Repeated separators at either end are all removed, so "\\A\\" (a doubled backslash
	        // at each end) becomes "A".
	        while (inString.startsWith(toGo)) {
	        	inString = inString.substring(length);
	        }
	        // Remove the trailing specificed string.
	        while (inString.endsWith(toGo)) {
	        	inString = inString.substring(0, inString.length() - length);
	        }
		}
		return inString;
	}

	/*
	 * Method to convert a folder entered by the client to a folder with the correct case
	 */
	private FolderDO getFolderCorrectCase(FolderDO folder) throws ApplicationException {
		FolderDO returnFolder = null;
		if(folder != null) {
			returnFolder = new FolderDO(folder);
            // Get the absolute path
            String fullPath = folder.getFullPathName();
            BusinessContextDO thisContext = _maUser.getBusinessContext();
            FolderDO rootFolder = thisContext.getRootDataFolder();
            String rootFolderPath = rootFolder.getFullPathName();
            int rootPathLen = rootFolderPath.length();
            int fullPathLen = fullPath.length();
            // Only paths that lie below the root are case-corrected. A path equal to or shorter
            // than the root falls through, and the folder built from the input is returned.
            if (rootPathLen < fullPathLen) {
				String[] rootElements = FolderDO.getPathElements(rootFolderPath);
				String[] allElements = FolderDO.getPathElements(fullPath);
	            int numRootElements = rootElements.length;
	            int numAllElements = allElements.length;
				if (numAllElements > numRootElements) {
					boolean rootMatch = true;
					for (int i = 0; i < numRootElements; i++) {
						String rootElement = rootElements[i];
						String pathElement = allElements[i];
						// The root prefix must match case-sensitively, element by element. If any
						// root element differs, nothing is corrected.
						if(rootElement == null || !rootElement.equals(pathElement)) {
							rootMatch = false;
							break;
						}
					}
					if (rootMatch) {
						FolderDO folderSoFar = new FolderDO("", rootFolderPath);
						boolean fullMatch = true;
            			// Walk down one level at a time from the root. Each step asks the folder
            			// tree of the folder reached so far for a child whose full path equals the
            			// wanted path, ignoring case.
            			for (int i = numRootElements; i < numAllElements; i++) {
            				String barrel = allElements[i];
                            String pathSoFar = folderSoFar.getFullPathName();
                            String requiredPath = FolderDO.makePath(pathSoFar, barrel);
                            // This is reset on every level, so a single level with no match leaves
                            // fullMatch false and stops the walk.
                            fullMatch = false;
        	                try {
	            				List folders = 
	            					_config.getFolderTree(_sid, folderSoFar);
	            				if (folders != null) {
	            					Iterator it = folders.iterator();
	            					while(it.hasNext()) {
	            						Object next = it.next();
	            						if (next instanceof FolderTreeDO) {
	            							FolderTreeDO folderTree = (FolderTreeDO)next;
	            		                    String thisPath = folderTree.getFullPathName();
	            		                    if (requiredPath.equalsIgnoreCase(thisPath)) {
	            		                    	folderSoFar = folderTree.getFolder();
	            		                    	fullMatch = true; 
	            		                    	break;
	            		                    }
	            						}
	            					}
	            				}
	            			} catch (RemoteException re) {
	            				throw new ApplicationException(re);
	            			}
            				if (!fullMatch) {
                            	break;
                            }
            			}
						// Correction is all or nothing. A partial match returns the input-based
						// folder, not the deepest folder found.
						if (fullMatch) {
							returnFolder = folderSoFar;
						}
					}
				}
            }
		}
		return returnFolder;
	}
	
	 /**
     * Method to retrieve the test cases of a campaign or flow,
     * restricted to the case with the specified name or id, if any.
     * @param nameBool A Boolean object specifying whether the 
     * specific test case (if any) is specified by name (true) or id 
     * (false).
     * @param id The ID of the campaign or the flow
     * @param isCamp true if id refers to a campign, false if 
     * id refers to a flow
     * @param testCase String containing the name (or id depending on 
     * what nameBool specifies) of the specified test case, null if all 
     * test cases are to be returned.
     * @return List of TestCaseDO. If testCase is given, the list will
     * contain at most one element, the test case matching it by name
     * or id.
     * @throws ApplicationException if the operation cannot be performed
     */
    public List<TestCaseDO> getTestCases(Boolean nameBool, 
    		String id, 
    		boolean isCamp,
    		String testCase) 
    				throws ApplicationException {
    	List<TestCaseDO> testCases = new ArrayList<TestCaseDO> ();
    	FlowInterface fi = null;
    	CampaignInterface ci = null;
    	try {
			if (isCamp) {
				ci = _campaignManager.loadCampaign(_sid, id, null, true);
				fi = ci.getFlow();
			} else {
				fi = _flowManager.loadFlow(_sid,id,null, true);
			}
			// When testCase is null, every TestCaseDO in the flow's list is returned in list
			// order. Elements of other types are skipped.
			List allTestCaseObjs = 
				fi.getTestCases();
			if (allTestCaseObjs != null) {
				Iterator iterator = allTestCaseObjs.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					boolean finished = false;
					if (obj instanceof TestCaseDO) {
						TestCaseDO thisOne = (TestCaseDO)obj;
						boolean useThisOne = false;
						if (testCase == null) {
							useThisOne = true;
						} else {
							// nameBool is read only when testCase is non-null. It must not be null
							// in that case, or unboxing throws a NullPointerException.
							if (nameBool.booleanValue()) {
								// Test case matching is case-sensitive by name or id, and the scan
								// stops at the first match. At most one element is returned.
								if (testCase.equals(thisOne.getName())) {
									useThisOne = true;
									// Finished, that is the only one
									// there can be.
									finished = true;
								}
							} else {
								if (testCase.equals(thisOne.getId())) {
									useThisOne = true;
									// Finished, that is the only one
									// there can be.
									finished = true;
								}
							}
						}
						if (useThisOne) {
							testCases.add(thisOne);
						}
						if (finished) {
							break;
						}
					}
				}
			}
    	} catch (RemoteException re) {
    		throw new ApplicationException(re);
    	} finally {
    		try {
        		// A loaded campaign is closed instead of its flow. A flow loaded directly is
        		// closed itself. If loadCampaign succeeded but getFlow failed, the campaign is
        		// still closed.
        		if (ci != null) {
        			ci.closeCampaign();
        		} else if (fi != null) {
        			fi.closeFlow();
        		}
        	} catch (RemoteException re) {
        		throw new ApplicationException(re);
        	}
    	}
    	
    	return testCases;
    }

	public TreatmentCampaignSetConciseInfoDO getTreatmentCampaignSetConcise(String path)
		throws ApplicationException {
		TreatmentCampaignSetConciseInfoDO found = null;
		if (path != null) {
			String name = getNameFromPath(path);
			if (name != null) {
				// Get the folder part of the path
				String folderPath = 
					path.substring(0, path.length() - name.length());
				FolderDO folder = makeFolder(folderPath);
				try {
					LOG.recordTimestamp("timestampGetCampSet.fmt.txt", folder.getFullPathName());
					List<TreatmentCampaignSetConciseInfoDO> setList =
						_campSetInterface.getTreatmentCampaignSets(_sid, folder);
					LOG.recordTimestampOK();
					if (setList != null) {
						Iterator iterator = setList.iterator();
						while (iterator.hasNext()) {
							// Elements are cast without a type check. The catch below takes any
							// Exception, so a ClassCastException or NullPointerException here also
							// surfaces as an ApplicationException.
							TreatmentCampaignSetConciseInfoDO set =
								(TreatmentCampaignSetConciseInfoDO) iterator.next();
							if (name.equalsIgnoreCase(set.getName())) {
								found = set;
								break;
							}
						}
					}
				} catch (Exception re) {
					LOG.throwing(this, "getTreatmemtSetCampaignID()", re, null);
					throw new ApplicationException(re);
				}
			}
		}
		return found;
	}

}
