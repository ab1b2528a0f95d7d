package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A Page in the {@link InputDataWizard} for the library to create the data set
 * under.
 * 
 */
public class SelectLibraryPage extends WizardPage implements
		ISaveDataToModelWizardPage {

	/**
	 * String specifying the title for the page.
	 */
	public static final String SELECT_SAS_LIBRARY_STEP_M_OF_N = Messages.SelectLibraryPage_SELECT_LIB_PAGE_TITLE_fmt_txt;

	/**
	 * String specifying the description for the page.
	 */
	public static final String DESCRIPTION = Messages.SelectLibraryPage_SELECT_LIB_PAGE_DESCRIPTION_txt;

	/**
	 * String specifying the filter text.
	 */
	public static final String FILTER = Messages.SelectLibraryPage_SELECT_LIB_PAGE_FILTER_LABEL_txt;

	/**
	 * String specifying the label shown above the table.
	 */
	public static final String TABLE_HEADER = Messages.SelectLibraryPage_SELECT_LIB_PAGE_TABLE_HEADER_txt;

	/**
	 * String specifying the label of the checkbox for displaying only valid
	 * libraries.
	 */
	public static final String DISPLAY_VALID_LIBRARIES = Messages.SelectLibraryPage_SELECT_LIB_PAGE_DISPLAY_VALID_LIBRARIES_txt;

	/**
	 * Step number shown in the page title; the constructor pairs it with a last step of 8.
	 */
	public static final int PAGE_NUMBER = 2;

	/**
	 * Set once the libraries have been loaded into the viewer.
	 */
	private boolean initialized;

	/**
	 * The table viewer.
	 */
	private SelectLibraryTableViewer tableViewer;

	/**
	 * Checkbox to select displaying of valid libraries for the selected data
	 * set.
	 */
	private Button displayValidLibrariesCheckbox;

	/**
	 * Filter applied with the search text.
	 */
	private LibraryFilter libraryFilter;

	/**
	 * Constructor.
	 */
	public SelectLibraryPage() {
		super("SelectLibraryPage"); //$NON-NLS-1$

		// Total number of steps shown in the title. SelectMetadataTypePage also uses 8, so change
		// both together.
		int lastPageNumber = 8;
		// The title format gets the step number first and the last step second, here "2" and "8".
		this.setTitle(MessageFormat.format(SELECT_SAS_LIBRARY_STEP_M_OF_N,
				new String[] { String.valueOf(PAGE_NUMBER),
						String.valueOf(lastPageNumber) }));

		setDescription(DESCRIPTION);
	}

	public void createControl(Composite parent) {

		// Set up layout for the page
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		// Build panel for the page
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);

		// Fill panel 100% in the wizard
		GridData layoutData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		composite.setLayoutData(layoutData);

		// Set the control for the page
		setControl(composite);

		// Creation order sets the top-to-bottom order in the one-column grid: the header and
		// search field, then the table, then the checkbox.
		createTableHeaderAndFilter(composite);

		createTableViewer(composite);

		createFilterValidLibrariesCheckBox(composite);

		// Filter the table rows by the search text.
		libraryFilter = new LibraryFilter();
		tableViewer.addFilter(libraryFilter);
	}

	/**
	 * Create the table header describe the table and providing a column filter.
	 * 
	 * @param parent
	 *            composite where the inputs should be located
	 */
	private void createTableHeaderAndFilter(Composite parent) {

		// Four columns: the header label, a filler, the filter label and the search field. The
		// header and the filler both take the spare width, which pushes the filter label and
		// search field to the right.
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginBottom = 4;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.FILL, GridData.FILL, false,
				false);
		composite.setLayoutData(gridData);

		Label inputDataLabel = new Label(composite, SWT.NULL);
		inputDataLabel.setText(TABLE_HEADER);

		gridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		inputDataLabel.setLayoutData(gridData);

		Label filler = new Label(composite, SWT.NULL);
		gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		filler.setLayoutData(gridData);

		Label label = new Label(composite, SWT.NULL);
		label.setText(FILTER);

		gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		label.setLayoutData(gridData);

		final Text searchText = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		// Fixed width, so the search field keeps its size however long the typed text gets.
		gridData.widthHint = 175;
		searchText.setLayoutData(gridData);

		// The filter runs on key release, when the typed character is already in the widget's
		// text.
		searchText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent keyEvent) {
				libraryFilter.setSearchText(searchText.getText());

				// Refresh the viewer to update the filter results.
				tableViewer.refresh();
			}
		});

	}

	/**
	 * Create the table viewer and content provider.
	 * 
	 * @param parent
	 *            Composite where the library table should be located.
	 */
	private void createTableViewer(Composite parent) {

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		composite.setLayoutData(gridData);

		tableViewer = new SelectLibraryTableViewer(composite);
		// Keeps the wizard's Next and Finish state in step with the table selection.
		tableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);
	}

	/**
	 * Create the checkbox that switches between displaying all libraries and
	 * only the valid libraries.
	 * 
	 * @param parent
	 *            Composite where the checkbox should be located.
	 */
	private void createFilterValidLibrariesCheckBox(Composite parent) {

		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 10;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);

		GridData layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		composite.setLayoutData(layoutData);

		displayValidLibrariesCheckbox = new Button(composite, SWT.CHECK);
		displayValidLibrariesCheckbox.setText(DISPLAY_VALID_LIBRARIES);

		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER,
				false, false);
		displayValidLibrariesCheckbox.setLayoutData(gridData);
		displayValidLibrariesCheckbox.addSelectionListener(new SelectionAdapter() {

			/**
			 * Show all libraries when the checkbox is not checked, otherwise
			 * only the valid libraries.
			 */
			public void widgetSelected(SelectionEvent event) {

				// if there is a selection keep track of it
				SASLibraryDO selectedLibraryDO = null;
				// The selection is captured before the model is replaced, because setting a new
				// input does not keep the old selection.
				if (!tableViewer.getSelection().isEmpty()) {
					StructuredSelection selection = (StructuredSelection) tableViewer
							.getSelection();
					selectedLibraryDO = (SASLibraryDO) selection
							.getFirstElement();
				}

				boolean displayValidLibraries = displayValidLibrariesCheckbox
						.getSelection();

				// This page must be hosted in an InputDataWizard; any other wizard makes this cast
				// fail.
				InputDataWizard wizard = (InputDataWizard) getWizard();
				if (displayValidLibraries) {
					try {
						// If loading fails, the table keeps its previous list and the checkbox is
						// cleared again so it matches what is shown.
						tableViewer.setModel(wizard.getValidLibraries());
					} catch (MOException e) {
						// Display error message
						String message = e.getMessage();
						MessageDialog.openInformation(Display.getCurrent()
								.getActiveShell(),
								Messages.GenericMessage_ERROR_TITLE_txt,
								message);

						displayValidLibrariesCheckbox.setSelection(false);
					}
				} else {
					tableViewer.setModel(wizard.getAllLibraries());
				}

				// select the original selection (if it exists)
				if (selectedLibraryDO != null) {
					// The row is matched by metadata id rather than by object, since the two lists
					// may hold different objects for the same library. If no row matches, nothing
					// is selected.
					TableItem[] tableItems = tableViewer.getTable().getItems();

					for (int i = 0; i < tableItems.length; i++) {
						TableItem tableItem = tableItems[i];
						SASLibraryDO libraryDO = (SASLibraryDO) tableItem
								.getData();
						if (libraryDO.getMetadataId().equals(
								selectedLibraryDO.getMetadataId())) {
							tableViewer.getTable().setSelection(tableItem);
							break;
						}
					}

				}

				// Must run after the selection is restored. If the library is not in the new list,
				// the page becomes incomplete.
				setPageComplete(isPageComplete());
			}
		});
	}

	/**
	 * Set the libraries in the table viewer. Only the first call has an
	 * effect; later calls are ignored.
	 * 
	 * @param libraries
	 *            list of library data objects
	 */
	public void setLibraries(ArrayList libraries) {
		// Only the first call loads and sorts the list. Later calls are ignored, so a list chosen
		// with the checkbox is not replaced.
		if (!initialized) {
			tableViewer.setModel(libraries);
			tableViewer.sortByInputDataName();
			initialized = true;
		}
	}

	/**
	 * If true then only the valid libraries are displayed.
	 * 
	 * @return true if the valid libraries checkbox is checked
	 */
	public boolean isDisplayValidLibraries() {
		return displayValidLibrariesCheckbox.getSelection();
	}

	/**
	 * Only changes the checkbox state. Setting it in code sends no selection event, so the table
	 * is not reloaded.
	 */
	public void setDisplayValidLibraries(boolean displayValidLibraries) {
		displayValidLibrariesCheckbox.setSelection(displayValidLibraries);
	}

	/**
	 * Overrides WizardPage's stored flag and reads the live table state instead. The table is
	 * single-select, so the count is 0 or 1.
	 */
	public boolean isPageComplete() {
		int selectedItemCount = tableViewer.getTable().getSelectionCount();
		return selectedItemCount > 0;
	}

	/**
	 * Returns null when no row is selected.
	 */
	public SASLibraryDO getSelectedLibrary() {
		SASLibraryDO libraryDO = null;

		IStructuredSelection selection = (IStructuredSelection) tableViewer
				.getSelection();
		if (!selection.isEmpty()) {
			libraryDO = (SASLibraryDO) selection.getFirstElement();
		}

		return libraryDO;
	}

	/**
	 * Save the selected library to the model.
	 */
	public void saveDataToModel() {
		// With an empty selection, getFirstElement returns null, so null is stored as the library.
		InputDataWizard wizard = (InputDataWizard) this.getWizard();
		IStructuredSelection selection = (IStructuredSelection) tableViewer
				.getSelection();
		SASLibraryDO libraryDO = (SASLibraryDO) selection.getFirstElement();
		wizard.getModel().getInputData().setLibraryDO(libraryDO);
	}

	/**
	 * Uses the same help key as SelectMetadataTypePage.
	 */
	public void performHelp() {
		// get the help properties filename from HelpProperties
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
				.get("INPUTCREATE"));

		// display the help page
		hsa.displayHelp();
	}
}
