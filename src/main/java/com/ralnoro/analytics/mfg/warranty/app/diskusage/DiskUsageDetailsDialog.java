/*
 * Shows the details of one filter subset in a dialog: a header of its properties, then one
 * expandable table panel per kind of analysis that uses it. init must run before the UI is built.
 * It stores the subset info and sorts the usage records into report, project and EI lists by their
 * runtime type. createUI reads that state to build the header and panels. Each panel whose list
 * has rows gets a table viewer and loads that table's saved preferences under its own key. close
 * saves preferences for every viewer that was actually created, then defers to the base close.
 */
package com.ralnoro.analytics.mfg.warranty.app.diskusage;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.EIAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProjectAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ReportAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Contents of the Disk usage details dialog.
 */
public class DiskUsageDetailsDialog extends BaseDialog {

	// Constants for type of filter subset usage
	private final static int REPORT_USAGE = 1;
	private final static int PROJECT_USAGE = 2;
	/**
	 * The EI panel is built only when UserUtil reports that EI workspace access is not denied, so
	 * this type can go unused for a given user.
	 */
	private final static int EI_ANALYSIS_USAGE = 3;

	// Dialog content
	private FilterSubsetInfo _fsInfo;
	/**
	 * Filled only by init, each list holding records of a single usage subclass, and later passed
	 * unchanged as the input of the matching table viewer. The lists are never cleared, so a
	 * second init call appends to them and yields duplicate rows.
	 */
	private List _reportUsage = new ArrayList();
	private List _projectUsage = new ArrayList();
	private List _eiAnalysisUsage = new ArrayList();

	// UI elements
	private Composite _contentPanel;
	/**
	 * Each viewer field stays null unless its panel was built with at least one row. close relies
	 * on that null to skip saving preferences, which also covers the EI panel when it is hidden.
	 */
	private CustomTableViewer _reportUsageTableViewer;
	private CustomTableViewer _projectUsageTableViewer;
	private CustomTableViewer _eiAnalysisUsageTableViewer;

	/**
	 * Instantiates a DiskUsageDetailsDialog.
	 * 
	 * @param parentShell
	 */
	public DiskUsageDetailsDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Initializes the dialog. Must be called before open().
	 * 
	 * @param fsInfo
	 *            the filter subset info.
	 * @param usage
	 *            list of FilterSubsetUsage for the filter subset.
	 */
	public void init(FilterSubsetInfo fsInfo, List usage) {

		// The title is set here in init, not in createUI, so it is in place before the dialog
		// opens.
		setDialogTitle(RB.getStringResource("DiskUsageDetailsDialog.dialogTitle.txt"));

		// createHeaderPanel dereferences this field, so building the UI without init first fails
		// with a NullPointerException.
		_fsInfo = fsInfo;

		FilterSubsetUsage u;
		// usage must be non-null. An empty list leaves all three lists empty, so every panel shows
		// only the "none" message.
		int len = usage.size();
		for (int i = 0; i < len; i++) {
			u = (FilterSubsetUsage) usage.get(i);
			// An element of any other FilterSubsetUsage subclass matches none of the branches and
			// is dropped. An element that is not a FilterSubsetUsage at all fails the cast above.
			if (u instanceof ReportAnalysisFilterSubsetUsage) _reportUsage.add(u);
			else if (u instanceof ProjectAnalysisFilterSubsetUsage) _projectUsage.add(u);
			else if (u instanceof EIAnalysisFilterSubsetUsage) _eiAnalysisUsage.add(u);
		}
	}

	/**
	 * Creates the dialog's UI.
	 * 
	 * @param parent
	 *            the parent Composite.
	 */
	protected void createUI(Composite parent) {

		// GridLayout defaults to one column, so the header and the usage panels stack vertically
		// in the order they are created.
		_contentPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_contentPanel.setLayout(layout);
		_contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Creation order fixes the display order: header, report panel, project panel, then the
		// optional EI panel.
		createHeaderPanel();
		createUsagePanelUI(REPORT_USAGE);
		createUsagePanelUI(PROJECT_USAGE);

		WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();

		// If user is denied EI workspace access then hide EI usage panel.
		boolean isDeniedEIAccess = UserUtil.isDeniedEIWorkspaceAccess();
		// When access is denied, no EI panel or viewer is made, so neither a preferences load nor
		// a save happens for that table.
		if (!isDeniedEIAccess) createUsagePanelUI(EI_ANALYSIS_USAGE);
	}

