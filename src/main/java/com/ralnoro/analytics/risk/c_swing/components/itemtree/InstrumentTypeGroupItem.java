/*
 * Represents a tree group of instrument types for one alias, which defaults to INSTRUMENT when
 * none is set. The node's name is built from the alias string ID, and changing the alias renames
 * the node and refreshes it. Index info for the children comes from the environment, keyed by the
 * object type and the alias's DB key. addPeer places another group node under the root, in sorted
 * position among the existing group nodes. Equality adds an alias comparison to the inherited
 * check.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InstrumentTypeGroupItem extends RiskItem {

	private InstrumentTypeAlias _alias;
	/**
	 * Shared with every peer added through addPeer, so clearing it in refresh or setList empties
	 * it for all of them.
	 */
	private List                _list;
	
	public InstrumentTypeGroupItem(Object source) {
		super(source,null,null);
		// The alias is still unset here, so getAlias supplies INSTRUMENT and the first name
		// derives from it.
		setName(createName());
		setObjectClasses(new Class[] { InstrumentType.class });
		setObjectType("InstrumentTypeGroup");
	}

	/**
	 * Gathers the peer and every InstrumentTypeGroupItem among the root's objects, then sorts them
	 * by natural order. offset is the root position of the first group found. Example: groups at
	 * root positions 3 and 4, with the peer sorting to index 1, gives an insert at position 4.
	 */
	public InstrumentTypeGroupItem addPeer(InstrumentTypeGroupItem peer) {
		peer._list = _list;
		List peers  = new ArrayList();
		int  offset = -1;
		RiskItem root = getRoot();
		List children = root.getObjectsList();
		int  size     = children.size();
		peers.add(peer);
		for(int i=0;i<size;i++) {
			RiskItem child = (RiskItem)children.get(i);
			if(child instanceof InstrumentTypeGroupItem) {
				offset = offset > -1 ? offset : i;
				peers.add(child);
			}
		}
		if(peers.size() > 1) {
			Collections.sort(peers);
		}
		int index = peers.indexOf(peer);
		root.addGroup(peer, index+offset);
		return peer;
	}
	
	/**
	 * The previous list is cleared before it is replaced, so any other holder of the old list sees
	 * it emptied.
	 */
	protected void setList(List list){
		if(_list != null) {
			_list.clear();
		}
		_list = list;
	}

	public void refresh() {
		if(_list != null) {_list.clear();}
		super.refresh();
	}
	
	protected Map getRiskObjectsIndexInfo(String objType) {
		Environment env      = getEnvironment();
		String      alias    = getAlias().getDBKey();
		Map<String, RiskObjectIdxProperties> indexData = env.getInstrumentTypeIndexInfo(objType, alias);
		return indexData;
	}
	
	public void setAlias(InstrumentTypeAlias value) {
		// A null alias is treated as INSTRUMENT. The node is renamed and refreshed only when the
		// alias actually changes.
		value = value == null ? InstrumentTypeAlias.INSTRUMENT : value;
		if(_alias == null || !_alias.equals(value)) {
			_alias = value;
			setName(createName());
			refresh();
		}
	}
	
	private String createName() {
		InstrumentTypeAlias alias = getAlias();
		StringBuffer buffer = new StringBuffer();
		String name = alias.getStringID();
		buffer.append(name.toLowerCase());
		// Capitalises only the first character of the lowercased ID. Example: "BOND" becomes
		// "Bond", which yields "BondTypeGroup".
		char c = buffer.charAt(0);
		buffer.setCharAt(0, Character.toUpperCase(c));
		return buffer.toString() + "TypeGroup";
	}
	
	public InstrumentTypeAlias getAlias() {
		// Sets the default as it reads, so the field is set after the first call.
		_alias = _alias == null ? InstrumentTypeAlias.INSTRUMENT : _alias;
		return _alias;
	}

	/**
	 * True only when the inherited check passes, o is a group item, and both aliases are equal.
	 */
	public boolean equals(Object o) {
		if(!super.equals(o)) return false;
		if(!(o instanceof InstrumentTypeGroupItem)) return false;
		InstrumentTypeGroupItem it = (InstrumentTypeGroupItem)o;
		InstrumentTypeAlias a1 = getAlias();
		InstrumentTypeAlias a2 = it.getAlias();
		if(a1 == null && a2 == null) return true;
		if(a1 != null && a1.equals(a2)) return true;
		return false;
	}

}
