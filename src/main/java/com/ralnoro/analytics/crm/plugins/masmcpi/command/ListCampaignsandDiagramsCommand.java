/*
 * For the business context passed as the argument, fetches campaigns, diagrams, campaign groups
 * and treatment campaign sets from four managers. Each list is filtered by whether MA and IB are
 * installed, and getCampaigns merges the four lists into one list sorted by name. Campaigns and
 * diagrams are filtered by flow type, while groups and sets are kept or emptied as whole lists.
 * The manager fields are resolved when the command is constructed, and the result fields stay as
 * they are until an execution with a non-null context replaces them.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Get the list of campaigns and diagrams defined by the mktServer
 * Does this by calling the appropriate management classes.
 */
public class ListCampaignsandDiagramsCommand extends ProgressCommand {

    private CampaignManagerInterface _campManager = MASession.getCampaignManager();
    private FlowManagerInterface _flowManager = MASession.getFlowManager();
    private CampaignGroupServiceInterface _groupManager = MASession.getCampaignGroupManager();
    private TreatmentCampaignSet _setManager = MASession.getTreatmentCampaignSetManager();

    /**
     * Null until executeProgress runs with a context; getCampaigns skips any list that is still
     * null.
     */
    private List<CampaignConciseInfoDO> _campaigns = null;
    private List<FlowConciseInfoDO> _diagrams = null;

    private List<CampaignGroupConciseInfoDO> _groups = null;
    private List<TreatmentCampaignSetConciseInfoDO> _sets = null;

    private BusinessContextDO _context;

    /**
     * Default constructor
     */
    public ListCampaignsandDiagramsCommand() {
        super();
    }

    protected void executeProgress(Object obj) throws Exception {
    	// The argument must be a BusinessContextDO or null; any other type throws
    	// ClassCastException.
    	_context = (BusinessContextDO) obj;

        // With a null context nothing is fetched, and the lists from any earlier run are kept.
        if (_context != null) {
	        String id = _context.getId();
	        FolderDO folder = _context.getRootDataFolder();
	
	        // Logs the context id and root data folder for tracing only; neither value is passed
	        // to the managers.
	        ConsoleLog.logDebug("Getting list of campaign/diagrams;Context id==" + id + " folder==" + folder);
	
	        // Each manager receives the whole context, and each result goes through its filter
	        // before it is stored.
	        _campaigns = filterCampaigns(_campManager.getCampaignsConciseInfo(MASession.getSID(), _context));
	        _diagrams = filterDiagrams(_flowManager.getFlowsConciseInfo(MASession.getSID(), _context));
	        _groups = filterCampaignGroups(_groupManager.getAllCampaignGroupConcise(MASession.getSID(), _context));
	        _sets = filterSets(_setManager.getTreatmentCampaignSets(MASession.getSID(), _context));
        }
    }


    public String getProgressMessage() {
        return SMCResources.getString("Common.RetrievingCampaigns.txt");
    }

    /**
     * Builds a new list on each call, so sorting it never reorders the stored lists. For example,
     * campaigns [B], diagrams [A] and groups [C] give [A, B, C].
     */
    public List getCampaigns() { //List of all of the combined lists.
        List combined = new ArrayList();

        if (_campaigns != null) {
            combined.addAll(_campaigns);
        }

        if (_diagrams != null) {
            combined.addAll(_diagrams);
        }

        if (_groups != null) {
            combined.addAll(_groups);
        }

        if (_sets != null) {
            combined.addAll(_sets);
        }

        // Entries of the four types are compared only by name, so the types end up interleaved.
        Collections.sort(combined, new CampaignDiagramComparator());
        return combined;
    }

