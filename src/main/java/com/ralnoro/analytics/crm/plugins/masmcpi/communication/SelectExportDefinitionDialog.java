/*
 * Shows a modal, resizable dialog listing the export definitions returned for an information map
 * URL, and reports which one the user picked. The inner panel runs command objects as it is built
 * to fetch the information maps, the subjects (only when a URL is given) and the definitions, then
 * wraps the definitions in a table whose model turns each row into display text by looking up map
 * and subject names. Selection changes enable or disable the inherited OK button, which starts
 * disabled in onShow. A double click on a selected row runs onOK and disposes the dialog when that
 * succeeds, and callers read the choice afterwards through getSelectedItem.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListExportDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSubjectsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog used to select an ExportDefinition from a list.
 */
public class SelectExportDefinitionDialog extends BaseDialog
{
	// ExportDefinitionListPanel
	private ExportDefinitionListPanel panel;
	
	/**
	 * Information map URL given by the caller; it scopes both the subject lookup and the list of
	 * definitions shown.
	 */
	private String _imapUrl;
	
	/**
	 * Construct a SelectExportDefinitionDialog object.
	 */
	public SelectExportDefinitionDialog(Dialog parent, String imapUrl)
	{
		// The second argument true makes the dialog modal.
		super(parent,true);
		
		_imapUrl = imapUrl;

		WAPanel mainPanel = new WAPanel();
		BorderLayout layout = new BorderLayout();
		layout.setVgap(4);
		mainPanel.setLayout(layout);
		
		// Building the panel runs the list commands right away, so all data is fetched before the
		// dialog is shown.
		panel = new ExportDefinitionListPanel(_imapUrl);
		mainPanel.add(new JLabel(SMCResources.getString("List.SelectItemBelow.txt")), BorderLayout.NORTH);
		mainPanel.add(panel,BorderLayout.CENTER);
		
		setHelpProduct("masmcpi");
		setHelpTopic("smc_select_export_def");
		setTitle(SMCResources.getString("List.SelectExportDefinition.txt"));
		setResizable(true); // Make the frame resizable
		
		setMainPanel(mainPanel);
		
        // Enforce the minimum size for this frame
        addComponentListener(new MinimumFrameSize());
        ConsoleLog.logDebug(getClass().getName());
	}

	//------------------------------------------------------------------------
	// ----------------------- Instance methods ------------------------------
	//------------------------------------------------------------------------
        
	protected boolean doDataExchange(boolean exchange)
	{
		// Ignores the exchange direction and always lets the dialog continue.
		boolean	okContinue = true;
		return(okContinue);
	}

	/**
	 * Get the currently selected item.  This method should be called after 
	 * the dialog has been disposed.
	 */
	public Object getSelectedItem()
	{
		// Delegates to the table panel, which returns null when no row is selected.
		return(panel.getSelectedItem());
	}
		     
	/**
	 * Handle the Ok button.  Return true to continue, false to stay in this dialog.
	 */
	protected boolean onOK()
	{
		return super.onOK();
	}

	protected boolean validateData()
	{
		// No checks are made, so validation always succeeds.
		boolean	ok=true;
		return(ok);
	}

	/**
	 * Show the dialog.
	 */
	protected void onShow()
	{
		super.onShow();

		//disable the OK button initially - there has to be a selection in order to activate it
		m_btnOk.setEnabled(false);
	}

	// ---------------------------------------------------------------------------
	// --------------------------- Inner classes ---------------------------------
	// ---------------------------------------------------------------------------
	public class ExportDefinitionListPanel extends JPanel
	{
		/**
		 * Bundle keys for output type labels; getColumnValue uses a definition's output type
		 * directly as an index here, so types must lie in 0 to 8.
		 */
		private final String [] OUTPUTS = {"Export.Output.CSV.txt",
										   "Export.Output.TabDelimited.txt",
										   "Export.Output.MicrosoftExcel.txt",
										   "Export.Output.Table.txt",
										   "Export.Output.BlankDelimited.txt",
										   "Export.Output.SAS.txt",
										   "Export.Output.XML.txt",
										   "Export.Output.Delimited.txt",
										   "Export.Output.SDM.txt"
			                              };