	protected void createButtonsForButtonBar(Composite parent) {

		// The configuration flag decides whether the single button carries the delete label or the
		// close label, along with the two flags passed beside it.
		if (ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
			// "Delete" button for users allowed to delete filter subsets.
			createButtonsForButtonBar(parent, RB.getStringResource("DiskUsageDetailsDialog.deleteButton.txt"), true, true);
		} else {
			// "Close" button for users not allowed to delete filter subsets.
			createButtonsForButtonBar(parent, RB.getStringResource("DiskUsageDetailsDialog.closeButton.txt"), false, false);
		}
	}

	private void createHeaderPanel() {

		// Two columns pair each caption label with its value label on one row, giving six rows:
		// data filter name, id, version, warehouse date, size and shared.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		Composite panel = new Composite(_contentPanel, SWT.NONE);
		panel.setLayout(layout);

		Label dataFilterNameLabel = new Label(panel, SWT.NONE);
		dataFilterNameLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.dataSelectionName.txt"));
		dataFilterNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label dataFilterNameValueLabel = new Label(panel, SWT.NONE);
		dataFilterNameValueLabel.setText(_fsInfo.getDataFilterName());
		dataFilterNameValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsIdLabel = new Label(panel, SWT.NONE);
		fsIdLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.filterSubsetId.txt"));
		fsIdLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsIdValueLabel = new Label(panel, SWT.NONE);
		// The id is converted with toString, so the filter subset and its id must be non-null.
		fsIdValueLabel.setText(_fsInfo.getFilterSubset().getId().toString());
		fsIdValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsVersionLabel = new Label(panel, SWT.NONE);
		fsVersionLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.filterSubsetVersion.txt"));
		fsVersionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsVersionValueLabel = new Label(panel, SWT.NONE);
		fsVersionValueLabel.setText(_fsInfo.getFilterSubset().getVersion());
		fsVersionValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsDateLabel = new Label(panel, SWT.NONE);
		fsDateLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.filterSubsetWarehouseDate.txt"));
		fsDateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsDateValueLabel = new Label(panel, SWT.NONE);
		fsDateValueLabel.setText(TextFormatter.formatDate(_fsInfo.getFilterSubset().getWarehouseRefresh()));
		fsDateValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsSizeLabel = new Label(panel, SWT.NONE);
		fsSizeLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.filterSubsetSize.txt"));
		fsSizeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsSizeValueLabel = new Label(panel, SWT.NONE);
		// The raw size is first converted from bytes to megabytes by AppUtil, and only then
		// formatted as a number.
		fsSizeValueLabel.setText(TextFormatter.formatNumber(AppUtil.convertFromBytesToMegabytes(_fsInfo.getFilterSubset().getSize())));
		fsSizeValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsSharedLabel = new Label(panel, SWT.NONE);
		fsSharedLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.header.filterSubsetShared.txt"));
		fsSharedLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		Label fsSharedValueLabel = new Label(panel, SWT.NONE);
		// The shared flag is shown as the Const yes or no text rather than as a boolean.
		fsSharedValueLabel.setText(_fsInfo.isShared() ? Const.YES : Const.NO);
		fsSharedValueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
	}

