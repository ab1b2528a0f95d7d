// Stand-in for the platform's calculated-item selector model
// (com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface): the item that the selector edits.
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemInterface {

	String getName();

	String getDescription();

	String getExpression();

	int getExpressionType();
}
