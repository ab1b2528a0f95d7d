/*
 * Shows a modal, resizable dialog listing the seed lists for an information map URL and returns
 * the one the user chose. Its inner panel fetches the information maps and the seed definitions
 * through command objects when it is built, then shows the seeds in a four-column table whose
 * model resolves each seed's map URL to a map name. The OK button starts disabled in onShow and
 * then follows the table selection; a double click on a selected row runs onOK and disposes the
 * dialog when that succeeds, after which getSelectedItem reports the choice.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSeedDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionListener;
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
 * Modal dialog used to select a seed from a list.
 */
public class SelectSeedListDialog extends BaseDialog implements ActionListener
{
	
	private SeedsListPanel panel;
	/**
	 * URL given by the caller; it is passed to the seed list command to choose which seeds are
	 * listed.
	 */
	private String _imapUrl;
	
	public SelectSeedListDialog(Dialog parent, String imapUrl)
	{
		// true makes the dialog modal.
		super(parent, true);
		
		_imapUrl = imapUrl;

		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		
		mainPanel.add(new JLabel(SMCResources.getString("List.SelectItemBelow.txt")), BorderLayout.NORTH);
		// Constructing the panel fetches the maps and seeds immediately, before the dialog is
		// shown.
		panel = new SeedsListPanel(_imapUrl);
		mainPanel.add(panel,BorderLayout.CENTER);

		setHelpProduct("masmcpi");
		setTitle(SMCResources.getString("List.SelectSeedsList.txt"));
		setHelpTopic("smc_select_seeds_list");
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
		// Returns the seed selected in the panel, or null when no row is selected.
		return(panel.getSelectedItem());
	}
		     
	/**
	 * Handle the Ok button.  Return true to continue, false to stay in this dialog.
	 */
	protected boolean onOK()
	{
		return super.onOK();
	}

	private class SeedsListPanel extends JPanel
	{
		/**
		 * Bundle keys for the headers; their order must match NAME_COLUMN through OWNER_COLUMN,
		 * since column i is bound to model column i.
		 */
		private final String [] COL_NAMES = {
			"Seeds.ListView.name.txt",
			"Seeds.ListView.infoMap.txt",
			"Seeds.ListView.dateModified.txt",
			"Seeds.ListView.modifiedBy.txt",
		};
		
		/**
		 * Preferred widths, paired with COL_NAMES by position; the two arrays must stay the same
		 * length because the column loop indexes both.
		 */
		private final int []	COL_SIZES = {
			150,
			150,
			150,
			150,
		};
		
		private static final int	NAME_COLUMN	= 0;
		private static final int INFO_COLUMN = 1;
		private static final int DATE_COLUMN = 2;
		private static final int OWNER_COLUMN = 3;
		
        /**
         * _informationMaps holds MAInformationMapUrlDO entries for name lookup; _data holds only
         * SeedListConciseInfoDO rows once loadTableData has run.
         */
        private List _informationMaps;
        private List _data;
		
		//-- Table with Seed definitions
		private MATable				_table;
		
		//-- Table model instance, which wraps the Seed objects for display
		//-- in the table.
		TableModel					_tableModel;

		public SeedsListPanel(String imapUrl)
		{
			// Fetched with a null argument regardless of imapUrl, then searched by URL for each
			// row in the map column.
			ListBusinessContextIMapsCommand imaps = new ListBusinessContextIMapsCommand();
	        imaps.execute(null);
	        _informationMaps = imaps.getList();
			
			// Has to run before the model is created, because the TableModel constructor passes
			// _data to its superclass; the other order would hand it null.
			loadTableData(imapUrl);
			_tableModel = new TableModel();
			
			// Create table
			_table = new MATable(_tableModel, new TableColumnModel());
			_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						onSelectionChanged();
					}
				});

			// Double click confirms the selection
			_table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// getSelectedItem resolves to the panel's method here, so a double click with
					// no selected row is ignored.
					if (e.getClickCount() == 2 && getSelectedItem() != null)
					{
						if (onOK())
						{
							// Closes only when onOK reports success; otherwise the dialog stays
							// open.
							SelectSeedListDialog.this.dispose();
						}
					}
				}

			});
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			MutableTablePanel panel = new MutableTablePanel( _table);
			setLayout(new BorderLayout());
			add(panel, BorderLayout.CENTER);
		}
		
		private void onSelectionChanged() {
			// Skips the update while the inherited OK button is not set; otherwise OK is enabled
			// exactly when a row is selected.
			if (m_btnOk != null)
			{
				Object obj	= getSelectedItem();
				m_btnOk.setEnabled(obj != null);
			}
		}

		private class TableColumnModel extends DefaultTableColumnModel{
			public TableColumnModel(){
				TableColumn col;
				for(int i=0;i < COL_NAMES.length;++i){
					col	= new TableColumn(i);
					col.setCellRenderer(new TextCellRenderer());
					col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
					col.setPreferredWidth(COL_SIZES[i]);
					addColumn(col);
				}
			}
		}
		
		/**
		 * Return the currently selected Seed Definition, or null if none selected.
		 */
		public Object getSelectedItem()
		{
			Object rval	= null;
			// A negative model row means no selection; otherwise the index is a position in _data,
			// the list the model wraps.
			int index	= _table.getSelectedModelRow();

			if (index >= 0){
				rval	= _data.get(index);
			}

			return(rval);
		}
		
		public void loadTableData(String imapUrl)
		{
			ListSeedDefinitionsCommand cmd = new ListSeedDefinitionsCommand();
			cmd.execute(imapUrl);
			List list = cmd.getList();
            
    	   // Each call builds a new list and drops anything that is not a SeedListConciseInfoDO,
    	   // so the casts in getColumnValue hold.
    	   _data = new ArrayList();
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if (obj instanceof SeedListConciseInfoDO)
				{
					SeedListConciseInfoDO definition = (SeedListConciseInfoDO) obj;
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
			
			public Object getColumnValue(Object rowObject, int col) {
				SeedListConciseInfoDO row	= (SeedListConciseInfoDO)rowObject;
				
				Object rval	= null;
				switch (col) {
					case NAME_COLUMN:
						rval	= row.getName();
						break;
					case INFO_COLUMN: {
						String informationMap = row.getInfoMapUrl();
						String rvalueName = "";
						
						// Linear search by URL: a null or empty URL, or one that no map matches,
						// yields an empty string; otherwise the first matching map's name is shown
						// and the loop stops.
						if (informationMap != null && informationMap.length() > 0)
						{
							for (int k = 0; k < _informationMaps.size(); k++)
							{
								MAInformationMapUrlDO currentImap = (MAInformationMapUrlDO)_informationMaps.get(k);
								if (informationMap.equals(currentImap.getUrl()))
								{
									rvalueName = currentImap.getInformationMapName();
									break;
								}
							}
						}
						rval	= rvalueName;
						break;
					}
					case DATE_COLUMN:
						rval	= row.getDateModified();
						break;
					case OWNER_COLUMN:
						// The fourth column is filled from the seed's creator field.
						rval	= row.getCreatedBy();
						break;
					default:
						// Unknown column indexes yield null here, not blank text.
						rval	= null;
						break;
				}
				
				return(rval);
			}
		}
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
}
