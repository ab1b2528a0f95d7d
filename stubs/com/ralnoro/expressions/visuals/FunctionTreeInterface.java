// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the tree of
// functions that an expression can call.
package com.ralnoro.expressions.visuals;

import javax.swing.tree.TreeModel;

public interface FunctionTreeInterface extends TreeModel {
}