		//-- Bundle keys for column names
		private final String []	COL_NAMES = {
			"ExportDefinitionList.Name.txt",
			"ExportDefinitionList.InformationMap.txt",
			"ExportDefinitionList.Subject.txt",
			"ExportDefinitionList.Output.txt",
			"ExportDefinitionList.ModifiedBy.txt",
			"ExportDefinitionList.DateModified.txt",
		};
		
		/**
		 * Preferred pixel widths, paired with COL_NAMES by position; both arrays must keep the
		 * same length because the column loop indexes them together.
		 */
		private final int []	COL_SIZES = {
			250,
			250,
			150,
			150,
			150,
			150,
		};

		/**
		 * Model column indexes; they must follow the order of COL_NAMES, since the column model
		 * binds header i to model column i.
		 */
		private static final int	NAME_COLUMN	= 0;
		private static final int	RECORD_COLUMN = 1;
		private static final int SUBJECT_COLUMN = 2;
		private static final int OUTPUT_COLUMN = 3;
		private static final int MODIFIEDBY_COLUMN = 4;
		private static final int DATE_COLUMN = 5;

		/**
		 * Lists of MAInformationMapUrlDO and SubjectDO used to turn URLs and ids into names;
		 * _subjects stays null when no URL was given.
		 */
		private List _informationMaps;
		private List _subjects;
		
		// ExportDefinitionConciseInfoDO objects
		private List					_data;

		// Table with export definitions
		private MATable				_table;
		
		// Table model instance, which wraps the ExportDefinitionConciseInfoDO objects for display
		// in the table.
		TableModel					_tableModel;

