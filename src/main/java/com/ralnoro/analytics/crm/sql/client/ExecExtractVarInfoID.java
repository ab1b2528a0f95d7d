package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Build a by ref list of all the unique VarRefDO in a node tree
 */
public class ExecExtractVarInfoID implements SQLExprExecInterface {
	/**
	 * Duplicates collapse by VarRefDO equality.
	 */
	private Set <VarRefDO> _varRefDOs = new HashSet <VarRefDO>();
	
	public boolean isAbort(){return false;}
	public void executeOn(AbstractNodeDO node){
		// Only filter nodes with a variable reference contribute. isAbort is always false, so
		// every node is visited.
		if(node instanceof FilterNodeDO){
			VarRefDO refDO = ((FilterNodeDO)node).getVarRef();
			if(null != refDO){
				_varRefDOs.add(refDO);
			}
		}
	}
	
	
	/**
	 * Get a Deduped list of the variables in the filters
	 * @return unordered list of the varInfoIDs
	 */
	public List <String> getVarIDList(){
		List <VarRefDO> dedupedList = getVarRefDOList();
		List <String> rv = new ArrayList <String>(dedupedList.size());
		for(VarRefDO v:dedupedList) {
			rv.add(v.getVarInfoId());
		}
		return rv;
	}

	/**
	 * Get a Deduped list of the VarRefDO elements in the filters
	 * @return unordered list of the VarRefDO
	 */
	public List <VarRefDO> getVarRefDOList(){
		// A fresh copy each call, in no fixed order.
		return new ArrayList <VarRefDO>(_varRefDOs);
	}
}
