// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the tree of
// functions of a language, read from a resource bundle (one function a key, in key order).
package com.ralnoro.expressions.visuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DefaultFunctionTree extends DefaultTreeModel implements FunctionTreeInterface {

	private final int _language;

	public DefaultFunctionTree(int language, ResourceBundle functions) {
		super(new DefaultMutableTreeNode("Functions"));
		_language = language;
		List<String> keys = new ArrayList<String>(functions.keySet());
		Collections.sort(keys);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		for (String key : keys) {
			root.add(new DefaultMutableTreeNode(functions.getString(key), false));
		}
		reload();
	}

	public int getLanguage() {
		return _language;
	}

	/** The tree of no functions, in the first language. */
	public DefaultFunctionTree() {
		super(new DefaultMutableTreeNode("Functions"));
		_language = 0;
	}
}
