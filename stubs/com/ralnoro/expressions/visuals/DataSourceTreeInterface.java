// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the tree of
// data sources that an expression can refer to.
package com.ralnoro.expressions.visuals;

import javax.swing.tree.TreeModel;

public interface DataSourceTreeInterface extends TreeModel {
}
