/*
 * A property cell that edits a Y/N flag with a centered white checkbox. init must run before
 * getValue or setValue, because it creates the box and registers this cell as its action listener.
 * setValue selects for "Y" in any case or for a nonzero Double, deselects for other strings or
 * 0.0, and ignores null and other types.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;

import javax.swing.JCheckBox;

public class CheckBoxCell extends PropertyCell {

	private JCheckBox cb;

	@Override
	public Object getValue() {
		if ( cb.isSelected() ) {
			return "Y";
		}
		else {
			return "N";
		}
	}

	@Override
	public void init() {
		cb = new JCheckBox();
		cb.setAlignmentX( 0.5F );
		cb.setBackground( Color.white );
		this.editorComponent = cb;
		cb.addActionListener( this );
	}

	@Override
	public void setValue( Object value ) {
		if ( value == null ) {
			return;
		}
		else if ( value instanceof java.lang.String ) {
			if ( ( (String) value ).toUpperCase().equals( "Y" ) ) {
				cb.setSelected( true );
			}
			else {
				cb.setSelected( false );
			}
		}
		else if ( value instanceof java.lang.Double ) {
			if ( ( (Double) value ).doubleValue() == 0.0 ) {
				cb.setSelected( false );
			}
			else {
				cb.setSelected( true );
			}
		}
	}
}
