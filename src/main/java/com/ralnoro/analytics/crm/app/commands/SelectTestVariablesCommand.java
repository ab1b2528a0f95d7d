package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.TestCasePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.TestVariableTreeSelectorDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Select Test Variables command. 
 * This will fill the list of variables so the test response form will be filled. 
 */
public class SelectTestVariablesCommand extends ThreadedCommand {
	
	/**
	 * True fetches package patterns and strips the package code variable; false fetches event
	 * patterns only.
	 */
	private boolean _decisionTreatmentType;
	private FlowInterface _flow;
	private TestCaseDO _context;
	
	public SelectTestVariablesCommand(boolean decisionTreatmentType, FlowInterface flow, TestCaseDO context) {
		_decisionTreatmentType = decisionTreatmentType;
		_flow = flow;
		_context = context;
	}
	
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }
    
    protected void executeThreaded(Object args) throws Exception {
        TestCasePanel panel = (TestCasePanel)args;
        
        // Only a flow with a non-empty campaign id is cast to CampaignInterface; otherwise the
        // treatment universe stays an empty list.
        boolean campaign = !AppUtil.isEmpty(_flow.getFlowDOBrief().getCampaignId());
        List<TreatmentDO> treatmentUniverse = new ArrayList<TreatmentDO>();
        if(campaign) {
        	treatmentUniverse = ((CampaignInterface)_flow).getCampRefData().getTreatmentUniverse();
        }
        // A null or empty cache both count as no cache, so an empty result is fetched again on
        // every run.
        List<DataPatternDO> dataPatterns = null;
		// if we have cached data patterns, don't re-run the get call
		if (panel.getDataPatternCache() != null && !panel.getDataPatternCache().isEmpty())  {
			dataPatterns = panel.getDataPatternCache();
		} else {
	        DataPatternFilterDO dpf = new DataPatternFilterDO();
	        // for decision make sure to only get packages
	        if (_decisionTreatmentType) {
	        	dpf.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
	    	} else {
		        // otherwise only get events
		        dpf.setFilter(EnumSet.of(DataPatternFilterDO.Filter.EVENT));
	    	}
	        DataPatternContextDO dpc = new DataPatternContextDO(_context);
	        
	        dpc.setSelectedTreatments(treatmentUniverse);
	        dpc.setDataPatternFilter(dpf);
			dataPatterns = _flow.getDataPatterns(getSID(), dpc);
	        if (_decisionTreatmentType) {
	        	// The package code variable is removed before caching, so later runs reuse
	        	// patterns that already lack it.
	        	dataPatterns = removePackageCode(dataPatterns);
	        }
			panel.setDataPatternCache(dataPatterns);
		}
            
        List<IBVariableDO> replyVariables = panel.getReplyVariables();
        // List already present ...
        List idList = getVarIds( replyVariables );
        // getVarIds runs first, so idList also holds the old empty ids of variables that
        // getMissingList now resolves by name.
        idList.addAll( getMissingList( replyVariables, dataPatterns ) );
        
        // Get a list of selected variables from the user.
        TestVariableTreeSelectorDialog dialog = new TestVariableTreeSelectorDialog(getFrame(), dataPatterns, _decisionTreatmentType);
        dialog.setSelectedVarInfoIds(idList);
        if (showDialog(dialog)) {
        	List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
        	List<VarInfoDO> varInfos = dialog.getSelectedVarInfos();
        	for (Iterator<VarInfoDO> it = varInfos.iterator(); it.hasNext(); ) {
        		VarInfoDO item = it.next();
        		String id = item.getId();
        		// Find out if varInfoDO is already in original replyVariable list.
        		IBVariableDO newVar = getIBVariableDO(id, replyVariables);
        		if(newVar == null) {
        			newVar = new IBVariableDO(item);
					// Keep the varInfo id on the new variable
					newVar.setTestVarInfoId(id);
        		}
        		vars.add(newVar);
        	}
        	panel.setReplyVariables(vars);
        }
        
    }
    
    protected void postExecute(Object args){
    }
    
    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }
    
	/**
	 * Removes the first package code variable found in the data patterns.
	 */
	private List<DataPatternDO> removePackageCode(
			List<DataPatternDO> dp) {

		// Only the first match across all patterns is removed; the list is changed in place and
		// the same instance is returned.
		String packetCodeId = "package.code";

		Iterator iter = dp.iterator();
		boolean found = false;
		while (!found && iter.hasNext()) {
			Object node = iter.next();
			found = deleteVarWithId(node, packetCodeId);
		}
		return dp;
	}
	
	private List<String> getVarIds(List<IBVariableDO> variables) {
		List<String> retVal = new ArrayList<String>();
		for(IBVariableDO v: variables) {
			String vId = v.getTestVarInfoId();
			retVal.add(vId);
		}
		return retVal;
	}
	
	/**
	 * Writes the id found by name back onto each variable that had none, so getIBVariableDO can
	 * later match it. A name with no match stores and adds "".
	 */
	private List<String> getMissingList(List<IBVariableDO> variables, List<DataPatternDO> dataPatterns) {
		List<String> retVal = new ArrayList<String>();
		for(IBVariableDO v: variables) {
			if (AppUtil.isEmpty(v.getTestVarInfoId())) {
				v.setTestVarInfoId( findVarInfoId(dataPatterns, v.getName()) );
				retVal.add(v.getTestVarInfoId());
			}
		}
		return retVal;

	}
	
	/**
	 * Returns the first variable with this test id, or null. id must be non-null, since equals is
	 * called on it.
	 */
	private IBVariableDO getIBVariableDO(String id, List<IBVariableDO> variables) {
		IBVariableDO retVal = null;
		for(IBVariableDO v: variables) {
			if(id.equals(v.getTestVarInfoId())) {
				retVal = v;
				break;
			}
		}
		return retVal;
	}
	
    /**
     * Searches for the node matching the variable name passed in and returns its id.
     *
     * @param dataPatterns Tree of available variables.
     * @param  searchName Name of variable we are looking for.
     * @return ID (node id in the <code>varInfo.id</code> format), or <code>""</code> if not found.
     */
    public String findVarInfoId( List dataPatterns, String searchName ) {
        // Depth-first, and the first match wins. A matching variable whose id is empty counts as
        // not found, so the search goes on.
        String retVal = "";
        boolean found = false;
        Iterator iter = dataPatterns.iterator();
        while (!found && iter.hasNext()) {
            Object node = iter.next();
            retVal = scanNode( node, searchName );
            found = !AppUtil.isEmpty( retVal );
        }
        return retVal;
    }

    /**
     * Looks for <code>name</code> in the <code>dataPatternDO</code> item in the subtree passed in
     * and returns its id (node id in the <code>varInfo.id</code> format), if it is found.
     *
     * @param  userObj Part of the subtree to search in.
     * @param  searchName Name of variable we are looking for.
     * @return ID (node id in the <code>varInfo.id</code> format), or <code>""</code> if not found.
     */
    protected String scanNode( Object userObj, String searchName ) {
        String retVal = "";
        if( userObj instanceof DataPatternDO ) {
            DataPatternDO dp = (DataPatternDO) userObj;
            if (dp.getChildren() != null) {
            	 List children = new ArrayList(dp.getChildren());
                Iterator iter = children.iterator();
                boolean found = false;
                while( !found && iter.hasNext() ) {
                    Object item = iter.next();
                    retVal = scanNode( item, searchName );
                    found = !AppUtil.isEmpty( retVal );
                }
            }
        } else if( userObj instanceof VarInfoDO ) {
            VarInfoDO var = (VarInfoDO) userObj;

            // searchName must be non-null.
            if( searchName.equals( var.getName() ) ) {
                retVal = var.getId();
            }
        }
        return retVal;
    }

    private boolean deleteVarWithId( Object userObj, String id ){
        boolean found = false;
        if( userObj instanceof DataPatternDO ) {
            DataPatternDO dp = (DataPatternDO) userObj;
            if (dp.getChildren() != null) {
            	 List children = dp.getChildren();

                Iterator iter = children.iterator();
                // The loop stops right after a removal, so the iterator is never advanced after
                // its list has changed.
                while( !found && iter.hasNext() ) {
                    Object item = iter.next();
                    found = deleteVarWithId( item, id );
                    if( found && item instanceof VarInfoDO )
                        dp.getChildren().remove( item );
                }
            }
        } else if( userObj instanceof VarInfoDO ) {
            VarInfoDO var = (VarInfoDO) userObj;

            if( id.equals( var.getId() ) ) {
                found = true;
            }
        }
        return found;
    }
}
