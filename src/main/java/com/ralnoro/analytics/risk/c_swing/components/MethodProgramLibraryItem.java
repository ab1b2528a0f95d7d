/*
 * Builds the children of a library tree node. It starts from the inherited children, then adds one
 * MethodProgramType item for each type the environment reports, with this node set as each item's
 * parent.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class MethodProgramLibraryItem extends RiskItem {
	public MethodProgramLibraryItem(Object object) {
		super(object, null, null); // name = null, label = null
	}

	public List createItems() {
		List list = super.createItems();
		try {
			Environment env = getEnvironment();
			System.currentTimeMillis();
			MethodProgramType[] types = env.getMethodProgramTypes();
			System.currentTimeMillis();
			// A null type array adds no items. If a RiskException is thrown, it is printed and the
			// items collected so far are still returned.
			for (int i = 0; types != null && i < types.length; i++) {
				RiskItem item = RiskItemFactory.getRiskItem(env, "MethodProgramType");
				item.setParent(this);
				((MethodProgramTypeItem)item).setMethodProgramType(types[i]);
				list.add(item);
			}
		} catch (RiskException e) {
			e.printStackTrace();
		}
		return list;
	}
}
