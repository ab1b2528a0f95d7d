package com.ralnoro.analytics.forecasting.swing.fstudio.common.tree;

import javax.swing.tree.TreeModel;

/**
 * This interface extends TreeModel by providing a method that allows you to get the
 * underlying model.  This class allows SASTreeModelDecorators to wrap around SASTreeModelDecorators
 * allowing flexibility in the use of the model.
 */
public interface TreeModelDecorator extends TreeModel {

    /**
     * Returns the next model down the chain, or null when there is none.
     */
    public TreeModelDecorator getUnderlyingModel();
}