	/**
	 * Creates a usage UI panel. The usage panel can be one of: report, project, or EI analysis.
	 * 
	 * @param type
	 *            panel type.
	 */
	private void createUsagePanelUI(int type) {

		// The first switch picks the record list, the title resource key and the column provider
		// from the type. The second switch below picks the viewer field and the preferences key.
		List usage;
		String panelTitle;
		UsageTableColumnProvider usageTableColumnProvider;
		switch (type) {
		case REPORT_USAGE:
			usage = _reportUsage;
			panelTitle = "DiskUsageDetailsDialog.ReportUsagePanelTitle.txt";
			usageTableColumnProvider = new ReportUsageTableColumnProvider();
			break;
		case PROJECT_USAGE:
			usage = _projectUsage;
			panelTitle = "DiskUsageDetailsDialog.ProjectUsagePanelTitle.txt";
			usageTableColumnProvider = new ProjectUsageTableColumnProvider();
			break;
		case EI_ANALYSIS_USAGE:
			usage = _eiAnalysisUsage;
			panelTitle = "DiskUsageDetailsDialog.EIUsagePanelTitle.txt";
			usageTableColumnProvider = new EIAnalysisUsageTableColumnProvider();
			break;
		default:
			usage = new ArrayList(0);
			panelTitle = null;
			usageTableColumnProvider = null;
		}

		// An expandable panel is created for every type it is called with, even when its list is
		// empty.
		ExpandablePanel expandableUsagePanel = new ExpandablePanel(_contentPanel, SWT.NONE, true);
		// panelTitle holds a resource key, not display text; it is resolved to text here.
		expandableUsagePanel.setText(RB.getStringResource(panelTitle));

		// Create content UI panel that contains a filter subset usage table
		Composite usagePanel = new Composite(expandableUsagePanel, SWT.NONE);
		usagePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		usagePanel.setLayout(new GridLayout(1, true));

		CustomTableViewer usageTableViewer;

		// A non-empty list gets a filter panel and a table. An empty list gets only a label, and
		// its viewer field stays null, so the table has no preferences loaded or saved.
		if (usage.size() > 0) {

			// Create and set up table filter panel
			CustomTableViewerFilterPanel tableFilterPanel = new CustomTableViewerFilterPanel(usagePanel, SWT.NONE, RB
					.getStringResource("DiskUsageDetailsDialog.usagePanel.itemCount.fmt"), RB.getStringResource("DiskUsageDetailsDialog.usagePanel.itemCount.none.txt"), true);

			// Create and set up table viewer
			usageTableViewer = new CustomTableViewer(usagePanel, SWT.BORDER | SWT.SINGLE);
			usageTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// ArrayContentProvider turns the List input into rows, one row per usage record.
			usageTableViewer.setContentProvider(new ArrayContentProvider());
			usageTableViewer.setInput(usage);
			// The label provider and the sorter are both built from getColumnProvider(), so the
			// column provider must be set before them.
			usageTableViewer.setColumnProvider(usageTableColumnProvider);
			usageTableViewer.setLabelProvider(new DefaultTableLabelProvider(usageTableViewer.getColumnProvider()));
			usageTableViewer.setComparator(new DefaultTableSorter(usageTableViewer.getColumnProvider()));
			usageTableViewer.refresh();

			// Hook up table filter panel to table viewer
			tableFilterPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			// The filter panel is given the column ids it searches. Each provider returns all of
			// its column ids, so every visible column is filterable.
			tableFilterPanel.setCustomTableViewer(usageTableViewer, usageTableColumnProvider.getTableFilterColumns());

			// Save the table viewer reference for preferences work and load persistent table preferences
			String prefKey = null;
			// Each type gets its own distinct preferences key, so each of the three tables keeps
			// its own saved layout.
			switch (type) {
			case REPORT_USAGE:
				_reportUsageTableViewer = usageTableViewer;
				prefKey = "diskUsageDetailsDialogReportUsageTable";
				break;
			case PROJECT_USAGE:
				_projectUsageTableViewer = usageTableViewer;
				prefKey = "diskUsageDetailsDialogProjectUsageTable";
				break;
			case EI_ANALYSIS_USAGE:
				_eiAnalysisUsageTableViewer = usageTableViewer;
				prefKey = "diskUsageDetailsDialogEIAnalysisUsageTable";
				break;
			default:
			}
			// prefKey is null only for an unknown type. Preferences are loaded after the viewer is
			// fully configured, so the saved settings apply to the finished table.
			if (prefKey != null) {
				usageTableViewer.setPreferencesKey(prefKey);
				LoadPreferencesCommand cmd = new LoadPreferencesCommand(usageTableViewer);
				cmd.run();
			}

		} else {

			// Table contains no items so show a message instead
			Label itemCountLabel = new Label(usagePanel, SWT.NONE);
			GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			itemCountLabel.setText(RB.getStringResource("DiskUsageDetailsDialog.usagePanel.itemCount.none.txt"));
		}

		// The usage panel is laid out once its children exist, before it becomes the expandable
		// panel's client.
		usagePanel.layout();

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Every usage panel starts at 175 pixels high and is kept at least that high. Any extra
		// space is shared, because each panel also grabs excess space.
		gd.heightHint = 175;
		gd.minimumHeight = 175;
		expandableUsagePanel.setLayoutData(gd);
		// The panel is made the client, then shown expanded, with the clear icon hidden.
		expandableUsagePanel.setClient(usagePanel);
		expandableUsagePanel.setExpanded(true);
		expandableUsagePanel.showClearIcon(false);
	}

