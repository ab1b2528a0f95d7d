package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class for resolving names to IDs
 */
public class IDResolver
{
    /** Details of the user's identity */
    private MAUser                       _maUser              = null;

    /** The Campaign Manager interface */
    private CampaignManagerInterface     _campaignManager     = null;

    private FlowManagerInterface         _flowManager         = null;
    private MAConfigInterface            _config              = null;
    private CampaignGroupServiceInterface _campGrpServ        = null;
    private SID                          _sid                 = null;

    private boolean                      _occurrenceFound     = false;

    protected static final Log LOG = Log.getInstance();

    /**
     * Prohibit instantiation without user details
     */
    private IDResolver()
    {
    }

    /**
     * Public constructor
     * 
     * @param user
     *            Details of the user's identity
     * @throws ApplicationException
     *             If problem, eg gettting the Campaign Manager interface
     */
    public IDResolver(MAUser user) throws ApplicationException
    {
        // The user must be set before getInterfaces(), which passes it to every factory and reads
        // its session id from it.
        _maUser = user;
        getInterfaces();
    }

    /**
     * Get the required interfaces
     * 
     * @throws ApplicationException
     *             If something goes boom
     */
    private void getInterfaces() throws ApplicationException
    {
        try
        {
        	// Each timestamp marks the remote call after it. recordTimestampOK() is reached only
        	// if all four lookups succeed; a RemoteException from any of them is logged and
        	// rethrown as ApplicationException.
        	LOG.recordTimestamp("timestampGetCampaignMgr.fmt.txt");
            _campaignManager = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);
            _config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_maUser);
            // The session id is taken once here. getFolderCorrectCase and getTestCases use this
            // copy, while the other lookups ask _maUser again on each call.
            _sid = _maUser.getSessionId();
            
