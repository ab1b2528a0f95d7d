/*
 * Represents a node with three fixed subgroups, one each for PortfolioCptyDataSource,
 * PortfolioInstDataSource and PortfolioMitDataSource objects. The subgroups are built in the
 * constructor and handed to setGroups.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;

public class PortfolioDataSourceGroupItem extends RiskItem {

	public PortfolioDataSourceGroupItem(Object source) {
		super(source,null,null);
		// The names, types and classes arrays are read by the same index, so they must keep equal
		// lengths.
		String[] grpNames = new String[]{
					"PortfolioCptyDataSourceGroup",
					"PortfolioInstDataSourceGroup",
					"PortfolioMitDataSourceGroup"
		};
		String[] grpTypes = new String[]{
				"PortfolioCptyDataSourceGroup",
				"PortfolioInstDataSourceGroup",
				"PortfolioMitDataSourceGroup"
		};
		Class[] grpClasses = new Class[]{
				PortfolioCptyDataSource.class,
				PortfolioInstDataSource.class,
				PortfolioMitDataSource.class
		};
		RiskItem[] groups = new RiskItem[grpNames.length];
		for(int i=0;i < grpNames.length;i++) {
			groups[i] = new RiskItem(source);
			groups[i].setName(grpNames[i]);
			groups[i].setObjectType(grpTypes[i]);
			// A null class would fall back to matching by type name; every entry here has a class.
			if(grpClasses[i] == null) groups[i].setObjectTypes(new String[]{grpNames[i]});
			else groups[i].setObjectClasses(new Class[]{grpClasses[i]});
		}
		setGroups(groups);
	}

}
