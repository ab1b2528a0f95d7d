/*
 * Swing page for editing the resource ports of a Release block. init rejects any other kind of
 * block, builds a port table panel and a disabled checkbox, then fills one table row for each
 * output port that has a resource need, turning its search clause terms into criterion columns.
 * onApply writes the table back in two passes: it first removes resource ports whose rows are
 * gone, then creates, renames and updates ports row by row. The port object stored in each row
 * links the two directions, so init must run before onApply.
 */
package com.ralnoro.analytics.simulation.block.resources.release;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.resources.PortInfoTablePanel;
import com.ralnoro.analytics.simulation.block.resources.ResourceNeed;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

public class ReleaseAttrPage extends SimTabbedPage
{
	/**
	 * Each constant is a resource key resolved through Block.getResourceString against a block
	 * class, not display text.
	 */
	private static final String PORT_NAME_COLUMN_LABEL_TXT = "port.name.column.label.txt";
	private static final String PORT_UNITS_COLUMN_LABEL_TXT = "port.units.column.label.txt";
	private static final String PORT_UNITS_SEPARABLE_COLUMN_LABEL_TXT = "port.units.separable.column.label.txt";
	private static final String ADD_PORT_LABEL_TXT = "add.port.label.txt";
	private static final String ADD_PORT_TOOLTIP_TXT = "add.port.tooltip.txt";
	private static final String REMOVE_PORT_LABEL_TXT = "remove.port.label.txt";
	private static final String REMOVE_PORT_TOOLTIP_TXT = "remove.port.tooltip.txt";
	private static final String EDIT_TERM_COLUMN_TOOLTIP_TXT = "edit.term.column.tooltip.txt";
	private static final String USE_DEFAULT_PORT_FOR_UNMATCHED_LABEL_TXT = "use.default.port.for.unmatched.lable.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    /**
     * Set by init and read by the table fill and onApply, so both need init to have succeeded
     * first.
     */
    private Release _myBlock;
    private PortInfoTablePanel _portInfoPanel;
    private JTable _portTable;
    /**
     * Created disabled, so the option is shown but cannot be changed from this page.
     */
    private JCheckBox _toReleaseUnmatched;
 
    public ReleaseAttrPage(ChangeListener listener) 
    {
    	super(listener);
    }
    public ReleaseAttrPage()
    {
    }
    
    public void init(Object block)
    {
        // The instanceof test alone would reject null; either failure throws with a localized
        // message.
        if (block == null || !(block instanceof Release))
            throw new IllegalArgumentException(Block.getResourceString(Release.class,INIT_ERROR_MSG));
        _myBlock = (Release)block;
        // createComponents must come first because initPortTable reads _portInfoPanel and
        // _portTable, which it creates.
        createComponents();
    	initPortTable();
    }
            
    public void createComponents()
    {
        setLayout(new BorderLayout(2,2));
        // Besides returning the panel, this call assigns _portTable, which the accessible name
        // below depends on.
        JPanel panel = createPortTablePanel();
        TitledBorder titledBorder = new TitledBorder(Block.getResourceString(Release.class,"port.table.title.txt"));

        panel.setBorder(titledBorder);
        // The table's accessible name reuses the border title, so assistive tools announce the
        // same caption.
        _portTable.getAccessibleContext().setAccessibleName(titledBorder.getTitle());            
        
        add(panel,BorderLayout.CENTER);
        _toReleaseUnmatched = new JCheckBox(Block.getResourceString(Release.class,USE_DEFAULT_PORT_FOR_UNMATCHED_LABEL_TXT));
        _toReleaseUnmatched.setEnabled(false);
        add(_toReleaseUnmatched,BorderLayout.SOUTH);

        setBorder(new EmptyBorder(2,2,2,2));

    }
              
    private JPanel createPortTablePanel()
    {
    	_portInfoPanel = new PortInfoTablePanel(true)
                        {
                            // Forwards every modification flag from the table panel to this page,
                            // so table edits mark the page itself as modified.
                            public void setModified(boolean flag)
                            {
                                super.setModified(flag);
                                ReleaseAttrPage.this.setModified(flag);
                            }
                        };
        _portInfoPanel.setBasePortName("OutResource");
    	_portTable = _portInfoPanel.getTable();
    	return _portInfoPanel;
    }
    