            LOG.recordTimestamp("timestampGetFlowMgr.fmt.txt");
            _flowManager = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_maUser);

            LOG.recordTimestamp("timestampGetGrpMgr.fmt.txt");
            _campGrpServ = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_maUser);
            LOG.recordTimestampOK();
        }
        catch (RemoteException re)
        {
            LOG.throwing(this, "getInterfaces()", re, null);
            throw new ApplicationException(re);
        }
    }
    
    /**
     * Get the campaign ID
     * 
     * @param campaignPath
     *            The full path name of the cmapaign
     * @return The campaign ID of the campaign, or null if no campaign found
     * @throws ApplicationException
     *             If anything goes boom
     */
    public String getCampaignID(String campaignPath) throws ApplicationException
    {
        String id = null;
        
        // Null when the path is null or no campaign in its folder has the name, ignoring case.
        CampaignConciseInfoDO concise = getCampaignConcise(campaignPath);
        
        if (concise != null)
        {
        	id = concise.getId();
        }
    	
        return id;
    }
   
    /**
     * Get the campaign concise
     * 
     * @param campaignPath
     *            The full path name of the cmapaign
     * @return The CampaignConciseInfoDO of the campaign, or null if no campaign found
     * @throws ApplicationException
     *             If anything goes boom
     */
    public CampaignConciseInfoDO getCampaignConcise(String campaignPath) throws ApplicationException
    {
		// Pull the name out of the path
		String campaignName = null;
		CampaignConciseInfoDO found = null;
		
		if (campaignPath != null)
		{
    	    // Splits on the last backslash, so Camps\Q1\Offer gives Offer. A path with no
    	    // backslash, or one ending in a backslash, comes back whole as the name.
    	    campaignName = getNameFromPath(campaignPath);
    
    	    if (campaignName != null)
    	    {
    	    	// Form the folder object
    	    	String folderPath = campaignPath.substring(0, campaignPath.length() - campaignName.length());
    	    	// folderPath is the input minus the name and keeps the separator, e.g. Camps\Q1\
    	    	// for Camps\Q1\Offer; makeFolder strips it. When the whole path came back as the
    	    	// name, folderPath is empty.
    	    	FolderDO folder = makeFolder(folderPath);
    	        
    	        // Call the CampaignManager to get all the concise campaign info
    	        try
    	        {
    	        	LOG.recordTimestamp("timestampGetCampConcise.fmt.txt", folder.getFullPathName());
    	            List groupList = _campaignManager.getCampaignsConciseInfo(_maUser.getSessionId(), folder, null); 
    	            LOG.recordTimestampOK();
    	            if (groupList != null)
    	            {
    	                // Examine each concise returned
    	                for (Iterator it = groupList.iterator(); it.hasNext();)
    	                {
    	                    Object object = it.next();
    	                    
    	                    // Nulls and entries of other types are skipped rather than failing the
    	                    // lookup.
    	                    if (object != null && object instanceof CampaignConciseInfoDO)
    	                    {
    	                        CampaignConciseInfoDO concise = (CampaignConciseInfoDO) object;
    	                        
    	                        // If names match, the we've found our campaign
    	                        if (campaignName.equalsIgnoreCase(concise.getName()))
    	                        {
    	                            // The first case-insensitive match in list order wins, so
    	                            // campaigns whose names differ only in case cannot be told
    	                            // apart here.
    	                            found = concise;
    	                            break;
    	                        }
    	                    }
    	                }
    	            }
    	        }
    	        catch (RemoteException re)
    	        {
    	            LOG.throwing(this, "getCampaignID()", re, null);
    	            throw new ApplicationException(re);
    	        }
    	    }
		}

        // Return what we have
        return found;
    }
    
    /**
     * Get the flow ID
     * 
     * @param flowPath
     *            The full path name of the flow
     * @return The flow ID of the flow, or null if no flow found
     * @throws ApplicationException
     *             If anything goes boom
     */
    public String getFlowID(String flowPath) throws ApplicationException
    {
        // Null when the path is null or no flow in its folder has the name, ignoring case.
        FlowConciseInfoDO flow = getFlowConcise(flowPath);

        if (flow != null)
        {
        	String id = flow.getId();
        	return id;
        }
        
        return null;
    }
   
    /**
     * Get a flow concise
     * 
     * @param flowPath
     *            The full path name of the flow
     * @return The flow concise, or null if not found
     * @throws ApplicationException
     *             If anything goes boom
     */
    public FlowConciseInfoDO getFlowConcise(String flowPath) throws ApplicationException
    {
		// Pull the name out of the path
		String flowName = null;
		FlowConciseInfoDO found = null;
		
		if (flowPath != null)
		{
    	    // Same path split and first case-insensitive match as getCampaignConcise, applied to
    	    // the flows in the folder.
    	    flowName = getNameFromPath(flowPath);
    
    	    if (flowName != null)
    	    {
    	    	// Form the folder object
    	    	String folderPath = flowPath.substring(0, flowPath.length() - flowName.length());
    	    	FolderDO folder = makeFolder(folderPath);
    	        
    	        // Call the FlowManager to get all the flow concise info
    	        try
    	        {
       	        	LOG.recordTimestamp("timestampGetFlowConcise.fmt.txt", folder.getFullPathName());
    	        	List flowList = _flowManager.getFlowsConciseInfo(_maUser.getSessionId(), folder, null); 
       	        	LOG.recordTimestampOK();
    	        	if (flowList != null)
    	        	{
    	        		// Examine each concise returned
    	                for (Iterator it = flowList.iterator(); it.hasNext();)
    	                {
    	                	Object object = it.next();

    	                	if (object != null && object instanceof FlowConciseInfoDO)
    	                	{
    	                		FlowConciseInfoDO concise = (FlowConciseInfoDO) object;

    	                		// If names match, the we've found our flow
    	                		if (flowName.equalsIgnoreCase(concise.getName()))
    	                		{
    	                			found = concise;
    	                			break;
    	                		}
    	                	}
    	        		}
    	        	}
    	        }
    	        catch (RemoteException re)
    	        {
    	            LOG.throwing(this, "getFlowID()", re, null);
    	            throw new ApplicationException(re);
    	        }
    	    }
		}
        
        return found;
    }
    

    /**
     * Get the communication ID
     * 
     * @param campID
     *            The campaign ID
     * @param commName
     *            The communication name
     * @return The ID of the communication
     * @throws ApplicationException
     *             If anything goes boom
     */
    public String getCommunicationID(String campID, String commName) throws ApplicationException
    {
        // Occurrence 0 skips the occurrence check, so isOccurrenceFound() is false after this
        // call.
        return getCommunicationID(campID, commName, 0);
    }
    
    /**
     * Get the communication ID. If the occurrence is specified, this is checked out against the communication for correctness.
     * 
     * @param campID
     *            The campaign ID
     * @param commName
     *            The communication name
     * @param occurrence
	 			The communication occurrence
     * @return The ID of the communication
     * @throws ApplicationException
     *             If anything goes boom
     */
    public String getCommunicationID(String campID, String commName, int occurrence) throws ApplicationException
    {
        String commID = null;
		// Reset on every call, so the flag describes only the latest lookup. It lives on the
		// instance, so callers sharing one resolver see each other's result.
		_occurrenceFound = false;
		
        if (campID != null && commName != null)
        {
            try
            {
            	LOG.recordTimestamp("timestampGetCommConcise.fmt.txt", commName, campID);
            	List conciseList = _campaignManager.getCommunicationsConciseInfo(_maUser.getSessionId(), (FolderDO) null, campID);
            	
            	LOG.recordTimestampOK();
                if (conciseList != null)
                {
                    List<String> resolved = new ArrayList<String>();

                    // Collect the IDs of all communications whose names match, ignoring case.
					// Any occurrence is allowed here: the occurrence is checked separately below.
                    for (Iterator it = conciseList.iterator(); it.hasNext();)
                    {
                        Object object = it.next();
                        
                        if (object != null && object instanceof CommunicationConciseInfoDO)
                        {
                            CommunicationConciseInfoDO concise = (CommunicationConciseInfoDO) object;
                            
                            if (commName.equalsIgnoreCase(concise.getName()))
                            {
                                resolved.add(concise.getId());
                            }
                        }
                    }

                    // Resolution rule: exactly one case-insensitive match is taken as is. With
                    // several, the name must match exactly one of them with case; otherwise the
                    // result is null. E.g. Mail and MAIL with commName mail gives null; with Mail
                    // it gives the ID of Mail.
                    int numberCaseInsensitiveMatches = resolved.size();

                    if (numberCaseInsensitiveMatches == 1)
                    {
                        commID = resolved.get(0);
                    }
                    else if (numberCaseInsensitiveMatches > 1)
                    {
                        // Ambiguous: only accept a single exact (case sensitive) match
                        resolved.clear();

                        for (Iterator it = conciseList.iterator(); it.hasNext();)
                        {
                            Object object = it.next();

                            if (object != null && object instanceof CommunicationConciseInfoDO)
                            {
                                CommunicationConciseInfoDO concise = (CommunicationConciseInfoDO) object;

                                if (commName.equals(concise.getName()))
                                {
                                    resolved.add(concise.getId());
                                }
                            }
                        }

                        // Two or more exact matches are still ambiguous and leave commID null.
                        if (resolved.size() == 1)
                        {
                            commID = resolved.get(0);
                        }
                    }
                }
            }
            catch (RemoteException re)
            {
                LOG.throwing(this, "getCommunicationID()", re, null);
                throw new ApplicationException(re);
            }
            
            // Only a resolved ID with a positive occurrence is checked. The ID is returned whether
            // or not the occurrence exists, so callers must read isOccurrenceFound() separately.
            if (commID != null && occurrence > 0)
            {
            	// Double check occurrence against actual communication
	            try
	            {
					LOG.recordTimestamp("timestampLoadComm.fmt.txt", commName, campID);
	            	CommunicationDO communicationDO = _campaignManager.loadCommunicationData(_maUser.getSessionId(), campID, (FolderDO) null, commID);
					
					LOG.recordTimestampOK();
					if (communicationDO != null)
					{
						OccurenceDO occurrenceDO = communicationDO.getOccurence(occurrence);
						_occurrenceFound = occurrenceDO != null;
					}
					else
					{
						// A missing communication only records a timestamp. The flag stays false
						// and commID is still returned.
						LOG.recordTimestamp("timestampLoadCommFail.fmt.txt", commName, campID);
					}
				}
				catch (RemoteException re)
				{
					LOG.throwing(this, "getCommunicationID()", re, null);
					throw new ApplicationException(re);
				}
            }
        }
        
        return commID;
    }
    
	/**
	 * Return the final part of the full path, assumes backslash as separator
	 * 
	 * @param fullPath
	 *		The full path from which the "name" is to be extracted 
	 * @return The final part of the given full path   
	 */
	private String getNameFromPath(String fullPath)
	{
		String name = null;
		
		if (fullPath != null)
		{
			name = fullPath;
			StringBuffer buf = new StringBuffer(fullPath);
			int lastPos = buf.lastIndexOf("\\");
			
			// A trailing backslash or no backslash leaves the whole path as the name, e.g. Camps\
			// stays Camps\. A null path gives null.
			if (lastPos >= 0 && lastPos < fullPath.length() - 1)
			{
				name = fullPath.substring(lastPos + 1);
			}
		}

		return name;
	}

	/**
	 * Form a FolderDO object from the given folder path String 
	 * 
	 * @param folderPath
	 * 		The folder path
	 * @return  A FolderDo object corresponding to the given folder path
	 * @throws ApplicationException
	 *		If anything goes boom
	 */
	private FolderDO makeFolder(String folderPath) throws ApplicationException
	{
		// A null path returns a bare FolderDO with no name, no parent and no case correction.
		FolderDO folder = new FolderDO();
		
		if (folderPath != null)
		{
			// Strip leading and trailing slashes
			folderPath = stripLeadingAndTrailing(folderPath, "\\");

			String lastBarrel = null;
			String parentPart = null;
			int lastIndex = -1;
			int thisIndex = -1;
			
			// Get the last barrel and the rest 
			do
			{
				// Walks forward to the last backslash. After stripping, no backslash sits at index
				// 0, so the loop ends only when indexOf returns -1.
				thisIndex = folderPath.indexOf("\\", lastIndex + 1);
				
				if (thisIndex >= 0)
				{
					lastIndex = thisIndex;
				}
			}
			while (thisIndex > 0);

			// Example: Camps\Q1 gives lastIndex 5, lastBarrel \Q1 (its separator is stripped
			// below) and parentPart Camps. With no separator the whole path is the name and
			// parentPart stays null.
			if (lastIndex > 0)
			{
				lastBarrel = folderPath.substring(lastIndex);
				parentPart = folderPath.substring(0, lastIndex);
			}
			else
			{
				lastBarrel = folderPath;
			}
			
			// Strip leading and trailing slashes
			parentPart = stripLeadingAndTrailing(parentPart, "\\");
			lastBarrel = stripLeadingAndTrailing(lastBarrel, "\\");
			folder.setName(lastBarrel);
			
			// Work out the full path name
			BusinessContextDO thisContext = _maUser.getBusinessContext();
			FolderDO rootFolder = thisContext.getRootDataFolder();
			// The parent is always built under the business context's root data folder, so
			// Camps\Q1 becomes parent root\Camps with name Q1.
			String parent = rootFolder.getFullPathName();
			
			if (parentPart != null)
			{
				parent = parent  + "\\" + parentPart;
			}

			// Set the full path
			folder.setParentFolder(parent);

			// Use the case of the folders we have
			folder = getFolderCorrectCase(folder);
		}
		
		return folder;
	}

	/**
	 * Strip any leading and trailing characters from the original.
	 * 
	 * @param inString
	 * 		The original string 	
	 * @param toGo
	 * 		The string to be removed from both ends
	 * @return The original string with any leading and trailing characters removed  
	 */
	private String stripLeadingAndTrailing(String inString, String toGo)
	{
		// Removes every repeat at each end, e.g. \\A\B\\ becomes A\B. Null input comes back null.
		if (inString != null && toGo != null)
		{
			int length = toGo.length();
			
			// Strip leading slashes
			while (inString.startsWith(toGo))
			{
				inString = inString.substring(length);
			}

			// Strip trailing slashes
			while (inString.endsWith(toGo))
			{
				inString = inString.substring(0, inString.length() - length);
			}
		}
		
		return inString;
	}

	/**
     * Get a flag indicating whether the occurrence of the communication has been found
     * 
     * @return True if the occurrence has been found
     */
	public boolean isOccurrenceFound()
	{
		return _occurrenceFound;
	}

	/**
	 * Same flag as isOccurrenceFound().
	 */
	public boolean getOccurrenceFound()
	{
		return _occurrenceFound;
	}

	/**
	 *  Find the ID for the campaign group with the specified path.
	 *  
	 * @param groupPath
	 * 		The full path of the campaign group.
	 * @return
	 * 		The ID of the specified campaign group.
	 * @throws ApplicationException
	 * 		If anything goes boom. 
	 */
	String getCampaignGroupID(String groupPath) throws ApplicationException
	{
        String id = null;
        
        if (groupPath != null)
        {
    		
    		// Pull the name out of the path
    		String groupName = null; 
    	    
    	    // Same path split and first case-insensitive match as getCampaignConcise, but only the
    	    // ID is returned.
    	    groupName = getNameFromPath(groupPath);
    
    	    if (groupName != null)
    	    {
    	    	// Form the folder object
    	    	String folderPath = groupPath.substring(0, groupPath.length() - groupName.length());
    	    	FolderDO folder = makeFolder(folderPath);
    	        
    	        // Call the CampaignService to get all the concise campaign group info
    	        try
    	        {
    	        	LOG.recordTimestamp("timestampGetCampGrpConcise.fmt.txt", folder.getFullPathName());
    	            List groupList = _campGrpServ.getAllCampaignGroupConcise(_maUser.getSessionId(), folder); 
    	            LOG.recordTimestampOK();
    	            if (groupList != null)
    	            {
    	                // Examine each concise returned
    	                for (Iterator it = groupList.iterator(); it.hasNext();)
    	                {
    	                    Object object = it.next();
    	                    
    	                    if (object != null && object instanceof CampaignGroupConciseInfoDO)
    	                    {
    	                        CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) object;
    	                        
    	                        // If names match, the we've found our campaign group
    	                        if (groupName.equalsIgnoreCase(concise.getName()))
    	                        {
    	                            id = concise.getId();
    	                            break;
    	                        }
    	                    }
    	                }
    	            }
    	        }
    	        catch (RemoteException re)
    	        {
    	            LOG.throwing(this, "getCampaignID()", re, null);
    	            throw new ApplicationException(re);
    	        }
    	    }
        }

        // Return what we have
        return id;
	}

	/**
	 * Get a version of the given FolderDO in which the case is the same as the MA path of the folder.
	 * 
	 * @param folder
	 * 		The folder whose path cases are to be checked.
	 * @return
	 * 		The corresponding folder matching the MA path, or a copy of the given folder if no match is found.
	 * @throws ApplicationException 
	 */
	private FolderDO getFolderCorrectCase(FolderDO folder) throws ApplicationException
	{
		FolderDO returnFolder = null;
		
		if (folder != null)
		{
			// This is the fallback, built from the given folder, that is returned whenever any
			// level cannot be matched.
			returnFolder = new  FolderDO(folder);
			String  fullPath = folder.getFullPathName();
			BusinessContextDO thisContext = _maUser.getBusinessContext();
	
			// Check the path lengths
			FolderDO rootFolder = thisContext.getRootDataFolder();
			String rootFolderPath = rootFolder.getFullPathName();
			int rootPathLen = rootFolderPath.length();
			int fullPathLen = fullPath.length();
			
			// There's no point looking if the paths are of equal length
			if (rootPathLen < fullPathLen)
			{
	
				// Break the given folder path into components
				String[] rootElements = FolderDO.getPathElements(rootFolderPath);
				String[] allElements = FolderDO.getPathElements(fullPath); 
				int numRootElements = rootElements.length;
				int numAllElements = allElements.length;
	
				// Do the effort to resolve the folder path if necessary
				if (numAllElements > numRootElements)
				{
					// Assume this matches...
					boolean rootMatch = true;
	
					// ...unless we find differently
					for (int i = 0; i < numRootElements; i++)
					{
						String rootElement = rootElements[i];
						String pathElement = allElements[i];
	
						// The root prefix is compared with case, since makeFolder builds the path
						// from this same root. Only the levels below it are looked up ignoring
						// case.
						if (rootElement == null || !rootElement.equals(pathElement))
						{
							rootMatch = false;
							break;
						}
					}
	
					// Check the remaining folder levels
					if (rootMatch)
					{
						// Descends one level per remote getFolderTree call, replacing each typed
						// level with the stored folder. E.g. root\camps\q1 resolves to
						// root\Camps\Q1 when those folders exist.
						FolderDO folderSoFar = new FolderDO("", rootFolderPath);
						boolean fullMatch = true;
	
						for (int i = numRootElements; i < numAllElements; i++)
						{
							// Create the full path so far
							String barrel = allElements[i];
							String pathSoFar = folderSoFar.getFullPathName();
							String requiredPath = FolderDO.makePath(pathSoFar, barrel);
	
							// Assume there won't be a match
							fullMatch = false;
							
							try
							{
								List folders = _config.getFolderTree(_sid, folderSoFar);
	
								if (folders != null)
								{
									// Get the next level of folder
									for (Iterator it = folders.iterator(); it.hasNext();)
									{
										Object next = it.next();
	
										if (next instanceof FolderTreeDO)
										{
											// Compare path for a match break with matching folder
											FolderTreeDO folderTree = (FolderTreeDO) next;
											String thisPath = folderTree.getFullPathName();
	
											// The first listed child matching ignoring case wins.
											if (requiredPath.equalsIgnoreCase(thisPath))
											{
												folderSoFar = folderTree.getFolder();
												fullMatch = true;
												break;
											}
										}
									}
								}
							}
							catch (RemoteException re)
							{
								throw new ApplicationException(re);
							}
	
							// Finish if there isn't a match at this level
							if (!fullMatch)
							{
								// A level with no match stops the walk. The partly resolved folder
								// is discarded and the fallback is returned.
								break;
							}
						}
	
						if (fullMatch)
						{
							returnFolder = folderSoFar;
						}
					}
				}
			}
		}
		
		return returnFolder;
	}

	/**
	 * Based on input parameters, returns a list of test cases.
	 *  
	 * @param identifyTestByName
	 * 			True if the test cases should be identified by their name
	 * @param id
	 * 			ID of the flow from which the test cases are to be derived
	 * @param isCamp
	 * 			A flag indicating whether the flow is identified by campaign ID or by flow id 
	 * @param testCase
	 * 			The name or ID of the test case to be returned, or null for all test cases
	 * @return
	 * 			The list of test cases.
	 * @throws ApplicationException
	 */
	public List<TestCaseDO> getTestCases(Boolean identifyTestByName, String id, boolean isCamp, String testCase) throws ApplicationException
	{
		  List<TestCaseDO> testCases = new ArrayList<TestCaseDO>();
		  FlowInterface fi = null;
	      CampaignInterface ci = null;
	      
	      try
	      {
    	      try
    	      {
    	    	 // Get the flowInterface from either the campaign or the flow
    	         if (isCamp)
    	         {
    	        	 // ci is set only on the campaign route, and that decides what the finally
    	        	 // block closes.
    	        	 ci = _campaignManager.loadCampaign(_sid, id, null, true);
    	        	 fi = ci.getFlow();
    	         }
    	         else
    	         {
    	        	 fi = _flowManager.loadFlow(_sid, id, null, true);
    	         }
    	         
    	         // Filter the collected test cases to find the one(s) required
    	         List allTestCaseObjs = fi.getTestCases();
    	         
    	         if (allTestCaseObjs != null)
    	         {
        	         Iterator testCaseIterator = allTestCaseObjs.iterator();
        		     
        		     while (testCaseIterator.hasNext())
        		     {
        		    	 Object obj = testCaseIterator.next();
        		    	 boolean finished = false;
        		    	 
        		    	 if (obj instanceof TestCaseDO)
        		    	 {
        		    		 TestCaseDO thisOne = (TestCaseDO) obj;
        		    		 boolean useThisOne = false;
        		    		 
        		    		 if (testCase == null)
        		    		 {
        		    			 useThisOne = true;
        		    		 }
        		    		 else if (identifyTestByName && testCase.equals(thisOne.getName()))
        		    		 {
        		    			 useThisOne = true;
        		    			 finished = true;
        		    		 }
        		    		 else if (!identifyTestByName && testCase.equals(thisOne.getId())) 
        		    		 {
        		    			 useThisOne = true;
        		    			 finished = true;
        		    		 }

        		    		 if (useThisOne)
        		    		 {
        		    			 testCases.add(thisOne);
        		    		 }

        		    		 if (finished)
        		    		 {
        		    			 break;
        		    		 }
        		    	 }
        		     }
    	         }
    	      }
    	      catch (RemoteException re)
    		  {
    			  throw new ApplicationException(re);
    		  }
	      }
	      finally
	      {
	    	  try
	          {
	              // Only one handle is closed: the campaign when loaded through it, else the flow.
	              // An ApplicationException thrown here replaces any exception already leaving the
	              // try block.
	              if (ci != null)
	              {
	            	  ci.closeCampaign();
	              }
	              else if (fi != null)
	              {
	                  fi.closeFlow();
	              }
	          }
	          catch (RemoteException re)
	          {
	        	  throw new ApplicationException(re);
	          }
	      }

		  return testCases;
	}
}
