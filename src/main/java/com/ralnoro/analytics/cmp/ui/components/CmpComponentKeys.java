package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * The resource keys of the components package.
 */
public class CmpComponentKeys extends CommonKeys {
	public static final String CMP_COPY_INVALID = "CmpCopyInvalid.txt";
}
