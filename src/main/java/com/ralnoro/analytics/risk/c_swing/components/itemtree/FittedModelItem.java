package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.FittedModel;

/**
 * This represents a fitted model item in the left-hand tree, with independent
 * getters and setters for name and fullName.
 * 
 */
public class FittedModelItem extends RiskItem implements ModelItem {

	/**
	 * Only names containing a '.' are kept. For example, setName("LIB.M") followed by setName("M")
	 * leaves the full name as "LIB.M".
	 */
	private String _fullName;

	public FittedModelItem(Object source) {
		super(source, null, null);
		setObjectClass(FittedModel.class);
	}

	@Override
	public void setFullName(String fullName) {
		if (fullName != null && fullName.indexOf('.') != -1)
			_fullName = fullName;

		// The base name takes the given value even when it is unqualified or null.
		super.setName(fullName);
	}

	@Override
	public String getFullName() {
		return _fullName;
	}

	@Override
	public void setName(String fullName) {
		if (fullName != null && fullName.indexOf('.') != -1)
			_fullName = fullName;

		super.setName(fullName);
	}

	@Override
	public String getObjectType() {
		// Always "FittedModel", whatever object type was set.
		return "FittedModel";
	}

	/**
	 * Refresh this node and all child nodes, whether currently expanded or not.
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

}
