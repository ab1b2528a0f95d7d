package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.risk.c_shared.models.DatasetExportType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class represents a prompt that displays a {@link javax.swing.JFileChooser file chooser} 
 * that provides a way for the user to specify both the file to which a dataset is to be exported 
 * and the {@link com.ralnoro.analytics.risk.c_shared.models.DatasetExportType export data type}.
 * 
 * @see com.ralnoro.analytics.risk.c_shared.models.DatasetExportType
 * 
 */
public class DatasetExportPrompt extends PromptBuilder {
	
	/** The risk item. */
	private RiskItem _item;
	
	/** The selected file. */
	private File _selectedFile;
	
	/** The export type. */
	private DatasetExportType _exportType;
	
	/** The Windows only export types. */
	private static final DatasetExportType[] WINDOWS_ONLY = { 
		DatasetExportType.EXCEL, 
		DatasetExportType.EXCEL4, 
		DatasetExportType.EXCEL5, 
		DatasetExportType.WK1, 
		DatasetExportType.WK3, 
		DatasetExportType.WK4,		
	};
	
	/**
	 * Given a {@link DatasetExportType}, determine if that type is only supported on Windows.
	 * 
	 * @param type the export type to check for Windows support only. 
	 * 
	 * @return true if the export type is supported only on Windows, otherwise false.
	 * 
	 * @see com.ralnoro.analytics.risk.c_shared.models.DatasetExportType
	 */
	private boolean isWindowsOnly(DatasetExportType type) {
		// A null type matches no entry, so it yields false.
		for(int i = 0; i < WINDOWS_ONLY.length; i++) {
			if(WINDOWS_ONLY[i].equals(type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A class that provides a {@link FileFilter} for the various {@link DatasetExportType}'s supported by
	 * Risk Factor Analytics.  This class is used in conjunction with the {@link javax.swing.JFileChooser file chooser} on the 
	 * {@link DatasetExportPrompt}.
	 */
	protected class DatasetExportTypeFileFilter extends FileFilter {

		/** The dataset export type. */
		private DatasetExportType _type;	
		
		/**
		 * Creates a new File filter using the given {@link DatasetExportType}.
		 * 
		 * @param type the dataset export type.
		 */
		public DatasetExportTypeFileFilter(DatasetExportType type) {
			_type = type;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f) {
			
			// Directories are always accepted so the user can still move between folders while a
			// type filter is active.
			if(f.isDirectory()) {
				return true;
			}
			
			String extension = getDatasetExportType().getExtension();
			// A type without an extension places no limit on the files shown.
			if(extension == null) {
				return true;
			}
			
			// The extension is taken from the full path after its last '.', so "/data/out.csv"
			// gives "csv". A path ending in '.' gives null, which never matches. A path with no
			// '.' gives an offset of -1, so the whole path is compared.
			String ext = f.getAbsolutePath();
			int offset = ext.lastIndexOf(".");
			ext = ((offset+1) < ext.length()) ? ext.substring(offset+1) : null;
			
			return extension.equalsIgnoreCase(ext);			
		}

		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription() {
			return getDatasetExportType().toString();
		}
		
		/**
		 * Returns the dataset export type this filter is currently configured to use.
		 * 
		 * @return the dataset export type this filter is currently configured to use.
		 */
		public DatasetExportType getDatasetExportType() {
			return _type;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object o) {
			if(o == this) {
				return true;
			} else if(!(o instanceof DatasetExportTypeFileFilter)) {
				return false;
			}
			
			DatasetExportTypeFileFilter filter = (DatasetExportTypeFileFilter)o;
			DatasetExportType type1 = getDatasetExportType();
			DatasetExportType type2 = filter.getDatasetExportType();
			
			// Two filters are equal only when their export types are equal. A filter with a null
			// type equals only itself.
			return (type1 != null) && type1.equals(type2);
		}

	}
	
	/**
	 * Creates a new prompt with the given view and risk item as context.
	 * 
	 * @param view the view that is the context.
	 * @param item the risk item that is the context.
	 */
	public DatasetExportPrompt(View view, RiskItem item) {
		// The view's top-level window must be a Frame, or this cast throws a ClassCastException.
		super((Frame)getTopLevelWindow(view.getComponent()));
		_item = item;
		// No prompt button types are passed. The approveSelection and cancelSelection overrides
		// below create and click the OK and Cancel prompt buttons themselves.
		setPromptButtonTypes(null);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#getRiskItem()
	 */
	public RiskItem getRiskItem() {
		return _item;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
	 */
	protected Component createPromptContents() {
		JFileChooser chooser = new JFileChooser() {
			private static final long serialVersionUID = 4829510129263885395L;

			public void approveSelection() {
				super.approveSelection();
				
				// Simulate a click on the OK prompt button, since 
				// approveSelection() alone does not fire it.
				AbstractButton button = createPromptButton("OK");
				
				// The cast below holds because the accept-all filter is turned off and only
				// DatasetExportTypeFileFilter instances are added.
				_selectedFile = getSelectedFile();
				DatasetExportTypeFileFilter filter = (DatasetExportTypeFileFilter)getFileFilter();
				_exportType = filter.getDatasetExportType();
				
				// Only names with no '.' at all get the type's extension. For a type whose
				// extension is "csv", "results" becomes "results.csv", while "my.results" is kept
				// as it is.
				if(!hasExtension(_selectedFile) && _exportType.getExtension() != null) {
					_selectedFile = new File(_selectedFile.getAbsoluteFile() + "." + _exportType.getExtension());				
				}
				
				// The existence check runs after the extension is added, so the replace question
				// names the file that would really be written.
				if(_selectedFile != null && _selectedFile.exists()) {
					MessageFormat format = new MessageFormat(ResourceManager.getResource(DatasetExportPrompt.class, getRBKEY() + "replace"));
					String message = format.format(new Object[] { 
						_selectedFile.getName() 
					});
					// Answering No or Cancel returns before the OK click, so the prompt stays
					// open. _selectedFile and _exportType have already been updated at this point.
					switch(UIUtilities.showConfirmDialog(getWindow(), message, getTitle(), JOptionPane.YES_NO_OPTION)) {
						case JOptionPane.NO_OPTION:
						case JOptionPane.CANCEL_OPTION:
						case JOptionPane.CLOSED_OPTION:
							return;
					}
				}
				
				button.doClick();
			}
			
			public void cancelSelection() {
				super.cancelSelection();
				
				// Simulate a click on the Cancel prompt button, since 
				// cancelSelection() alone does not fire it.
				AbstractButton button = createPromptButton("Cancel");
				button.doClick();
			}
		};
		// SAVE_DIALOG lets the user type a file name that does not exist yet.
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// Turning off the accept-all filter keeps every active filter a
		// DatasetExportTypeFileFilter, which the cast in approveSelection relies on.
		chooser.setAcceptAllFileFilterUsed(false);
		
		DatasetExportType[] types = DatasetExportType.getValues();
		// The array is sized for all types. Slots for skipped Windows-only types stay null.
		FileFilter[] filters = new FileFilter[types. length];
		FileFilter filter = null;
		// Sorting before the filters are added makes the filter list follow the types' natural
		// order.
		Arrays.sort(types);		
		
		// A '/' separator on the workspace file system is treated as UNIX, where the Windows-only
		// types are not offered.
		boolean unix = IFilerefFileSystem.getInstance(MainView.getView().getSession().getWorkspace()).getSeparator() == '/';

		for(int i = 0; i < types.length; i++) {
			if(!unix || !isWindowsOnly(types[i])) {
				filters[i] = new DatasetExportTypeFileFilter(types[i]);
				// The first EXCEL filter added becomes the default selection.
				filter = (filter == null) && DatasetExportType.EXCEL.equals(types[i]) ? filters[i] : filter;
				
				chooser.addChoosableFileFilter(filters[i]);
			}
		}
		// When EXCEL was not offered, a new CSV filter becomes the default instead.
		filter = filter == null ? new DatasetExportTypeFileFilter(DatasetExportType.CSV) : filter;
		chooser.setFileFilter(filter);
		
		return chooser;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createWindow(java.awt.Window, java.lang.String)
	 */
	protected Container createWindow(Window parent, String classname) {
		Container c = super.createWindow(parent, classname);
		((JDialog)getTopLevelWindow(c)).setResizable(false);
		return c;
	}

	/**
	 * Returns the file that the user selected in this prompt.
	 * 
	 * @return the file that the user selected in this prompt.
	 */
	public File getSelectedFile() {
		return _selectedFile;
	}
	
	/**
	 * Returns the dataset export type this prompt was configured for.  This value is obtained by looking at
	 * the {@link FileFilter} that was active on the {@link javax.swing.JFileChooser file chooser}. 
	 * 
	 * @return the dataset export type this prompt was configured for.
	 * 
	 * @see com.ralnoro.analytics.risk.c_shared.models.DatasetExportType
	 */
	public DatasetExportType getDatasetExportType() {
		return _exportType;
	}
	
	/**
	 * Returns true if the given {@link File} has an extension, otherwise false.  Technically, all this
	 * routine does is test if the file name has a '.' character in it.
	 * 
	 * @param file the file to test for the presence of an extension.
	 * 
	 * @return true if the given {@link File} has an extension, otherwise false.
	 */
	protected boolean hasExtension(File file) {
		// Only the file's own name is checked, so a '.' in a folder name does not count.
		// "dir.v2/results" has no extension.
		String filename = file.getName();
		return filename.indexOf(".") != -1;
	}
	
}
