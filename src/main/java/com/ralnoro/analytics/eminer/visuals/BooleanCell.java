/*
 * A combo-box cell that shows localized yes/no labels for the raw codes Y and N; the two static
 * vectors share one index order and one set of contents across instances. getValue turns the
 * selection into a Boolean, and anything other than Y gives FALSE. setValue maps a Boolean to Y or
 * N, passes other objects through unchanged and ignores null.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.util.Vector;

public class BooleanCell extends ComboBoxCell {
	private static Vector display = new Vector();
	private static Vector raw = new Vector();

	static {
		raw.add( "Y" );
		raw.add( "N" );

		display.add( RB.getString( "properties.common.boolean.yes.txt" ) );
		display.add( RB.getString( "properties.common.boolean.no.txt" ) );
	}

	@Override
	protected Vector getDisplayValues() {
		return display;
	}

	@Override
	protected Vector getRawValues() {
		return raw;
	}

	@Override
	public Object getValue() {
		Object o = super.getValue();
		if ( o.equals( "Y" ) ) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public void setValue( Object o ) {
		if ( o == null ) return;
		if ( o instanceof Boolean ) {
			if ( (Boolean) o ) {
				super.setValue( "Y" );
			}
			else {
				super.setValue( "N" );
			}
		}
		else {
			super.setValue( o );
		}
	}

}
