/*
 * Looks up a resource string by key through ResourceManager and has Util derive either the
 * displayed mnemonic or its position in that text.
 */
package com.ralnoro.analytics.cmpfunceditor.resources;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.swing.visuals.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DisplayMnemonics {

	private static Map _resourceMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Returns -1 when no loaded resource has the key; otherwise returns the mnemonic derived from
	 * the stored text.
	 */
	public static int getDisplayedMnemonic(
		String key)	
	{
		AbstractSystemManager.getInstance();
		int mnemonic = -1;

		String val = (String)ResourceManager.getObject(key);
		if (val != null) {
			mnemonic = Util.getDisplayedMnemonic(val);
		}
		
		return mnemonic;
	}
	
	/**
	 * Same lookup as getDisplayedMnemonic, but returns the mnemonic's position within the text,
	 * and -1 when the key has no string.
	 */
	public static int getDisplayedMnemonicIndex(
					String key)	
	{
		AbstractSystemManager.getInstance();
		
		int index = -1;
		
		String val = (String)ResourceManager.getObject(key);
		if (val != null) {
			index = Util.getDisplayedMnemonicIndex(val);
		}
		
		return index;
	}
	
}
