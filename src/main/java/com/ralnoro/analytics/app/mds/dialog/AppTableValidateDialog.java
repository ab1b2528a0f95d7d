package com.ralnoro.analytics.app.mds.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableEPValidateAdapter;
import com.ralnoro.analytics.app.mds.model.PublishModelToDBTableSFValidateAdapter;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Shows a modal dialog of validation messages keyed by string, with a first column pinned to a
 * fixed width. A constructor flag picks one of two validation table adapters, and updateData later
 * sends each map to that same adapter. The dialog width passed in sets the first column's width.
 * The constructor builds the table and close button before the caller loads data and shows the
 * dialog.
 */
public class AppTableValidateDialog extends JDialog {
	private static final long serialVersionUID = 874912917093292858L;
	private AppTable table;
	private PublishModelToDBTableEPValidateAdapter epTableModel;
	private PublishModelToDBTableSFValidateAdapter sfTableModel;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	
	private boolean isEmbeddedProcess;
	private int dialogwidth;
	/**
	 * Both the flag and dialogwidth must be stored before initGUI, because
	 * createPublishResultPanel reads both.
	 */
	public AppTableValidateDialog(JDialog parent, String title,
			Image image, boolean isEmbeddedProcess,int dialogwidth) {
		super(parent, title);
		setIconImage(image);
		this.isEmbeddedProcess = isEmbeddedProcess;
		this.dialogwidth = dialogwidth;
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		initGUI();
		setLocationRelativeTo(parent);

	}

	private void initGUI() {
		// Being modal, the dialog blocks the caller's setVisible(true) until the close button or
		// window close disposes it.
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
		// The nested panel in EAST keeps the close button at its preferred size on the right.
		buttonPanel.add(insidePanel, BorderLayout.EAST);
		return buttonPanel;
	}

	private JPanel createPublishResultPanel() {
		JPanel publishResultPanel = new JPanel(new BorderLayout());
		table = new AppTable();

		epTableModel = new PublishModelToDBTableEPValidateAdapter();
		sfTableModel = new PublishModelToDBTableSFValidateAdapter();

		table = new AppTable();
		// Only the adapter picked here becomes the table's model; updateData relies on the same
		// flag.
		if(isEmbeddedProcess){
			table.setModel(epTableModel);
		}else{
			table.setModel(sfTableModel);
		}
		// The first column takes a fifth of the given width, truncated to whole pixels. For
		// example, 500 gives 100, and 333 gives 66.
		int columnSize= (int)(dialogwidth*0.2);
		
		// This requires the chosen model to report at least one column by this point, or
		// getColumn(0) fails.
		TableColumn modelNameColumn = table.getColumnModel().getColumn(0);
		modelNameColumn.setPreferredWidth(columnSize);
		modelNameColumn.setMaxWidth(columnSize);
		// Min, max and preferred width are all set to the same value, so the user cannot resize
		// this column.
		modelNameColumn.setMinWidth(columnSize);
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

		table.initAppTable(tableEditor);

		JScrollPane tableScrollPanel = new JScrollPane();
		tableScrollPanel.setViewportView(table);
		publishResultPanel.add(tableScrollPanel, BorderLayout.CENTER);
		return publishResultPanel;
	}
	/**
	 * The map goes to the adapter that the table shows, chosen by the flag fixed at construction.
	 */
	public void updateData(Map<String,String> map){
		if(isEmbeddedProcess){
			epTableModel.updateData(map);
		}else{
			sfTableModel.updateData(map);
		}
	}
	public static void main(String[] args) {
		URL url = RB.getImageByUrl("icon_channel_title_32.icon");
		Image image = Toolkit.getDefaultToolkit().getImage(
				url);
		// A bare JDialog serves as an owner that is never shown. The width of 500 here matches the
		// size set below, so the first column gets 100 pixels.
		AppTableValidateDialog d = new AppTableValidateDialog(new JDialog(),
				RB.getString("popup_export_model_database.txt"), image,true,500);
		Map<String,String> map = new HashMap<String,String>();
		map.put("Reg","SAS Model Manager cannot connect to the database.");
		map.put("tree","The function name already exists in the database");
		map.put("tree 1","The function name already exists in the database");
		// The data must be loaded before setVisible, because the modal call blocks until the
		// dialog closes.
		d.updateData(map);
		d.setSize(new Dimension(500, 250));
		d.setVisible(true);
	}
}
