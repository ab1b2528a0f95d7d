// Stand-in for the platform expression builder's data values (com.ralnoro.expressions.visuals.DataValuesInterface): the values of a column, offered as the expression is typed.
package com.ralnoro.expressions.visuals;

public interface DataValuesInterface {
}
