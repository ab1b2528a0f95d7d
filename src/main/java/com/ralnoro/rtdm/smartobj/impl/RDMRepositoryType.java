package com.ralnoro.rtdm.smartobj.impl;

/**
 *  RDMRepositoryType is the list of metadata repositories that
 *  can be used as targets for RDM commands.
 * */
public enum RDMRepositoryType 
{
	/**
	 * Declaration order fixes ordinal() and the order of values().
	 */
	DEV, TEST, PROD;
}
