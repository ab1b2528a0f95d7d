/*
 * A button driven by a BaseAction that also carries a fixed string id, so buttons can be matched
 * by that id instead of by object identity.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import javax.swing.JButton;

public class ActionButton
extends JButton
{
	protected final String id;

	public ActionButton( BaseAction action, String idRef )
	{
		super( action );
		id = idRef;
	}

	public boolean equalsID( String id )
	{
		if ( id.equals( this.id ) )
		{
			return true;
		}
		return false;
	}

	public boolean equalsButton( ActionButton button )
	{
		if ( button.getID().equals( id ) )
		{
			return true;
		}
		return false;
	}

	public final String getID()
	{
		return id;
	}
}
