/*
 * Edits a Seize block through two tables: one of variable inputs taken from the block's rule, and
 * one of resource ports with their units, separability and search criteria. init must be given a
 * Seize. It stores the block before building the variable model, because that model reads the rule
 * while it is constructed; it then builds the panels and fills the port table from in-ports that
 * have a resource need. onApply writes both tables back: it drops, creates or renames resource
 * ports and updates their needs, removes deleted variables, and rebuilds the rule from the
 * variable rows. Edits in either table mark the page modified.
 */
package com.ralnoro.analytics.simulation.block.resources.seize;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.resources.PortInfoTablePanel;
import com.ralnoro.analytics.simulation.block.resources.ResourceNeed;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class SeizeAttrPage
  extends SimTabbedPage
{
  /**
   * These are resource keys looked up through the block, not display text.
   */
  private static final String PORT_CONSTRAINT_PANEL_TITLE_TXT  = "port.constraint.panel.title.txt";
  private static final String PORT_NAME_COLUMN_LABEL_TXT      = "port.name.column.label.txt";
  private static final String PORT_UNITS_COLUMN_LABEL_TXT     = "port.units.column.label.txt";
  private static final String PORT_UNITS_SEPARABLE_COLUMN_LABEL_TXT = "port.units.separable.column.label.txt";
  private static final String ADD_PORT_LABEL_TXT               = "add.port.label.txt";
  private static final String ADD_PORT_TOOLTIP_TXT             = "add.port.tooltip.txt";
  private static final String REMOVE_PORT_LABEL_TXT            = "remove.port.label.txt";
  private static final String REMOVE_PORT_TOOLTIP_TXT          = "remove.port.tooltip.txt";
  private static final String EDIT_TERM_COLUMN_TOOLTIP_TXT     = "edit.term.column.tooltip.txt";
  private static final String VARIABLE_PANEL_TITLE_TXT         = "variable.panel.title.txt";
  private static final String ADD_VARIABLE_LABEL               = "add.variable.label.txt";
  private static final String ADD_VARIABLE_TOOLTIP             = "add.variable.tooltip.txt";   
  private static final String REMOVE_VARIABLE_LABEL            = "remove.variable.label.txt";
  private static final String REMOVE_VARIABLE_TOOLTIP          = "remove.variable.tooltip.txt";    
  /**
   * These headings are literal and double as column identifiers, so createVariablePortPanel finds
   * each column with getColumn by this exact text.
   */
  protected static final String NAME_COL_HEADING               = "Name";
  protected static final String VALUE_TYPE_COL_HEADING         = "Value Type";
  protected static final String DEFAULT_VALUE_COL_HEADING      = "Default Value";
  
  private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

   /**
    * Conatins the seize block data.
    */
  private Seize                _myBlock;
      
  /**
  * Contains the port information.
  */  
  private PortInfoTablePanel _portInfoPanel;

  /**
  * Contains the port information.
  */    
  private JTable             _portTable;


  /**
   * Contains the seize block variable inputs.
   */
  private ValueSourceTableModel  _variableSourceModel;

  /**
   * The table that displays the seize block variable inputs.
   */
  private JTable _variablePortTable;

  
  /**
   * Basic table model for both ports and variable fields
   */
  protected abstract static class PortTableModel extends DefaultTableModel
  {
    /**
     * Column that holds the ports contained in this model, and is not
     * added to the view of the table.
     */
    protected int _hiddenPortColumn;

    /**
     * Prefix for generated variable names; createNewCase appends a counter to it, giving V1, V2
     * and so on.
     */
    protected String _newNameBase = "V";

    /**
     * Header of the column that holds each row's Port; the view removes that column by this name,
     * so it must differ from every visible heading.
     */
    protected static final String EXISTING_PORT_COLUMN = "ExistingPorts";

    /**
     * Ports deleted from the tables.
     */
    protected ArrayList<Port> _deletedPorts = new ArrayList<Port>();

    /**
     * Constructs the table model and adds the columns to it.
     */
    public PortTableModel()
    {
      super();
      // Field initializers of this class have run by this point, so _deletedPorts exists.
      // createColumns must come before init because init adds rows and fills the hidden column,
      // whose index createColumns sets.
      createColumns();

      init();
    }

    protected void createColumns()
    {
      createVisibleColumns();

      // Add hidden port column
      _hiddenPortColumn = getColumnCount();
      // Visible columns are added first, so the hidden column takes the next index; with the three
      // value-source columns that index is 3.
      addColumn(EXISTING_PORT_COLUMN);
    }

    /**
     * Need to override this so that we access the respective ports on deletes.
     */
    public void removeRow(int row)
    {
      // The port is read before the row is removed. Rows added by createNewCase and not yet
      // applied hold no port, so nothing is recorded for them and onApply has nothing to remove
      // from the block.
      Port port = getPortAt(row);
      if (port != null) _deletedPorts.add(port);

      setModified(true);
      super.removeRow(row);
    }

    public ArrayList<Port> getDeletedPorts()
    {
      // The live list is returned; onApply iterates it and then calls clearDeleted, so a later
      // apply does not remove the same variables again.
      return _deletedPorts;
    }

    public void clearDeleted()
    {
      _deletedPorts.clear();
    }

    public void setPortAt(Port port, int row)
    {
      setValueAt(port, row, _hiddenPortColumn);
    }
     
    public Port getPortAt(int row)
     {
       return (Port)getValueAt(row, _hiddenPortColumn);
     }
     
     protected String buildStringValue(Object value)
     {
         String strValue = null;
         if (value != null)
         {
           // Cells are assumed to hold Strings. Surrounding spaces are trimmed and a blank cell
           // reads as null, so " 5 " gives "5" and "   " gives null.
           strValue = ((String)value).trim();
           if (strValue.length() == 0) strValue = null;
         }
        
         return strValue;    
     }

     protected abstract void createVisibleColumns();

     /**
      * Initialize the table.
      */     
     public abstract void init();

     /**
      *  Marks the owning page as modified or not.
      */
     protected abstract void setModified(boolean isModified);
  }

  /**
   * Table model for displaying any variable inputs.
   */
  protected class ValueSourceTableModel extends PortTableModel
  {
    protected void setModified(boolean isModified)
    {
      // Forwards to the enclosing page, so the shared base model can report changes without
      // knowing which page owns it.
      SeizeAttrPage.this.setModified(isModified);
    }

    protected void createVisibleColumns()
    {
      // This order fixes the indexes used by the accessors below: name is 0, value type is 1 and
      // default value is 2.
      addColumn(NAME_COL_HEADING);
      addColumn(VALUE_TYPE_COL_HEADING);
      addColumn(DEFAULT_VALUE_COL_HEADING);
    }

     /**
      * Initialize the table.
      */     
      public void init()
      {
        // Runs from the PortTableModel constructor, so _myBlock must already be set. A missing
        // rule or a missing entry collection leaves the table empty.
        Rule rule = _myBlock.getRule();
        
        if (rule == null) return;
        
        Collection entries = rule.getEntries();
        if (entries == null) return;
          
        int row = 0;
        Iterator iter = entries.iterator();
          
        while (iter.hasNext())
        {
          RuleEntry e = (RuleEntry)iter.next();
            
          // Only INPUT entries whose type is Boolean, Number or String, in any case, become rows.
          // row counts accepted entries only, so skipped entries leave no gaps.
          if (RuleEntry.INPUT.equals(e.getDirective()) )
          {
            if ( "Boolean".equalsIgnoreCase(e.getType()) ||
                 "Number".equalsIgnoreCase(e.getType())  ||
                 "String".equalsIgnoreCase(e.getType()) )
            {
              // addRow with null appends an empty row sized to the column count, and each cell is
              // then filled. The hidden column gets the block's in-port of the same name.
              addRow((Object[])null);
              setPortName(e.getName(), row);
              setValueType(e.getType(), row);
              setDefaultValue(e.getExpression(), row);
              setPortAt(_myBlock.getInPort(e.getName()), row);
            
              row++;
            }
          }
        }
      }


       /**
        * Return the type for a given column.
        */
       public Class getColumnClass(int column)
       {
         // Column 0 reports String, so the variable table picks the String-class renderer that
         // createVariablePortPanel centers; the other columns keep the inherited class.
         switch (column)
         {
           case 0:
             return String.class;
            
           default:
             return super.getColumnClass(column);
         }
       }

       public void setPortName(String name, int row)
       {
         setValueAt(name, row, 0);
       }

       public String getPortName(int row)
       {
         return (String)getValueAt(row, 0);
       }

       public void setValueType(String valueType, int row)
       {
         setValueAt(valueType, row, 1);
       }
      
       public String getValueType(int row)
       {
         return buildStringValue(getValueAt(row, 1));
       }

       public void setDefaultValue(String value, int row)
       {
         setValueAt(value, row, 2);
       }
      
       public String getDefaultValue(int row)
       {
         return buildStringValue(getValueAt(row, 2));
       }

       public void createNewCase(int row)
       {
         // Searches for the lowest suffix whose name no other row uses, ignoring the row being
         // filled. Example: with rows V1 and V3 plus a new row, V1 matches and V2 does not, so the
         // new row becomes V2.
         String newName = null;
         int surfix = 0;
         boolean matched = true;
        
         while (matched)
         {
           surfix++;
           newName = _newNameBase + surfix;

           for (int i = 0; i < getRowCount(); i++)
           {
             // matched stays true only when the scan breaks. If the scan finishes, the last test
             // was false and the while loop ends with that name.
             if( (matched = i != row && newName.equals( getPortName(i) )) ) break;
           }
         }

         setPortName(newName, row);
        
         // New variables default to Number with 0, a pair that onApply can parse.
         setValueType("Number", row);
         setDefaultValue("0", row);
        
         setModified(true);
       }
  } // End of ValueSourceTableModel

  
  public SeizeAttrPage(ChangeListener l)
  {
    super(l);
  }

  /**
   * Default constructor
   */
  public SeizeAttrPage()
  {
  }

  
  /**
   * This initialize the GUI components.
   */
   public void init(Object objectToModify)
   {
      // Anything other than a Seize, including null, is rejected with a localized message.
      if(objectToModify == null || !(objectToModify instanceof Seize))
      {
         throw new IllegalArgumentException(Block.getResourceString(Seize.class,INIT_ERROR_MSG));
      }
      _myBlock = (Seize)objectToModify;
      
      // The model is created after _myBlock is set, because its constructor loads rows from the
      // block's rule. It must also exist before createComponents, which builds the variable table
      // on it.
      _variableSourceModel = new ValueSourceTableModel();
      
      createComponents();
      initPortTable();
   }

  
  
   /**
   * This method will create both the variable panel and the resource port panel.
   */
   public void createComponents()
   {
      // Variables go at the top with a preferred height of 100, and the resource table fills the
      // center with a preferred height of 400.
      setLayout( new BorderLayout(2, 2) );
      
      JPanel varPanel = createVariablePortPanel();
      varPanel.setPreferredSize( new Dimension(200, 100));
      add(varPanel, BorderLayout.NORTH);
      
      JPanel resourcePanel = createPortTablePanel();
      resourcePanel.setPreferredSize( new Dimension(resourcePanel.getPreferredSize().width, 400) );
      add(resourcePanel, BorderLayout.CENTER);
      
      setBorder( new EmptyBorder(2, 2, 2, 2) );
   }  
   
   protected JPanel createVariablePortPanel()
   {
     _variablePortTable = new JTable(_variableSourceModel);

     TableColumnModel cm = _variablePortTable.getColumnModel();
     // Turning off auto creation keeps the view from rebuilding its columns from the model on a
     // structure change, which would bring back the hidden port column removed on the next line.
     _variablePortTable.setAutoCreateColumnsFromModel(false);

     cm.removeColumn(_variablePortTable.getColumn(ValueSourceTableModel.EXISTING_PORT_COLUMN));
    
     // The name column uses a unique-value editor because rule entries and variable ports are both
     // looked up by name.
     UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
     myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_CASE);

     _variablePortTable.getColumn(NAME_COL_HEADING).setCellEditor(myEditor);

     // The choices are limited to the three types that init loads and onApply accepts; any other
     // type makes onApply stop with an error.
     JComboBox valueTypes = new JComboBox( new String[] { "Number", "String", "Boolean" } );
     _variablePortTable.getColumn(VALUE_TYPE_COL_HEADING).setCellEditor(new DefaultCellEditor(valueTypes));
    
     // JTable registers no renderer for String by default, so this lookup returns the shared
     // Object renderer. Centering it affects every column that has no more specific renderer.
     DefaultTableCellRenderer dr = (DefaultTableCellRenderer)_variablePortTable.getDefaultRenderer(String.class);
     dr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        
     dr = (DefaultTableCellRenderer)_variablePortTable.getDefaultRenderer(Integer.class);
     dr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
     
     
     TableEditorPanel panel = new TableEditorPanel(_variablePortTable, true, false) {
       protected void rowAdded(int row)
       {
         // The panel appends the row first; this call then fills it with a free name and a default
         // type and value.
         _variableSourceModel.createNewCase(row);
       }
       
       protected void rowRemoved(int row)
       {
         SeizeAttrPage.this.setModified(true);
       }
     };
     
     
     TitledBorder titledBorder = new TitledBorder(_myBlock.getResourceString(VARIABLE_PANEL_TITLE_TXT));
     panel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(2,2,2,2)));
     
     _variablePortTable.getAccessibleContext().setAccessibleName(titledBorder.getTitle());
     
     JButton addBtn = panel.getAddRowButton();
     addBtn.setText( _myBlock.getResourceString(ADD_VARIABLE_LABEL) );
     addBtn.setToolTipText( _myBlock.getResourceString(ADD_VARIABLE_TOOLTIP) );
     
     JButton removeBtn = panel.getRemoveRowButton();
     removeBtn.setText( _myBlock.getResourceString(REMOVE_VARIABLE_LABEL) );
     removeBtn.setToolTipText( _myBlock.getResourceString(REMOVE_VARIABLE_TOOLTIP) );
     addBtn.setMargin( new Insets(0,4,0,4));
     removeBtn.setMargin( new Insets(0,4,0,4));
     
     // The listener is added after the model's constructor has loaded the rule, so the initial
     // rows do not mark the page modified. Every later change does, including setPortAt in
     // onApply.
     _variableSourceModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e)
       {
         SeizeAttrPage.this.setModified(true);
       }
     } );
        
     return panel;
   }     
   
   
   
   /**
    * Create and return the port panel with the table inside.
    */
    private JPanel createPortTablePanel()
    {
      // Overrides setModified so that changes in the port table also mark this page modified,
      // while still keeping the panel's own state through super.
      _portInfoPanel = new PortInfoTablePanel(false)
      {
        public void setModified(boolean isModified)
        {
          super.setModified(isModified);
          SeizeAttrPage.this.setModified(isModified);
        }
     
      };
      
      _portInfoPanel.setBasePortName("InResource");
      
      _portTable = _portInfoPanel.getTable(); 
      TitledBorder titledBorder = new TitledBorder(_myBlock.getResourceString(PORT_CONSTRAINT_PANEL_TITLE_TXT));
      _portInfoPanel.setBorder(titledBorder);
      _portTable.getAccessibleContext().setAccessibleName(titledBorder.getTitle());      
     
      return _portInfoPanel;
    }


   /**
    * Sets up the GUI components of the Port table.
    */
    private void initPortTable()
    {
      Class ownerClass = _myBlock.getClass();
      // Maps the panel's own text keys to this block's resource strings. They are all set before
      // the panel's init call below.
      _portInfoPanel.setDisplayText("port.name.column.label.txt",     Block.getResourceString( ownerClass, PORT_NAME_COLUMN_LABEL_TXT ));
      _portInfoPanel.setDisplayText("units.column.label.txt",         Block.getResourceString( ownerClass, PORT_UNITS_COLUMN_LABEL_TXT ));
      _portInfoPanel.setDisplayText("separable.column.label.txt",     Block.getResourceString( ownerClass, PORT_UNITS_SEPARABLE_COLUMN_LABEL_TXT ));
      _portInfoPanel.setDisplayText("add.port.label.txt",             Block.getResourceString( ownerClass, ADD_PORT_LABEL_TXT ));
      _portInfoPanel.setDisplayText("add.port.tooltip.txt",           Block.getResourceString( ownerClass, ADD_PORT_TOOLTIP_TXT ));
      _portInfoPanel.setDisplayText("remove.port.label.txt",          Block.getResourceString( ownerClass, REMOVE_PORT_LABEL_TXT ));
      _portInfoPanel.setDisplayText("remove.port.tooltip.txt",        Block.getResourceString( ownerClass, REMOVE_PORT_TOOLTIP_TXT ));
      _portInfoPanel.setDisplayText("edit.term.column.tooltip.txt",   Block.getResourceString( ownerClass, EDIT_TERM_COLUMN_TOOLTIP_TXT ));
      
      _portInfoPanel.init();
      
      //
      // Initialize the port table (if any)
      //
      Port ports[] = _myBlock.getInPorts();
      // The cast assumes the panel's table model is a PortInfoTableModel.
      PortInfoTablePanel.PortInfoTableModel tm = (PortInfoTablePanel.PortInfoTableModel)_portTable.getModel();
      int row;

      for (int i = 0; i < ports.length; i++)
      {
        String portName = ports[i].getId().toString();
        
        // Only in-ports with a resource need get a row; other in-ports, such as the variable
        // ports, are left out of this table.
        ResourceNeed need = _myBlock.getResourceNeed(portName);
        if (need != null)
        {
          tm.addRow((Object [])null);
          // Index of the row just appended.
          row = tm.getRowCount() - 1;

          tm.setName(row, portName);
          tm.setUnits(row, need.getUnits());
          tm.setPort(row, ports[i]);
          tm.setSeparable(row, need.isSeparable());
          
          SearchClause sc = need.getClause();
          if (sc != null )
          {
            tm.setCriteria(row, sc);
            
            
            if (sc.getAttributeTerm() != null)
            {
              // Reuses an existing criterion column or adds one. A new column is appended, so its
              // index is the column count minus one.
              int criterionColumn = tm.getCriterionColumnIndex("Attributes");
              if (criterionColumn < 0) 
              {
                tm.addCriterion("Attributes");
                criterionColumn = tm.getColumnCount() - 1;
              }
              
              tm.setValueAt(sc.getAttributeTerm(), row, criterionColumn);
              _portInfoPanel.setCriterionVisible("Attributes", true);
            }
            
            if (sc.getEntityTypeTerm() != null)
            {
              int criterionColumn = tm.getCriterionColumnIndex("EntityType");
              if (criterionColumn < 0) 
              {
                tm.addCriterion("EntityType");
                criterionColumn = tm.getColumnCount() - 1;
              }
              
              tm.setValueAt(sc.getEntityTypeTerm(), row, criterionColumn);
              _portInfoPanel.setCriterionVisible("EntityType", true);
            }
            
            if (sc.getHolderTerm() != null)
            {
              int criterionColumn = tm.getCriterionColumnIndex("Holder");
              if (criterionColumn < 0) 
              {
                tm.addCriterion("Holder");
                criterionColumn = tm.getColumnCount() - 1;
              }
              
              tm.setValueAt(sc.getHolderTerm(), row, criterionColumn);
              _portInfoPanel.setCriterionVisible("Holder", true);
            }
            
            
            if (sc.getUserTerms() != null)
            {
              
              // Each user term key gets its own criterion column, created on first use. Unlike the
              // three fixed criteria above, these columns are not made visible here.
              Iterator itr = sc.getUserTerms().keySet().iterator();
              
              while (itr.hasNext())
              {
                Object key = itr.next();
                int criterionColumn = tm.getCriterionColumnIndex(key.toString());
                if (criterionColumn < 0) 
                {
                  tm.addCriterion(key.toString());
                  criterionColumn = tm.getColumnCount() - 1;
                }
                
                tm.setValueAt(sc.getTerm(key), row, criterionColumn);
              }
            }
            
          }
        }
      }

      if (tm.getRowCount() > 0)
      {
        // Selects the last loaded row; with no rows there is nothing to select.
        _portTable.getSelectionModel().setSelectionInterval(tm.getRowCount()-1, tm.getRowCount()-1);
      }     
    }

  private void update()
  {
    
  }

   public void onApply()
   {
      PortInfoTablePanel.PortInfoTableModel tm = (PortInfoTablePanel.PortInfoTableModel)_portTable.getModel();
      int row;

      // Remove unused ports from the block
      InPort inPorts[] = _myBlock.getInPorts();
      
      // A port with a resource need that no row holds, compared by identity, was deleted in the
      // table and is removed from the block. Ports without a need are left alone.
      for (int i = 0; i < inPorts.length; i++)
      {
        if (_myBlock.getResourceNeed(inPorts[i].getId().toString()) != null )
        {
          // The port is at the block but is no longer needed.
          boolean found = false;
          
          for (row = 0; !found && (row < tm.getRowCount()); row++)
          {
            found = inPorts[i] == tm.getPort(row);
          }

          if(!found) _myBlock.removeResourcePort(inPorts[i].getId().toString());
        }
      }
      inPorts = _myBlock.getInPorts(); 
      
      
      //Since resrouce port renaming is enabled in the sim board, just cycle through all the rows
      //and make any renaming updates to the block at this time.
      for (row = 0; row < tm.getRowCount(); row++)
      {
        // A row without a port is new and gets a port created under its name. A row whose name
        // differs from its port's id renames that port.
        Port port = tm.getPort(row);
        String portName = tm.getName(row);
        
        //If the port is null need to create a resource port with the
        //specified name.
        if(port == null)
        {
          port = _myBlock.createResourcePort(portName);  
          tm.setPort(row, port);
        }else if(!port.getId().equals(portName))
        {
            try
            {
              port.setId( portName );
            }
            catch (Exception ex)
            {
              // A failed rename is reported and the loop goes on; the need below is then looked up
              // under the unchanged id.
              JOptionPane.showMessageDialog(null, ex.getMessage() + ":  '" + portName + "'" );
            }
        }
        
        if (port != null)
        {
          // The need is looked up by the port's current name, after any rename above.
          ResourceNeed need = _myBlock.getResourceNeed(port.getId().toString());

          if (need != null)
          {
            need.setUnits(tm.getUnits(row));
            need.setSeparable(tm.getSeparable(row));
            
            // The row's criteria are refreshed before they are read into the clause.
            tm.refreshCriteria(row);
            need.setClause(tm.getCriteria(row));
            
            _myBlock.setResourceNeed(port.getId().toString(), need);
          }
        }
      }
      
      
      //Now remove any variables that have been deleted.
      ArrayList<Port> deletedPorts = _variableSourceModel.getDeletedPorts();
      // Variables removed from the table are taken off the block, each by the id of the port its
      // row held.
      for (Port deletedPort : deletedPorts)
      {
        _myBlock.removeVariable(deletedPort.getId().toString());
      }     
      
     _variableSourceModel.clearDeleted();
     
      // The rule is rebuilt from scratch. With no rows, the empty rule is set at once and the loop
      // below does nothing.
      Rule newRule = new Rule();
      
      if(_variableSourceModel.getRowCount() == 0)
      {
        _myBlock.setRule(newRule);
      }
      
      
      Port.ValueType valueType = Port.NUMBER;
      RuleEntry entry;
      Object defaultValue;
      
      for(row = 0; row < _variableSourceModel.getRowCount(); row++)
      {
       Port port = _variableSourceModel.getPortAt(row); 
       String name = _variableSourceModel.getPortName(row); 
        
       try
       {
         if(port != null)
         {
           // A row whose name differs from its port's id is renamed on the block before the rule
           // entry is built under the new name.
           String oldName = port.getId().toString();
           
            if(!oldName.equals(name))
            {
              _myBlock.renameVariable(oldName, name);
            }
         }
        
         defaultValue = _variableSourceModel.getDefaultValue(row);
         // A blank default becomes a null expression.
         if (defaultValue == null) entry = new RuleEntry(RuleEntry.INPUT, name, _variableSourceModel.getValueType(row), null);
         else                      entry = new RuleEntry(RuleEntry.INPUT, name, _variableSourceModel.getValueType(row), defaultValue.toString());
         
         newRule.addEntry(entry);
         
         // Parsing the expression by type checks it. Boolean.valueOf gives false for anything but
         // "true", while Double.valueOf throws on a null or non-numeric expression; for example, a
         // Number row with "abc" ends in the error dialog below.
         if ("Boolean".equalsIgnoreCase(entry.getType()))
         {
           valueType = Port.BOOLEAN;
           defaultValue = Boolean.valueOf(entry.getExpression());
         }
         else if( "Number".equalsIgnoreCase( entry.getType() ))
         {
           valueType = Port.NUMBER;
           defaultValue = Double.valueOf(entry.getExpression());
         }
         else if("String".equalsIgnoreCase(entry.getType()) )
         {
           valueType = Port.STRING;
           defaultValue = entry.getExpression();
         }
         else
         {
           throw new IllegalArgumentException("Wrong input type:  '" + entry.getType() + "'");
         }
         
        // The rule is set after each accepted row, so rows before a failing one are already
        // applied.
        _myBlock.setRule(newRule);
         
        //Get the newly created port and update the model with the current 
        //port at the specified row.
        port = _myBlock.getInPort(name);
        // The row's port is refreshed from the block under its current name, so the next apply
        // compares names against this port.
        _variableSourceModel.setPortAt(port, row);           
         
       }
       catch (Exception e)
       {
         // Any failure reports the message and returns at once, skipping the remaining rows and
         // super.onApply.
         JOptionPane.showMessageDialog(null, e.getMessage(), _myBlock.getName() + " - ", JOptionPane.ERROR_MESSAGE );
         return;
       }        
      }
      
      // Reached only when every variable row was accepted.
      super.onApply();
      
   } // End of onApply() method
} // End of SeizeAttrPage Class