		public ExportDefinitionListPanel(String imapUrl)
		{
			// The map list is fetched with a null argument, independent of imapUrl, and is
			// searched by URL for every row of the map column.
			ListBusinessContextIMapsCommand imaps = new ListBusinessContextIMapsCommand();
			imaps.execute(null);
			_informationMaps = imaps.getList();

			// Without a URL no subjects are fetched, and the subject column then falls back to
			// each definition's own stored subject name.
			if (imapUrl != null)
			{
				ListSubjectsCommand listSubjectsCmd = new ListSubjectsCommand();
				listSubjectsCmd.execute(imapUrl);
				_subjects = listSubjectsCmd.getSubjects();
			}

			// Must run before the model is created, because the TableModel constructor hands _data
			// to its superclass; reversing the order would pass null.
			loadTableData(imapUrl);
			_tableModel = new TableModel();

			// Create table
			_table = new MATable(_tableModel, new TableColumnModel());
			// Every selection change re-evaluates whether OK may be enabled.
			_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						onSelectionChanged();
					}
				});
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Double click confirms the selection
			_table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// getSelectedItem here resolves to the panel's method, so a double click while
					// no row is selected does nothing.
					if (e.getClickCount() == 2 && getSelectedItem() != null)
					{
						if (onOK())
						{
							// The dialog closes only when onOK reports success; otherwise it stays
							// open with the selection intact.
							SelectExportDefinitionDialog.this.dispose();
						}
					}
				}
			});
			MutableTablePanel panel = new MutableTablePanel( _table);
			setLayout(new BorderLayout());
			add(panel, BorderLayout.CENTER);
		}

		private class TableColumnModel extends DefaultTableColumnModel{
			public TableColumnModel(){
				TableColumn col;
				// Column i is bound to model column i, so header, width and the NAME_COLUMN to
				// DATE_COLUMN values all line up by position.
				for(int i=0;i < COL_NAMES.length;++i){
					col	= new TableColumn(i);
					col.setCellRenderer(new TextCellRenderer());
					col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
					col.setPreferredWidth(COL_SIZES[i]);
					addColumn(col);
				}
			}
		}

		public void loadTableData(String imapUrl)
		{
			ListExportDefinitionsCommand cmd = new ListExportDefinitionsCommand();
			cmd.execute(imapUrl);
			List list = cmd.getList();

			// A fresh list is built on each call, keeping only ExportDefinitionConciseInfoDO
			// entries; anything else the command returns is dropped, so the row casts in the model
			// hold.
			_data = new ArrayList();
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if (obj instanceof ExportDefinitionConciseInfoDO)
				{
					ExportDefinitionConciseInfoDO definition = (ExportDefinitionConciseInfoDO) obj;
					_data.add(definition);
				}
			}
		}
		
		private class TableModel extends MutableTableModel
		{
			public TableModel()
			{
				super(COL_NAMES, _data);
			}
			public int getColumnCount()
			{
				return COL_NAMES.length;
			}
			public Object getColumnValue(Object rowObject, int col)
			{
				ExportDefinitionConciseInfoDO row = (ExportDefinitionConciseInfoDO) rowObject;
				
				Object rval	= null;
				switch (col) {
					case NAME_COLUMN:
						rval	= row.getName();
						break;
					case RECORD_COLUMN:
					{

						String informationMap = row.getInfoMapUrl();
						String informationMapName = "";

						// Linear search by URL: a null or empty URL, or one matching no listed
						// map, shows an empty string. For example, a definition whose URL equals
						// the second map's URL shows that map's name and the loop stops there.
						if (informationMap != null && informationMap.length() > 0)
						{
							for (int k = 0; k < _informationMaps.size(); k++)
							{
								MAInformationMapUrlDO currentImap = (MAInformationMapUrlDO) _informationMaps.get(k);
								if (informationMap.equals(currentImap.getUrl()))
								{
									informationMapName = currentImap.getInformationMapName();
									break;
								}
							}
						}
						rval = informationMapName;
					}
					break;
					case SUBJECT_COLUMN:
					{
						String subjectId = row.getSubjectID();
						String subjectName = null;
						
						// A matching subject id gives the listed subject's name; if _subjects is
						// null, the id is empty or no subject matches, subjectName stays null and
						// the fallback below applies.
						if (_subjects != null && subjectId != null && subjectId.length() > 0)
						{
							for (int k = 0; k < _subjects.size(); k++)
							{
								SubjectDO subject = (SubjectDO) _subjects.get(k);
								if (subject.getId().equals(subjectId))
								{
									subjectName = subject.getName();
									break;
								}
							}	
							
						}

						if (subjectName == null)
						{
							// Fall back to the subject name stored on the definition
							subjectName = row.getSubjectName();
						}
						
						rval = subjectName;
					}
					break;
					case OUTPUT_COLUMN:
						// Output type 0 selects the CSV key and 8 the SDM key; the chosen key is
						// then translated through SMCResources.
						rval = SMCResources.getString(OUTPUTS[row.getOutputType()]);
						break;
					case MODIFIEDBY_COLUMN:
						rval	= row.getWhoModified();
						break;
					case DATE_COLUMN:
						rval	= row.getDateModified();
						break;
					default:
						// Column indexes outside the six defined ones render as blank text.
						rval	= "";
						break;
				}
				
				return(rval);
			}
		}

		/**
		 * Return the currently selected Export Definition.
		 */
		public Object getSelectedItem()
		{
			Object rval	= null;
			// The model row maps straight to a position in _data, since the model was built over
			// that list; a negative index means nothing is selected.
			int index	= _table.getSelectedModelRow();

			if (index >= 0){
				rval	= _data.get(index);
			}

			return(rval);
		}

		private void onSelectionChanged(){
			// The listener may fire while the inherited OK button is not yet set, so it is only
			// updated when present; OK is enabled exactly when a row is selected.
			if (m_btnOk != null){
				Object obj	= getSelectedItem();
				m_btnOk.setEnabled(obj != null);
			}
		}
	}
}
