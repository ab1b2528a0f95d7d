/*
 * Builds a tree item that groups portfolio data sources into three child items for counterparty,
 * instrument and mitigant sources. Each child shares the group's value, takes the same string as
 * name and object type, and is limited to one model class; the children are then handed to
 * setGroups.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;

/**
 * An item that groups the portfolio data sources into counterparty,
 * instrument and mitigant data source sub-groups.
 */

public class PortfolioDataSourceGroupItem extends RiskItem
{

	public PortfolioDataSourceGroupItem( Object value )
	{
		super(value, null, null);
		
		String[] names    = { "PortfolioCptyDataSourceGroup", "PortfolioInstDataSourceGroup", "PortfolioMitDataSourceGroup" };
		String[] keys     = { "PortfolioCptyDataSourceGroup", "PortfolioInstDataSourceGroup", "PortfolioMitDataSourceGroup" };
		Class[]  classes  = { PortfolioCptyDataSource.class,  PortfolioInstDataSource.class,  PortfolioMitDataSource.class  };

		// The names, keys and classes arrays are read in parallel by index, so they must stay the
		// same length, since the loop runs over names.length.
		RiskItem[] items = new RiskItem[names.length];
		
		for (int i = 0; i < names.length; i++)
		{
			items[i] = new RiskItem( value );
			items[i].setName( names[i] );
			items[i].setObjectType( keys[i] );
			
			// A null class entry falls back to limiting the child by its name as an object type
			// instead.
			if (classes[i] == null)
			{
				items[i].setObjectTypes( new String[] { names[i] } );
			}
			else
			{
				items[i].setObjectClasses( new Class[] { classes[i] } );
			}
		}
		
		this.setGroups( items );
	}

}
