/*
 * Modal dialog that lets the user pick a broadcast from a folder tree and table, and returns the
 * choice through getSelectedBroadcast once it closes. The embedded panel reports to the dialog
 * through action events: "stateChanged" turns the OK button on or off depending on whether
 * anything is selected, and "valueSelected" closes the dialog as if OK were pressed. Folder
 * contents are loaded by a list command only the first time a tree node is visited.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.app.export.BroadcastPanel;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBroadcastsCommand;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class BroadcastDialog extends BaseDialog implements ActionListener {

	private WABroadcastPanel _broadcastsPanel;

	public BroadcastDialog(Dialog owner) {
		super(owner);
		setModal(true);
		setTitle(SMCResources
				.getString("Broadcast.window.title"));
		setResizable(true);
		_broadcastsPanel = new WABroadcastPanel();
		// Registered before init so that selection events from the panel reach actionPerformed
		// from the start.
		_broadcastsPanel.addActionListener(this);
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_broadcast");
	}

	public BroadcastDO getSelectedBroadcast() {
		return _broadcastsPanel.getSelectedBroadcast();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		BroadcastDO broadcast = getSelectedBroadcast();
		String cmd = e.getActionCommand();
		if (cmd.equals("stateChanged"))
			m_btnOk.setEnabled(broadcast != null);
		else if (cmd.equals("valueSelected"))
			this.onOK();
	}

	private void init() {
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(_broadcastsPanel, "Center");
		setMainPanel(mainPanel);
	}

	protected void onShow() {
		// No stateChanged event has arrived when the dialog opens, so the OK state is set here
		// from the current selection.
		m_btnOk.setEnabled(getSelectedBroadcast() != null);
	}

	protected boolean doDataExchange(boolean save) {
		return true;
	}

	protected boolean validateData() {
		return true;
	}

	private class WABroadcastPanel extends BroadcastPanel {
		public WABroadcastPanel() {
		}

		protected void getBroadcasts(DefaultMutableTreeNode node) {
			// Only the first visit to a node runs ListBroadcastsCommand; later visits re-filter
			// the broadcasts already held for that node and refresh the table instead of fetching
			// again.
			if (!_doneTheseNodes.contains(node)) {
				ListBroadcastsCommand cmd = new ListBroadcastsCommand();
				cmd.setNode(node);
				cmd.setPath(getFolderPathFromTreeNode(node));
				// The panel itself is passed as the command's target, so the fetched broadcasts
				// are delivered back into this panel.
				cmd.execute(WABroadcastPanel.this);
			} else {
				refreshFilteredBroadcastsForNodeSelection(node);
				_tableModel.fireTableDataChanged();
			}
		}

		protected JTable createTable(TableModel model, TableColumnModel colModel) {
			return new JTable(model, colModel);
		}

		protected Icon getClosedIcon() {
			return SMCResources.getImageIcon("ChooseVariable.Folder.image");
		}

		protected Icon getOpenIcon() {
			return SMCResources
					.getImageIcon("ChooseVariable.Folder.image");
		}
	}

}
