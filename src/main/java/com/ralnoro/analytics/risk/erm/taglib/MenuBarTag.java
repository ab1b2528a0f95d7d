package com.ralnoro.analytics.risk.erm.taglib;

import com.ralnoro.taglib.BaseTag;

/*************************************************************
 * Menu bar tag; adds no behaviour beyond BaseTag.
 */
public class MenuBarTag extends BaseTag
{

	/**
	 * The fixed serialVersionUID keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = 7460909884570550616L;

}
