// Stand-in for the platform expression builder's data source node (com.ralnoro.expressions.visuals.DataSourceNodeInterface): a node of the tree of columns that an expression may use.
package com.ralnoro.expressions.visuals;

public interface DataSourceNodeInterface {
    String getName();

    String getDisplayName();

    String getDescription();

    /** The text inserted into the expression for the node. */
    String getInsertName();

    String getToolTip();

    DataValuesInterface getDataValuesInterface();

    DistinctValuesInterface getDistinctValuesInterface();

    FormattedValuesInterface getFormattedValuesInterface();
}