	/**
	 * Closes the dialog.
	 * 
	 * @return true if successful, otherwise false.
	 */
	public boolean close() {

		// Preferences are saved for each table that was created before the base close runs. A null
		// field means that table was never built, either because its list was empty or because the
		// EI panel was hidden.
		SavePreferencesCommand cmd;

		if (_reportUsageTableViewer != null) {
			cmd = new SavePreferencesCommand(_reportUsageTableViewer);
			cmd.run();
		}

		if (_projectUsageTableViewer != null) {
			cmd = new SavePreferencesCommand(_projectUsageTableViewer);
			cmd.run();
		}

		if (_eiAnalysisUsageTableViewer != null) {
			cmd = new SavePreferencesCommand(_eiAnalysisUsageTableViewer);
			cmd.run();
		}

		// The result of the base close is returned as is; preferences are already saved even if it
		// returns false.
		return super.close();
	}

	/**
	 * Filter subset usage table column provider base class.
	 */
	private static abstract class UsageTableColumnProvider extends AbstractColumnProvider {

		/**
		 * Returns the column ids handed to the filter panel in createUsagePanelUI.
		 */
		abstract int[] getTableFilterColumns();
	}

	/**
	 * Report filter subset usage table column provider.
	 */
	private static class ReportUsageTableColumnProvider extends UsageTableColumnProvider {

		/**
		 * These ids serve both as ColumnInfo ids and as the case labels in getColumnValue, so each
		 * must be unique within this provider and appear in both places.
		 */
		private final static int REPORT_USAGE_TABLE_REPORT_NAME_COL = 1;
		private final static int REPORT_USAGE_TABLE_REPORT_DESCRIPTION_COL = 2;
		private final static int REPORT_USAGE_TABLE_REPORT_ID_COL = 3;
		private final static int REPORT_USAGE_TABLE_ANALYSIS_TYPE_COL = 4;
		private final static int REPORT_USAGE_TABLE_ANALYSIS_STATUS_COL = 5;
		private final static int REPORT_USAGE_TABLE_PUBLISHED_COL = 6;

		/**
		 * The list holds all six ids, so the filter searches every column.
		 */
		private static int[] TABLE_FILTER_COLUMNS = { REPORT_USAGE_TABLE_REPORT_NAME_COL, REPORT_USAGE_TABLE_REPORT_DESCRIPTION_COL, REPORT_USAGE_TABLE_REPORT_ID_COL,
				REPORT_USAGE_TABLE_ANALYSIS_TYPE_COL, REPORT_USAGE_TABLE_ANALYSIS_STATUS_COL, REPORT_USAGE_TABLE_PUBLISHED_COL };

