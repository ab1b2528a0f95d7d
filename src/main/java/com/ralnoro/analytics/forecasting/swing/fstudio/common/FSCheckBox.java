package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;

/**
 * 
 * A FSCheckBox is a customized JCheckBox with properties abstracted to match
 *         with the guidelines.
 * 
 */
public class FSCheckBox extends JCheckBox {
    
	/**
	 * Constructor
	 *  
	 */
	public FSCheckBox() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 *            checkbox text
	 *  
	 */
	public FSCheckBox(String text) {
		super(text);
        // The left margin is set to 0 so the box lines up with the left edge of other components.
        // Top, bottom and right keep the look-and-feel values.
        Insets checkbox_insets = getMargin();
        Insets fs_checkbox_insets = new Insets(checkbox_insets.top,0,checkbox_insets.bottom,checkbox_insets.right);
        setMargin(fs_checkbox_insets);
        // This matters under BoxLayout; the no-argument constructor keeps default margins and
        // alignment.
        setAlignmentX(Component.LEFT_ALIGNMENT);
	}
}
