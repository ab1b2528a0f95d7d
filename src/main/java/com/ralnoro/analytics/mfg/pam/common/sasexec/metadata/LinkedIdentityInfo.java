/*
 * Builds a tree of identities on top of IdentityInfo, where each node keeps its list of children
 * and a link back to its parent.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkedIdentityInfo extends IdentityInfo
{
	private static final long serialVersionUID = 16448L;
	
	private LinkedIdentityInfo _parent;
	private List<LinkedIdentityInfo> _children = new ArrayList<LinkedIdentityInfo>();

	public LinkedIdentityInfo(String metadataId, String name, String displayName, boolean isGroup, boolean isRole)
	{
		super(metadataId, name, displayName, isGroup, isRole);
	}
	
	/**
	 * Sets the child's parent link too, so adding one node under two parents leaves it in both
	 * child lists but linked only to the last parent.
	 */
	public void addChild(LinkedIdentityInfo identInfo)
	{
		_children.add(identInfo);
		identInfo._parent = this;
	}
	
	public LinkedIdentityInfo getParent()
	{
		return this._parent;
	}
	
	public List<LinkedIdentityInfo> getChildren()
	{
		return _children;
	}
}
