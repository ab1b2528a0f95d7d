// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the operators
// of a language, read from a resource bundle (one operator a key, in key order).
package com.ralnoro.expressions.visuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

public class DefaultOperationList implements OperationListInterface {

	private final String _language;
	private final List<String> _operations = new ArrayList<String>();

	/** The list of no operators, in no named language. */
	public DefaultOperationList() {
		_language = null;
	}

	public DefaultOperationList(String language, ResourceBundle operations) {
		_language = language;
		List<String> keys = new ArrayList<String>(operations.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			_operations.add(operations.getString(key));
		}
	}

	public String getLanguage() {
		return _language;
	}

	public List<String> getOperations() {
		return _operations;
	}
}
