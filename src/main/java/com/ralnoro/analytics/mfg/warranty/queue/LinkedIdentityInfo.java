/*
 * Adds parent and child links to identity info so identities can be arranged as a tree.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkedIdentityInfo extends IdentityInfo {
	
	private static final long serialVersionUID = 16448L;
	private LinkedIdentityInfo _parent;
	private List _children = new ArrayList();
	
	public LinkedIdentityInfo (String metadataId, String name, String displayName, boolean isGroup, boolean isRole) {
		super(metadataId, name, displayName, isGroup, isRole);
	}
	
	/**
	 * Also sets the child's parent back-link; adding the same child twice lists it twice.
	 */
	public void addChild(LinkedIdentityInfo identInfo) {
		_children.add(identInfo);
		identInfo._parent = this;
	}
	
	public LinkedIdentityInfo getParent() {
		return _parent;
	}
	
	/**
	 * Returns the live list, so callers' changes alter this node's children without setting parent
	 * links.
	 */
	public List getChildren() {
		return _children;
	}
	
}
