/*
 * Switches the session's currency. It asks the security manager to refresh the user's attributes
 * for the chosen currency item's code, sets that code on the returned attributes, and stores them
 * in the application's SessionInfo.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.prefs.BackingStoreException;

/**
 * Sets the application's currency code to the code of the selected currency item.
 * 
 *
 */
public class SetApplicationCurrencyCommand extends ThreadedCommand {
	/**
	 * Holds the whole CurrencyItem; only its code is read.
	 */
	private CurrencyItem _newSecondaryCurrencyCode;
	
	/**
	 * Constructor.
	 * @param currencyCode the currency code to set as current
	 */
	public SetApplicationCurrencyCommand(CurrencyItem currencyCode) {
		_newSecondaryCurrencyCode = currencyCode;
	}
	
	@Override
	protected void execute() throws BackingStoreException, FileNotFoundException, IOException, WarrantyException  {
		SecurityManagerProxy proxy = 
			WarrantyAnalysisApplication.getInstance().getSecurityManager();
		
		UserAttributes attr = 
			proxy.refreshUserAttributes(_newSecondaryCurrencyCode.getCode());
		
		// The code is set on the returned attributes as well, so the stored attributes carry the
		// chosen code whatever the refresh filled in.
		attr.setCurrencyCode(_newSecondaryCurrencyCode.getCode());
		
		SessionInfo info = WarrantyAnalysisApplication.getInstance().getSessionInfo();
		// Replacing the session's attributes makes the new currency visible to code that reads
		// SessionInfo afterwards.
		info.setUserAttributes(attr);
	}
}
