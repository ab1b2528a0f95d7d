package com.ralnoro.analytics.mo.inputdatadetail.views;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 *
 *  This class is the label provider for the {@link InputDataPropertiesTreeViewer}
 *    which displays the tree form of the detail properties of an input data item.
 *
 */
class InputDataTreeLabelProvider extends LabelProvider {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
        // Elements other than tree nodes get no image.
        Image image = null;
        if (element instanceof IInputDataPropertyTreeNode) {
            image = ((IInputDataPropertyTreeNode)element).getImage();
        }
        return image;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        // Elements other than tree nodes are labeled with an empty string rather than null.
        String text = "";
        if (element instanceof IInputDataPropertyTreeNode) {
            text = ((IInputDataPropertyTreeNode)element).getName();
        }
        return text;
    }   
}
