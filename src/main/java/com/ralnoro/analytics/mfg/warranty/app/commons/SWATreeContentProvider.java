/*
 * Feeds a JFace tree viewer from a Tree model: inputChanged stores the viewer input, and the other
 * methods ask it for parents and children, with the root's children as the top rows.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SWATreeContentProvider implements ITreeContentProvider {
	protected Tree _tree;
	
	public Object[] getChildren(Object parentElement) {
		// Sizes the array from the child count, then fills each slot by index; _tree must already
		// be set by inputChanged.
		Object[] rval = new Object[_tree.getChildCount(parentElement)];
		for (int i = 0; i < rval.length; i++) {
			rval[i] = _tree.getChild(parentElement, i);
		}
		return rval;
	}

	public Object getParent(Object element) {
		if (_tree != null) {
			return _tree.getParent(element);
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (_tree != null) {
			return (_tree.getChildCount(element) > 0);
		}
		return false;
	}

	public Object[] getElements(Object inputElement) {
		Object[] rval;
		// Input that is not a Tree yields no top-level rows.
		if (inputElement instanceof Tree) {
			rval = getChildren(((Tree) inputElement).getRoot());
		} else {
			rval = new Object[0];
		}
		return rval;
	}

	public void dispose() {
		_tree = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// A non-null input that is not a Tree throws ClassCastException here; null clears the
		// tree.
		_tree = (Tree) newInput;
	}
}
