/*
 * Supplies tree content from list inputs: a list input, or a list element, gives its items as
 * children. InputDataTreeNode elements report the parent stored in them. Elements that are not
 * lists get null children and show no expand arrow. The provider holds no state.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class InputDataTreeContentProvider implements ITreeContentProvider {
		
	public InputDataTreeContentProvider(){
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	    
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object element) {
		// Root elements are the children of the input, so the viewer input must be a list.
		return getChildren(element);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object element) {
		Object[] children = null;
		
		if (element instanceof List) {
			// Any element that is not a List, including an InputDataTreeNode, returns null here.
			children = ((ArrayList)element).toArray();
		}		
		
		return children;
	}
		
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		Object parent = null;
		
		if (element instanceof InputDataTreeNode) {
			parent = ((InputDataTreeNode) element).getParent();
		}
			
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		boolean hasChildren = false;
		
		if (element instanceof ArrayList) {
			// True only for a non-empty ArrayList; for example, an empty list gives length 0 and
			// therefore false.
			hasChildren = ((ArrayList)element).toArray().length > 0;
		}
		
		return hasChildren;
	}
}
