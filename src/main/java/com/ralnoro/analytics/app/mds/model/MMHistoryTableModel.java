/*
 * Shows publish history as a fifteen-column table, one row per history record, with each record
 * kept as its row's user object. updateData derives the displayed name, destination and publish
 * method from the record's fields and parameter map. getPublishLevel turns a level keyword into a
 * localized label. getColumnWidth gives one width per column in the same order, ending with the
 * blank last column at width 0.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;

import java.text.SimpleDateFormat;
import java.util.List;

public class MMHistoryTableModel extends AppTableModel {
	private static final long serialVersionUID = 41L;
	/**
	 * Shared by all instances and all rows; it formats act times as year-month-day and
	 * hours:minutes:seconds on a 24-hour clock.
	 */
	public static SimpleDateFormat sdFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public MMHistoryTableModel() {
		addColumn(RB.getString("PublishHistoryView.function.name.txt"));
		addColumn(RB.getString("PublishHistoryView.publish.destination.txt"));
		addColumn(RB.getString("PublishHistoryView.publish.method.txt"));
		addColumn(RB.getString("PublishHistoryView.server.name.txt"));
		addColumn(RB.getString("PublishHistoryView.dbname.txt"));
		addColumn(RB.getString("PublishHistoryView.dbtype.txt"));
		addColumn(RB.getString("PublishHistoryView.published.by.txt"));
		addColumn(RB.getString("PublishHistoryView.publish.date.txt"));
		addColumn(RB.getString("PublishHistoryView.model.type.txt"));
		addColumn(RB.getString("PublishHistoryView.model.role.txt"));
		addColumn(RB.getString("common_project.txt"));
		addColumn(RB.getString("common_version.txt"));
		addColumn(RB.getString("mmapp_model.txt"));
		addColumn(RB.getString("PublishHistoryView.publish.level.txt"));
		addColumn("");

		clearRowData();
	}

	public int[] getColumnWidth() {
		return new int[] { 110, 120, 110, 100, 110, 110, 100, 120, 110, 110,
				80, 70, 60, 100, 0 };
	}

	public void updateData(List<MMHistoryDTO> hList) {
		clearRowData();
		// A null or empty list still fires a change, so views drop the old rows.
		if (hList == null || hList.size() == 0) {
			fireTableDataChanged();
			return;
		}
		for (MMHistoryDTO dto : hList) {
			// name
			String name = dto.getPublishedModelPrefix()
					+ dto.getPublishedModel();
			// The name falls back to the ModelNameForEP parameter only when the prefix and the
			// model name together are empty.
			if (name.length() == 0) {
				name = dto.getParametersMap().get("ModelNameForEP");
			}

			// destination
			String destination = "";

			// publish method
			String type = dto.getActOn();
			// Database records show the EP or SF publish type, depending on whether the action is
			// Publish EP. SMR and Channel records show no method. Any other actOn value is shown
			// as it is, with an empty destination.
			if ("Database".equalsIgnoreCase(type)) {
				if ("Publish EP".equalsIgnoreCase(dto.getAction())) {
					type = RB.getString("publish_model_to_db_form1_EP_publish_type.txt");
				} else {
					type = RB.getString("publish_model_to_db_form1_SF_publish_type.txt");
				}
				destination = RB.getString("PublishHistoryView.publish.destination.database.txt");
			} else if ("SMR".equalsIgnoreCase(type)) {
				type = "";
				destination = RB.getString("PublishHistoryView.publish.destination.smr.txt");
			} else if ("Channel".equalsIgnoreCase(type)) {
				type = "";
				destination = RB.getString("PublishHistoryView.publish.destination.channel.txt");
			}

			// database type
			String dbtype = dto.getParametersMap().get("databaseType");
			Object[] rowData = new Object[] {
					name,
					destination,
					type,
					dto.getActServer(),
					dto.getDbName(),
					dbtype,
					dto.getUser(),
					sdFormatter.format(dto.getActTime()),
					dto.getModelType(),
					dto.getModelRole(),
					dto.getProjectName(),
					dto.getVersionName(),
					dto.getModelName(),
					getPublishLevel(dto.getActLevel()),
					"" 
			};

			addRow(new Row(rowData, dto));
		}
		fireTableDataChanged();
	}

	/**
	 * Matches Folder, Project, Version or Model without regard to case, and returns null for any
	 * other level.
	 */
	public static String getPublishLevel(String level) {
		String displayLevel = null;
		if (level.equalsIgnoreCase("Folder")) {
			displayLevel = RB.getString("mmapp_folder.txt");
		} else if (level.equalsIgnoreCase("Project")) {
			displayLevel = RB.getString("common_project.txt");
		} else if (level.equalsIgnoreCase("Version")) {
			displayLevel = RB.getString("common_version.txt");
		} else if (level.equalsIgnoreCase("Model")) {
			displayLevel = RB.getString("mmapp_model.txt");
		}

		return displayLevel;
	}
}
