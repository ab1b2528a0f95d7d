/*
 * Copies edited values from the four scoring task views of the main perspective into the
 * ScoringTask behind the selected projects tree node, then saves it. preExecute stores the
 * selected node. performExecute checks each view's save-required flag, copies only the fields of
 * flagged views, and calls save once if any were flagged; it then clears the flags of those views.
 * postExecute refreshes the node. Any exception in performExecute goes to an InfoListener instead
 * of propagating, and the flags are left as they were at that point.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.view.PostCodeView;
import com.ralnoro.analytics.app.mds.view.PreCodeView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskGeneralView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskOutputTableView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.InfoListener;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Save the properties of a Scoring Task.
 */
public class SaveScoringTask extends AppThreadedAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored by preExecute and used by the other two steps; its user object must be a ScoringTask.
	 */
	NodeInterface node;

	@Override
	protected void preExecute(ActionEvent e) {
		node = ProjectsTreeView.getSelectedNode();
	}

	@Override
	protected void performExecute(ActionEvent e) {
		try {
			ScoringTask st = (ScoringTask) node.getUserObject();

			ScoringTaskGeneralView general = MDSApp.getMainPerspective().getStGeneral();
			ScoringTaskOutputTableView outputTable = MDSApp.getMainPerspective().getStOutputTableView();
			PreCodeView preCode = MDSApp.getMainPerspective().getStPreCodeView();
			PostCodeView postCode = MDSApp.getMainPerspective().getStPostCodeView();

			// This becomes true when any of the four views is flagged; with none flagged, nothing
			// is saved and no flag is reset.
			boolean performSave = false;

			// Each view's flag is reset only once the task has been saved.
			if (preCode.isSaveRequired()) {
				AppLog.debug("SaveScoringTask - precode was updated");
				st.setPreCode(preCode.getText());
				performSave = true;
			}

			if (general.isSaveRequired()) {
				AppLog.debug("SaveScoringTask - general was updated");

				st.setDescription(general.getSTDescription());
				st.setServer(general.getSTServer());

				// Store only the name of the selected type item, not the item itself.
				Object stType = null;
				// Any other value, including null, results in null being passed to
				// setScoringTaskType.
				if (general.getSTType() instanceof DisplayDataItem) {
					stType = ((DisplayDataItem) general.getSTType()).getName();
				}
				st.setScoringTaskType(stType);

				st.setNumberOfObs(general.getNumberOfObs());

				performSave = true;
			}

			if (postCode.isSaveRequired()) {
				AppLog.debug("SaveScoringTask - postcode was updated");
				st.setPostCode(postCode.getText());
				performSave = true;
			}

			if (outputTable.isSaveRequired()) {
				AppLog.debug("SaveScoringTask - outputTable was updated");
				AppTableModel odsModel = outputTable.getTableModel();

				// The lists are read by column index, so pairs are built from columns 0 and 5 of
				// the table model, and reordering its columns would change what is mapped.
				List mapFrom = odsModel.getValueList(0);
				List mapTo = odsModel.getValueList(5);
				st.setOutputDataMapPair(mapFrom, mapTo);

				performSave = true;
			}

			if (performSave) {
				// Saving comes before the flag resets, so if save throws, every flag stays set and
				// the edits are copied again on the next run.
				st.save();
				if (preCode.isSaveRequired()) {
					preCode.resetSaveRequiredFlag();
				}
				if (general.isSaveRequired()) {
					general.resetSaveRequiredFlag();
				}
				if (postCode.isSaveRequired()) {
					postCode.resetSaveRequiredFlag();
				}
				if (outputTable.isSaveRequired()) {
					outputTable.resetSaveRequiredFlag();
				}
			}

		} catch (Exception ex)
		{
			// Exceptions from reading views, setting fields or saving are reported through an
			// InfoListener rather than rethrown.
			InfoListener il = new InfoListener();
			il.exceptionThrown( ex );
		}

	}

	@Override
	protected void postExecute(ActionEvent e) {
		// The node is refreshed whether or not anything was saved.
		ProjectsTreeView.refreshNode(node);
	}
}
