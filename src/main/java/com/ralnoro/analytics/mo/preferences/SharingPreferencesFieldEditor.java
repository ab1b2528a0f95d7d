package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.model.user.UserSharingPreferences;
import com.ralnoro.analytics.mo.services.IUserService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Field editor whose values come from and go to the user service, not the preference store. The
 * whole list of users is shown, with a check on each user the current user shares with.
 */
public class SharingPreferencesFieldEditor extends FieldEditor {
	
	private Composite top;
	private CheckboxTableViewer tableViewer; 
	private UserSharingPreferences sharingPreferences;

	
	/**
	 * Constructor for the sharing preferences field editor.
	 * 
	 * @param name The name for this field editor.
	 * @param labelText The label text for this field editor.
	 * @param parent The composite which will contain the UI for this field editor.
	 */
	public SharingPreferencesFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}
	
	
	/**
	 * Load preferences into the field editor.
	 */
	protected void doLoad () {
		// Any failure is only printed. The table then keeps the single empty placeholder row set
		// up in doFillIntoGrid.
		try {
			
			// retrieve names information about users on system
			int userId = Session.getInstance().getUser().getUserId();
			IUserService userService = ServicesManager.getInstance().getUserService();
			sharingPreferences = userService.getUserSharingPreferences(userId);
			// Sorts a copy, so the array from sharingPreferences keeps its own order.
			String[] names = getSortedNames(sharingPreferences.getAllUserNames());
			String[] shareWithNames = sharingPreferences.getShareWithUserNames();
			
			// create model of the table and fill in checkbox values
			tableViewer.setContentProvider(new TableContentProvider(names));
			tableViewer.setLabelProvider(new TableLabelProvider());
			tableViewer.setInput(names);
			// Checks are matched by element equality, so share-with names must match entries of
			// the full name list exactly.
			tableViewer.setCheckedElements(shareWithNames);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sort the given list of names alphabetically and return as array.
	 * 
	 * @param names The given collection of names.
	 * 
	 * @return Sorted array of given names.
	 */
	private String[] getSortedNames(String[] names) {
		// A null names array throws here, and doLoad catches it.
		List sortedNamesList = new ArrayList();
		for (int i=0; i<names.length; i++) {
			sortedNamesList.add(names[i]);
		}
		Collections.sort(sortedNamesList);
		return ((String[])sortedNamesList.toArray(new String[sortedNamesList.size()]));
	}
	

	/**
	 * Loads default preference values into the field editor.
	 */
	protected void doLoadDefault() {
		
	}

	/**
	 * Save the values from the field editor into the preference store.
	 */
	protected void doStore() {
		// Relies on sharingPreferences from doLoad. If loading failed, it is still null, the call
		// below throws, and nothing is sent.
		try {
			// get array of names that have been checked (as strings Object array)
			Object[] checkedElements = tableViewer.getCheckedElements();
			String[] shareWithUserNames = new String[checkedElements.length];
			for (int i=0; i<checkedElements.length; i++) {
				// Safe cast because the content provider only ever supplies String elements.
				shareWithUserNames[i] = (String)checkedElements[i];
			}
			
			// get user ids of all names that have been checked
			int[] shareWithUserIds = sharingPreferences.getUserIdsWithNames(shareWithUserNames);
			
			// make request to service to set sharing list
			int userId = Session.getInstance().getUser().getUserId();
			IUserService userService = ServicesManager.getInstance().getUserService();
			// Sends the full checked set, an empty array when nothing is checked.
			userService.setUsersThatUserSharesWith(shareWithUserIds, userId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
	 */
	public int getNumberOfControls() {
		 // The label and table each span all columns, so the editor occupies one control slot
		 // rather than sitting beside other editors.
		 return 1;
	}
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
	 */
	protected void adjustForNumColumns(int numColumns) {
		((GridData)top.getLayoutData()).horizontalSpan = numColumns;
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite, int)
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// top layout
		top = parent;
		// Replaces the parent's layout data with GridData, which adjustForNumColumns later casts
		// back. The parent therefore needs a GridLayout.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = numColumns;
		top.setLayoutData(gridData);

		// label
		Label label = getLabelControl(top);
		GridData labelData = new GridData();
		labelData.horizontalSpan = numColumns;
		label.setLayoutData(labelData);
		
		// table
		String[] names = {""}; //$NON-NLS-1$
		tableViewer = CheckboxTableViewer.newCheckList(top, SWT.BORDER);
		tableViewer.setContentProvider(new TableContentProvider(names));
		tableViewer.setLabelProvider(new TableLabelProvider());
		tableViewer.setInput(names);
		tableViewer.getTable().setLinesVisible(false);
		gridData = new GridData(GridData.FILL_BOTH);
		tableViewer.getTable().setLayoutData(gridData);
	}
	
	
	
	/**
	 * Table viewer content provider class.
	 */
	class TableContentProvider implements IStructuredContentProvider {
		/**
		 * The same array is returned whatever input the viewer was given; setInput only triggers
		 * the refresh.
		 */
		private String[] model;
        
		public TableContentProvider() {
		}
		
		public TableContentProvider(String[] items) {
			model = items;
		}
		
		public void setModel(String[] items) {
	        model = items;
	    }
		
		public void add(String entry) {
		}
		
		public void remove(String entry) {
		}
		
		public Object[] getElements(Object inputElement) {
			return model;
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
		public void dispose() {
		}
	}

	
	/**
	 * Label Table provider class.
	 */
	class TableLabelProvider implements ITableLabelProvider {

		private ArrayList listeners;
		
		public TableLabelProvider() {
			listeners = new ArrayList();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Only column 0 has text; any other column is blank.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = ""; //$NON-NLS-1$
			String entry = (String)element;

			switch(columnIndex) {
				case 0:
					text = entry;
			}

			return text;
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		
		public void addListener(ILabelProviderListener listener) {
			listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener) {
			listeners.remove(listener);
		}

		public void dispose() {
		}
		
	}
	
}
