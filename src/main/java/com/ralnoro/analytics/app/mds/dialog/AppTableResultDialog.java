/*
 * Shows a modal dialog whose table lists the entries of a string-to-string map. The constructor's
 * flag picks which of two result table adapters the table shows, and the same flag later routes
 * each map to that adapter. The constructor builds the table panel and the close button first. The
 * caller then passes data through updateData and makes the dialog visible. The close button and
 * the window's close box both dispose the dialog.
 */
package com.ralnoro.analytics.app.mds.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableEPResultAdapter;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableSFResultAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class AppTableResultDialog extends JDialog {
	private static final long serialVersionUID = -7583387604655383170L;
	private AppTable table;
	private PublishModelToDBTableEPResultAdapter epTableModel;
	private PublishModelToDBTableSFResultAdapter sfTableModel;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	
	private boolean isEmbeddedProcess;

	public AppTableResultDialog(JFrame parent, String title,
			Image image, boolean isEmbeddedProcess) {
		super(parent, title);
		setIconImage(image);
		// The flag must be stored before initGUI runs, because createPublishResultPanel reads it
		// to choose the table model.
		this.isEmbeddedProcess = isEmbeddedProcess;
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		initGUI();
		setLocationRelativeTo(parent);

	}

	private void initGUI() {
		// Because the dialog is modal, setVisible(true) blocks the calling thread until the dialog
		// is disposed.
		setModal(true);

		// Create the contents of the dialog.
		JPanel publishResultPanel = createPublishResultPanel();
		JPanel buttonPanel = createButtonPanel();
		JPanel totalPanel = new JPanel(new BorderLayout());
		totalPanel.add(publishResultPanel, BorderLayout.CENTER);
		totalPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(totalPanel);

	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel insidePanel = new JPanel(new BorderLayout());
		JButton button = new JButton(RB.getString("common_sasmodelmanager_closebutton.txt"));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		insidePanel.add(button, BorderLayout.CENTER);
		// The button sits in the EAST slot of a BorderLayout, so it stays at the right edge at its
		// preferred width and does not stretch across the dialog.
		buttonPanel.add(insidePanel, BorderLayout.EAST);
		return buttonPanel;
	}

	private JPanel createPublishResultPanel() {
		JPanel publishResultPanel = new JPanel(new BorderLayout());
		table = new AppTable();

		epTableModel = new PublishModelToDBTableEPResultAdapter();
		sfTableModel = new PublishModelToDBTableSFResultAdapter();

		table = new AppTable();
		// Both adapters exist, but only the one chosen here is attached to the table.
		if(isEmbeddedProcess){
			table.setModel(epTableModel);
		}else{
			table.setModel(sfTableModel);
		}
		tableEditor = new MultiEditor();

		tableEditListener = new CellEditorListener() {
			@Override
			public void editingCanceled(ChangeEvent e) {
			}

			@Override
			public void editingStopped(ChangeEvent e) {
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);

		// The table is set up with the editor only after its model has been assigned.
		table.initAppTable(tableEditor);

		JScrollPane tableScrollPanel = new JScrollPane();
		tableScrollPanel.setViewportView(table);
		publishResultPanel.add(tableScrollPanel, BorderLayout.CENTER);
		return publishResultPanel;
	}
	/**
	 * The same flag as at construction picks the adapter, so the map always goes to the model the
	 * table displays. A map sent to the other adapter would not appear.
	 */
	public void updateData(Map<String,String> map){
		if(isEmbeddedProcess){
			epTableModel.updateData(map);
		}else{
			sfTableModel.updateData(map);
		}
	}
	/**
	 * Builds the dialog with sample data for a quick visual check, using the application's frame
	 * as the owner.
	 */
	public static void main(String[] args) {
		URL url = RB.getImageByUrl("icon_channel_title_32.icon");
		Image image = Toolkit.getDefaultToolkit().getImage(
				url);
		AppTableResultDialog d = new AppTableResultDialog(App.getAppFrame(),
				RB.getString("popup_export_model_database.txt"), image,true);
		Map<String,String> map = new HashMap<String,String>();
		map.put("testuser01","Completed successfully");
		map.put("testuser02","Not completed");
		// Data is loaded before setVisible, because the modal setVisible call does not return
		// until the dialog closes.
		d.updateData(map);
		d.setSize(new Dimension(400, 250));
		d.setVisible(true);
	}
}