    private void initPortTable()
    {
        Class ownerClass = _myBlock.getClass();
    	// The first argument is the panel's own key and the second the text looked up for this
    	// block's class; for units and separable the two keys differ.
    	_portInfoPanel.setDisplayText("port.name.column.label.txt",
                                      Block.getResourceString(ownerClass,PORT_NAME_COLUMN_LABEL_TXT));
        _portInfoPanel.setDisplayText("units.column.label.txt",
                                      Block.getResourceString(ownerClass,PORT_UNITS_COLUMN_LABEL_TXT));
     	_portInfoPanel.setDisplayText("separable.column.label.txt",
                                      Block.getResourceString(ownerClass,PORT_UNITS_SEPARABLE_COLUMN_LABEL_TXT));
    	_portInfoPanel.setDisplayText("add.port.label.txt",
                                      Block.getResourceString(ownerClass,ADD_PORT_LABEL_TXT));
       	_portInfoPanel.setDisplayText("add.port.tooltip.txt",
                                      Block.getResourceString(ownerClass,ADD_PORT_TOOLTIP_TXT));
      	_portInfoPanel.setDisplayText("remove.port.label.txt",
                                      Block.getResourceString(ownerClass,REMOVE_PORT_LABEL_TXT));
     	_portInfoPanel.setDisplayText("remove.port.tooltip.txt",
                                      Block.getResourceString(ownerClass,REMOVE_PORT_TOOLTIP_TXT));
     	_portInfoPanel.setDisplayText("edit.term.column.tooltip.txt",
                                      Block.getResourceString(ownerClass,EDIT_TERM_COLUMN_TOOLTIP_TXT));
        // Runs only after all display texts have been set.
        _portInfoPanel.init();
       	OutPort[] ports = _myBlock.getOutPorts();
    	PortInfoTablePanel.PortInfoTableModel tm = (PortInfoTablePanel.PortInfoTableModel)_portTable.getModel();
    	SearchClause sc;
    	int row;
        String portName;
        ResourceNeed need;
        // Output ports without a resource need get no row, so the table lists only resource ports.
        for (int i=0;i<ports.length;i++)
        {
            portName = ports[i].getId().toString();
        	need = _myBlock.getResourceNeed(portName);
            if (need != null)
            {
                // Appends an empty row; its index is then rowCount - 1, which every setter below
                // uses.
                tm.addRow((Object[])null);
            	row = tm.getRowCount() -1;
            	tm.setName(row,portName);
            	tm.setUnits(row,need.getUnits());
            	tm.setPort(row,ports[i]);
            	tm.setSeparable(row,need.isSeparable());
            	tm.setUnitsSplittable(row,need.getUnitsSplittableHint());
                
              	sc = need.getClause();
                if (sc != null)
            	{
            		tm.setCriteria(row,sc);
            		if (sc.getAttributeTerm() != null)
            		{
            			int criterionColumn = tm.getCriterionColumnIndex("Attributes");
            			// A negative index means no column exists yet for this criterion, so one
            			// is added and taken to be the last column; with 6 columns the new one
            			// gets index 7 - 1 = 6.
            			if (criterionColumn <0)
            			{
            				tm.addCriterion("Attributes");
                			criterionColumn = tm.getColumnCount() - 1;
            			}
            			tm.setValueAt(sc.getAttributeTerm(),row,criterionColumn);
                    _portInfoPanel.setCriterionVisible("Attributes",
                                                      true);
            		}
            		if (sc.getEntityTypeTerm() != null)
            		{
            			int criterionColumn = tm.getCriterionColumnIndex("EntityType");
            			if (criterionColumn <0)
            			{
            				tm.addCriterion("EntityType");
                			criterionColumn = tm.getColumnCount() - 1;
            			}
            			tm.setValueAt(sc.getEntityTypeTerm(),row,criterionColumn);
                         _portInfoPanel.setCriterionVisible("EntityType",
                                                         true);
                    }
            		if (sc.getHolderTerm() != null)
            		{
            			int criterionColumn = tm.getCriterionColumnIndex("Holder");
            			if (criterionColumn <0)
            			{
            				tm.addCriterion("Holder");
                			criterionColumn = tm.getColumnCount() - 1;
            			}
            			tm.setValueAt(sc.getHolderTerm(),row,criterionColumn);
                    	_portInfoPanel.setCriterionVisible("Holder",
                                                        true);
            		}
            		// Each user-term key becomes a column named by its toString, but unlike the
            		// three fixed criteria these columns are not made visible here.
            		if (sc.getUserTerms() != null)
            		{
            			Object key;
                        for (Iterator itr = sc.getUserTerms().keySet().iterator();itr.hasNext();)
            			{
            				key = itr.next();
            				int criterionColumn = tm.getCriterionColumnIndex(key.toString());
            				if (criterionColumn <0)
            				{
                				tm.addCriterion(key.toString());
                    			criterionColumn = tm.getColumnCount() - 1;
            				}
                			tm.setValueAt(sc.getTerm(key),row,criterionColumn);
                		}
            		}
            	}
            }
        }
    	// Selects the last row; an empty table is skipped, since the interval would otherwise be
    	// -1.
    	if (tm.getRowCount() > 0)
    		_portTable.getSelectionModel().setSelectionInterval(tm.getRowCount() -1,
                                                             tm.getRowCount() -1);
    }
 
