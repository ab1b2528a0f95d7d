/*
 * A Swing action that opens a modal viewer for one remote dataset. The dataset name and session
 * holder are kept as action values, and the constructor looks up the table metadata once from
 * them. actionPerformed needs all three; it builds a TableviewerModel, runs its query through
 * refresh, wraps it in a TableviewerComponent and shows that through ModalViewAction. Both
 * constructors leave the action disabled, and events with ID 0 are handed to a
 * DefaultProjectEventHandler built around this action.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class TableviewerAction extends AbstractAction {

	/**
	 * Event types this action reports through getReceivableEventsX.
	 */
	private Class[] receiverList = { 
			ProjectEvent.class, 
			SessionEvent.class 
		};
	private TableviewerModel model;
	private TableMetaData tableMetaData;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.resources");

	public TableviewerAction() {
		this.setEnabled(false);
	}

	public TableviewerAction(
			ForecastingSessionHolder sessionHolder, String datasetName) {
		this.setEnabled(false);
		this.putValue("datasetName", datasetName);
		this.putValue("sessionHolder", sessionHolder);
		// Metadata is fetched only here, so a null result makes every later actionPerformed return
		// without doing anything.
		tableMetaData = createTableMetadata();
	}

	private TableMetaData createTableMetadata() {
		TableMetaData tabData = null;
		String datasetName = (String) this.getValue("datasetName");
		ForecastingSessionHolder sessionHolder = (ForecastingSessionHolder) this.getValue("sessionHolder");
		if (datasetName == null || sessionHolder== null){
			return null;
		}
		// A name like LIB.TABLE gives val {LIB, TABLE}; a name without a dot gives {null, name},
		// because the single token is only read by the second check; with A.B.C the C is ignored.
		StringTokenizer tok = new StringTokenizer(datasetName, ".");
		String[] val = new String[2];
		if (tok.countTokens() > 1) { // split on '.'
			val[0] = (String) tok.nextElement();
		}
		if (tok.hasMoreTokens()) {
			val[1] = (String) tok.nextElement();
		}
		try {
			tabData = sessionHolder.getTableMetaData(val[0], val[1]);
		}catch(ForecastingException e){
				// The dialog appears only when the central handler did not already deal with the
				// error and the root cause is missing metadata; in every failure case the metadata
				// ends up null.
				if (!ApplicationErrorHandler.handleException(e)) {
					if (ApplicationErrorHandler.getRootCause(e) instanceof ForecastingMissingMetadataException) {
						String message = rb.getString("TableViewer.errorDialog.missingDataset.message.fmt.txt");
						String [] args = new String[1];
						// The full dotted name, not the split parts, fills the {0} slot of the
						// message.
						args[0] = datasetName;
						GenericOptionPane.showMessageDialog(ApplicationErrorHandler.getMainFrame(),
								MessageFormat.format(message, args),
								rb.getString("TableViewer.errorDialog.title.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
					tabData = null;
				}
		}
		return tabData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {

		String datasetName = (String) this.getValue("datasetName");
		ForecastingSessionHolder sessionHolder = (ForecastingSessionHolder) this.getValue("sessionHolder");
		// Without a name, a session or metadata found at construction, the action does nothing.
		if (datasetName == null || sessionHolder== null || tableMetaData == null) {
			return;
		}
		model = new TableviewerModel(sessionHolder, tableMetaData, datasetName);
		try {
			// refresh runs the remote query; on failure the cursor is reset and an error dialog is
			// shown unless the central handler consumed the exception.
			model.refresh();
		} catch (Exception e) {
			BusyStateIndicator.setCursorBusy(false);
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("TableViewer.errorDialog.title.txt"), e);
			}
			return;
		}
		// The busy cursor covers only building the component, since the query has already run.
		BusyStateIndicator.setCursorBusy(true);
		TableviewerComponent tableviewerComponent=new TableviewerComponent(model);
		BusyStateIndicator.setCursorBusy(false);
		new ModalViewAction(tableviewerComponent).actionPerformed(arg0);
	}

	public Class[] getReceivableEventsX() {
		return receiverList;
	}

	/**
	 * Only events whose ID is 0 are processed; a new handler is made for each such event.
	 */
	public void processEventX(DomainEvent event) {
		try {
			if (event.getID() == 0) {
				DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(
						this);
				evtHandler.processEvent(event);
			}
		} catch (Exception e) {
		}

	}

}
