/*
 * Represents a library node that holds one type node per method program type known to the
 * environment.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class MethodProgramLibraryItem extends RiskItem {

	public MethodProgramLibraryItem(Object source) {
		super(source,null,null);
	}
	
	/**
	 * Appends one factory-made item per type to the inherited list, each parented here. A null
	 * environment or type array leaves the inherited list unchanged. A RiskException is printed,
	 * and the items built so far are returned.
	 */
	public List createItems() {
		List list = super.createItems();
		try{
			Environment env = getEnvironment();
			if(env == null)return list;
			MethodProgramType[] types = env.getMethodProgramTypes();
			for(int i=0;types != null && i < types.length; i++) {
				RiskItem item = RiskItemFactory.getRiskItem(env, "MethodProgramType");
				item.setParent(this);
				((MethodProgramTypeItem)item).setMethodProgramType(types[i]);
				list.add(item);
			}
		}catch(RiskException e){
		    e.printStackTrace();
		}
		return list;
	}

}
