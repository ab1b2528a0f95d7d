/*
 * Represents a model specification leaf that keeps its full name apart from its plain name.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;

public class ModelSpecificationItem extends RiskItem implements ModelItem {

	private String        _fullName;
	private Object        _object;
	
	public ModelSpecificationItem(Object source) {
		super(source, null, null);
		setObjectClass(ModelSpecification.class);
	}

	public void setFullName(String name) {
		_fullName = name;
		super.setName(name);
	}

	public String getFullName() {
		return _fullName;
	}

	/**
	 * Only names that contain a dot replace _fullName, so a plain name keeps the last full name.
	 */
	public void setName(String name) {
		if(name != null && name.indexOf('.') != -1)
			_fullName = name;
		super.setName(name);
	}
	
	/**
	 * Always reports this fixed type, whatever was set through setObjectType.
	 */
	public String getObjectType() {
		return "ModelSpecification";
	}
	
	public void refresh() {
		_object = null;
		super.refresh();
	}
}
