/*
 * Declares a single service call that returns a DTreeModelFactory for the given mdaName, lasName
 * and workspace name, failing with either of two checked exceptions.
 */
package com.ralnoro.analytics.dtree.services;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.apps.session.PlatformException;

public interface DecisionTreeAppService
{
	/**
	 * Return DTreeModelFactory
	 * 
	 * @return DTreeModelFactory
	 * 
	 */
	public DTreeModelFactory getModelFactory(String mdaName, String lasName, String workspaceName) throws DecisionTreeAppException, PlatformException;
}
