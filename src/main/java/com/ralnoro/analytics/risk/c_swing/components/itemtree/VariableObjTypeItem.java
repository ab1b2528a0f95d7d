/*
 * Builds the group nodes under one variable object type in a risk item tree, from a map of group
 * name to a TreeMap of that group's variables. createItems walks the group names in the map's key
 * order and makes a curve group item for RFCURVE or a plain variable group item for any other
 * type, each named after its group and parented to this node. updateMap replaces the map and, if
 * children already exist, pushes each group's sub-map down by name. createTmpGroupItem builds the
 * same kind of group node with no variables and no parent.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.VariableUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class VariableObjTypeItem extends RiskItem {

	TreeMap _myGroups = null;
	VarObjectType _varObjType = null;
	
	protected VariableObjTypeItem(Object source, VarObjectType varObjType, TreeMap myGroups) {
		super(source);
		_myGroups 	= myGroups;
		_varObjType	= varObjType;
	}

	public VarObjectType getVarObjType() {
		return _varObjType;
	}
	
	public RiskItem[] getItems() {

		RiskItem[] groups = super.getItems();
		
		return groups;
	}
	
	
	
	/**
	 * Yields an empty list when no groups map is set or the type has no class, so the node shows
	 * no children; otherwise the object type is the short class name plus "Group", e.g. a class
	 * named "pkg.Curve" gives "CurveGroup".
	 */
	public List createItems() {
		if(_myGroups == null)
			return new ArrayList();
		
		List items = new ArrayList();

		String classtype = String.valueOf(VariableUtil.getTypesClass(_varObjType));
		
		if (classtype == null || classtype.equalsIgnoreCase("null"))
			return items;
		
		// lastIndexOf gives -1 when the name has no dot, so substring(0) keeps the whole name.
		int offset = classtype.lastIndexOf(".");
		classtype = classtype.substring(offset + 1);

		Iterator groupnames = _myGroups.keySet().iterator();
		while(groupnames.hasNext()) {
			String groupname = (String)groupnames.next();
	
			RiskItem item 	 = null;
			
			TreeMap myVars = (TreeMap)_myGroups.get(groupname);
			
			if(_varObjType.equals(VarObjectType.RFCURVE)) {
				item = new RiskFactorCurveGroupItem(getObjectSource(), myVars);
			}
			else
				item = new VariableGroupItem(getObjectSource(), myVars);
			
			item.setObjectType(classtype + "Group");
			item.setName(groupname);
			item.setParent(this);
			
			items.add(item);
		}

		return items;
	}

	public boolean equals(Object o) {
		boolean equals = super.equals(o);
		
		return equals;
	}

	public void refresh() {
		super.refresh();
	}
	
	
	public void updateMap(TreeMap map) {
		
		_myGroups = map;
		// Only children already built are updated; if none are built yet, createItems later reads
		// the new map directly.
		if(isItemsPopulated()) {
			RiskItem[] items = getItems();
			if(items != null) {
				for(int i=0;i<items.length; ++i) {
					
					if(items[i] instanceof VariableGroupItem) {
						
						VariableGroupItem group = (VariableGroupItem)items[i];
						// A null map hands every existing group an empty map instead.
						TreeMap groupMap = map == null ? new TreeMap() : (TreeMap)map.get(items[i].getName());
						group.updateMap(groupMap);
						
					}
				}
			}
		}

	}

	public static RiskItem createTmpGroupItem(Object objSource, VarObjectType vot, String name) {
		String classtype = String.valueOf(VariableUtil.getTypesClass(vot));
		
		if ( "null".equals(classtype) )
			return null;
		
		int offset = classtype.lastIndexOf(".");
		classtype = classtype.substring(offset + 1);

		RiskItem item 	 = null;
		
		if(vot.equals(VarObjectType.RFCURVE)) {
			item = new RiskFactorCurveGroupItem(objSource, null);
		}
		else
			item = new VariableGroupItem(objSource, null);
		
		item.setObjectType(classtype + "Group");
		item.setName(name);
		
		return item;
	}
	
	
}
