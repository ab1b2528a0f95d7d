package com.ralnoro.analytics.app.mds.i18n;

import com.ralnoro.analytics.avp.i18n.BaseERR;

/**
 * Error texts resolved once at class load, so they keep the locale in effect when the class was
 * first used.
 */
public class ERR extends BaseERR
{
	public static final String ERROR_SETTING_CHAMPION;
	public static final String ERROR_GETTING_OBJECT;
	
	static
	
	{
		// The lookup goes through com.ralnoro.analytics.app.mds.RB, not the RB class in this package.
		ERROR_SETTING_CHAMPION = com.ralnoro.analytics.app.mds.RB.getString("error_unable_to_set_champ.txt");
		ERROR_GETTING_OBJECT = com.ralnoro.analytics.app.mds.RB.getString("error_unable_to_get_object.txt");
	}

}
