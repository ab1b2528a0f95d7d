package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.util.HashMap;
import java.util.Set;

/**
 * This class contains serverside and clientside information (Strings) about 
 * Function Group names.
 */
public class ETSFunctionGroupLabels
{

	/**
	 * Caches filled on first use and then shared by every caller; they are never rebuilt.
	 */
	protected static HashMap _defaultKindsHM = null;

	protected static HashMap KIND_DISPLAY_STRINGS = null;   // Map of kind's serverside string to displaykind string

	/**
	 * Entry i pairs with KIND_SERVER_KEYS[i]. PRICE and PRICING share the pricing label, so that
	 * label always translates back to PRICE, the first match.
	 */
	protected static final String[] KIND_UI_KEYS =
	{
		"FCmp.FunctionIdentityPanel.kind.input.label.txt",
		"FCmp.FunctionIdentityPanel.kind.trans.label.txt",
		"FCmp.FunctionIdentityPanel.kind.project.label.txt",
		"FCmp.FunctionIdentityPanel.kind.pricing.label.txt",
	  "FCmp.FunctionIdentityPanel.kind.pricing.label.txt"
	};

	// Kind Values on the server side
	public static final String KIND_INPUT = "INPUT";

	/**
	 * PRICE and PRICING are separate server values that display the same text.
	 */
	public static final String KIND_PRICE = "PRICE";

	public static final String KIND_PRICING = "PRICING";

	public static final String KIND_PROJ = "PROJECT";

	public static final String KIND_TRANS = "TRANS";

	// This array must align with KIND_UI_KEYS

	protected static final String[] KIND_SERVER_KEYS =
	{
		KIND_INPUT,
		KIND_TRANS,
		KIND_PROJ,
		KIND_PRICE,
	  KIND_PRICING
	};

	/**
	 * Obtain the Set of default kinds keys in the group.
	 * @return
	 */
	public static Set getDefaultKinds()
	{
		// The returned set is the key view of the cached map.
		return getDefaultKindsHM().keySet();
	}


	/**
	 * Map of the default server-side Groups to their localized display names.
	 * <br>
	 * The default Groups are PRICE, PRICING, INPUT, PROJECT, and TRANS.
	 */
	public static HashMap<String, String> getDefaultKindsHM()
	{
		// The map is built once; each display value comes from translateServerGroupToDisplayGroup,
		// which reads the labels from resources.
		if( _defaultKindsHM == null )
		{
			_defaultKindsHM = new HashMap<String, String>();
			_defaultKindsHM.put( ETSFunctionGroupLabels.KIND_INPUT, translateServerGroupToDisplayGroup( ETSFunctionGroupLabels.KIND_INPUT ));
			_defaultKindsHM.put( ETSFunctionGroupLabels.KIND_TRANS, translateServerGroupToDisplayGroup( ETSFunctionGroupLabels.KIND_TRANS ));
			_defaultKindsHM.put( ETSFunctionGroupLabels.KIND_PRICING, translateServerGroupToDisplayGroup( ETSFunctionGroupLabels.KIND_PRICING ));
			_defaultKindsHM.put( ETSFunctionGroupLabels.KIND_PRICE, translateServerGroupToDisplayGroup( ETSFunctionGroupLabels.KIND_PRICE ));
			_defaultKindsHM.put( ETSFunctionGroupLabels.KIND_PROJ , translateServerGroupToDisplayGroup( ETSFunctionGroupLabels.KIND_PROJ ));
		}
		return _defaultKindsHM;
	}

	/**
	 * return true iff the kind name is one of the default kinds
	 * @param kind
	 * @return
	 */
	public static boolean isDefaultKind( String kind )
	{
		return getDefaultKindsHM().containsKey( kind );
	}


	/**
	 * Returns the server side constant that corresponds to the provided display string.<br>
	 * If the display string is not one of the known ones, then this method simply returns the 
	 * same value that was passed in.
	 * @param displayGroup An Optional String value     
	 * @return An optional String value
	 */
	public static final String translateDisplayGroupToServerGroup( String displayGroup )
	{
		// Null or blank input is returned as it is, with no lookup.
		if ( displayGroup == null || displayGroup.trim().length() == 0 )
		{
			return displayGroup;
		}
		// Iterate over the UI_NAMES.  When one matches, then return the corresponding ServerSide Name
		for ( int i = 0; i < KIND_UI_KEYS.length; i++ )
		{
			// The label is read from resources on each call and compared ignoring case.
			String uiKind = ResourceManager.getString( KIND_UI_KEYS[ i ] );
			if ( uiKind != null && uiKind.equalsIgnoreCase( displayGroup ))
			{
				return KIND_SERVER_KEYS[ i ];
			}
		}
		// Unknown display strings, such as user-defined groups, pass through unchanged.
		return displayGroup;    // this group is unknown
	}


	/**
	 * The server-side name is translated into something more user-friendly / localized.
	 * <br>
	 * If the serverSideGroup is not known, then the return value is 
	 * the serverSide group
	 * @param serverGroup
	 * @return
	 */
	public static final String translateServerGroupToDisplayGroup( String serverGroup )
	{
		if ( serverGroup == null || serverGroup.trim().length() == 0 )
		{
			return serverGroup;
		}
		// Server values without a known label, e.g. a user-defined "MYGROUP", are returned as they
		// are.
		String retval = serverGroup;    // Assume that the server and display groups are either equal or are unknown
		// The label map is filled from resources once; later calls reuse those strings.
		if ( KIND_DISPLAY_STRINGS == null )
		{
			KIND_DISPLAY_STRINGS = new HashMap();
			KIND_DISPLAY_STRINGS.put( KIND_INPUT, ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.input.label.txt" ));
			KIND_DISPLAY_STRINGS.put( KIND_TRANS, ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.trans.label.txt" ));
			KIND_DISPLAY_STRINGS.put( KIND_PROJ, ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.project.label.txt" ));
			KIND_DISPLAY_STRINGS.put( KIND_PRICE, ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.pricing.label.txt" ));
			// PRICE and PRICING map to the same display label.
			KIND_DISPLAY_STRINGS.put( KIND_PRICING, ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.pricing.label.txt" ));
		}
		if ( KIND_DISPLAY_STRINGS.containsKey( serverGroup ))       // The serverSideString is known
		{
			retval = (String) KIND_DISPLAY_STRINGS.get( serverGroup );
		}
		return retval;     // otherwise the serverSide String is not known, perhaps user-defined
	}



}