		/**
		 * Display order follows the order of the addColumn calls, not the numeric id values.
		 */
		ReportUsageTableColumnProvider() {

			// Columns are added in desired final display order
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_REPORT_NAME_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.reportName.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_REPORT_DESCRIPTION_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.reportDescription.column.txt"), SWT.LEFT,
					100));
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_REPORT_ID_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.reportId.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_ANALYSIS_TYPE_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.analysisType.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_ANALYSIS_STATUS_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.status.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(REPORT_USAGE_TABLE_PUBLISHED_COL, RB.getStringResource("DiskUsageDetailsDialog.reportUsageTable.published.column.txt"), SWT.LEFT, 100));
		}

		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * obj must be a ReportAnalysisFilterSubsetUsage, or the cast fails. The id, type and
		 * status are turned into strings and the published flag into Const yes or no. An unknown
		 * column yields null.
		 */
		public Object getColumnValue(Object obj, int col) {

			ReportAnalysisFilterSubsetUsage u = (ReportAnalysisFilterSubsetUsage) obj;
			Object rval;

			switch (col) {
			case REPORT_USAGE_TABLE_REPORT_NAME_COL:
				rval = u.getAnalysisName();
				break;
			case REPORT_USAGE_TABLE_REPORT_DESCRIPTION_COL:
				rval = u.getReportDescription();
				break;
			case REPORT_USAGE_TABLE_REPORT_ID_COL:
				rval = u.getAnalysisId().toString();
				break;
			case REPORT_USAGE_TABLE_ANALYSIS_TYPE_COL:
				rval = u.getAnalysisType().toString();
				break;
			case REPORT_USAGE_TABLE_ANALYSIS_STATUS_COL:
				rval = u.getAnalysisStatus().toString();
				break;
			case REPORT_USAGE_TABLE_PUBLISHED_COL:
				rval = u.isPublished() ? Const.YES : Const.NO;
				break;
			default:
				rval = null;
			}

			return rval;
		}
	}

	/**
	 * Project filter subset usage table column provider.
	 */
	private static class ProjectUsageTableColumnProvider extends UsageTableColumnProvider {

		/**
		 * Ids 1 to 6 key both the columns and the switch in getColumnValue; they must stay unique
		 * and consistent across both.
		 */
		private final static int PROJECT_USAGE_TABLE_PROJECT_NAME_COL = 1;
		private final static int PROJECT_USAGE_TABLE_PROJECT_DESCRIPTION_COL = 2;
		private final static int PROJECT_USAGE_TABLE_ANALYSIS_NAME_COL = 3;
		private final static int PROJECT_USAGE_TABLE_ANALYSIS_ID_COL = 4;
		private final static int PROJECT_USAGE_TABLE_ANALYSIS_STATUS_COL = 5;
		private final static int PROJECT_USAGE_TABLE_SUBSET_ANALYSIS_COL = 6;

		/**
		 * All six columns are filterable.
		 */
		private static int[] TABLE_FILTER_COLUMNS = { PROJECT_USAGE_TABLE_PROJECT_NAME_COL, PROJECT_USAGE_TABLE_PROJECT_DESCRIPTION_COL, PROJECT_USAGE_TABLE_ANALYSIS_NAME_COL,
				PROJECT_USAGE_TABLE_ANALYSIS_ID_COL, PROJECT_USAGE_TABLE_ANALYSIS_STATUS_COL, PROJECT_USAGE_TABLE_SUBSET_ANALYSIS_COL };

		/**
		 * Columns appear in the order added here.
		 */
		ProjectUsageTableColumnProvider() {

			// Columns are added in desired final display order
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_PROJECT_NAME_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.projectName.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_PROJECT_DESCRIPTION_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.projectDescription.column.txt"), SWT.LEFT,
					100));
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_ANALYSIS_NAME_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.analysisName.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_ANALYSIS_ID_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.analysisId.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_ANALYSIS_STATUS_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.status.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(PROJECT_USAGE_TABLE_SUBSET_ANALYSIS_COL, RB.getStringResource("DiskUsageDetailsDialog.projectUsageTable.subsetAnalysis.column.txt"), SWT.LEFT, 100));
		}

		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * obj must be a ProjectAnalysisFilterSubsetUsage. The id and status become strings and the
		 * subset-analysis flag becomes Const yes or no. Any other column returns null.
		 */
		public Object getColumnValue(Object obj, int col) {

			ProjectAnalysisFilterSubsetUsage u = (ProjectAnalysisFilterSubsetUsage) obj;
			Object rval;

			switch (col) {
			case PROJECT_USAGE_TABLE_PROJECT_NAME_COL:
				rval = u.getProjectName();
				break;
			case PROJECT_USAGE_TABLE_PROJECT_DESCRIPTION_COL:
				rval = u.getProjectDescription();
				break;
			case PROJECT_USAGE_TABLE_ANALYSIS_NAME_COL:
				rval = u.getAnalysisName();
				break;
			case PROJECT_USAGE_TABLE_ANALYSIS_ID_COL:
				rval = u.getAnalysisId().toString();
				break;
			case PROJECT_USAGE_TABLE_ANALYSIS_STATUS_COL:
				rval = u.getAnalysisStatus().toString();
				break;
			case PROJECT_USAGE_TABLE_SUBSET_ANALYSIS_COL:
				rval = u.isSubsetAnalysis() ? Const.YES : Const.NO;
				break;
			default:
				rval = null;
			}

			return rval;
		}
	}

	/**
	 * EI analysis filter subset usage table column provider.
	 */
	private static class EIAnalysisUsageTableColumnProvider extends UsageTableColumnProvider {

		/**
		 * Five columns with ids 1 to 5; this table has no yes/no column.
		 */
		private final static int EI_ANALYSIS_USAGE_TABLE_ANALYSIS_NAME_COL = 1;
		private final static int EI_ANALYSIS_USAGE_TABLE_ANALYSIS_DESCRIPTION_COL = 2;
		private final static int EI_ANALYSIS_USAGE_TABLE_ANALYSIS_TYPE_COL = 3;
		private final static int EI_ANALYSIS_USAGE_TABLE_ANALYSIS_ID_COL = 4;
		private final static int EI_ANALYSIS_USAGE_TABLE_ANALYSIS_STATUS_COL = 5;

		/**
		 * Every one of the five columns is filterable.
		 */
		private static int[] TABLE_FILTER_COLUMNS = { EI_ANALYSIS_USAGE_TABLE_ANALYSIS_NAME_COL, EI_ANALYSIS_USAGE_TABLE_ANALYSIS_DESCRIPTION_COL, EI_ANALYSIS_USAGE_TABLE_ANALYSIS_TYPE_COL,
				EI_ANALYSIS_USAGE_TABLE_ANALYSIS_ID_COL, EI_ANALYSIS_USAGE_TABLE_ANALYSIS_STATUS_COL };

		EIAnalysisUsageTableColumnProvider() {

			// Columns are added in desired final display order
			addColumn(new ColumnInfo(EI_ANALYSIS_USAGE_TABLE_ANALYSIS_NAME_COL, RB.getStringResource("DiskUsageDetailsDialog.eiAnalysisUsageTable.analysisName.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(EI_ANALYSIS_USAGE_TABLE_ANALYSIS_DESCRIPTION_COL, RB.getStringResource("DiskUsageDetailsDialog.eiAnalysisUsageTable.analysisDescription.column.txt"),
					SWT.LEFT, 100));
			// This column's caption comes from the alertCategory resource key, while its values
			// come from getEIType.
			addColumn(new ColumnInfo(EI_ANALYSIS_USAGE_TABLE_ANALYSIS_TYPE_COL, RB.getStringResource("DiskUsageDetailsDialog.eiAnalysisUsageTable.alertCategory.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(EI_ANALYSIS_USAGE_TABLE_ANALYSIS_ID_COL, RB.getStringResource("DiskUsageDetailsDialog.eiAnalysisUsageTable.analysisId.column.txt"), SWT.LEFT, 100));
			addColumn(new ColumnInfo(EI_ANALYSIS_USAGE_TABLE_ANALYSIS_STATUS_COL, RB.getStringResource("DiskUsageDetailsDialog.eiAnalysisUsageTable.status.column.txt"), SWT.LEFT, 100));
		}

		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * obj must be an EIAnalysisFilterSubsetUsage. The type, id and status are converted with
		 * toString, so each must be non-null, and any other column returns null.
		 */
		public Object getColumnValue(Object obj, int col) {

			EIAnalysisFilterSubsetUsage u = (EIAnalysisFilterSubsetUsage) obj;
			Object rval;

			switch (col) {
			case EI_ANALYSIS_USAGE_TABLE_ANALYSIS_NAME_COL:
				rval = u.getAnalysisName();
				break;
			case EI_ANALYSIS_USAGE_TABLE_ANALYSIS_DESCRIPTION_COL:
				rval = u.getEIAnalysisDescription();
				break;
			case EI_ANALYSIS_USAGE_TABLE_ANALYSIS_TYPE_COL:
				rval = u.getEIType().toString();
				break;
			case EI_ANALYSIS_USAGE_TABLE_ANALYSIS_ID_COL:
				rval = u.getAnalysisId().toString();
				break;
			case EI_ANALYSIS_USAGE_TABLE_ANALYSIS_STATUS_COL:
				rval = u.getAnalysisStatus().toString();
				break;
			default:
				rval = null;
			}

			return rval;
		}
	}
}
