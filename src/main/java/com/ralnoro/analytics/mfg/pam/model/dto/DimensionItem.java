/*
 * Node in a tree of dimension items, each holding an id, a type code, a label and a selection
 * flag, linked to its children and to its parent.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DimensionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String dimensionTypeCode;
	private String label;
	private List<DimensionItem> children = new ArrayList<DimensionItem>();
	private DimensionItem parent;
	private boolean selected;

	public DimensionItem() {
	}

	public DimensionItem(String id, String dimensionTypeCode, String label) {
		super();
		this.id = id;
		this.label = label;
		this.dimensionTypeCode = dimensionTypeCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDimensionTypeCode() {
		return dimensionTypeCode;
	}

	public void setDimensionTypeCode(String dimensionTypeCode) {
		this.dimensionTypeCode = dimensionTypeCode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public DimensionItem getParent() {
		return parent;
	}

	public void setParent(DimensionItem parent) {
		this.parent = parent;
	}

	public int getLevel() {
		// Counts ancestors starting from -1. A node with no parent is at level -1, its children at
		// 0, and their children at 1.
		int level = -1;
		DimensionItem di = parent;
		while (di != null) {
			level++;
			di = di.parent;
		}
		return level;
	}

	public void addChild(DimensionItem child) {
		// Sets the child's parent link before adding so getLevel works for it. setChildren assigns
		// the list without touching any parent links.
		child.parent = this;
		children.add(child);
	}

	public List<DimensionItem> getChildren() {
		return children;
	}

	public void setChildren(List<DimensionItem> list) {
		this.children = list;
	}

	/**
	 * getSelected and isSelected return the same field.
	 */
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
