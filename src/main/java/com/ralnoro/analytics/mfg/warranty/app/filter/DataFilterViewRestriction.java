package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.util.Locale;

/**
 * Restriction on the actions allowed for a data filter in a view.
 * With NONE, editing, copying and sharing are allowed for filters
 * with a workspace flag; deleting is always allowed.
 */
public class DataFilterViewRestriction extends EnumeratedType {

	private static final long serialVersionUID = 0x000040C0;

	/**
	 * NONE is the only restriction that allows edit, copy or share.
	 */
	public static final DataFilterViewRestriction NONE = new DataFilterViewRestriction(0, "NONE");
	public static final DataFilterViewRestriction FILTER = new DataFilterViewRestriction(1, "FILTER");

	/**
	 * 
	 * @param ord
	 * @param strRep
	 */
	public DataFilterViewRestriction(int ord, String strRep) {
		super(ord, strRep);
	}

	/**
	 * No string resources are provided for this type
	 * @param rbKey
	 * @param locale
	 * @return null
	 */
	protected String getStringResource(String rbKey, Locale locale) {
		// Returns null for every key and locale.
		return null;
	}

	/**
	 * Return a flag indicating whether this filter may be edited
	 * @return boolean
	 */
	public boolean canEdit(WorkspaceFlag wsflag) {
		// False under FILTER, and false for a null workspace flag even under NONE. canCopy and
		// canShare use the same rule.
		return (equals(DataFilterViewRestriction.NONE) && wsflag != null);
	}
	
	/**
	 * Return a flag indicating whether this filter may be copied
	 * @param wsflag WorkspaceFlag
	 * @return boolean
	 */
	public boolean canCopy(WorkspaceFlag wsflag) {
		return (equals(DataFilterViewRestriction.NONE) && wsflag != null);
	}
	
	/**
	 * Return a flag indicating whether this filter may be shared
	 * @param wsflag
	 * @return
	 */
	public boolean canShare(WorkspaceFlag wsflag) {
		return (equals(DataFilterViewRestriction.NONE) && wsflag != null);
	}
	
	/**
	 * Return a flag indicating whether this filter may be deleted
	 * @param flag
	 * @return
	 */
	public boolean canDelete(WorkspaceFlag flag) {
		// True for every restriction and every flag, including null.
		return true;
	}
}
