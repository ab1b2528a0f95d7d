/*
 * A factory interface for building a tree model from a session and a root value.
 */
package com.ralnoro.analytics.risk.erm;

import javax.swing.tree.TreeModel;

public interface TreeModelFactory {
	
	public TreeModel createTreeModel(CreditRiskSession crSession, String rootValue) throws Exception;

}
