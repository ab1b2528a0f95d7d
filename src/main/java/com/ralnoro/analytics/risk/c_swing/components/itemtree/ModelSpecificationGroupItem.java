/*
 * Represents a group node listing one ModelSpecificationItem per entry from the environment's full
 * names and descriptions.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class ModelSpecificationGroupItem extends ModelGroupItem {

	public ModelSpecificationGroupItem(Object source) {
		super(source,null,null);
	}
	
	/**
	 * Appends one item per returned entry to the inherited list, each set through setNameLabel and
	 * parented here. A null environment returns the inherited list. Any exception is printed and
	 * rethrown inside a RuntimeException, so a partial list is never returned.
	 */
	public List createItems() {
		List list = super.createItems();
		Environment env    = getEnvironment();
		if(env == null){
			return list;
		}
		try{
			String[] namesDesc = env.getModelSpecificationsFullNamesAndDesc(true);
			for(int i=0;i < namesDesc.length;i++) {
				ModelSpecificationItem item = new ModelSpecificationItem(env);
				item.setNameLabel(namesDesc[i]);
				item.setParent(this);
				list.add(item);
			}
		}catch(RiskException e){
		    e.printStackTrace();
		    throw new RuntimeException(e);
		 }catch(Exception w){
		    w.printStackTrace();
		    throw new RuntimeException(w);
		 }
		return list;
	}
	

}
