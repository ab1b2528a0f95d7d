/*
 * Builds the Swing editor shared by simulation analyses and copies its edits back into the
 * Simulation model. createTab dispatches tab ids to builders for the setup page (data source,
 * interval, evaluation date, missing-value checkbox), the horizon and alpha tables, and the
 * conditional and marginal risk-factor selectors. The builders store their widgets in fields, and
 * getHorizonsTable, getAlphasTable and getDataSourceList create their component on first call and
 * return the cached one afterwards. pushDataToServerObject reads those fields back into the
 * simulation, and validate repeats the alpha conversion to turn a rejected value into a
 * RiskException. pushDataToServerObject reads _interval, which only createSetupTab assigns, so the
 * setup tab must be built before data is pushed.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.models.HistoricalSimulation;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.MixedSimulation;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.models.PotentialExposureAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation;
import com.ralnoro.analytics.risk.c_shared.models.Simulation;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.JListItemSelectable;
import com.ralnoro.analytics.risk.c_swing.components.SplitLayout;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewIntervalButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.ListTableModel;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public abstract class SimulationEditor extends AnalysisEditor implements ConditionalAndMarginal {
  /**
   * Cached data-source chooser built by getDataSourceList: a JListSelector for covariance
   * simulations, a single-selection JListItemSelectable for other non-mixed simulations, and null
   * for mixed ones.
   */
  private ItemSelectable _dataSourceList;
  
  /**
   * Read-only display of _interval; only the interval button's setInterval changes its text.
   */
  private JTextField _intervalField;
  private JListSelector _conditionalSelector;
  private JListSelector _marginalSelector;
  /**
   * Conditional factor names: filtered against the environment's category names when the tab is
   * built, then replaced by the selector's selection on push.
   */
  private String[] _conditionalRFNames;
  private String[] _marginalRFNames;
  private JButton _specifyInterval;
  private JButton _addHorizonButton;
  private JButton _removeHorizonButton;
  private JButton _addAlphaButton;
  private JButton _removeAlphaButton;
  private JTable _horizonTable;
  private JTable _alphasTable;
  /**
   * Working copy of the simulation interval, created in createSetupTab and written back as a
   * string in pushDataToServerObject.
   */
  private Interval _interval;
  /**
   * Created for every editor, but createSetupTab does not add it to the panel for Monte Carlo
   * editors.
   */
  private JCheckBox  _noMissingAdj;
  //*******************************************************************
  //*******************************************************************  
  class OneColumnTableModel extends ListTableModel {
    /**
     * Boxes each int as an Integer row; the null check in the loop condition makes a null array
     * give an empty model instead of throwing.
     */
    public OneColumnTableModel(int[] ints) {
      for (int i=0;ints!=null && i<ints.length;i++)
          add(new Integer(ints[i]));
    }
    /**
     * Same as the int constructor, with Double rows; a null array yields zero rows.
     */
    public OneColumnTableModel(double[] doubles) {
      for (int i=0;doubles!=null && i<doubles.length;i++)
          add(new Double(doubles[i]));
    }
         
    }

    /**
     * Text field whose document admits only digits, with a US number format used to show and read
     * the value.
     */
    class WholeNumberField extends JTextField {

        /**
         * Used only to beep when input is rejected or cannot be parsed.
         */
        private Toolkit          toolkit;
        private NumberFormat     integerFormatter;


        public WholeNumberField(int value, int columns) {
            super(columns);
            toolkit = Toolkit.getDefaultToolkit();
            integerFormatter = NumberFormat.getNumberInstance(Locale.US);
            // With integer-only parsing, parsing stops at the decimal point, so text "12.7" reads
            // back as 12.
            integerFormatter.setParseIntegerOnly(true);
            setValue(value);
        }


        /**
         * Returns 0 and beeps when the text cannot be parsed, e.g. when the field is empty, so
         * callers cannot tell an empty field from a typed 0.
         */
        public int getValue() {
            int retVal = 0;
            try {
                retVal = integerFormatter.parse(getText()).intValue();
            } catch (ParseException e) {
                toolkit.beep();
            }
            return retVal;
        }

        public void setValue(int value) {
            setText(integerFormatter.format(value));
        }


        /**
         * JTextField calls this from its constructor, so all text, whether typed, pasted or set,
         * goes through WholeNumberDocument.insertString.
         */
        protected Document createDefaultModel() {
            return new WholeNumberDocument();
        }


        protected class WholeNumberDocument extends PlainDocument {

            public void insertString(int offs, String text, AttributeSet a)
                    throws BadLocationException {
                // Copies digits into result and advances j over kept characters only; whitespace
                // is dropped silently and any other character is dropped with a beep. For "1 2a",
                // "12" is inserted and one beep sounds.
                char[] source = text.toCharArray();
                char[] result = new char[source.length];
                int j = 0;
                for (int i = 0; i < result.length; i++) {
                    if (Character.isDigit(source[i]))
                        result[j++] = source[i];
                    else if(!Character.isWhitespace(source[i])) {
                        toolkit.beep();
                    }
                }
                // Only the first j characters of the buffer are inserted, so rejected characters
                // leave no gaps.
                super.insertString(offs, new String(result, 0, j), a);
            }

        }

    }

    /**
     * Tabs are built lazily: the base class calls createTab with each id taken from the tabs
     * argument.
     */
    public SimulationEditor(Analysis analysis, RiskItem item, com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
      super(analysis, item, tabs);
	}

  /*------------------------------------------------------------------------------------
   Wraps the tabbed pane in a padded panel.
   *
   */
  protected Component createComponent() {
    JPanel component     = new JPanel();
    JTabbedPane tabbedPane        = getTabbedPane();   
    component.setLayout(new BorderLayout());
    component.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    component.add(tabbedPane,BorderLayout.CENTER);

    // Registered with the superclass before the first tab is selected, so selecting tab 0 happens
    // on the finished component.
    super.setComponent(component);

     // go to first page
    tabbedPane.setSelectedIndex(0);

    return component;
  }
  /*------------------------------------------------------------------------------------
  Creates the tab for the given id.
  *
  */
