package com.ralnoro.analytics.mo.projectinputdata.editor;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * For InputDataTreeNode elements, returns the node's stored name and image as the tree label. Any
 * other element gets an empty string and no image.
 */
public class InputDataTreeLabelProvider extends LabelProvider {
	public InputDataTreeLabelProvider() {		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		Image image = null;
		
		if(element instanceof InputDataTreeNode){
			image = ((InputDataTreeNode) element).getImage();
		}
		return image;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		// The empty default means non-node elements still get a non-null string.
		String text = ""; //$NON-NLS-1$
		
		if(element instanceof InputDataTreeNode){
			text = ((InputDataTreeNode) element).getName();
		}
		return text;
	}
}
