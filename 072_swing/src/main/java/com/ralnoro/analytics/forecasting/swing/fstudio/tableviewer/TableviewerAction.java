package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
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

/**
 * This class is responsible for showing the table viewer and is also used for
 * listening to project/session events
 * 
 */
public class TableviewerAction extends AbstractAction {
	/**
	 * Event types this action reports through getReceivableEventsX.
	 */
	private Class[] receiverList = { ProjectEvent.class, SessionEvent.class };
	private TableviewerModel model;
	private TableMetaData tableMetaData;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.resources");

	public TableviewerAction() { // without a dataset the action stays disabled
		setEnabled(false);
	}

	public TableviewerAction(ForecastingSessionHolder sessionHolder,
			String datasetName) {
		// The action starts disabled even when metadata is found.
		setEnabled(false);// disable it by default

		putValue("datasetName", datasetName);
		putValue("sessionHolder", sessionHolder);
		// Metadata is loaded once here, and actionPerformed relies on it. A null result makes the
		// action do nothing.
		tableMetaData = createTableMetadata();
	}

	/**
	 * Gets the metadata for the given dataset.
	 * 
	 * @return TableMetaData Dataset metadata. Null could be returned if metadata
	 *         is not available or could not be retrieved.
	 */
	private TableMetaData createTableMetadata() {
		TableMetaData tabData = null;
		String datasetName = (String) getValue("datasetName");
		ForecastingSessionHolder holder = (ForecastingSessionHolder) getValue("sessionHolder");
		if (datasetName != null && holder != null) {
			// The name is split on "." into library and member. For "WORK.SALES" val[0] is "WORK"
			// and val[1] is "SALES".
			StringTokenizer tok = new StringTokenizer(datasetName, ".");
			String[] val = new String[2];
			// read the tokens from the string
			if (tok.countTokens() > 1) {
				val[0] = (String) tok.nextElement();
			}
			if (tok.hasMoreTokens()) {
				val[1] = (String) tok.nextElement();
			}
			try {
				tabData = holder.getTableMetaData(val[0] // Library
						, val[1]); // Dataset name
			} catch (ForecastingException e) {
				// handleException returning false means the error was not handled there. Only a
				// missing-metadata root cause gets its own dialog, and in every unhandled case the
				// metadata stays null.
				if (ApplicationErrorHandler.handleException(e) == false) {
					if (ApplicationErrorHandler
							.getRootCause(e) instanceof ForecastingMissingMetadataException) {
						// create error message
						String message = rb
								.getString("TableViewer.errorDialog.missingDataset.message.fmt.txt");
						String[] args = { datasetName };
						GenericOptionPane.showMessageDialog(
								ApplicationErrorHandler.getMainFrame(),
								MessageFormat.format(message, args),
								rb.getString("TableViewer.errorDialog.title.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
					tabData = null;
				}
			}
			return tabData;
		} else
			return null;
	}

	/**
	 * Creates an instance of the class that displays Data, and invokes it.
	 */
	public void actionPerformed(ActionEvent evt) {
		String datasetName = (String) getValue("datasetName");
		ForecastingSessionHolder holder = (ForecastingSessionHolder) getValue("sessionHolder");
		// Without a dataset name, a session holder and metadata, clicking does nothing.
		if (datasetName != null && holder != null && tableMetaData != null) {
			model = new TableviewerModel(holder, tableMetaData, datasetName);
			try {
				model.refresh();
			} catch (Exception e) {
				// A failed refresh shows the error and opens no viewer.
				BusyStateIndicator.setCursorBusy(false);
				{
					if (ApplicationErrorHandler.handleException(e) == false) {
						GenericOptionPane.showErrorDialog(
								rb.getString("TableViewer.errorDialog.showData.message.txt"),
								rb.getString("TableViewer.errorDialog.title.txt"),
								e);
					}
				}
				return;
			}
			// The busy cursor covers building the component, which creates the screen and the
			// table view.
			BusyStateIndicator.setCursorBusy(true);
			TableviewerComponent tableviewerComponent = new TableviewerComponent(
					model);
			BusyStateIndicator.setCursorBusy(false);
			new ModalViewAction(tableviewerComponent).actionPerformed(evt);
		}
	}

	public Class[] getReceivableEventsX() {
		return receiverList;
	}

	public void processEventX(DomainEvent domainEvent) {
		try {
			// Only events with ID 0 are passed on, and any exception from handling them is
			// dropped.
			if (domainEvent.getID() == 0) {
				DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(
						this);
				evtHandler.processEvent(domainEvent);
			}
		} catch (Exception e) {
		}
	}
}
