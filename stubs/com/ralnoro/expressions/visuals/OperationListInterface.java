// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the list of
// operators that an expression can use.
package com.ralnoro.expressions.visuals;

import java.util.List;

public interface OperationListInterface {

	List<String> getOperations();
}
