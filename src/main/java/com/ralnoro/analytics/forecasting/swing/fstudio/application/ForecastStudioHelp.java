/*
 * Lazily builds one help broker for the "fsapp" help set in the default locale, using this class's
 * loader. getHelpSet returns null until getHelpBroker runs; if no help set is found, the broker
 * stays null and the next call retries.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.swing.util.SASJavaHelp;

import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;

public class ForecastStudioHelp {
	private static HelpBroker hb = null;
	private static HelpSet hs = null;
	private static ClassLoader cl;
	private static SASJavaHelp jh;
	
	public static HelpBroker getHelpBroker(){
		if (hb == null) {
			cl = ForecastStudioHelp.class.getClassLoader();
			Locale defaultLocale = Locale.getDefault();
			jh = new SASJavaHelp("fsapp",defaultLocale);
			jh.setDefaultClassLoader(cl);
			hs = jh.getHelpSet("fsapp");
			
			if (hs != null) {
				hb = hs.createHelpBroker();
			}
		}
		return hb;
	}
	
	public static HelpSet getHelpSet(){
		return hs;
	}
}
