/*
 * Gives tree rows their text and icon by reading the name and image of ScenarioTreeNode or
 * ReportTreeNode elements; any other element gets an empty label and no image.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class ScenarioTreeLabelProvider extends LabelProvider {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
        Image image = null;
        if (element instanceof ScenarioTreeNode) {
            ScenarioTreeNode treeNode = (ScenarioTreeNode) element;
            image = treeNode.getImage();
        }
        else if (element instanceof ReportTreeNode) {
            ReportTreeNode treeNode = (ReportTreeNode) element;
            image = treeNode.getImage();
        }
        return image;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        // The empty default means an unknown element type gets an empty string rather than null as
        // its text.
        String text = ""; //$NON-NLS-1$
        if (element instanceof ScenarioTreeNode) {
            ScenarioTreeNode treeNode = (ScenarioTreeNode) element;
            text = treeNode.getName();
        }
        else if (element instanceof ReportTreeNode) {
            ReportTreeNode treeNode = (ReportTreeNode) element;
            text = treeNode.getName();
        }
        return text;
    }

}
