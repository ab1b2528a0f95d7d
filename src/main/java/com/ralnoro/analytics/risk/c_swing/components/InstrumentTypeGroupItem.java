/*
 * Tree item that groups instrument types under one alias, defaulting to INSTRUMENT, and derives
 * its display name from that alias. Changing the alias renames the item and refreshes it. addPeer
 * shares this item's list with a new group and inserts that group into the root among the existing
 * group items in sorted order. Because peers share one list object, setList and refresh clear it
 * for every peer at once.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InstrumentTypeGroupItem
extends RiskItem
{
	private InstrumentTypeAlias _alias;
	private List 				_list;

	public InstrumentTypeGroupItem(Object source)
	{
		super(source,null,null);
		setName( createName() );
		setObjectClasses( new Class[]{ InstrumentType.class } );
		setObjectType("InstrumentTypeGroup");
	}


	public InstrumentTypeGroupItem addPeer(InstrumentTypeGroupItem peer)
	{
		// The peer gets the same list object, so later clears through either item affect both.
		peer._list = _list;
		List 		peers 		= new ArrayList();
		int  		offset 		= -1;
		RiskItem 	root 		= getRoot();
		List 		children 	= root.getObjectsList();
		int 		size 		= children.size();
		peers.add(peer);
		for ( int i = 0; i < size; i++ )
		{
			RiskItem child = (RiskItem) children.get(i);
			if ( child instanceof InstrumentTypeGroupItem )
			{
				// Remembers the root index of the first group child. For example, with root
				// children [A, G1, G2] the offset is 1; if the peer sorts between G1 and G2, its
				// sorted index 1 places it at root index 2.
				offset = ( offset > -1 ? offset : i );
				peers.add(child);
			}
		}
		if ( peers.size() > 1 )
		{
			// Sorting uses the items' natural ordering, so the peer's sorted position decides
			// where it is inserted.
			Collections.sort(peers);
		}
		int index = peers.indexOf(peer);
		root.addGroup(peer,index+offset);
		return peer;
	}


	protected void setList(List list)
	{
		if ( _list != null )
		{
			// Clearing the old list before replacing it also empties it for any peer sharing it.
			_list.clear();
		}
		_list = list;
	}


	public void refresh()
	{
		if ( _list != null )
		{
			_list.clear();
		}
		super.refresh();
	}


	protected Map getRiskObjectsIndexInfo(String objType)
	{
		Environment env = getEnvironment();
		String alias = getAlias().getDBKey();
		Map<String, RiskObjectIdxProperties> indexData = env.getInstrumentTypeIndexInfo(objType, alias);
		return indexData;
	}


	public void setAlias(InstrumentTypeAlias alias)
	{
		// A null alias counts as INSTRUMENT. The name is rebuilt and the item refreshed only when
		// the alias actually changes.
		alias = ( alias == null ? InstrumentTypeAlias.INSTRUMENT : alias );
		if ( _alias == null || ! _alias.equals(alias) )
		{
			_alias = alias;
			setName( createName() );
			refresh();
		}
	}


	private String createName()
	{
		InstrumentTypeAlias alias = getAlias();
		StringBuffer buffer = new StringBuffer();
		String name = alias.getStringID();
		buffer.append( name.toLowerCase() );
		// Capitalises only the first letter, so an ID of "BOND" becomes "BondTypeGroup". The alias
		// ID must be non-empty, or charAt(0) throws.
		char c = buffer.charAt(0);
		buffer.setCharAt(0, Character.toUpperCase(c) );
		return buffer.toString() + "TypeGroup";
	}


	public InstrumentTypeAlias getAlias()
	{
		// Lazily defaults to INSTRUMENT, so callers such as createName and equals always get an
		// alias.
		_alias = (_alias == null ? InstrumentTypeAlias.INSTRUMENT : _alias);
		return _alias;
	}


	public boolean equals(Object o)
	{
		// Two groups are equal only if the parent considers them equal and their aliases match.
		if ( ! super.equals(o) ) return false;
		if ( ! (o instanceof InstrumentTypeGroupItem) ) return false;
		InstrumentTypeGroupItem item = (InstrumentTypeGroupItem) o;
		InstrumentTypeAlias alias1 = getAlias();
		InstrumentTypeAlias alias2 = item.getAlias();
		if ( alias1 == null && alias2 == null )    return true;
		if ( alias1 != null && alias1.equals(alias2) ) return true;
		return false;
	}



	protected static class InstrumentTypeItem extends RiskItem
	{
		public InstrumentTypeItem(Object source)
		{
			super(source);
			setObjectClass(InstrumentType.class);
		}

		public boolean equals(Object o)
		{
			// Instrument type items compare only by name, ignoring case.
			if ( ! (o instanceof InstrumentTypeItem) ) return false;
			InstrumentTypeItem item = (InstrumentTypeItem) o;
			return item.getName().equalsIgnoreCase( getName() );
		}
	}
}
