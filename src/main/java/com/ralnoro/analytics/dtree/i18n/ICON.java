package com.ralnoro.analytics.dtree.i18n;

import com.ralnoro.analytics.dtree.RB;

import javax.swing.ImageIcon;

/**
 * To support I18N for icon files
 *
 */
public final class ICON {

    /**
	 * Icon for <code>new</code>.
	 */
	public static final ImageIcon NEW = RB.getICON( "icon-new.icon" );

	/**
	 * Icon for <code>splash</code>.
	 */
	public static final ImageIcon SPLASH = RB.getICON( "icon-splash.icon" );

	/**
	 * Icon for <code>small sas logo</code>.
	 */
	public static final ImageIcon SAS_LOGO_SMALL = RB.getICON( "icon-sasLogoSmall.icon" );

	/**
	 * Icon for <code>error dialog message</code>.
	 */
	public static final ImageIcon ERROR_MESSAGE = RB.getICON( "icon-errorDialogMessage.icon" );

	/**
	 * Icon for <code>character variable</code>.
	 */
	public static final ImageIcon CHARACTER_VARIABLE = RB.getICON( "icon-characterVariable.icon" );
    
	/**
	 * Icon for <code>numeric variable</code>.
	 */
	public static final ImageIcon NUMERIC_VARIABLE = RB.getICON( "icon-numericVariable.icon" );
    	

    
	/**
	 * Icon for <code>Arrow</code>.
	 */
	public static final ImageIcon ARROW_RIGHT_ADD = RB.getICON( "icon-arrowRightAdd.icon" );

    
	/**
	 * Icon for <code>Remove</code>.
	 */
	public static final ImageIcon REMOVE = RB.getICON( "icon-remove.icon" );


}
