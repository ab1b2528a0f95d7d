/*
 * Dialog that lets the user mark each rule with one of two combo-box choices, stored as 1.0 or 0.0
 * in the data model's "Transpose" column, with a link plot of the same rules on a second tab and a
 * read-only where-clause area below. init builds the model and widgets through _layoutWidgets,
 * which must create the table tab before the plot tab because the plot reads the RuleSelectorModel
 * the table step constructs. Selection changes and mouse releases on the table call
 * setComboBoxValue to show the selection's common value. Picking a combo entry runs
 * itemStateChanged, which writes the value into the data model and records it in modifiedValuesMap
 * by rule index. OK stores the tab layout in user preferences and saves the model through
 * ProcessRunner; postinit disables Main and term enables it again.
 */
package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.SplittableTabbedPane;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RulesSelector extends CustomEditor implements MouseListener, ItemListener
{
    /**
     * Key under which the tab layout string is kept in Main's user preferences; it is read when
     * the pane is built and written only when the dialog is confirmed.
     */
    private static final String SPLITPANE_STATE_KEY = "RuleSelector.split.pane.state";
    /**
     * Fallback layout used when no preference is stored or the stored one is empty.
     */
    private static final String DEFAULT_SPLIT_PANE_STATE = "<Splits selectedTab=\"0\"></Splits>";
    
    private JTableComponent m_transposeTable = null;
    /**
     * Created only when no initial model exists; supplies the table data, the link and node data
     * for the plot, and save().
     */
    private RuleSelectorModel model;
    private JTextArea txaQuery;
    private JButton btnWhere;
    private GridBagConstraints gridBagConstraints;
    String[] values = null;

    JPanel constellationPanel = null;
    JPanel queryPanel = null;
    private ConstComponent constChart = null;
    protected DataModel dataModel2 = null;
    protected DataModel dataModel = null;
    
    /**
     * Static column indexes shared by every instance; createTransformTableComp replaces these
     * defaults with the positions of the "Transpose" and "index" variables in the loaded model.
     */
    public static int TRANSPOSE_RULE_COL_INDEX = 15;
    public static int RULE_INDEX_COL_INDEX = 14;

    private SplittableTabbedPane rulePlotSplitTabbedPane;

    private SgDataModel initialModel;

    /**
     * Maps rule index text (for example "7") to the chosen value text ("1.0" or "0.0"); a later
     * choice for the same rule replaces the earlier one, and term clears it.
     */
    private HashMap modifiedValuesMap;
    
    private String nodeid;
    private Throwable error;
    
    private int[] prevRows = null;
    
    private javax.swing.table.TableColumnModel namesColumnModel;
    
    private JComboBox cmbBox;
    private JLabel lblTranspose;
    
    /**
     * Two entries whose raw values "1.0" and "0.0" are what itemStateChanged writes; positions 0
     * and 1 match the indexes setComboBoxValue selects.
     */
    private ComboItem[] comboItems;
    private TableSorter tblSorter;
    
    private int transposeRuleIndex;
    private int ruleIndexColumnIndex;
    
    /**
     * View position the Transpose column holds once moveTransopseColumnToStart has run, so the
     * renderer is attached there.
     */
    public static final int STARTCOLUMNINDEX = 0;
    /**
     * Column model captured when the table is built; adjustColumnWidth iterates over it.
     */
    private TableColumnModel transposeColumnModel = null;

    /**
     * Returns true when every widget was built; any failure is shown through ExceptionHandler and
     * false is returned.
     */
    public boolean init()
    {
        setModal(false);

        try
        {
            values = new String[] { RB.getString("ruleselector.cmbbox.value1"), RB.getString("ruleselector.cmbbox.value2") };
            // The node id must be set before _layoutWidgets, because createTransformTableComp
            // passes it to the RuleSelectorModel.
            nodeid = NodeAction.node;
            modifiedValuesMap = new HashMap();
            _layoutWidgets();
            // btnWhere is assigned only in getButtons, so the button panel has to exist before
            // setWhereButtonState enables or disables it.
            updateButtonPanel();
            setWhereButtonState(rulePlotSplitTabbedPane.getSelectedTab());
            // The table's model is a TableSorter over the data source; the first sort orders rows
            // by the rule index column.
            tblSorter = ((TableSorter) m_transposeTable.getTable().getModel());
            tblSorter.sortByColumn(m_transposeTable.getTable(), RULE_INDEX_COL_INDEX , true, false);
            
            setSize(745  , 600);
            setTitle(RB.getString("ruleselector.dlg.title"));
            setResizable(true);
            VisualUtilities.center(this);
            
            return true;
        }
        catch (Throwable e)
        {
            ExceptionHandler.handle(e.getMessage(), RB.getString("ruleselector.exception.dialog.title"));
        }

        return false;
    }
    
    /**
     * Disables Main while this dialog is open; term makes the matching call that enables it again.
     */
    protected void postinit() 
    {
    	Main.setEnabled(false);
        super.postinit();
    }

    /**
     * Buttons appear in the order Where, OK, Cancel; btnOk and btnCancel come from the parent
     * editor.
     */
    protected List getButtons()
    {
        ArrayList list = new ArrayList();

        btnWhere = new JButton();
        VisualUtilities.setup(btnWhere, RB.getString("ruleselector.btn.where.txt"));
        btnWhere.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnWhereActionPerformed(evt);
            }
        });

        btnWhere.setPreferredSize(new java.awt.Dimension(110, 30));
        list.add(btnWhere);
        list.add(btnOk);
        list.add(btnCancel);

        return list;
    }

    /**
     * The rules table becomes the first tab and the link plot the second, with the query panel
     * below both.
     */
    private void _layoutWidgets() throws Throwable
    {
        createRulePlotSplitTabbedPane();
        createQueryPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(rulePlotSplitTabbedPane, BorderLayout.CENTER);
        mainPanel.add(queryPanel, BorderLayout.SOUTH);
    }
    
    public void createRulePlotSplitTabbedPane() throws Throwable
    {
        rulePlotSplitTabbedPane = new SplittableTabbedPane();
        createTransformTableComp();
        createConstellationGraph();
       
        // On every tab switch the Where button follows the newly selected tab and the plot toolbar
        // is shown again.
        rulePlotSplitTabbedPane.addChangeListener(new ChangeListener()
        {
			public void stateChanged(ChangeEvent e) 
			{
				SplittableTabbedPane pane = (SplittableTabbedPane)e.getSource();
				Component cmp = pane.getSelectedTab(); 
				setWhereButtonState(cmp);
				constChart.getToolBar().show();
			}
        });

        // A missing or empty stored layout falls back to DEFAULT_SPLIT_PANE_STATE.
        Map prefs = Main.getUserPrefs();
        String myPref = (String) prefs.get(SPLITPANE_STATE_KEY);

        if (myPref == null || myPref.length() == 0)
        {
            myPref = DEFAULT_SPLIT_PANE_STATE;
        }

        rulePlotSplitTabbedPane.setState(myPref);
    }
    
    private void createTransformTableComp() throws Throwable
    {
        m_transposeTable = new JTableComponent();
        
        // The RuleSelectorModel is built only when no initial model was supplied; the same model
        // later feeds the link plot.
        if(getInitialModel() == null)
        {        
            model = new RuleSelectorModel(WorkspaceAction.getWorkspace(), nodeid, this);
            initialModel = model.getDataModel();
            setInitialModel(initialModel);
        }
        
        // Every later read or write of Transpose values and rule indexes goes through these two
        // static values.
        RulesSelector.TRANSPOSE_RULE_COL_INDEX = initialModel.findVarIndex("Transpose");
        RulesSelector.RULE_INDEX_COL_INDEX = initialModel.findVarIndex("index");
        
        m_transposeTable.setDataSource(getInitialModel());
        transposeColumnModel = m_transposeTable.getTable().getColumnModel();
        m_transposeTable.addMouseListener(this);
        m_transposeTable.getTable().getTableHeader().setResizingAllowed(true);
        // With reordering off, the only column move is the one moveTransopseColumnToStart makes.
        m_transposeTable.getTable().getTableHeader().setReorderingAllowed(false);
       
        adjustColumnWidth();

        try
        {
            comboItems = new ComboItem[2];
            comboItems[0] = new ComboItem(RB.getString("ruleselector.cmbbox.value1"));
            comboItems[1] = new ComboItem(RB.getString("ruleselector.cmbbox.value2"));
            
            comboItems[0].setDisplayValue(RB.getString("ruleselector.cmbbox.value1"));
            comboItems[0].setRawValue("1.0");
            
            comboItems[1].setDisplayValue(RB.getString("ruleselector.cmbbox.value2"));
            comboItems[1].setRawValue("0.0");

            cmbBox = new JComboBox(comboItems);

            // A blank item that is not in the list leaves no entry selected (selected index -1);
            // the listener is added only afterwards, so this does not reach itemStateChanged.
            cmbBox.getModel().setSelectedItem(" ");
            cmbBox.addItemListener(this);
        }
        catch (Throwable e)
        {
            ExceptionHandler.handle(e);
        }

        // The Transpose column is moved to view position 0 before formats are set and before the
        // renderer is attached at STARTCOLUMNINDEX.
        moveTransopseColumnToStart();
        m_transposeTable.initColumnFormats();
        setTransposeTableCellRenderer(STARTCOLUMNINDEX);

        javax.swing.ListSelectionModel transposeSelectionModel = m_transposeTable.getTable().getSelectionModel();
        // Any change of the row selection refreshes the combo box to the selection's common
        // Transpose value.
        transposeSelectionModel.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                RulesSelector.this.setComboBoxValue();
            }
        });

        JScrollPane jsp = new JScrollPane(m_transposeTable.getTable());
        // One row height per scroll step, for both unit and block increments.
        jsp.getVerticalScrollBar().setUnitIncrement(m_transposeTable.getTable().getRowHeight());
        jsp.getVerticalScrollBar().setBlockIncrement(m_transposeTable.getTable().getRowHeight());

        JPanel panel = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        lblTranspose = new JLabel();
        cmbBox.setPreferredSize(new Dimension(101,21));
        lblTranspose.setText(RB.getString("ruleselector.cmbbox.label"));
        panel2.add(lblTranspose);
        panel2.add(cmbBox);
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(panel2, BorderLayout.NORTH);

        // The panel name must equal the Rules tab title, since setWhereButtonState compares
        // against it.
        panel.setName(RB.getString("ruleselector.TabbedPane.Rules.title"));
        rulePlotSplitTabbedPane.addTab(RB.getString("ruleselector.TabbedPane.Rules.title"), panel);
    }
    
    public void createConstellationGraph() throws Throwable
    {
        JPanel panel = new JPanel(new BorderLayout());

        // Uses the RuleSelectorModel built in createTransformTableComp, so that method must run
        // first.
        dataModel = model.getLinkDataModel();
        dataModel2 = model.getNodeDataModel();

        int compSizeX = 1500;
        int compSizeY = 1500;
        
        constChart = new ConstComponent();
        // Data source 1 holds links (From, To, Value, ID columns) and data source 0 holds nodes;
        // each setRole call binds a chart role to one of those column names.
        constChart.setDatasetType("assoc");
        constChart.setDataSource(1, dataModel);        
        constChart.setRole(1, "FROM", "From");
        constChart.setRole(1, "TO", "To");
        constChart.setRole(1, "CONF", "Value");
        constChart.setRole(1, "LINKID", "ID");
        constChart.setDataSource(0, dataModel2); 
        constChart.setRole(0, "ITEM", "ID");
        constChart.setRole(0, "COUNT", "Value");
        constChart.setRole(0, "ITEM", "Label");
        constChart.setRole(0, "ITEM", "Info");
        constChart.setToolbarMenuItemVisible(false);
        constChart.load();
        
        JScrollPane jsp_constllation = new JScrollPane(constChart);
        jsp_constllation.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp_constllation.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The toolbar sits above the scroll pane rather than inside it, so it stays in place while
        // the plot scrolls.
        panel.add(constChart.getToolBar(), BorderLayout.NORTH);
        panel.add(jsp_constllation, BorderLayout.CENTER);
        panel.setName(RB.getString("ruleselector.TabbedPane.LinkPlot.title"));
        rulePlotSplitTabbedPane.addTab(RB.getString("ruleselector.TabbedPane.LinkPlot.title"), panel);
    }

    /**
     * Builds the bottom panel: a read-only, word-wrapping five-row text area that shows the where
     * clause WhereBuilder writes into it.
     */
    public void createQueryPanel()
    {
        constellationPanel = new JPanel();
        queryPanel = new JPanel();

        constellationPanel.setPreferredSize(new Dimension(200, 300));
        constellationPanel.setBackground(Color.RED);
        queryPanel.setPreferredSize(new Dimension(300, 100));
        JScrollPane jScrollPane1 = new JScrollPane();
        txaQuery = new JTextArea();
        queryPanel.setLayout(new GridBagLayout());
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        txaQuery.setColumns(20);
        txaQuery.setRows(5);
        txaQuery.setWrapStyleWord(true);
        txaQuery.setLineWrap(true);
        txaQuery.setEditable(false);
        txaQuery.setBackground(Color.LIGHT_GRAY);
        jScrollPane1.setViewportView(txaQuery);
        gridBagConstraints = new GridBagConstraints();
        // The scroll pane takes the rest of the row and fills its cell in both directions.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        queryPanel.add(jScrollPane1, gridBagConstraints);
    }

    public void btnWhereActionPerformed(ActionEvent evt)
    {
        // WhereBuilder receives this dialog so it can read and update the rules table and the
        // query text.
        new WhereBuilder(this);
    }

    public JTableComponent getTransposeTable()
    {
        return m_transposeTable;
    }

    /**
     * With validateAndSave false it returns false and saves nothing. With true it stores the
     * current tab layout in user preferences, then runs model.save through ProcessRunner with a
     * waiting message and returns ProcessRunner's result.
     */
    protected boolean doDataExchange(final boolean validateAndSave)
    {
        try
        {
            error = null;
            if (validateAndSave)
            {
                String state = rulePlotSplitTabbedPane.getState(); 
                Main.getUserPrefs().put(SPLITPANE_STATE_KEY , state);
               
                return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process()
                {
                    public void run() throws Throwable
                    {
                        model.save();
                    }
                }, RB.getString("ruleselector.waiting.message"), this);
            }
            else
            {
                return validateAndSave;
            }
        }
        catch (Throwable ex)
        {
            // Any throwable, checked or not, leaves the method unwrapped through rethrow.
            throw rethrow(ex);
        }
    }

    public JTextArea getTxaQuery()
    {
        return txaQuery;
    }

    public HashMap getModifiedValuesMap()
    {
        return modifiedValuesMap;
    }

    public void mouseClicked(MouseEvent event)
    {}

    public void mouseEntered(MouseEvent event)
    {}

    public void mouseExited(MouseEvent event)
    {}

    public void mousePressed(MouseEvent event)
    {}

    /**
     * Releasing the mouse on the table refreshes the combo box as well as the selection listener
     * does.
     */
    public void mouseReleased(MouseEvent event)
    {
        RulesSelector.this.setComboBoxValue();
    }
        
    public void itemStateChanged(ItemEvent e) 
    {
        // Only SELECTED events act; the DESELECTED event that comes with each change is ignored,
        // so one choice writes values once.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;

        try 
        {
            int index = cmbBox.getSelectedIndex();
            
            // Nothing is written while the combo shows the blank entry (index -1) or while no rows
            // are selected.
            if((index == -1)|| (m_transposeTable.getTable().getSelectedRowCount() <= 0))
                return;
            else if(index == 2)
                cmbBox.setSelectedIndex(0);

            int[] selected = m_transposeTable.getTable().getSelectedRows();
            int[] selectedRuleIndex = new int[selected.length];
            SgDataModel sgModel=(SgDataModel)m_transposeTable.getDataSource();
            if (selected != null) 
            {
                // Position 0 writes 1.0 and position 1 writes 0.0.
                int pos = cmbBox.getSelectedIndex();
	            Double value = Double.valueOf(comboItems[pos].getRawValue());
	            int rowInSgModel = -1;
	            for(int i = 0; i < selected.length;i++)
	            {
                    // Converts the view row to a model row through the sorter and reads its rule
                    // index, which is stored as a double; 7.0 gives 7.
                    rowInSgModel = Double.valueOf(tblSorter.getValueAt(tblSorter.getRowIndexInModel(selected[i]), RULE_INDEX_COL_INDEX).toString()).intValue();
                    // getRowIndex("7") finds the data-model row whose rule index text equals
                    // "7.0".
                    selectedRuleIndex[i] = getRowIndex(""+rowInSgModel);
	                formModifiedValuesMap(value, rowInSgModel);
	            }
	            for(int i = 0; i < selectedRuleIndex.length; i++)
	            {
                    // Writes straight into the SgDataModel at the row found by getRowIndex, not
                    // through the sorter's row mapping.
                    sgModel.setValue(RulesSelector.TRANSPOSE_RULE_COL_INDEX, selectedRuleIndex[i], value);
                    setTransposeTableCellRenderer(RulesSelector.TRANSPOSE_RULE_COL_INDEX);
                }

            tblSorter = ((TableSorter) m_transposeTable.getTable().getModel());
            // Re-applies the sorter's current sort column and order so the changed values take
            // their sorted places.
            tblSorter.sortByColumn(m_transposeTable.getTable(), tblSorter.getSortColumnIndex(), tblSorter.getSortOrder() == 0, true);
            // After column order and widths are restored, the view rows captured before the sort
            // are selected again, so the same positions stay highlighted.
            moveTransopseColumnToStart();
            adjustColumnWidth();
            addRowSelection(selected);
            }
        }
        catch (Throwable ex)
        {
            ExceptionHandler.handle(ex.getMessage(), RB.getString("ruleselector.exception.dialog.title"));
        }
    }
    
    /**
     * Keys by rule index text and stores the Double's text, so rule 7 with 1.0 is stored as "7"
     * mapped to "1.0".
     */
    public void formModifiedValuesMap(Double dValue, int rowIndex)
    {
        modifiedValuesMap.put(String.valueOf(rowIndex), String.valueOf(dValue));
    }
    
    /**
     * Scans all observations, comparing the rule index column's text with
     * Double.valueOf(ruleIndex).toString(), so "7" is matched as "7.0". Returns the first match,
     * or 0 when no row matches or the model is empty; a non-numeric ruleIndex throws
     * NumberFormatException once the loop runs.
     */
    public int getRowIndex(String ruleIndex)
    {
	    int index = 0;
	    String _ruleIndex = "";
	    SgDataModel sgModel=(SgDataModel)m_transposeTable.getDataSource();
	    
	    for(int i = 0; i < sgModel.getNumObs();i++)
	    {
            _ruleIndex = sgModel.getValue(RulesSelector.RULE_INDEX_COL_INDEX, i).toString();
            if(Double.valueOf(ruleIndex).toString().equalsIgnoreCase(_ruleIndex))
            {
               index = i;
               break;
            }
	    }
	    return index;
    }

    /**
     * Removes listeners, disposes the table, chart, pane and model, clears modifiedValuesMap and
     * enables Main again, undoing postinit; each reference is null-checked before use.
     */
    public void term()
    {
        if (m_transposeTable != null)
        {
            m_transposeTable.removeMouseListener(this);
            m_transposeTable.dispose();
        }

        if (modifiedValuesMap != null)
        {
            modifiedValuesMap.clear();
        }
        
        modifiedValuesMap = null;

        if (constChart != null)
        {
            constChart.dispose();
        }

        constChart = null;
        txaQuery = null;

        if (rulePlotSplitTabbedPane != null)
        {
            rulePlotSplitTabbedPane.removeAll();
            rulePlotSplitTabbedPane.cleanup();
            rulePlotSplitTabbedPane = null;
        }
        
        comboItems = null;
        
        if (model != null)
        {
            model.dispose();
        }
        
        model=null;
        
        if(cmbBox != null)
            cmbBox.removeItemListener(this);
		
        Main.setEnabled(true);
        super.term();
    }

    public JComboBox getCmbBox() 
    {
        return cmbBox;
    }
    
    /**
     * The item listener is detached for the whole method so the selection made here does not write
     * values back into the table; every exit path adds it again.
     */
    public void setComboBoxValue() 
    {
	    cmbBox.removeItemListener(this);
	    int[] selected = m_transposeTable.getTable().getSelectedRows();
	    int index = 0;
	    String strValue = null;
	    if (selected != null)
	    {
	        // With no rows selected the blank entry is shown.
	        if(selected.length == 0)
	        {
	            cmbBox.getModel().setSelectedItem(" ");
                cmbBox.addItemListener(this);
	            
	            return;
	        }
	        
	        for (int i = 0; i < selected.length; i++)
	        {
                int sr = selected[i];
                
                // Reads through the table's model, the TableSorter, at the selected row; values
                // are compared as text, ignoring case.
                String strValueNext = m_transposeTable.getTable().getModel().getValueAt(sr, RulesSelector.TRANSPOSE_RULE_COL_INDEX).toString();
                
                // Two differing values end the scan with index -1 and blank text, so rows holding
                // 1.0 and 0.0 show the blank entry.
                if (strValue != null && !strValueNext.equalsIgnoreCase(strValue))
                {
                    index = -1;
                    strValue = "";
                    break;	
                }

                strValue = strValueNext;
	        }
        
	        // A uniform 1.0 selects entry 0 and a uniform 0.0 entry 1; any other uniform value
	        // keeps index 0.
	        if (strValue.equalsIgnoreCase("1.0"))
	        {
	            index = 0;
	        }
	        else if (strValue.equalsIgnoreCase("0.0"))
	        {
	            index = 1;
	        }
        }

        if(index != -1)
            cmbBox.setSelectedIndex(index);
        else
            cmbBox.getModel().setSelectedItem(" ");
        
        cmbBox.addItemListener(this);
    }
    
    public SgDataModel getInitialModel() 
    {
        return initialModel;
    }

    public void setInitialModel(SgDataModel initialModel)
    {
        this.initialModel = initialModel;
    }
    
    /**
     * A null component leaves the button as it is; otherwise Where is enabled only on the tab
     * whose panel name is the Rules title. The cast relies on both tabs being JPanels.
     */
    public void setWhereButtonState(Component cmp)
    {
		if(cmp != null)
		{
			if(!((JPanel)cmp).getName().equals(RB.getString("ruleselector.TabbedPane.Rules.title")))
				btnWhere.setEnabled(false);
			else
				btnWhere.setEnabled(true);    			
		}
    }
    
    /**
     * Shows the value1 text for 1.0 and the value2 text for any other non-null Double; for a null
     * value the text from the previously rendered cell stays, since one renderer instance paints
     * every cell of its column.
     */
    private class TransposeTableRenderer extends DefaultTableCellRenderer 
    {
        TransposeTableRenderer() 
        {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            if (value != null) 
            {
                if (((Double) value).doubleValue() == 1.0) 
                {
                    setText(RB.getString("ruleselector.cmbbox.value1"));
                }
                else
                {
                    setText(RB.getString("ruleselector.cmbbox.value2"));
                }
            }

            // The background follows the table's selection colour.
            setBackground(isSelected ? RulesSelector.this.m_transposeTable.getTable().getSelectionBackground() : RulesSelector.this.m_transposeTable.getTable().getBackground());
            
            return this;
        }
    }

    /**
     * index is a view position in the column model; each call installs a new renderer instance.
     */
    public void setTransposeTableCellRenderer(int index) 
    {
        getTransposeTable().getTable().getColumnModel().getColumn(index).setCellRenderer(new TransposeTableRenderer());
    }

    public void moveTransopseColumnToStart()
    {
        // Moves whichever column currently sits at view position TRANSPOSE_RULE_COL_INDEX to
        // position 0.
        m_transposeTable.getTable().getColumnModel().moveColumn(TRANSPOSE_RULE_COL_INDEX, 0);
    }
    
    public void addRowSelection(int[] selected) 
    {
        for (int i = 0; i < selected.length; i++)
        {
            // Adds each row separately so that non-contiguous selections are restored.
            m_transposeTable.getTable().addRowSelectionInterval(selected[i] , selected[i]);
        }
    }
    
    /**
     * Each column's minimum and preferred width become its header text width plus 25 pixels; a
     * 60-pixel header gives 85.
     */
    public void adjustColumnWidth() 
    {
        FontMetrics metrics = m_transposeTable.getTable().getFontMetrics(m_transposeTable.getTable().getFont());

        for (int i = 0; i < transposeColumnModel.getColumnCount(); i++)
        {
            TableColumn column = transposeColumnModel.getColumn(i);
            String headerValue = String.valueOf(column.getHeaderValue());
            int width = (metrics.stringWidth(headerValue) + 25);
        
            column.setMinWidth(width);
            column.setPreferredWidth(width);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is erased, so the cast is not checked at runtime and the original throwable propagates
        // unchanged; the RuntimeException return type lets callers write throw rethrow(ex) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
