// Stand-in for the platform expression builder's formatted values (com.ralnoro.expressions.visuals.FormattedValuesInterface): the formatted values of a column, offered as the expression is typed.
package com.ralnoro.expressions.visuals;

public interface FormattedValuesInterface {
}
