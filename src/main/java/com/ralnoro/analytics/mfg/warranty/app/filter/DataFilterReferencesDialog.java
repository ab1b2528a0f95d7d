package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.admin.EIAnalysisTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the objects that reference one data filter. A combo picks the reference type, and the
 * matching table panel is the only one shown.
 */
public class DataFilterReferencesDialog extends BaseDialog {

	private DataFilter _filter;
	private DataFilterReferenceType _referenceType;
	private ComboViewer _comboViewer;
	private Composite _referencesPanel;
	private ProjectTablePanel _projectPanel;
	private ReportTablePanel _reportPanel;
	private FilterListPanel _filterPanel;
	private EIAnalysisTablePanel _eiAnalysisPanel;
	
	/**
	 * @param parentShell
	 */
	public DataFilterReferencesDialog(Shell parentShell, DataFilter filter, DataFilterReferenceType refType) {
		super(parentShell);
		// Initialize the instance members
		_filter = filter;
		// Picks the panel shown when the dialog opens. If this value is not in the combo's list,
		// nothing is selected and every panel stays hidden.
		_referenceType = refType;
		
		// Initialize the dialog
		setDialogTitle(RB.getStringResource("DataFilterReferencesDialog.dialogTitle.txt"));
		// Opens at 600 x 500 pixels.
		setInitialSize(new Point(600, 500));
	}
	
	@Override
	public boolean close() {
		// Save the columns prefs
		SavePreferencesCommand cmd = new SavePreferencesCommand(_filterPanel);
		// Runs before super.close(), which disposes the dialog's widgets, so the filter table's
		// column settings are saved while the table still exists.
		cmd.run();
		return super.close();
	}

	/**
	 * Creates the main part of the dialog's UI, other than the button bar:
	 * a header with the filter's basic info and a panel listing the
	 * objects that reference the filter.
	 *   
	 * @param parent Composite
	 */
	protected void createUI(Composite parent) {
		// Create the filter definition header panel
		createHeaderPanel(parent);
		
		// Create a separator
		Label sep = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
    	// Stretches horizontally only, so the separator stays one line high.
    	GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	sep.setLayoutData(gd);
    	
    	// Create the reference panel portion of the UI
    	createReferencesPanel(parent);
    	
    	// Populate the reference types
    	populateReferenceTypes();
	}
	
	/**
	 * Create the dialog's button bar
	 *   @param parent - the button bar composite object
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Add the OK button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
		
		// Add the help button
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
	}

	/**
	 * Creates a panel to display the data filter name and basic info
	 * @param parent
	 */
	private void createHeaderPanel(Composite parent) {
		// Two columns hold label/value pairs: name, type, and for non-complex filters the data
		// sources and data types.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 6;
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(gl);
		
		// Name
		Label lbl = new Label(panel, SWT.NONE);
		lbl.setText(RB.getStringResource("DataFilterReferencesDialog.nameLabel.txt"));
		Label fld = new Label(panel, SWT.NONE);
		// SWT rejects a null text, so the filter must have a non-null name.
		fld.setText(_filter.getName());
		
		// Type
		lbl = new Label(panel, SWT.NONE);
		lbl.setText(RB.getStringResource("DataFilterReferencesDialog.typeLabel.txt"));
		fld = new Label(panel, SWT.NONE);
		fld.setText(_filter.getType().toString());
		
		// COMPLEX filters get no data source or data type rows. Those rows appear only for other
		// filter types.
		DataFilterType dft = _filter.getType();
		
		// Data source and type - non-complex data filters only

		if (!DataFilterType.COMPLEX.equals(dft)) {
			// Data source		
			String dataSources = AppUtil.concatenate(_filter.getDataSources(), null);
			lbl = new Label(panel, SWT.NONE);
			lbl.setText(RB.getStringResource("DataFilterReferencesDialog.dataSourceLabel.txt"));
			fld = new Label(panel, SWT.NONE);
			fld.setText(dataSources);
			
			// Data types
			String dataTypes = AppUtil.concatenate(_filter.getDataTypes(), null);
			lbl = new Label(panel, SWT.NONE);
			lbl.setText(RB.getStringResource("DataFilterReferencesDialog.dataTypeLabel.txt"));
			fld = new Label(panel, SWT.NONE);
			fld.setText(dataTypes);
		}
	}

