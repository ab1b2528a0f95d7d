/*
 * Asks the user to confirm, then unassigns the selected table from the data-source category shown
 * by its parent node in the data libraries tree, and removes the table's node. preExecute only
 * handles the null check and the confirmation. performExecute reads the selection again and
 * matches the parent node's value against seven category labels. It calls the matching
 * RepositoryImpl unassign method, then removes the node and selects the parent; postExecute does
 * nothing.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.perspectives.DataLibrariesPerspective;
import com.ralnoro.analytics.app.mds.view.DataLibTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * Unassign the selected table from the data source category it is listed under.
 */
public class RemoveAssignedTableAction extends AppAction {

	/**
	 * These category labels are compared with the parent node's value; a parent matching none of
	 * them leaves every assignment unchanged, but the node is still removed from the tree.
	 */
	private static final String TXT_INPUT_TABLES = TXT.SOURCES;
	private static final String TXT_OUTPUT_TABLES = TXT.RESULTS;
	private static final String TXT_TRAIN_TABLES = TXT.TRAINING_TABLES;
	private static final String TXT_TEST_TABLES = TXT.TESTING_TABLES;
	private static final String TXT_ACTUAL_TABLES = TXT.ACTUAL_TABLES;
	private static final String TXT_PROJECT_INPUT_TABLES = TXT.PROJECT_INPUT_TABLES;
	private static final String TXT_PROJECT_OUTPUT_TABLES = TXT.PROJECT_OUTPUT_TABLES;

	@Override
	protected void preExecute(ActionEvent e) {
		// The selection is read here only for the null check and the message; performExecute reads
		// it again, so both steps rely on the selection staying the same in between.
		NodeInterface node = DataLibrariesPerspective.getDataTreeSelectedNode();
		if (node == null) {
			this.setActionCanceled(true);
		} else {
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg;

			dialogMsg = MessageFormat.format(RB.getString("task_remove_confirm.txt"),
					BaseTXT.quoteString((Object) node.getValue()));

			// Confirm the action with the user
			this.setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
		}
	}

	@Override
	protected void performExecute(ActionEvent e) {
		NodeInterface node = DataLibrariesPerspective.getDataTreeSelectedNode();
		// The parent and its value must be non-null, because equals is called on the value of
		// every branch.
		NodeInterface parent = (NodeInterface) node.getParent();
		if (parent.getValue().equals(TXT_INPUT_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignInputDataSource(table);
		} else if (parent.getValue().equals(TXT_OUTPUT_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignOutputDataSource(table);
		} else if (parent.getValue().equals(TXT_TRAIN_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignTrainDataSource(table);
		} else if (parent.getValue().equals(TXT_TEST_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignTestDataSource(table);
		} else if (parent.getValue().equals(TXT_ACTUAL_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignActualDataSource(table);
		} else if (parent.getValue().equals(TXT_PROJECT_INPUT_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignProjectInputDataSource(table);
		} else if (parent.getValue().equals(TXT_PROJECT_OUTPUT_TABLES)) {
			Table table = (Table) node.getUserObject();
			RepositoryImpl.getInstance().unassignProjectOutputDataSource(table);
		}

		// Tree removal and reselection happen here inside performExecute, which is why postExecute
		// is left empty.
		DataLibTreeView dltv = DataLibrariesPerspective.getDataLibTreeView();
		AppTree appTree = dltv.getTree();
		appTree.removeNode(node);
		// Selecting the parent leaves the tree with a selection after the table's node is gone.
		appTree.selectNode(parent);

	}

	@Override
	protected void postExecute(ActionEvent e) {
	}

}
