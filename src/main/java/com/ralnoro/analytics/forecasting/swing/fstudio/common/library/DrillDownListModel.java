/*
 * Presents one level of a tree of library nodes as a flat list and lets the caller move down into
 * a child or up to the parent. Size and elements are read straight from the current node's
 * children rather than from the inherited storage, so changing currNode and firing a
 * contents-changed event is enough to refresh any attached JList. Drilling down by index from a
 * root-type node first switches the session environment to that child and resets the libraries.
 * The optional depth limits are applied only by canDrillDown and canDrillUp; the drill methods
 * themselves do not check them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.tree.TreeNode;

/**
 * DrillDownListModel
 *
 * Listmodel used to expose drill down hierarchies like
 * environments, folders, libraries, catalog folders, datasets
 *
 */
public class DrillDownListModel extends DefaultListModel {
    /**
     * The node whose children the list currently shows; every drill operation replaces it.
     */
    TreeNode currNode;
    private static ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources" );    

    public DrillDownListModel(TreeNode root) {
        currNode = root;
    }

    public int getSize() {
        return currNode.getChildCount();
    }

    public Object getElementAt(int index) {
        return currNode.getChildAt(index);
    }

    /**
     * Moves into the first child whose user object equals the name. With no match, nothing changes
     * and no event is fired.
     */
    public void drillDown(String selectionName) {
        int children = currNode.getChildCount();
        for (int i = 0; i < children; i++) {
            LibraryTreeNode childNode = (LibraryTreeNode) currNode.getChildAt(i);

            if (childNode.getUserObject().equals(selectionName)) {
                currNode = childNode;
                // The range is 0 to childCount-1 of the new node, so a node with no children fires
                // the range 0 to -1.
                fireContentsChanged(this, 0, currNode.getChildCount() - 1);
                break;
            }

        }
    }

    public void drillDown(int selectionIndex) {
        // A root-type current node means the chosen child is an environment, so the session has to
        // switch to it before the list can move into it.
        if( ((LibraryTreeNode)currNode).getNodeType() == LibraryTreeNode.NODE_TYPE_ROOT ){
	    try{
        	LibraryModelHelper.getSessionHolder().setEnvironment(currNode.getChildAt(selectionIndex).toString() );
        	LibraryModelHelper.resetLibraries();
        }catch(ForecastingSessionException e){
        	//cleanup anything in set environment (ie. open lib refs, vdb repos, etc...) so we don't have partially opened/loaded env
        	LibraryModelHelper.resetLibraries(); 
        	// Libraries are reset before the error is reported, so a failed switch leaves no
        	// half-loaded environment. A version mismatch found as the root cause gets a message
        	// naming the component and the expected version.
        	if ( !ApplicationErrorHandler.handleException(e) ){

                  Throwable root = ApplicationErrorHandler.getRootCause(e);
                  if( root instanceof ForecastingVersionException ) {
                      ForecastingVersionException fve = (ForecastingVersionException)root;
                      String msg = rb.getString( "LibraryDrillDown.InvalidVersion.fmt.txt" );
                      Object [] args = { fve.getComponent(), fve.getExpectedVersion() };
          		         msg = MessageFormat.format(msg, args);
          		         GenericOptionPane.showErrorDialog( msg, rb.getString( "Library.errorTitle.txt" ), e );
        	     } else
        	         GenericOptionPane.showErrorDialog( rb.getString( "DrillDownListModel.errorDetail.txt" ), rb.getString( "Library.errorTitle.txt" ), e );
        	}
        	// After a failed environment switch the current node does not move.
        	return;
        }
        }
        // Moves down only when the index is below the child count; a larger index is ignored.
        if( currNode.getChildCount() > selectionIndex ) {
	    	currNode = currNode.getChildAt(selectionIndex);
	    	fireContentsChanged(this, 0, currNode.getChildCount() - 1);
		}
    }

    /**
     * Same name matching as drillDown(String), but it returns the position of the first match, or
     * -1 if none.
     */
    public int getChildIndexByName(String childName) {
	int childCount = currNode.getChildCount();
	int index = -1;
	for (int i = 0; i < childCount; i++) {
	    LibraryTreeNode childNode = (LibraryTreeNode) currNode.getChildAt(i);

	    if (childNode.getUserObject().equals(childName)) {
		index = i;
		break;
	    }

	}
	return index;
    }

    /**
     * Node types are compared as ordered numbers. By default a child can be drilled into only if
     * its type is below the dataset type, and the parent can be reached only if its type is at
     * least the root type.
     */
    private int _drillDownLevel = LibraryTreeNode.NODE_TYPE_DATASET;
    private int _drillUpLevel = LibraryTreeNode.NODE_TYPE_ROOT;

    public boolean canDrillDown(int index) {
        // check if child node exceeds the drilldownlevel for this list
        LibraryTreeNode childNode = (LibraryTreeNode) currNode.getChildAt(index);
        return (childNode.getNodeType() < _drillDownLevel);
    }

    public void drillUp() {
        // go up the parent node,if parent node is null do nothing

        if (currNode.getParent() != null) {
            // Stepping up is limited only by a null parent; callers that need the drill-up limit
            // must check canDrillUp first.
            currNode = currNode.getParent();
            fireContentsChanged(this, 0, currNode.getChildCount() - 1);
        }
    }

    public boolean canDrillUp() {
        // dont drill up above the  drill up level
        LibraryTreeNode parent = (LibraryTreeNode) currNode.getParent();
        // False at the top of the tree or when the parent's type is below the drill-up level.
        return (parent != null) && (parent.getNodeType() >= _drillUpLevel);
    }

    public void setDrillDownLevel(int nodeType) {
        // sets the drill down level
        _drillDownLevel = nodeType;
    }

    public void setDrillUpLevel(int nodeType) {
        // sets the drill up level
        _drillUpLevel = nodeType;

    }

    public int getDrillDownLevel() {
        // gets the drill down level
        return _drillDownLevel;
    }

    public int getDrillUpLevel() {
        // gets the drill up level
        return _drillUpLevel;

    }

    public TreeNode getCurrentNode() {
        return currNode;
    }
}