	private void createReferencesPanel(Composite parent) {
		// Create the panel
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 3;
		_referencesPanel = new Composite(parent, SWT.NONE);
		_referencesPanel.setLayout(gl);
		// Takes all remaining space, and the visible table panel fills it.
		_referencesPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the Reference Type label and control
		Label lbl = new Label(_referencesPanel, SWT.NONE);
		lbl.setText(RB.getStringResource("DataFilterReferencesDialog.referenceType.control.label"));
		// Read-only, so the user can only choose one of the listed reference types.
		_comboViewer = new ComboViewer(_referencesPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		_comboViewer.setContentProvider(new ArrayContentProvider());
		_comboViewer.setLabelProvider(new LabelProvider());
		_comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Also fires when populateReferenceTypes() sets the first selection, which is how
				// the first panel becomes visible.
				onSelectionChanged();
			}
		});
		
		// Create the projects panel
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_projectPanel = new ProjectTablePanel(_referencesPanel, SWT.NONE, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		_projectPanel.setLayoutData(gd);
		// setPanelVisible casts the layout data to GridData, so each panel's GridData must be set
		// before it is hidden.
		setPanelVisible(_projectPanel, false);
		
		// Create the reports panel
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_reportPanel = new ReportTablePanel(_referencesPanel, SWT.NONE);
		_reportPanel.setLayoutData(gd);
		setPanelVisible(_reportPanel, false);
		
		// Create the filters panel
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		
		// Each viewer filter accepts only its own type and never hidden filters. Referencing
		// filters of any other type are kept in the list but not displayed.
		List viewFilters = new ArrayList(2);
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
		_filterPanel = new FilterListPanel(_referencesPanel, SWT.NONE);
		_filterPanel.setViewFilters(viewFilters);
		_filterPanel.setReadOnly(true);
		_filterPanel.setLayoutData(gd);
		// Set before the column preferences are loaded below. close() saves them through the same
		// panel.
		_filterPanel.setPreferencesKey("filterReferencesTable");
		// Load the columns prefs
		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_filterPanel);
		cmd.run();
		setPanelVisible(_filterPanel, false);
		
		// Create the EI analysis panel
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_eiAnalysisPanel = new EIAnalysisTablePanel(_referencesPanel, SWT.NONE);
		_eiAnalysisPanel.setLayoutData(gd);
		setPanelVisible(_eiAnalysisPanel, false);
		
		// Set the filter references for each panel
		List projects = new ArrayList();
		List reports = new ArrayList();
		List filters = new ArrayList();
		List eiAnalyses = new ArrayList();
		// Iterate over the list of filter references and assign them to the appropriate list
		Iterator iter = _filter.getReferencedBy().iterator();
		while (iter.hasNext()) {
			Object reference = iter.next();
			if (reference instanceof ProjectDescriptor) {
				projects.add(reference);
			} else if (reference instanceof ReportDescriptor) {
				reports.add(reference);
			} else if (reference instanceof DataFilterDescriptor) {
				filters.add(reference);
			} else if (reference instanceof EIAnalysis) {
				eiAnalyses.add(reference);
			} else {
				throw new IllegalStateException("Unknown filter reference type:" + reference);
			}
		}
		_projectPanel.setProjectList(projects);
		_reportPanel.setReportList(reports);
		_filterPanel.setFilterList(filters);
		_eiAnalysisPanel.setAnalysisList(eiAnalyses);
	}
	
	/**
	 * Handle the user changing the reference type
	 */
	private void onSelectionChanged() {
		// The combo is single-select, so only the first element matters. An empty selection gives
		// null, which matches no type and hides every panel.
		DataFilterReferenceType type = (DataFilterReferenceType)((IStructuredSelection)_comboViewer.getSelection()).getFirstElement();
		setPanelVisible(_projectPanel, DataFilterReferenceType.PROJECTS.equals(type));
		setPanelVisible(_reportPanel, DataFilterReferenceType.REPORTS.equals(type));
		setPanelVisible(_filterPanel, DataFilterReferenceType.FILTERS.equals(type));
		setPanelVisible(_eiAnalysisPanel, DataFilterReferenceType.EIANALYSES.equals(type));	
		// Lays out the panels again so the space of excluded panels goes to the visible one.
		_referencesPanel.layout(true, true);
	}
	
	/**
	 * Fill the reference type combo and select the initial reference type
	 */
	private void populateReferenceTypes() {
		// The order here is the order in the combo.
		List types = new ArrayList(3);
		types.add(DataFilterReferenceType.PROJECTS);
		types.add(DataFilterReferenceType.REPORTS);
		types.add(DataFilterReferenceType.FILTERS);
		types.add(DataFilterReferenceType.EIANALYSES);
		_comboViewer.setInput(types);
		_comboViewer.refresh();
		// Runs after every panel exists, because this selection fires onSelectionChanged(), which
		// uses all four panels.
		_comboViewer.setSelection(new StructuredSelection(_referenceType), true);				
	}

	/**
	 * Set the visibility of a panel
	 * @param panel
	 * @param visible
	 */
	private void setPanelVisible(Composite panel, boolean visible) {
		// Hiding alone would still reserve grid space. Setting exclude also takes the panel out of
		// the layout.
		panel.setVisible(visible);
		((GridData)panel.getLayoutData()).exclude = !visible;
	}

}