    private void update()
    {
    }

	/**
	 * Applies the table to the block, removing, creating and renaming resource ports and copying
	 * each row's values into its port's need.
	 */
	public void onApply()
	{
		PortInfoTablePanel.PortInfoTableModel tm = (PortInfoTablePanel.PortInfoTableModel)
                                                    _portTable.getModel();
        
        OutPort[] ports = _myBlock.getOutPorts();
        boolean found;
        int row;
        // remove resource ports whose rows were deleted from the table
        for (int i=0;i<ports.length;i++)
        {
            if (_myBlock.getResourceNeed(ports[i].getId().toString()) != null)
            {
    			found = false;
    			row =0;
                // Compares by identity, so only the exact port object stored in a row counts as
                // present; the post-increment moves to the next row on each test.
                while (!found && (row < tm.getRowCount()))
    				found = (ports[i] == tm.getPort(row++));
    			if (!found)
                {
    		   	   _myBlock.removeResourcePort(ports[i].getId().toString());
                }
            }
        }
        // Reread after removals so the array no longer holds deleted ports.
        ports = _myBlock.getOutPorts();
        Port port;
        String portName;
        ResourceNeed need;
    	for (row=0;row<tm.getRowCount();row++)
    	{
            port = tm.getPort(row);
            portName = tm.getName(row);
            // A row with no port was added in the table; creating the port and storing it in the
            // row lets later applies match it instead of creating another.
            if (port == null)
            {
                port = _myBlock.createResourcePort(portName);
                tm.setPort(row,(OutPort)port);
            }
            else if (!port.getId().equals(portName))
            {
            	try
            	{
            		port.setId(portName);
            	}
            	catch (Exception ex)
            	{
            		// A failed rename only shows the message and the name; the port keeps its old
            		// id, so the need lookup below still finds it under that id.
            		JOptionPane.showMessageDialog(null,ex.getMessage() + ":  '" + portName + "'" );
            	}
            }
            if (port != null)
            {
        		// The need is looked up by the port's current name, after any rename above.
        		need = _myBlock.getResourceNeed(port.getId().toString());
                if (need != null)
                {
                	need.setUnits(tm.getUnits(row));
                	need.setSeparable(tm.getSeparable(row));
                    need.setUnitsSplittableHint(tm.getUnitsSplittable(row));
                    // The row's criteria are refreshed before being read, so the clause stored in
                    // the need reflects the current cells.
                    tm.refreshCriteria(row);
                	need.setClause(tm.getCriteria(row));
                }
            }
        }
 		// The superclass apply runs only after the block has been updated.
 		super.onApply();
	}

}
