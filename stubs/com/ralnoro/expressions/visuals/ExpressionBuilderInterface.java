// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the builder's
// interface, with the members that the suite calls.
package com.ralnoro.expressions.visuals;

import javax.swing.tree.TreeModel;

public interface ExpressionBuilderInterface {

	/** Shows the given tree of functions in the builder's functions tab. */
	void setFunctionListTreeModel(TreeModel model);
}
