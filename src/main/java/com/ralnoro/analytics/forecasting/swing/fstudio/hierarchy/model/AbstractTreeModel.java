package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model;

import javax.swing.tree.TreeModel;

/**
 * The <code>AbstractTreeModel</code> provides basic implementations for concrete
 * <code>TreeModel</code>s within the wizard.
 * 
 * Since all the wizard capaibilities involve a "read-only" TreeModel implementation 
 * no implementation for tree model mutation capabilities is provided.
 * 
 */
public abstract class AbstractTreeModel extends TreeModelSupport implements TreeModel
{

}