protected Component createTab(String id) {
  // Stays null only if the superclass returns null for an unknown id.
  Component c       = null;
  
  // constants
  String SETUP            = "setup";
  String VARSIM           = "varsim";
  String CONDITIONAL      = "conditional";
  String MARGINAL         = "marginal";
  String Horizons         = "horizon";
  String Alphas           = "alphas";
  String HorizonsAndAlphas = "horizonsandalphas";
  

  // The setup tab is the only one wrapped by padTab; ids not listed here go to
  // AnalysisEditor.createTab.
  if (SETUP.equals(id)) {
    c        = padTab(createSetupTab(true));
	}else if (VARSIM.equals(id)) {
    c        = createVarToSimTab();
  }else if (CONDITIONAL.equals(id)) { 
    c        = createConditionalTab();
  }else if (MARGINAL.equals(id)) { 
    c        = createMarginalTab();
  }else if (Horizons.equals(id)) {
    c        = createHorizonTab(); 
  }else if (Alphas.equals(id)) {
    c        = createAlphasTab();
  }else if (HorizonsAndAlphas.equals(id)) {
    // Puts both tables on one page through createHorizonsAndAlphasTab instead of two separate
    // tabs.
    c        = createHorizonsAndAlphasTab();
  }else {
    c        = super.createTab(id);
  }
  
  return c; 
}
  //*******************************************************************
  //*******************************************************************
  protected Component createSetupTab(boolean absorb) {
    // GridBag rows follow the row arithmetic below: data source at rows 0–1, interval at row 8 (0
    // + 5 + 3), evaluation date at row 19 (8 + 1 + 10), checkbox at 20 and a filler at 21;
    // GridBagLayout gives the unused rows in between no height.
    JPanel panel 	      = new JPanel();
    Insets insets        	= new Insets(7,7,7,7);
    ResourceBundle rb     = getRB();
    String rbkey        	= getRBKEY();
    Simulation simulation = getSimulation(); 
    ItemSelectable dataSourceList = getDataSourceList();
    
    // --- datasource
    int row = 0, height = 5;
    // Null for mixed simulations, which leaves the section out. A plain JList gets a label and a
    // scroll pane spanning 5 columns and 2 rows; any other chooser fills that area itself, with no
    // label.
    if (dataSourceList != null) {
      JLabel dsLabel = new JLabel(rb.getString(rbkey + "datasource.label"));     
      if (dataSourceList instanceof JList) {
        Component c = new JScrollPane((JList)dataSourceList);
        GridBag.addTo(panel,  dsLabel, 0,row, 1,1, 0.0,0.0, insets);
        GridBag.addTo(panel,  new JLabel(" "), 0,row+1, 1,1, 0.0,0.0, insets);
        GridBag.addTo(panel,  c, 1,row, 5,2, 1.0,0.1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets);
      }else {
        Component c = (Component)dataSourceList;
        GridBag.addTo(panel,  c, 0,row, 5,2, 1.0,1.0, insets);
      }
    }
    
    // --- interval / specify interval
    JLabel intLabel   = new JLabel(rb.getString(rbkey + "interval.label"));    
    // An interval string that does not parse falls back to a default Interval, so the field always
    // has a display name to show.
    try {
      _interval = new Interval(simulation.getInterval(),true);
    }catch (IntervalParsingException e) {
      _interval = new Interval(true);
    }
    
    _intervalField = new JTextField(16);
    _intervalField.setText(_interval.getDisplayName());
    _intervalField.setEditable(false);    
    
    // These overrides link the button to this editor: the dialog starts from the current
    // _interval, and the chosen interval replaces _interval and refreshes the field.
    _specifyInterval = new NewIntervalButton(null, null, true, false, null) {
      public String getIntervalString() {
        return _interval==null? null:_interval.toString();
      }
      public void setInterval(Interval interval) {
        _interval=interval;
        _intervalField.setText(_interval.getDisplayName());
      } 
    };
    
    // Moves past the five-row data-source block plus a three-row gap.
    row += height + 3; height=1;
    GridBag.addTo(panel,  intLabel, 0,row, 1,height, 0.0,0.0, insets);
    GridBag.addTo(panel, _intervalField, 1,row, 1,height, 1.0,0.0, insets);
    GridBag.addTo(panel, _specifyInterval, 2,row, 1,height, 0.0,0.0, insets);

    //evalDate
    row += height + 10; height=1;
    // construct evaldate panel in super class.
    GridBag.addTo(panel,  getEvalDatePanel(),    0, row,  3, height,   1.0, 0.0,  insets);
    
    _noMissingAdj = new JCheckBox( 
         rb.getString(rbkey + "noMissingValueAdjustment.label"));
    // The state is set before the listener is attached, so loading the stored value does not write
    // it back to the simulation.
    _noMissingAdj.setSelected(simulation.noAdjustMis());
    _noMissingAdj.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
      Simulation s=getSimulation();
        // Writes straight into the simulation on each toggle, rather than waiting for
        // pushDataToServerObject like the other fields.
        s.setAdjustMis(event.getStateChange()==ItemEvent.SELECTED);
        return;  
      }
    });
    row ++;
    // Monte Carlo editors get only the filler row. Scenario and historical editors get the
    // checkbox plus a filler whose weighty of 1.0 pushes the rows to the top, and other subclasses
    // get the checkbox with no filler.
    if(!(this instanceof MonteCarloSimulationEditor)) {

      GridBag.addTo(panel, _noMissingAdj, 0, row++, 3, 1, 1.0, 0.0, insets);
      if(this instanceof ScenarioSimulationEditor) {
        GridBag.addTo(panel,  new JLabel(""), 0, row, 3, 1, 1.0, 1.0, insets);
      }
      else if(this instanceof HistoricalSimulationEditor) {
        GridBag.addTo(panel,  new JLabel(""), 0, row,  3, 1,   1.0, 1.0,  insets);
      }
    }
    else {       
      GridBag.addTo(panel,  new JLabel(""), 0, row, 3, 1, 1.0, 1.0, insets);
    }
    return panel;
  }
  
  //*****************************************************************************
  //**** Horizon tab
  protected Component createHorizonTab() {
    // Builds a button column and a scrolled horizon table; all rows are kept in the table model
    // until pushDataToServerObject converts them.
    JPanel panel      = new JPanel();
    Insets insets         = new Insets(7,7,7,7);
    ResourceBundle rb     = getRB();
    String rbkey        = getRBKEY();
    
    // buttons
    _addHorizonButton = new JButton(rb.getString(rbkey + "add.button")); 
    _addHorizonButton.addActionListener(new ActionListener() 
    { public void actionPerformed(ActionEvent event) 
       {ListTableModel model = (ListTableModel)_horizonTable.getModel();
        // New horizon is the row count plus one, stored as a String, e.g. with 3 rows the new row
        // is "4"; pushDataToServerObject later parses it.
        int value           = model.getRowCount()+1;
        model.add(value+"");
        
       }
    });

    _removeHorizonButton = new JButton(rb.getString(rbkey + "remove.button"));
    _removeHorizonButton.addActionListener(new ActionListener() 
    { public void actionPerformed(ActionEvent event) 
       { ListTableModel tm = (ListTableModel)_horizonTable.getModel();
         // Removes the lowest selected row; the button is enabled only while a row is selected, so
         // an index of -1 is not passed here through the UI.
         tm.remove( _horizonTable.
                    getSelectionModel().
                    getMinSelectionIndex());
        }}); 
      
    // horizon table
    _horizonTable = getHorizonsTable();
    
    // panel: buttons
    JPanel buttonPanel = new JPanel();
    GridBag.addTo(buttonPanel, _addHorizonButton, 0,0, 1,1, insets);
    GridBag.addTo(buttonPanel, _removeHorizonButton, 0,1, 1,1, insets);
    
    // by pushing the buttons to the top of the panel
    GridBag.addTo(buttonPanel,  new JLabel(""), 0,2, 1,1, 0.0,1.0, insets);

     // panel: contents
    JScrollPane jsp = new JScrollPane(_horizonTable);
      
     // disable remove button if no selection
    ListSelectionModel lsm = _horizonTable.getSelectionModel();
    // Sets the starting state only; afterwards the selection listener in getHorizonsTable keeps
    // the button in step.
    if (lsm.isSelectionEmpty()) 
      _removeHorizonButton.setEnabled(false);
      
     // assembly
    GridBag.addTo(panel, buttonPanel, 0,1, 1,1, 0.0,0.0, insets);
    // A weightx of 0.1 gives the table the spare width, since the button panel has weight 0.
    GridBag.addTo(panel, jsp, 1,1,1,1, 0.1,1.0, insets);
    
    return panel;
  }
  
  //*****************************************************************************
  //**** Alphas Tab
  protected Component createAlphasTab() {
    // Same layout as the horizon tab, for the alpha table, placed on grid row 0.
    JPanel panel      = new JPanel();
    Insets insets         = new Insets(7,7,7,7);
    ResourceBundle rb     = getRB();
    String rbkey        = getRBKEY();
     
     // buttons
    _addAlphaButton = new JButton(rb.getString(rbkey + "add.button")); 
    _addAlphaButton.addActionListener(new ActionListener() 
    { public void actionPerformed(ActionEvent event) 
       {ListTableModel model = (ListTableModel)_alphasTable.getModel();
        // Each new alpha starts at 0.05 and is stored as the String "0.05" until converted.
        double value          = .05;
        model.add(value + "");
       }
    });

    
    _removeAlphaButton = new JButton(rb.getString(rbkey + "remove.button"));
    _removeAlphaButton.addActionListener(new ActionListener() 
    { public void actionPerformed(ActionEvent event) 
       { ListTableModel tm = (ListTableModel)_alphasTable.getModel();
         // Removes the lowest selected row; enablement is managed by the alpha table's selection
         // listener.
         tm.remove( _alphasTable.
                    getSelectionModel().
                    getMinSelectionIndex());
        }}); 
      
     // alphas table
    _alphasTable = getAlphasTable();
    
     // panel: buttons
    JPanel buttonPanel = new JPanel();
    GridBag.addTo(buttonPanel, _addAlphaButton, 0,0, 1,1, insets);
    GridBag.addTo(buttonPanel, _removeAlphaButton, 0,1, 1,1, insets);
     // by pushing the buttons to the top of the panel
    GridBag.addTo(buttonPanel,  new JLabel(""), 0,2, 1,1, 0.0,1.0, insets);
    GridBag.addTo(panel, buttonPanel, 0,0, 1,1, 0.0,0.0, insets);
    
     // panel: contents
    JScrollPane jsp = new JScrollPane(_alphasTable);
    GridBag.addTo(panel, jsp, 1,0,1,1, 0.1,1.0, insets);
    
     // disable remove button if no selection
    ListSelectionModel lsm = _alphasTable.getSelectionModel();
    // Starting state only; the listener in getAlphasTable updates it on each finished selection
    // change.
    if (lsm.isSelectionEmpty()) 
      _removeAlphaButton.setEnabled(false);
      
    return panel;
  }
  
  /**
   * Built once from the simulation's horizons; after that its model, not the simulation, holds the
   * edited values that pushDataToServerObject reads.
   */
  public JTable getHorizonsTable() {
    
    if (_horizonTable==null) {
      Simulation simulation = getSimulation();
      ResourceBundle rb     = getRB();
      String rbkey        = getRBKEY();
      
       // create model
      int[] hz             = simulation.getHorizons();
      ListTableModel octm   = new OneColumnTableModel(hz);
      
       // create column
      DefaultTableColumnModel columns = new DefaultTableColumnModel();
      TableColumn tc = new TableColumn(0, 200);
      tc.setHeaderValue(rb.getString(rbkey + "horizons.columnlabel"));
      columns.addColumn(tc);
      
       // create selection
      ListSelectionModel selection = new DefaultListSelectionModel();
      // Single selection, so the minimum selection index used by the remove button is the only
      // selected row.
      selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selection.addListSelectionListener(new ListSelectionListener()
      { public void valueChanged(ListSelectionEvent e) {
          // Ignores intermediate events while the user drags, so the button is updated once per
          // finished selection.
          if (e.getValueIsAdjusting())
            return;
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          if (lsm.isSelectionEmpty()) 
               _removeHorizonButton.setEnabled(false);
          else {
            lsm.getMinSelectionIndex();
            _removeHorizonButton.setEnabled(true);       
          }      
        }    
      }); 
      
       // create table
      
      _horizonTable = new JTable(octm, columns, selection);
      
       // integer column editor
      JFormattedTextField integerField = new JFormattedTextField(java.text.NumberFormat.getInstance());
      integerField.setBorder(BorderFactory.createEmptyBorder());
      // Parses the text as a double and truncates it to an Integer, e.g. "2.9" becomes 2. If
      // Double.parseDouble fails, the default-locale NumberFormat is tried, which gives a Long
      // without truncation (e.g. "1,000" in an English locale becomes 1000); failing that, the raw
      // text is returned.
      DefaultCellEditor integerEditor = 
      new DefaultCellEditor(integerField)
       {   private NumberFormat f = NumberFormat.getInstance();
       
           public Object getCellEditorValue() {
             String s = integerField.getText();
             try
             { double d  = Double.parseDouble(s);
               Number n = new Double(d);
               return new Integer(n.intValue());
             }
             catch (Exception e) {
               try { return f.parseObject(s); }
               catch (Exception ex) {return s;}
             }
           }       
       };
      // Registered as the Object.class default editor for this table.
      _horizonTable.setDefaultEditor(Object.class, integerEditor);
      
       // int column renderer
      TableCellRenderer renderer =
      new NestedTableCellRenderer() 
       { private NumberFormat f = NumberFormat.getInstance();
        
         // Numbers and numeric strings are shown through the default-locale format, which keeps at
         // most three fraction digits, e.g. 0.12345 displays as 0.123 while the model keeps the
         // full value.
         public Component getTableCellRendererComponent(
                                       JTable table, Object value, 
                                       boolean isSelected, boolean hasFocus, 
                                       int row, int column) 
         { if (value instanceof String) {
             try {value = Double.parseDouble((String)value);}
             catch (Exception e) {}
           }
           if (value instanceof Number){
             value = f.format(value);
           }
           return super.getTableCellRendererComponent(
                                table, value,
                                isSelected, hasFocus, 
                                row, column);    
         }
       };
       
      _horizonTable.setDefaultRenderer(Object.class, renderer);
    }
    
    return _horizonTable;
  }
  

  /**
   * Same lazy, cached construction as getHorizonsTable, but the column holds doubles and its
   * editor returns Double values.
   */
  public JTable getAlphasTable() {
    
    if (_alphasTable==null) {
      Simulation simulation = getSimulation();
      ResourceBundle rb     = getRB();
      String rbkey        = getRBKEY();
      
       // create model
      double[] alphas       = simulation.getAlphas();
      ListTableModel octm   = new OneColumnTableModel(alphas);
      
       // create column
      DefaultTableColumnModel columns = new DefaultTableColumnModel();
      TableColumn tc = new TableColumn(0, 200);
      tc.setHeaderValue(rb.getString(rbkey + "alphas.columnlabel"));
      columns.addColumn(tc);
      
       // create selection
      ListSelectionModel selection = new DefaultListSelectionModel();
      selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selection.addListSelectionListener(new ListSelectionListener()
      { public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting())
            return;
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          if (lsm.isSelectionEmpty()) 
               _removeAlphaButton.setEnabled(false);
          else {
            lsm.getMinSelectionIndex();
            // Mirrors the horizon listener, enabling the alpha remove button only while a row is
            // selected.
            _removeAlphaButton.setEnabled(true);       
          }      
        }    
      }); 
      
       // create table
      _alphasTable = new JTable(octm, columns, selection);
      
       // double column editor
      JFormattedTextField doubleField = new JFormattedTextField(java.text.NumberFormat.getInstance());
      doubleField.setBorder(BorderFactory.createEmptyBorder());
      DefaultCellEditor doubleEditor = 
      new DefaultCellEditor(doubleField)
       { private NumberFormat f = NumberFormat.getInstance();
       
         // Pre-formats the cell so editing starts from locale text. Because the format keeps three
         // fraction digits, a cell holding 0.12345 opens as "0.123" and is stored that way if the
         // edit is committed.
         public Component getTableCellEditorComponent(
                                       JTable t, Object value, 
                                       boolean isSelected, int row, int column)
         { if (value instanceof String) {
             try {value = Double.parseDouble((String)value);}
             catch (Exception e) {}
           }
           if (value instanceof Number){
             value = f.format(value);
           }
           return super.getTableCellEditorComponent(
                                t, value,
                                isSelected, row, column);
         }
        
         // Double.parseDouble rejects grouped text such as "1,234.5", which then goes through the
         // locale NumberFormat; unparseable text is returned as a String and left for
         // pushDataToServerObject.
         public Object getCellEditorValue() {
           String s = doubleField.getText();
           try
           { double d  = Double.parseDouble(s);
             Number n = new Double(d);
             return new Double(n.doubleValue());
           }
           catch (Exception e) {
             try { return f.parseObject(s); }
             catch (Exception ex) {return s;}
           }
         }       
       };
      // Registered as the Object.class default editor, like the horizon table's integer editor.
      _alphasTable.setDefaultEditor(Object.class, doubleEditor);
      
       // double column renderer
      TableCellRenderer renderer =
      new NestedTableCellRenderer() 
       { private NumberFormat f = NumberFormat.getInstance();
        
         public Component getTableCellRendererComponent(
                                       JTable table, Object value, 
                                       boolean isSelected, boolean hasFocus, 
                                       int row, int column) 
         { if (value instanceof String) {
             try {value = Double.parseDouble((String)value);}
             catch (Exception e) {}
           }
           if (value instanceof Number){
             value = f.format(value);
           }
           return super.getTableCellRendererComponent(
                                table, value,
                                isSelected, hasFocus, 
                                row, column);    
         }
       };
      _alphasTable.setDefaultRenderer(Object.class, renderer);
    }
    
    return _alphasTable;
  }
  
  
  //*******************************************************************
  //*******************************************************************
  public Component createConditionalTab() {
   
    // Offers the environment's risk-factor category names as candidates, with the simulation's
    // saved conditional factors as the starting selection.
    Simulation simulation = getSimulation(); 
    JPanel panel 	      = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    ResourceBundle rb     = getRB();
    String rbkey      	= getRBKEY();
     
     // create
    _conditionalSelector = new JListSelector();
    _conditionalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
    _conditionalSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
    _conditionalSelector.setHgap(7);
    _conditionalSelector.setVgap(7);
     
     // set data
    try {
      String[] rfcategories;
      rfcategories = getEnvironment().getRiskFactorCategoryNames();
      // A null category array becomes an empty list, so the ArrayOp calls below get an empty array
      // instead of null.
      List<String> list = rfcategories != null? Arrays.asList(rfcategories):new ArrayList<String>();
      String[] possibleConditionalRFNames = (list==null? null:list.toArray(new String[list.size()]));
      _conditionalRFNames                 = simulation.getConditionalFactors();

      // The saved names are intersected with the category names before the candidates are xor-ed
      // against them, so both selector lists are derived from the current category list.
      _conditionalRFNames = ArrayOp.intersection(possibleConditionalRFNames, _conditionalRFNames,true);
      possibleConditionalRFNames = ArrayOp.xor(possibleConditionalRFNames, _conditionalRFNames,true);

      _conditionalSelector.setAvailableListItems(possibleConditionalRFNames);
      _conditionalSelector.setSelectedListItems(_conditionalRFNames);  

    } 
    catch (RiskException e) {
      // The full stack trace becomes the message text of the unchecked exception; the marginal tab
      // instead passes the exception as its cause.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }

    panel.add(_conditionalSelector, BorderLayout.CENTER);
    return panel;
  }
  
  //*******************************************************************
  //*******************************************************************
  public Component createMarginalTab() {
    
    // Same construction as the conditional tab, for the simulation's marginal factors.
    Simulation simulation = getSimulation(); 
    JPanel panel 	      = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    ResourceBundle rb     = getRB();
    String rbkey      	= getRBKEY();

     // create
    _marginalSelector = new JListSelector();
    _marginalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
    _marginalSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
    _marginalSelector.setVgap(7);
    _marginalSelector.setHgap(7);
     
     // set data
    try {
      String[] rfcategories;
      rfcategories = getEnvironment().getRiskFactorCategoryNames();
      List<String> list = rfcategories != null? Arrays.asList(rfcategories):new ArrayList<String>();
      String[] possibleMarginalRFNames = (list==null? null:list.toArray(new String[list.size()]));
      _marginalRFNames                 = simulation.getMarginalFactors();

      _marginalRFNames = ArrayOp.intersection(possibleMarginalRFNames, _marginalRFNames,true);
      possibleMarginalRFNames = ArrayOp.xor(possibleMarginalRFNames, _marginalRFNames,true);

      _marginalSelector.setAvailableListItems(possibleMarginalRFNames);
      _marginalSelector.setSelectedListItems(_marginalRFNames);  
    } 
    catch (RiskException e) {
      // The RiskException is kept as the cause of the unchecked exception.
      throw new RuntimeException(e);  
    }
    
     
    panel.add(_marginalSelector, BorderLayout.CENTER);
    return panel;
  }
  
  //*******************************************************************
  //*******************************************************************
  public void pushDataToServerObject() {
    // Base-class fields are pushed first, then the simulation-specific values.
    super.pushDataToServerObject();
    
    // The cast requires the edited analysis to be a Simulation; the interval is written from
    // _interval, which createSetupTab sets.
    Analysis analysis     = super.getAnalysis();
    Simulation anObj      = (Simulation)analysis;
    
    // interval
    anObj.setInterval(_interval.toString());

         // horizons and alphas
    JTable horizonTable   = getHorizonsTable();
    // getHorizonsTable never returns null and builds the table from the simulation if the tab was
    // never shown, so unedited horizons are written back unchanged.
    if (horizonTable!=null) {
      ListTableModel octm = (ListTableModel)horizonTable.getModel();
      int[] hz           = new int [octm.size()];
        
      for (int i=0; i<hz.length; i++) {
            Object value      = octm.get(i);
            // Rows are Integers from the constructor or Strings from the add button or editor
            // fallback. Strings are parsed as Double and truncated, e.g. "2.9" gives 2; text that
            // is not a number makes new Double throw NumberFormatException out of this method.
            Number n          = (value 
                                  instanceof Number ? 
                                  (Number)value : 
                                   new Double(String.valueOf(value)));
            hz[i]             = n.intValue();
      }
      anObj.setHorizons(hz);
    }
      
    JTable alphasTable    = getAlphasTable();
    if (alphasTable!=null) {
      ListTableModel octm = (ListTableModel)alphasTable.getModel();
      double[] alphas     = new double [octm.size()];
        
      for (int i=0; i<alphas.length; i++) {
            Object value      = octm.get(i);
            Number n          = (value 
                                  instanceof Number ? 
                                  (Number)value : 
                                   new Double(String.valueOf(value)));
            alphas[i]         = n.doubleValue();
      }
      // A rejected alpha array is dropped silently here; validate makes the same setAlphas call
      // and reports the exception as a RiskException.
      try {
        anObj.setAlphas(alphas);
      }
      catch (IllegalArgumentException e) {        
      }
    }
    
      // conditional RiskFactorNames
    if (_conditionalSelector != null) {
      // Runs only if the conditional tab was built; a null selection sets the conditional factors
      // to null.
      Object[] objects = _conditionalSelector.getSelectedListItems();
      _conditionalRFNames = objects!=null? ArrayOp.toArray(objects, new String[0]) : null;
      anObj.setConditionalFactors(_conditionalRFNames);
    }
    
    // marginal RiskFactorNames 
    if (_marginalSelector != null) {
      // Same as the conditional case; skipped when the marginal tab was never built.
      Object[] objects = _marginalSelector.getSelectedListItems();
      _marginalRFNames = objects!=null? ArrayOp.toArray(objects, new String[0]) : null;
      anObj.setMarginalFactors(_marginalRFNames);
    }

    
      // datasources
    if (_dataSourceList != null) {
        // Replaces the simulation's input list with the selected objects in selection order; mixed
        // simulations have no chooser, so their input list is left untouched.
        Object[] objects = _dataSourceList.getSelectedObjects();
        MappedList l = new DefaultMappedList();
        for (int i=0; objects!=null && i<objects.length; i++)
          l.add(objects[i]);
        anObj.setInputDSList(l);
    }
  
  }

  //*******************************************************************
  //*******************************************************************
  public void validate() throws RiskException {
    // Base checks run first; a failure there skips the alpha check.
    super.validate();
    
    // additional checks for alphas parameters
    JTable alphasTable    = getAlphasTable();
    // Rebuilds the alpha array exactly as pushDataToServerObject does and uses setAlphas as the
    // range check, so a valid array is also stored on the simulation as a side effect.
    if (alphasTable!=null) {
      Analysis analysis     = super.getAnalysis();
      Simulation anObj      = (Simulation)analysis;
      ListTableModel octm = (ListTableModel)alphasTable.getModel();
      double[] alphas     = new double [octm.size()];
        
      for (int i=0; i<alphas.length; i++) {
            Object value      = octm.get(i);
            Number n          = (value 
                                  instanceof Number ? 
                                  (Number)value : 
                                   new Double(String.valueOf(value)));
            alphas[i]         = n.doubleValue();
      }
      //set server side to perform alpha value range check
      try {
        anObj.setAlphas(alphas);
      }
      catch (IllegalArgumentException e) {
        // The exception message is inserted as argument {0} of the localized "alpha.exception.fmt"
        // pattern.
        String resource = getRB().getString(getRBKEY()+"alpha.exception.fmt");
        MessageFormat format = ResourceManager.getMessageFormat(resource);
        String message = format.format(new String[] {e.getMessage()});
        throw new RiskException(message);  
      }
      
    }
  }
  
  //*******************************************************************
  // Convenience-Method
  //*******************************************************************  
  public Simulation getSimulation() {
    // Casts the edited analysis; every caller in this class expects a Simulation.
    return (Simulation)super.getAnalysis();  
  }
  //*******************************************************************
  // Convenience-Method
  //*******************************************************************  
  protected ItemSelectable getDataSourceList(){
    
    // The chooser is built once and cached; mixed simulations leave the field null.
    if (_dataSourceList != null)
      return _dataSourceList;

    Simulation simulation = getSimulation();
    // Only the class choice falls back to MonteCarloSimulation when there is no simulation.
    Class clazz           = (simulation==null 
                              ? MonteCarloSimulation.class 
                              : simulation.getClass());

    if (!ClassOp.isA(clazz, MixedSimulation.class)) {

      // Candidates come from getDataSources for the simulation's class; the saved input list
      // entries are cast to String.
      ListListModel model = new ListListModel(getDataSources(clazz));
      List dslist         = simulation.getInputDSList();
      int size            = dslist != null ? dslist.size(): 0;
      String[] selected   = null;
      if (size > 0) { 
        selected = new String[size];
        for (int i=0; i<size; i++)
          selected[i] = (String)dslist.get(i);
      }

      // available is copied before the model is sorted, so the covariance selector keeps the
      // environment's order while the single-selection list shows sorted names and looks up
      // indexes in that sorted order.
      String[] available = model.isEmpty() ? null : (String[])model.toArray(new String[0]);
      Collections.sort(model);

      // Only covariance simulations get the two-list selector, which allows several inputs; others
      // pick a single data source.
      if (ClassOp.isA(clazz,CovarianceSimulation.class)) {
        // create
        ResourceBundle rb    = getRB();
        String rbkey      	 = getRBKEY();
        JListSelector dataSourceList = new JListSelector();
        dataSourceList.getAvailableList().setVisibleRowCount(5);
        dataSourceList.setAvailableHeaderText(rb.getString(rbkey + "available.label"));
        dataSourceList.setSelectedHeaderText(rb.getString(rbkey + "selected.label"));
        dataSourceList.setHgap(7);
        dataSourceList.setVgap(7);
     
        // set data
        selected = ArrayOp.intersection(available, selected,true);
        // The saved names are intersected with the available names before the available names are
        // xor-ed against them, as in the risk-factor tabs.
        available = ArrayOp.xor(available, selected,true);
        dataSourceList.setAvailableListItems(available);
        dataSourceList.setSelectedListItems(selected);

        _dataSourceList = dataSourceList;
      }else {
        // could not handle multiple input for other than the cov case
        JListItemSelectable dataSourceList = new JListItemSelectable(model);
        dataSourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataSourceList.setVisibleRowCount(5);
        int index = -1;
        selected = ArrayOp.intersection(available, selected,true);
        // Selects the model position of the first name left after the intersection; -1 leaves the
        // list with nothing selected.
        if(selected != null) 
            index = model.indexOf(selected[0]);
        dataSourceList.setSelectedIndex(index);
        _dataSourceList = dataSourceList;
      }
      
    }
    else
      _dataSourceList = null;
    
  return _dataSourceList;
  
  }
  
  //*******************************************************************
  //
  //*******************************************************************
  protected List<String> getDataSources() {
    
    // Delegates with a null class.
    return getDataSources(null);
   
  } 
  
  //*******************************************************************
  //
  //*******************************************************************
  protected List<String> getDataSources(Class clazz) {
    
    MarketDataSourceType[] types;
    
    // Checks run in this order and the first match wins, so a class matching more than one type
    // gets the earlier list; unmatched classes get timeseries sources.
    if (ClassOp.isA(clazz, HistoricalSimulation.class)) 
      types = new MarketDataSourceType[] {MarketDataSourceType.TIMESERIES};
    else if (ClassOp.isA(clazz, CovarianceSimulation.class))
      types = new MarketDataSourceType[] {MarketDataSourceType.COVARIANCE, MarketDataSourceType.CORRELATION, MarketDataSourceType.TIMESERIES, MarketDataSourceType.CHOLESKY};
    else if (ClassOp.isA(clazz, PotentialExposureAnalysis.class))
      types = new MarketDataSourceType[] {MarketDataSourceType.TIMESERIES, MarketDataSourceType.COVARIANCE, MarketDataSourceType.CORRELATION};
    else if (ClassOp.isA(clazz, MonteCarloSimulation.class))
      types = new MarketDataSourceType[] {MarketDataSourceType.TIMESERIES, MarketDataSourceType.COVARIANCE, MarketDataSourceType.CORRELATION};
    else if (ClassOp.isA(clazz, ScenarioSimulation.class)) {
      types = new MarketDataSourceType[] {MarketDataSourceType.CHANGES, MarketDataSourceType.SCENARIOS};
    }
    else
      // default
      types = new MarketDataSourceType[] {MarketDataSourceType.TIMESERIES};

    List<String> list = new ArrayList<String>();
    try
    { String[] datasourceNames = getEnvironment().getAnalysisDataSourceNames(types);
      if (datasourceNames != null)
        list.addAll(Arrays.asList(datasourceNames));
      return list;
    }
    catch (RiskException e)
    { throw new RuntimeException(e); }
    
  }
  

  /**
   * All three capabilities report true for simulations; subclasses can override these protected
   * methods.
   */
  protected boolean canSimulateProfitLoss()
  { return true;}
  protected boolean canSimulateCreditExposure()
  { return true;}
  protected boolean canSimulateReturn()
  { return true;}

  protected JPanel createHorizonsAndAlphasTab() {
    // create the two tabs that will be laid out side by side
    JPanel horizonsPanel = (JPanel)createHorizonTab();
    JPanel alphasPanel = (JPanel)createAlphasTab();
    JPanel panel          = new JPanel(new SplitLayout(1, 10, 10));
    // Adds a 5-pixel top margin around the split panel.
    panel.setBorder(BorderFactory.createEmptyBorder(5,  0, 0, 0));
    // right side
    panel.add(alphasPanel, "RIGHT");
    // left side
    panel.add(horizonsPanel, "LEFT");    
    return panel;    
  }  
}
