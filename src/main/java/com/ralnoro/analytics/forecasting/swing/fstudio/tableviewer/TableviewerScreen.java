/*
 * Builds the dataset viewer panel from a TableviewerModel: a label with the dataset name on top, a
 * tabbed pane with the data table and an information text, and a close button below. The model
 * must already have been refreshed, since the table tab is built from its adapter; if the table
 * cannot be built, getView returns null. As a PopupMenuListener it trims the table's context menu
 * each time it opens, and the close button disposes both the surrounding dialog and the model's
 * result set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.button.ButtonFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class TableviewerScreen implements PopupMenuListener {

	/**
	 * rb2 is the table viewer bundle; rb is the shared library bundle that supplies the
	 * information tab labels.
	 */
	private static ResourceBundle rb2 = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.resources");
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
	private TableView tableView;
	private TableviewerModel model;
	private JPanel panel;
	private JButton closeButton;

	/**
	 * Package-level factory; the whole UI is built at once inside the constructor.
	 */
	static TableviewerScreen createInstance(TableviewerModel model) {
		return new TableviewerScreen(model);
	}

	private TableviewerScreen(TableviewerModel model) {
		this.model = model;
		createUI();
	}

	/**
	 * Null when createUI gave up because the table could not be built; callers must check before
	 * adding it.
	 */
	public JPanel getView() {
		return panel;
	}

	private void createUI() {

		panel = new JPanel(new BorderLayout(15, 10));
		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.RIGHT, 6, 0));
		String dstemplate = rb2.getString("TableviewerComponent.namefield.label.fmt.txt");
		// The dataset name is substituted into the {0}-style label template.
		JLabel dataset = new JLabel(MessageFormat.format(dstemplate, new String[]{model.getDatasetName()}));
		

		closeButton = ButtonFactory.createCloseButton();
		// The listener looks up the enclosing window and casts it to JDialog, so the panel is
		// expected to sit in a dialog; after closing it, the model's result set is closed too.
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JDialog dialog = (JDialog) SwingUtilities
						.getWindowAncestor((Component) ae.getSource());
				dialog.dispose();
				disposeModel();
			}
		});
		bp.add(closeButton);
		JTabbedPane datsetTab = new JTabbedPane();
		JComponent tableScroll = createTablePanel();
		// Clearing panel makes getView return null instead of a half-built layout; the error
		// dialog was already shown inside createTablePanel.
		if (tableScroll == null) {
			panel = null;
			return;
		}
		JComponent informationPanel = createInformationPanel();
		if (informationPanel == null) {
			panel = null;
			return;
		}
		datsetTab.add(rb2.getString("TableViewer.dataPanel.title.txt"),
				tableScroll);
		datsetTab.add(rb2.getString("TableViewer.infoPanel.title.txt"),
				informationPanel);


		panel.add(dataset, BorderLayout.NORTH);
		panel.add(datsetTab, BorderLayout.CENTER);
		panel.add(bp, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Preferred size is set last, after all parts are added.
		panel.setPreferredSize(getPreferredSize());
	}

	private String getHelpId() {
		return "fsapp_datasetwin";
	}

	/**
	 * Width is four fifths of the screen width and height three fifths of that width, with integer
	 * division: a 1920-wide screen gives 1536 by 921.
	 */
	private Dimension getPreferredSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int width = size.width * 4 / 5;
		int height = width * 3 / 5;
		return new Dimension(width, height);
	}

	private JComponent createTablePanel() {
		try {
			JDBCToTableModelAdapter adapter = model.getTableModelAdapter();
			// A missing adapter, because refresh was never called or failed, is turned into an
			// exception so it follows the same error-dialog path as a TableView failure.
			if (adapter == null) {
				throw new NullPointerException();
				
			}
			tableView = new TableView(adapter);
			// Registering here lets popupMenuWillBecomeVisible trim the table's menu.
			tableView.getPopupMenu().addPopupMenuListener(this);
		} catch (Exception e) {
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(rb2.getString("TableViewer.errorDialog.retrieveData.message.txt"),
						rb2.getString("TableViewer.errorDialog.title.txt"), e);
			}
			return null;
		}

		tableView.setAutoscrolls(true);
		// The percent calculations action is always hidden in this viewer.
		tableView.setActionVisible(
				"PERCENT_CALCULATIONS_SELECTOR_ACTION", null, false);

		// check Excel availability, turn option on or off
		boolean enableExcel = false;
		// Excel export is shown only when the system property Excel names a readable file; the
		// value is trimmed before the check.
		String excelExecutableName = System.getProperty("Excel");
		if (excelExecutableName != null) {
			File excelExecutable = new File(excelExecutableName.trim());
			enableExcel = excelExecutable.canRead();
		}
		tableView.setActionVisible("EXPORT_TO_EXCEL_ACTION", null,
				enableExcel);

		JScrollPane tablePanel = new JScrollPane(tableView);
		// Matching the viewport background to the table keeps the empty area below short tables
		// the same colour.
		tablePanel.getViewport().setBackground(tableView.getBackground());
		tablePanel.setBorder(new EmptyBorder(5, 5, 2, 2));
		return tablePanel;
	}

	private JComponent createInformationPanel() {
		JTextArea librarydescription = new JTextArea();
		librarydescription.setEditable(false);
		librarydescription.setWrapStyleWord(true);
		librarydescription.setLineWrap(true);
		int margin = 9;
		librarydescription.setBorder(BorderFactory.createEmptyBorder(margin,
				margin, margin, margin));
		// The text is filled before it is wrapped in the scroll pane; with word wrap on, long
		// values break at word boundaries.
		updateDescriptionPanel(librarydescription, model);
		JScrollPane m_descriptionPanel = new JScrollPane(librarydescription);
		m_descriptionPanel
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return m_descriptionPanel;
	}

	private void updateDescriptionPanel(JTextArea librarydescription,
			TableviewerModel model) {
		// Each entry is a label from rb, a space and a model value, separated by blank lines; a
		// model without metadata still lists every label, each followed by an empty value.
		if (model != null) {
			String description = rb.getString("LibraryTableDrillDown.label1.txt") + " "
					+ model.getLibName().trim();
			librarydescription.setText(description);
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label2.txt") + " "
					+ model.getMemlabel());
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label3.txt") + " "
					+ (model.getDateCreated()).trim());
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label4.txt") + " "
					+ (model.getDateModified()).trim());
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label5.txt") + " "
					+ (model.getRowsNum()).trim());
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label6.txt") + " "
					+ (model.getColumnsNum()).trim());
			librarydescription.append("\n\n");
			librarydescription.append(rb.getString("LibraryTableDrillDown.label7.txt") + " "
				+ (model.getSize()).trim());
		} else {
			librarydescription.setText("");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event
	 * .PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax
	 * .swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.
	 * swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// remove the last two items from the table's popup menu
		Object source = e.getSource();
		if (source instanceof JPopupMenu) {
			JPopupMenu pp = (JPopupMenu) source;
			int length = pp.getComponentCount();
			// At least two components are needed, otherwise the menu is left as is; each opening
			// removes the two that are last at that moment.
			if (length > 1) {
				Component comp1 = pp.getComponent(length - 1);
				Component comp2 = pp.getComponent(length - 2);
				pp.remove(comp1);
				pp.remove(comp2);
			}
		}
	}

	/**
	 * Called by the close button after the dialog is disposed; it only closes the model's result
	 * set.
	 */
	void disposeModel() {
		model.dispose();
	}

}
