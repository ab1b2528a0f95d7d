/*
 * Edits a ParameterMatrixPerturbation in place. A combo box of the environment's parameter matrix
 * names writes the chosen name into the perturbation, and a text field plus a dataset browse
 * button set its dataset name. Every dataset change goes through setDatasetName. When the trimmed
 * name differs case-insensitively from the current one, it stores the name, updates the field,
 * gives the shared JTable a new model and writes the name back to the perturbation. The model
 * wraps the environment's unformatted result set in a JDBCTableModel, or is an empty read-only
 * model when the dataset is absent or fails to load.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTableRowHeader;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PerturbationEditPanel extends JPanel
{
	/**
	 * Edited directly: combo selections and dataset names are written into this object as the user
	 * changes them.
	 */
	private ParameterMatrixPerturbation	_perturbation;
	
	/**
	* include a JTable to display some of the data
	* use a TextField to allow the user to type
	* use a BrowseButton to allow the user to search
	*/
	public static final int DATASET  = 1;
	/**
	 * Created once by getTable and reused; only its model is replaced when the dataset changes.
	 */
	private JTable	 _table;
	private TableModel _dataset;
	private JTextField 	_field;
	private DatasetBrowseButton 	_datasetBrowse;
	private RiskItem _item;	
	/**
	 * Last accepted dataset name, trimmed; null until setDatasetName first accepts a name.
	 */
	private String _datasetname;
	
	/**
	 * Lazily created by getTableCellRenderer and then reused.
	 */
	private TableCellRenderer _renderer;
	private TableCellEditor _editor;
	
    public PerturbationEditPanel(RiskItem item, ParameterMatrixPerturbation perturbation)
    {
        super();
        setSize(680, 400);
        _item = item;
        _perturbation = perturbation;       
        // init reads _item and _perturbation, so both must be assigned before it runs.
        init();
    }
    
 	public RiskItem getRiskItem()
    {
        return _item;
    }
 	
 	private String getRBKEY()
 	{
 	    return ResourceManager.getResourcePrefix(getClass());
 	}
 	
 	protected  final ResourceBundle getRB()
     {
         return ResourceManager.getResourceBundle(getClass());
     }
    
    
    protected void init()
    {
        setLayout(new GridBagLayout());
        ResourceBundle rb = getRB();       
        String rbkey = getRBKEY();
        int commonBuffer = 7;
        
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
       
        int row = 0;
        JLabel label = new JLabel(rb.getString(rbkey + "parametermatrix.label"));
       
        JComboBox combobox = new CaseInsensitiveJComboBox();
        ListComboBoxModel model = (ListComboBoxModel)combobox.getModel();
        try
		{
			// If the lookup throws a RiskException or returns null, the combo stays empty;
			// otherwise the names are sorted so they are listed alphabetically.
			String[] names = _item.getEnvironment().getParameterMatrixNames();
			if (names != null)
			{
			    Arrays.sort(names);
			    model.addAll(Arrays.asList(names));
			}
		}
		catch (RiskException e)
		{
		    //no auxiliary parameter matrix info.
		}
         
        combobox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
			    // Only SELECTED events are handled, so deselecting the previous item does not
			    // write a stale name.
			    if(e.getStateChange() == ItemEvent.SELECTED)
				{			    
			        _perturbation.setParameterMatrixName((String)e.getItem());
				}				
			}			
		});
        
        String name = _perturbation.getParameterMatrixName();
        // The listener is already attached, so any selection change this causes is written back to
        // the perturbation as well.
        combobox.setSelectedItem(name);     
        GridBag.addTo(this, label, 0, row, 1, 1, 0, 0, new Insets(0, 0, commonBuffer, commonBuffer));
        GridBag.addTo(this, combobox, 1, row, 2, 1, 0, 0, new Insets(0, commonBuffer, commonBuffer, 0));
        
        _field = new JTextField(16);
        UIUtilities.addDocumentFilter(_field, new DocumentSizeFilter(100));
        // Both losing focus and pressing Enter commit the text; setDatasetName ignores an
        // unchanged name, so committing twice does no extra work.
        _field.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				setDatasetName(_field.getText());
		    }
		});
	
	_field.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			setDatasetName(_field.getText());
		}
	});
	
	//dataset label, text field and browse button
	GridBag.addTo(this, new JLabel(rb.getString(rbkey + "dataset.button")),0, ++row, 1, 1, 0, 0, new Insets(commonBuffer, 0, commonBuffer, commonBuffer));
	GridBag.addTo(this, _field,1, row, 1, 1, 1, 0, new Insets(commonBuffer, commonBuffer, commonBuffer, commonBuffer));
	
	// The browse dialog starts from the field's current text, and a chosen name goes through
	// setDatasetName like typed input.
	_datasetBrowse = new DatasetBrowseButton(null,true, false)
	{
		public String preSelectedName()
		{
			return _field.getText();
		}

		public void setSelectedName(String name)
		{
			setDatasetName(name);
		}			
	};
	GridBag.addTo(this, _datasetBrowse, 2, row++, 1, 1, 0, 0, new Insets(commonBuffer, commonBuffer, commonBuffer,0));

	// At this point _datasetname is still null, so the first model built is the empty default.
	JTable table = getTable();

	//add the table to a scroller
	//inner class so the component can tell how big it naturally wants to be
	JScrollPane sp = 
		new JScrollPane(table)
		{
			private static final long serialVersionUID = 1L;

			// The scroller reports the table's own preferred size, so the layout sizes it to fit
			// the full table.
			public Dimension getPreferredSize()
			{
				return getTable().getPreferredSize();
			}
		};
	sp.setRowHeaderView(new JTableRowHeader());
	
	row++;
	// The row was advanced twice after the dataset row (to 3). The table spans all three columns,
	// and its weights of 1 give it the extra space.
	GridBag.addTo(this, sp, 0, row, 3, 4, 1, 1, new Insets(commonBuffer, 0, 0, 0));
	
	String datasetname = _perturbation.getPerturbationDataSetName();
       // A missing stored name becomes empty, which matches the empty starting value and loads
       // nothing; for example, " RISK1 " trims to "RISK1", differs from "", and loads that
       // dataset.
       datasetname = (datasetname != null ) ? datasetname.trim() : "";
       
       setDatasetName(datasetname);
	}
    
    
    
    protected void setDatasetName(String datasetname)
	{
		String text = _datasetname;
		text = (text != null) ? text.trim() : "";
		// The comparison ignores case, so changing "abc" to "ABC" neither reloads the table nor
		// updates the field or the perturbation.
		datasetname = (datasetname != null) ? datasetname.trim() : "";

		//reset the model
		if(!datasetname.equalsIgnoreCase(text))
		{
			// The name must be stored before the model is rebuilt, because getDatasetTableModel
			// reads it through getDatasetName.
			_datasetname = datasetname;

			_field.setText(datasetname);

			JTable table = getTable();

			//reinit the table model
			table.setModel(getTableModel());

			configureTable(table);
			
			_perturbation.setPerturbationDataSetName(_datasetname);
		}
	}
	
	
	/*  ===========================  table methods   =========================  */

	protected TableModel getTableModel() {
		return getDatasetTableModel();
	}


	protected JTable getTable()
	{
		if (_table != null) {
			return _table;
		}

		_table = new JTable(getTableModel());
		return _table;
	}
	
	
	protected TableModel getDatasetTableModel()
	{
		String datasetname = getDatasetName();

		// Since getDatasetName returns _datasetname, this test holds and the model is rebuilt on
		// each call.
		if(_datasetname == null || _datasetname.equalsIgnoreCase(datasetname))
		{
			//cleanup
			cleanUp();
			
			try
			{
				Environment env = _item.getEnvironment();
				// A null name or a result set the environment does not report leads to the empty
				// model, and so does any exception while loading.
				if(datasetname != null && env.resultSetExists(datasetname))
				{
					ResultSet rs = env.getUnformattedResultSet(datasetname);
					_dataset = new JDBCTableModel(rs);
					_datasetname = datasetname;
				}
				else
					_dataset = null;
			}
			catch(Exception e)
			{
				_dataset = null;
			}

			if(_dataset == null)
			{
				//need to initialize a default model here
				//providing this default model so I won't have to do a lot of null checks
				_dataset = new DefaultTableModel()
				{
					private static final long serialVersionUID = 1L;

					// Cells of the empty fallback model are never editable.
					public boolean isCellEditable(int row, int column)
					{
						return false;				
					}
				};
			}
		}

		return _dataset;
	}
	
	/**
	 * Empty hook, run before each model reload and by the enclosing prompt's cleanUp; subclasses
	 * can override it to release resources.
	 */
	protected void cleanUp() {
	}
	
	public JTable configureTable(JTable table)
	{
		TableModel model = table.getModel();
		table = configureJDBCTable(table, model);
		return table;
	}
	
	public String getDatasetName()
	{
		return _datasetname;
	}
	
	public JTable configureJDBCTable(JTable table, TableModel model)
	{
		// Columns are recreated from each new model. With auto-resize off, wide datasets scroll
		// horizontally instead of being squeezed, and cell and row selection are both disabled.
		table.setAutoCreateColumnsFromModel(true);
		table.setCellSelectionEnabled(false);	
		table.setRowSelectionAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
		return table;
	}
	
	public ParameterMatrixPerturbation getPerturbation()
	{
	    return _perturbation;
	}
	
	private TableCellRenderer getTableCellRenderer()
	{
		if (_renderer != null)
			return _renderer;
	
		_renderer = new NestedTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				// The incoming isSelected flag is replaced by the table's current row selection.
				isSelected = table.isRowSelected(row);				
				String columnName = table.getModel().getColumnName(column);
				if("_VALUES_".equals(columnName))
				{
					//update this to be a skewed version of a variable        
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};
		return _renderer;
	}
	
	private TableCellEditor getTableCellEditor()
	{
		if (_editor != null) return _editor;			
		return _editor;
	}
    

    
}
