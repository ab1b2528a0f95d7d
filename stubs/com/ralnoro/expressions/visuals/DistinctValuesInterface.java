// Stand-in for the platform expression builder's distinct values (com.ralnoro.expressions.visuals.DistinctValuesInterface): the distinct values of a column, offered as the expression is typed.
package com.ralnoro.expressions.visuals;

public interface DistinctValuesInterface {
}
