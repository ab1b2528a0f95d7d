package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.tree.TreeNode;

/**
 * Drilldown model for a list.
 */

@SuppressWarnings("serial")
public class DrillDownListModel extends DefaultListModel {

	/* Current selected node. */
  TreeNode currNode;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

  /**
   * Children at this type or deeper cannot be drilled into. Drilling up may go as far as the root
   * type.
   */
  private int _drillDownLevel = LibraryTreeNode.NODE_TYPE_DATASET;
  private int _drillUpLevel = LibraryTreeNode.NODE_TYPE_ROOT;
  
	public DrillDownListModel(TreeNode root) { 
		currNode = root;
	}

	// get the size of the current node's children
	public int getSize() {
		return currNode.getChildCount();
	}

	// returns the child node of the current node at the given index.
	public Object getElementAt(int index) {
		return currNode.getChildAt(index);
	}

	// Drill down to the named child, ignore if no such child
	public void drillDown(String selectionName) {
		// Moves to the first child whose user object equals the name. Children are built fresh by
		// getChildAt, so currNode becomes a new node object.
		int children = currNode.getChildCount();
		for (int i = 0; i < children; i++) {
			LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(i);
			if (childNode.getUserObject().equals(selectionName)) {
				currNode = childNode;
				// Announces the new node's children. With no children the range is 0 to -1.
				fireContentsChanged(this, 0, currNode.getChildCount() -1);             
				break;
			}
		}
	}

	// drill to an node in the list
	public void drillDown(int selectionIndex) {
        // Children of the root are servers. Choosing one switches the session environment to that
        // server before moving, and library lists are reset so they reload for it.
        if( ((LibraryTreeNode)currNode).getNodeType() ==  LibraryTreeNode.NODE_TYPE_ROOT ) { // all tree nodes that are under the root are servers
            // we're expanding on a server check and set session if needed
            try     {
		            LibraryModelHelper.getSessionHolder().setEnvironment(currNode.getChildAt(selectionIndex).toString());
	            LibraryModelHelper.resetLibraries();
            }
            catch (ForecastingSessionException ex) {
                // On failure the libraries are still reset and the model stays on the root. A
                // dialog is shown only when ApplicationErrorHandler did not handle the exception
                // itself.
                LibraryModelHelper.resetLibraries();
                if (!ApplicationErrorHandler.handleException(ex)) {
                    Throwable cause = ApplicationErrorHandler.getRootCause(ex);
                    if (cause instanceof ForecastingVersionException) {
                        ForecastingVersionException sfex = (ForecastingVersionException)cause;

	                    String versionMessage = rb.getString("LibraryDrillDown.InvalidVersion.fmt.txt");
	                    /*
	                     * MessageFormat will substitute the component and version information contained in the array into 
	             * the message string.
	             */
	            		String[] messageArguments = {sfex.getComponent(), sfex.getExpectedVersion()};
	            		versionMessage = MessageFormat.format(versionMessage, messageArguments);

                        GenericOptionPane.showErrorDialog(
                                versionMessage, 
                                rb.getString("Library.errorTitle.txt"), 
                                ex);
                    } else {
                        GenericOptionPane.showErrorDialog(
                                rb.getString("DrillDownListModel.errorDetail.txt"), 
                                rb.getString("Library.errorTitle.txt"), 
                                ex);
                    }
                }
                return; // no environment will be set
            }
            
        }
		// An index past the last child leaves the current node unchanged.
		if (currNode.getChildCount() > selectionIndex)  {
			currNode = currNode.getChildAt(selectionIndex);
			fireContentsChanged(this, 0, currNode.getChildCount() -1);
		}
	}

	// index of the named child, or -1 if there is no such child
	public int getChildIndexByName(String childName) {
		int childCount = currNode.getChildCount();
		int index = -1;

		for (int i = 0; i < childCount; i++) {
			LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(i);
			if (childNode.getUserObject().equals(childName)) {
				index = i;
				break;
			}
		}

		return index;
	}
	
	// True if the selected node is above the drill-down level
	public boolean canDrillDown(int index) {
		// True only when the child's type is below the drill-down level. A child exactly at that
		// level cannot be opened.
		LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(index);
    return childNode.getNodeType() < _drillDownLevel; 
	}

	// Move one node up the hierarchy
	public void drillUp() {
		if (currNode.getParent() != null) {
			currNode = currNode.getParent();
			fireContentsChanged(this, 0, currNode.getChildCount() -1); 
		}
	}

	// True if not at top level
	public boolean canDrillUp() {
    LibraryTreeNode parent = (LibraryTreeNode) currNode.getParent();
		// Up is allowed only when a parent exists and its type is at least the drill-up level.
		return parent != null && parent.getNodeType() >= _drillUpLevel;
	}
	
	/**
	 * Sets the last tree level that users should be able to select
	 */
	public void setDrillDownLevel(int nodeType) {
		_drillDownLevel = nodeType;
	}
	
	/**
	 * Sets the highest tree level that users should be able to select
	 */
	public void setDrillUpLevel(int nodeType) {
		_drillUpLevel = nodeType;
	}

	/**
	 * Returns the last tree level that users should be able to select
	 */
	public int getDrillDownLevel() {
		return _drillDownLevel;
	}
	
	/**
	 * Returns the highest tree level that users should be able to select
	 */
	public int getDrillUpLevel() {
		return _drillUpLevel;
	}

	/** Gets the current node in the model. */
	public TreeNode getCurrentNode() {
		return currNode;
	}

}