    /**
     * Filter the list of campaigns to only include those
     * that correspond to the installed version.
     */
    private List<CampaignConciseInfoDO> filterCampaigns(List<CampaignConciseInfoDO> campaigns) {
    	// With both MA and IB installed, the manager's list is returned as it is, with no copy
    	// made.
    	if (MASession.isMAInstalled() && MASession.isIBInstalled()) {
    		return campaigns; //Return all campaigns
    	} else {
    		List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
    		// Here at most one of MA and IB is installed, so only this flag chooses which flow
    		// types are kept.
    		boolean maInstalled = MASession.isMAInstalled();
    		
    		for (Iterator it = campaigns.iterator(); it.hasNext();) {
    			CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) it.next();
    			// With MA installed and IB not, only campaigns whose flow type is not "ibFlow" are
    			// kept.
    			if (maInstalled) {
    				if (!campaign.getFlowType().equals("ibFlow")) {
    					retList.add(campaign);
    				}
    			} else {
    				// With MA not installed, only campaigns of flow type "ibFlow" are kept,
    				// whether or not IB is installed.
    				if (campaign.getFlowType().equals("ibFlow")) {
    					retList.add(campaign);
    				}
    			}
    		}
    		return retList;
    	}
    }
    
    /**
     * Filter diagrams passed in, returning only those that are worth looking 
     * at (based on versions installed)
     */
    private List<FlowConciseInfoDO> filterDiagrams(List<FlowConciseInfoDO> diagrams) {
    	// The same rule as filterCampaigns, applied to flow diagrams.
    	if (MASession.isMAInstalled() && MASession.isIBInstalled()) {
    		return diagrams; //Return all diagrams
    	} else {
    		List<FlowConciseInfoDO> retList = new ArrayList<FlowConciseInfoDO>();
    		boolean maInstalled = MASession.isMAInstalled();
    		
    		for (Iterator it = diagrams.iterator(); it.hasNext();) {
    			FlowConciseInfoDO diagram = (FlowConciseInfoDO) it.next();
    			// With MA installed and IB not, diagrams of flow type "ibFlow" are dropped.
    			if (maInstalled) {
    				if (!diagram.getFlowType().equals("ibFlow")) {
    					retList.add(diagram);
    				}
    			} else {
    				// With MA not installed, only "ibFlow" diagrams are kept.
    				if (diagram.getFlowType().equals("ibFlow")) {
    					retList.add(diagram);
    				}
    			}
    		}
    		return retList;
    	}
    }
   
    /**
     * Campaign groups are kept or dropped as a whole list; only the MA flag decides which.
     */
    private List<CampaignGroupConciseInfoDO> filterCampaignGroups(List<CampaignGroupConciseInfoDO> groups) {
    	if (MASession.isMAInstalled()) { 
    		return groups;
    	} else {
    		// Empties the list the manager returned, in place, rather than making a new one.
    		groups.clear();
    		return groups;
    	}
    }
    
    /**
     * Treatment campaign sets are kept only when IB is installed; only the IB flag decides.
     */
    private List<TreatmentCampaignSetConciseInfoDO> filterSets(List<TreatmentCampaignSetConciseInfoDO> sets) {
    	if (MASession.isIBInstalled()) { 
    		return sets;
    	} else {
    		// Empties the manager's list in place, as filterCampaignGroups does.
    		sets.clear();
    		return sets;
    	}
    }
    /**
     * Local class used by Collection.sort(...)
     */
    private class CampaignDiagramComparator implements Comparator {
        // Objects may be campaigns, diagrams, campaign groups or treatment campaign sets; anything else sorts as ""
        public int compare(Object o1, Object o2) {
            // Start empty so that an object of none of the four types sorts by the empty string.
            String s1 = "";
            String s2 = "";

            if (o1 instanceof CampaignConciseInfoDO) {
                s1 = ((CampaignConciseInfoDO) o1).getName();
            } else if (o1 instanceof FlowConciseInfoDO) {
                s1 = ((FlowConciseInfoDO) o1).getName();
            } else if (o1 instanceof CampaignGroupConciseInfoDO) {
                s1 = ((CampaignGroupConciseInfoDO) o1).getName();
            } else if (o1 instanceof TreatmentCampaignSetConciseInfoDO) {
                s1 = ((TreatmentCampaignSetConciseInfoDO) o1).getName();
            }
            

            if (o2 instanceof CampaignConciseInfoDO) {
                s2 = ((CampaignConciseInfoDO) o2).getName();
            } else if (o2 instanceof FlowConciseInfoDO) {
                s2 = ((FlowConciseInfoDO) o2).getName();
            } else if (o2 instanceof CampaignGroupConciseInfoDO) {
                s2 = ((CampaignGroupConciseInfoDO) o2).getName();
            } else if (o2 instanceof TreatmentCampaignSetConciseInfoDO) {
                s2 = ((TreatmentCampaignSetConciseInfoDO) o2).getName();
            }

            // Comparison is by name only, so a campaign and a diagram with the same name compare
            // as equal.
            return BaseDO.compareStrings(s1, s2);
        }
    }

}
