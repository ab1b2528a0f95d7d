package com.ralnoro.analytics.crm.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree of references (such as a campaign group, its campaigns and their
 * communications), with its children in the order they were added.
 */
public class CITreeNodeDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private CIReferenceDO _reference;
	private List<CITreeNodeDO> _children = new ArrayList<CITreeNodeDO>();

	public CITreeNodeDO(CIReferenceDO reference) {
		_reference = reference;
	}

	public CIReferenceDO getReference() { return _reference; }

	public List<CITreeNodeDO> getChildren() { return _children; }

	public void addChild(CITreeNodeDO child) { _children.add(child); }
}
