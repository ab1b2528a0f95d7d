package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Combination of a Model Group and a LibraryGroup, listing the fitted model
 * names and objects of the environment.
 * 
 */
public class FittedModelGroupItem extends ModelGroupItem {

	public FittedModelGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses(new Class[] { FittedModel.class });
	}

	@Override
	public List createItems() {

		Environment env = getEnvironment();
		List list = new ArrayList();

		// With no environment, an empty list is returned.
		if (env == null)
			return list;

		try {
			// Pass true so the full name and description are returned in the
			// string names which are returned.
			String[] names = env.getFittedModelFullNamesAndDesc(true);

			// Uses a locale-aware, case-insensitive order so the tree order does not depend on
			// letter case.
			Arrays.sort(names, StringOp.getLocaleAwareCaseInsensitiveComparator());

			for (int i = 0; names != null && i < names.length; i++) {
				// Create Model items and add to list.
				RiskItem item = new FittedModelItem(env);
				// The string passed here holds both the full name and the description.
				item.setNameLabel(names[i]);
				item.setParent(this);
				list.add(item);
			}

			return list;
		} catch (RiskException re) {
			// Environment failures reach the tree as unchecked exceptions.
			throw new RuntimeException(re);
		}

	}

	/**
	 * Refresh this node and all child nodes, whether currently expanded or not.
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

}
