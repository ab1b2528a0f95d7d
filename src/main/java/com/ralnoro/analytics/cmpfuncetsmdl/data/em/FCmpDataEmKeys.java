/*
 * Resource keys for ETSSymbolOutType display names, which getUiName builds as
 * FCmp.ETSSymbolOutType.<type>.txt.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * EM data model keys for UI.
 */
public class FCmpDataEmKeys extends CommonKeys
{
	public final static String FCMP_ETS_SYM_OUT_KEEP_TYPE = "FCmp.ETSSymbolOutType.keep.txt";
	public final static String FCMP_ETS_SYM_OUT_DROP_TYPE = "FCmp.ETSSymbolOutType.drop.txt";
	public final static String FCMP_ETS_SYM_OUT_OUTVAR_TYPE = "FCmp.ETSSymbolOutType.outvar.txt";
	/**
	 * getUiName falls back to this key when the type is blank or no text is found.
	 */
	public final static String FCMP_ETS_SYM_OUT_DEFAULT_TYPE = "FCmp.ETSSymbolOutType.default.txt";
}
