/*
 * Builds the tabbed editor for a simulation analysis and fills each tab lazily:
 * processTabSelection swaps a placeholder JLabel for the panel that matches the selected tab id,
 * and createComponent selects tab 0 so that its content gets built. The setup tab holds the data
 * source list, the interval chosen through a modal prompt, the eval-date panel and the
 * missing-value checkbox. The other tabs hold one-column horizon and alpha tables and dual-list
 * selectors for conditional and marginal risk factors. The widgets live in fields shared by the
 * tab builders, by getAnalysis, which copies their state back into the same Simulation object, and
 * by validate, which re-checks the alphas. getAnalysis and validate both read _interval and
 * _evalDatePanel, which only createSetupTab assigns, so the setup tab has to be built before
 * either is called.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.event.ItemEventAdapter;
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
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellEditor;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.ListTableModel;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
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
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Editor for simulations.
 */
public abstract
class SimulationEditor
extends AnalysisEditor
{
  
  /**
   * Built once by getDataSourceList and cached there: a JListSelector for covariance simulations,
   * a single-selection JListItemSelectable otherwise, and null for mixed simulations; getAnalysis
   * copies its selected objects into the input data source list.
   */
  private ItemSelectable
                  _dataSourceList;
  /**
   * Read-only display of _interval's display name; only doSpecify changes its text after the setup
   * tab builds it.
   */
  private JTextField
                  _intervalField;
  
  /**
   * Created only when the conditional or marginal tab is opened; while one is null, getAnalysis
   * leaves the matching factor list of the simulation untouched.
   */
  private JListSelector
                  _conditionalSelector,
                  _marginalSelector;
  /**
   * Selected factor names: at tab creation they are the stored factors that also appear among the
   * environment's category names, and getAnalysis rewrites them from the selectors.
   */
  private String[]
                  _conditionalRFNames,
                  _marginalRFNames;
  
  /**
   * Each remove button starts disabled when its table has no selection, and the selection listener
   * installed by the table getter turns it on and off after that.
   */
  private JButton
                  _specifyInterval,
                  _addHorizonButton,
                  _removeHorizonButton,
                  _addAlphaButton,
                  _removeAlphaButton;
  
  /**
   * Built lazily and cached by getHorizonsTable; getAnalysis calls that getter too, so the table
   * can exist before its tab is ever shown.
   */
  private JTable
                  _horizonTable;
  /**
   * Built lazily and cached by getAlphasTable; getAnalysis and validate both read its model.
   */
  private JTable
                  _alphasTable;
  /**
   * Created by createSetupTab; getAnalysis copies its values into the simulation and validate
   * calls its validateData.
   */
  private AnalysisEditorEvalDatePanel
                  _evalDatePanel;
  /**
   * Working interval: parsed from the simulation in createSetupTab, replaced by doSpecify on OK,
   * and written back as a string by getAnalysis.
   */
  private Interval
                  _interval;
  /**
   * Its listener writes to the simulation as soon as it is toggled, not in getAnalysis.
   */
  private JCheckBox
                  _noMissingAdj;
  
  static private final String[]
                  _dataTypes =
    {
      "TIME SERIES DATA SET",
    };
  
  /**
   * Table model with one row per array element, each boxed as an Integer or a Double; rows that
   * the add buttons append are Strings instead, so renderers and getAnalysis accept both kinds.
   */
  class OneColumnTableModel
    extends ListTableModel
  {
    public OneColumnTableModel(int[] ints)
    {
      // The null test inside the loop condition makes a null array give an empty model rather than
      // an exception.
      for (int i = 0; ints != null && i < ints.length; i++) {
        add(new Integer(ints[i]));
      }
    }

    public OneColumnTableModel(double[] doubles)
    {
      for (int i = 0; doubles != null && i < doubles.length; i++) {
        add(new Double(doubles[i]));
      }
    }
  } /* end class OneColumnTableModel */
  
  /**
   * Text field whose document accepts only digits, read and written as an int through a US-locale
   * integer format.
   */
  class WholeNumberField extends JTextField {
    private java.awt.Toolkit toolkit;
    private NumberFormat integerFormatter;

    public WholeNumberField(int value, int columns) {
      super(columns);
      // Kept so that getValue and the filtering document can beep on bad input.
      toolkit = java.awt.Toolkit.getDefaultToolkit();
      integerFormatter = NumberFormat.getNumberInstance(java.util.Locale.US);
      // Parsing stops at the first decimal separator, so text such as "12.9" reads as 12.
      integerFormatter.setParseIntegerOnly(true);
      setValue(value);
    }

    public int getValue() {
      int retVal = 0;
      try {
        // Empty or non-numeric text throws ParseException, and the method then beeps and returns
        // 0.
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
     * JTextField's constructor asks for its model here, so the digit filter is already in place by
     * the time the constructor calls setValue.
     */
    @Override
    protected Document createDefaultModel() {
      return new WholeNumberDocument();
    }

    /**
     * Document that strips disallowed characters from every insertion, including pasted text and
     * setText calls.
     */
    protected class WholeNumberDocument extends PlainDocument {
      //Defines text insertion behavior.
      //I.e., the public void insertString(int,String,AttributeSet attrs)
      //method is the appropriate place to filter out text data validation errors.
      @Override
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Digits are compacted into result with j counting those kept; whitespace is dropped
        // without a sound and any other character is dropped with a beep, so inserting "1 2a"
        // stores "12" and beeps once.
        char[] source = str.toCharArray();
        char[] result = new char[source.length];
        int j = 0;

        for (int i = 0; i < result.length; i++) {
          if (Character.isDigit(source[i]))
            result[j++] = source[i];
          else if (!Character.isWhitespace(source[i]))
            toolkit.beep();
        }
        // Only the first j kept characters are inserted; if nothing survives, an empty string is
        // inserted.
        super.insertString(offs, new String(result, 0, j), a);
      }
    }
  } /* end class WholeNumberField */
  
  /**
   * <code>Simulation</code> subclass bean constructor.
   * 
   * @param analysis
   * @param riskItem 
   * @param tabs
   */
  public
  SimulationEditor(
    Analysis analysis,
    RiskItem riskItem,
    com.ralnoro.analytics.risk.c_shared.util.Enum tabs)
  {
    // Passes the analysis, its tree item and the tab enumeration to AnalysisEditor unchanged.
    super(analysis,riskItem,tabs);
  }
  
  /**
   * Create the simulation editor component.
   *
   * <p>Note: overrides AnalysisEditor.createComponent()</p>
   * 
   * @return Component - the component.
   */
  @Override
  protected Component createComponent()
  {
    JPanel       component;
    JTabbedPane  tabbedPane;
    component = new JPanel();
    tabbedPane = getTabbedPane();
    component.setLayout(new BorderLayout());
    // A 7-pixel empty border around the tabbed pane, matching the insets used inside the tabs.
    component.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    component.add(tabbedPane,BorderLayout.CENTER);
    // The outer panel is registered with the superclass before the first tab is selected.
    super.setComponent(component);
    /*
     * Select the first tab for display - force creation
     * of the tab contents - if necessary.
     */
    tabbedPane.setSelectedIndex(0);
    return component;
  } /* end createComponent() */
  
  /**
   * Recreate or update the content of the tab - if needed.
   *
   * <p>The default creates the tab if it exists but the tab
   * component is JLabel.</p>
   * 
   * @param  e (ItemEvent) - the item event - null if invoked
   * from inside the class.
   * @return Component that contains the tab contents.
   */
  @Override
  protected Component processTabSelection(ItemEvent e)
  {
    /*
     * Extract the calling tabbed panel from the
     * event - if provided.
     */
    JTabbedPane
                  pane;
    if (e != null) {
      // Tab events arrive wrapped in an ItemEventAdapter, whose getEventSource gives the tabbed
      // pane that fired.
      ItemEventAdapter ce = (ItemEventAdapter)e.getSource();
      pane = (JTabbedPane)ce.getEventSource();
    } else {
      pane = this.getTabbedPane();
    }
    /*  -- */
    int          index = pane.getSelectedIndex();
    // The tab enumeration maps the selected index to a string id, and the ids tested below choose
    // the builder.
    String       id = this.getTabs().valueOf(index);
    Component    c = pane.getSelectedComponent();
    // Only a JLabel placeholder triggers a build, so a tab that already holds built content is
    // returned as it is and never rebuilt.
    if (c instanceof JLabel) {
      if ("setup".equals(id)) {
        c = createSetupTab(true);
      } else if ("varsim".equals(id)) {
        c = createVarToSimTab();
      } else if ("conditional".equals(id)) {
        c = createConditionalTab();
      } else if ("marginal".equals(id)) {
        c = createMarginalTab();
      } else if ("horizon".equals(id)) {
        c = createHorizonTab();
      } else if ("alphas".equals(id)) {
        c = createAlphasTab();
      } else {
        // An unknown id yields null, which leaves the placeholder in place and is what the method
        // returns.
        c = null;
      }
      /*
       * If valid component has been created, update
       * the tabbed pane.
       */
    if (c != null) {
        // Installing the built panel at the same index means the next selection of this tab finds
        // a non-JLabel component and skips the build.
        pane.setComponentAt(index,c);
      }
    }
    return c;
  } /* end processTabSelection(ItemEvent)*/
  
  /**
   * Action method: spawn an interval editor.
   */
  public void 
  doSpecify()
  {
    View          view;
    IntervalPrompt
                  ip;
    /*  --  */
    view = MainView.getView();
    // Seeds the prompt with the current interval text and its alignment flag; this relies on
    // _interval, which createSetupTab sets.
    ip = new IntervalPrompt(view,null,_interval.toString(),_interval.isAlignmentEnabled());
    ip.setModal(true);
    // The prompt is modal, so this call blocks until the user closes it, and the return code can
    // be read right after.
    ip.setVisible(true);
    switch (ip.getReturnCode()) {
      default:
        break;
      // Only OK replaces _interval and refreshes the read-only field; any other return code keeps
      // the previous interval.
      case JOptionPane.OK_OPTION:
        _interval = ip.getInterval();
        _intervalField.setText(_interval.getDisplayName());
    }
  } /* end doSpecify() */
  
  /**
   * Create the specify data source tab content and event
   * handling.
   *
   * @return Component that containes the tab contents.
   */
  protected Component
  createSetupTab(boolean absorb)
  {
    JPanel         panel;
    Insets         inset;
    JLabel         label;
    ResourceBundle rb;
    String         rbkey;
    ActionAdapter  adapter;
    Simulation     simulation;
    /*  --  */
    panel = new JPanel();
    inset = new Insets(7,7,7,7);
    rb = this.getRB();
    rbkey = this.getRBKEY();
    adapter = new ActionAdapter(this);
    simulation = this.getSimulation();
    /*
     * Data Source List:
     *
     *    A single selection list for most simulations,
     * a multiple selection list for covariance simulations,
     * and no list for mixed simulations.
     */
    ItemSelectable isl;
    Component    c;
    // Cached after its first call; when it returns null, for mixed simulations, the setup tab has
    // no data source row.
    isl = this.getDataSourceList();
    if (isl != null) {
      label = new JLabel(rb.getString(rbkey+"datasource.label"));
      // A plain JList goes into a scroll pane with its label in column 0 and a blank spacer
      // beneath; a selector component spans four columns with no label, since it carries its own
      // headers.
      if (isl instanceof JList) {
        c = new JScrollPane((JList)isl);
        GridBag.addTo(panel,label,0,0,1,1,0d,0d,inset);
        GridBag.addTo(panel,new JLabel(" "),0,1,1,1,0.0,0.0,inset);
        GridBag.addTo(panel,c,1,0,4,2,1.0,0.0,inset);
      } else {
        c = (Component)isl;
        GridBag.addTo(panel,c,0,0,4,2,1.0,1.0,inset);
      }
    }
    /*
     * -------------------------------
     * Interval.
     * -------------------------------
     */
    label = new JLabel(rb.getString(rbkey+"interval.label"));
    // A stored interval string that fails to parse falls back to a default Interval built with the
    // same flag, so the tab still opens.
    try {
      _interval = new Interval(simulation.getInterval(),true);
    } catch (IntervalParsingException e) {
      _interval = new Interval(true);
    }
    _intervalField = new JTextField(16);
    _intervalField.setText(_interval.getDisplayName());
    // The field is display-only; the interval changes only through the specify button and the
    // modal prompt.
    _intervalField.setEditable(false);
    /* -- */
    _specifyInterval = new JButton(rb.getString(rbkey+"specify.button"));
    _specifyInterval.setActionCommand("specify");
    _specifyInterval.addActionListener(adapter);
    /*  --  */
    GridBag.addTo(panel,label,0,13,1,1,0d,0d,inset);
    GridBag.addTo(panel,_intervalField,1,13,1,1,1.0,0.0,inset);
    GridBag.addTo(panel,_specifyInterval,2,13,1,1,0d,0d,inset);
    /*
     * Eval date panel.
     */
    _evalDatePanel = super.createEvaldatePanel(simulation);
    if (absorb) {
      GridBag.addTo(panel,_evalDatePanel,0,24,4,1,1d,0d,inset);
    } else {
      GridBag.addTo(panel,_evalDatePanel,0,24,4,1,1d,0d,inset);
    }
    /*  --  */
    _noMissingAdj = new JCheckBox(rb.getString(rbkey+"noMissingValueAdjustment.label"));
    // The check box starts from noAdjustMis(), and the listener below writes the checked state
    // through setAdjustMis.
    _noMissingAdj.setSelected(simulation.noAdjustMis());
    /*  --  */
    _noMissingAdj.addItemListener(
        new ItemListener() {
          public void itemStateChanged(ItemEvent event) {
            // The simulation is fetched when the event fires, not captured when the listener is
            // created.
            Simulation s = getSimulation();
            s.setAdjustMis(event.getStateChange() == ItemEvent.SELECTED);
          }
        });
    /*  --  */
    if(!(this instanceof MonteCarloSimulationEditor)) {
    	GridBag.addTo(panel,_noMissingAdj,0,25,3,1,1d,0d,inset);
    	/*--*/
    	if(this instanceof ScenarioSimulationEditor)
    		GridBag.addTo(panel,new JLabel(""),0,26,3,1,1d,1d,inset);
    	else if(this instanceof HistoricalSimulationEditor)
    		GridBag.addTo(panel,new JLabel(""),0,26,3,1,1d,1d,inset);
    } else
    	GridBag.addTo(panel,new JLabel(""),0,25,3,1,1d,1d,inset);
    
    return panel;
  } /* end createSetupTab() */
  
  protected Component
  createHorizonTab()
  {
    JPanel         panel;
    Insets         inset;
    JScrollPane    jsp;
    JPanel         addPanel;
    ResourceBundle rb;
    String         rbkey;
    /*  --  */
    panel = new JPanel();
    inset = new Insets(7,7,7,7);
    rb = this.getRB();
    rbkey = this.getRBKEY();
    /*  --  */
    _addHorizonButton = new JButton(rb.getString(rbkey+"add.button"));
    _addHorizonButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            ListTableModel model = (ListTableModel)_horizonTable.getModel();
            int value;
            // The new row gets the current row count plus one as a String; with 3 rows the added
            // value is "4", which the renderer shows as a number and getAnalysis converts through
            // Double.
            value = model.getRowCount() + 1;
            model.add(value+"");
          }
        });
    /*  --  */
    _removeHorizonButton = new JButton(rb.getString(rbkey+"remove.button"));
    _removeHorizonButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            ListTableModel tm = (ListTableModel)_horizonTable.getModel();
            // Selection is single, so the lowest selected index is the selected row; the button is
            // enabled only while a row is selected.
            tm.remove(_horizonTable.getSelectionModel().getMinSelectionIndex());
          }
        });
    /*  --  */
    _horizonTable = getHorizonsTable();
    /*  --  */
    addPanel = new JPanel();
    GridBag.addTo(addPanel,_addHorizonButton,0,0,1,1,inset);
    GridBag.addTo(addPanel,_removeHorizonButton,0,1,1,1,inset);
    GridBag.addTo(addPanel,new JLabel(""),0,2,1,1,0d,1d,inset);
    GridBag.addTo(panel,addPanel,0,0,1,1,0d,0d,inset);
    /*  --  */
    jsp = new JScrollPane(_horizonTable);
    // A weighty of 1.0 gives the table scroll pane the spare height, while the button column keeps
    // its preferred size.
    GridBag.addTo(panel,jsp,1,0,1,1,0.1,1.0,inset);
    /*  --  */
    ListSelectionModel lsm = _horizonTable.getSelectionModel();
    // Sets the starting state only; later changes come from the selection listener installed in
    // getHorizonsTable.
    if (lsm.isSelectionEmpty()) { //no rows are selected
      _removeHorizonButton.setEnabled(false);
    }
    return panel;
  } /* end createHorizonTab() */
  
  protected Component
  createAlphasTab()
  {
    JPanel         panel;
    Insets         inset;
    JScrollPane    jsp;
    JPanel         addPanel;
    ResourceBundle rb;
    String         rbkey;
    /*  --  */
    panel = new JPanel();
    inset = new Insets(7,7,7,7);
    rb = this.getRB();
    rbkey = this.getRBKEY();
    /*  --  */
    _addAlphaButton = new JButton(rb.getString(rbkey+"add.button"));
    _addAlphaButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            ListTableModel model = (ListTableModel)_alphasTable.getModel();
            double value;
            // Every added alpha row starts as the String "0.05", to be edited in place.
            value = 0.05;
            model.add(value+"");
          }
        });
    /*  --  */
    _removeAlphaButton = new JButton(rb.getString(rbkey+"remove.button"));
    _removeAlphaButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            ListTableModel tm = (ListTableModel)_alphasTable.getModel();
            // Removes the single selected alpha row, the same way as the horizon remove button.
            tm.remove(_alphasTable.getSelectionModel().getMinSelectionIndex());
          }
        });
    /*  --  */
    _alphasTable = getAlphasTable();
    /*  --  */
    addPanel = new JPanel();
    GridBag.addTo(addPanel,_addAlphaButton,0,0,1,1,inset);
    GridBag.addTo(addPanel,_removeAlphaButton,0,1,1,1,inset);
    GridBag.addTo(addPanel,new JLabel(""),0,2,1,1,0d,1d,inset);
    GridBag.addTo(panel,addPanel,0,0,1,1,0d,0d,inset);
    /*  --  */
    jsp = new JScrollPane(_alphasTable);
    GridBag.addTo(panel,jsp,1,0,1,1,0.1,1.0,inset);
    /*  --  */
    ListSelectionModel lsm = _alphasTable.getSelectionModel();
    if (lsm.isSelectionEmpty()) { //no rows are selected
      _removeAlphaButton.setEnabled(false);
    }
    return panel;
  } /* end createAlphasTab() */
  
  /**
   * Builds the table once and caches it, so the horizon tab and getAnalysis work on the same model
   * and edits made in the tab reach the simulation.
   */
  public JTable getHorizonsTable()
  {
    if (_horizonTable == null) {
      Simulation         simulation;
      ResourceBundle rb;
      String         rbkey;
      /*  --  */
      simulation = this.getSimulation();
      rb = this.getRB();
      rbkey = this.getRBKEY();
      /*  --  */
      int[]            hz;
      ListTableModel   octm;
      TableColumnModel tcm;
      /*  --  */
      hz = simulation.getHorizons();
      octm = new OneColumnTableModel(hz);
      tcm = new DefaultTableColumnModel();
      /*  --  */
      TableColumn         tc;
      // Model column 0 with a preferred width of 200; the column model is built by hand, so this
      // is the only column shown.
      tc = new TableColumn(0,200);
      tc.setHeaderValue(rb.getString(rbkey+"horizons.columnlabel"));
      tcm.addColumn(tc);
      /*  --  */
      ListSelectionModel selection;
      selection = new DefaultListSelectionModel();
      selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selection.addListSelectionListener(
          new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
              
              // Intermediate events during a drag are ignored, so the button state changes once
              // for each final selection.
              if (e.getValueIsAdjusting()) {
                return;
              }
              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
              if (lsm.isSelectionEmpty()) { //no rows are selected
                // The listener reads _removeHorizonButton when it fires, so it drives whichever
                // button the latest createHorizonTab call created.
                _removeHorizonButton.setEnabled(false);
              } else {
                lsm.getMinSelectionIndex();
                _removeHorizonButton.setEnabled(true);
              }
            }
          });
      /*  --  */
      _horizonTable = new JTable(octm,tcm,selection);
      /*
       *  JFormattedTextField makes a better editor.
       */
      JFormattedTextField integerField;
      DefaultCellEditor integerEditor; 
      integerField = new JFormattedTextField(NumberFormat.getInstance());
      integerField.setBorder(BorderFactory.createEmptyBorder());
      // getCellEditorValue parses the field text: "2.7" goes through Double.parseDouble and is
      // truncated to Integer 2; text that parseDouble rejects, such as "1,000", is tried with the
      // locale NumberFormat, which gives a Long 1000 in a US locale; text that neither accepts is
      // returned as the raw String.
      integerEditor = new DefaultCellEditor(integerField) {
        private NumberFormat f = NumberFormat.getInstance();
        @Override
        public Object getCellEditorValue() {
          String s = integerField.getText();
          //Allow JTextField to be used.
          try {
            double d = Double.parseDouble(s);
            Number n = new Double(d);
            return new Integer(n.intValue());
          } catch (Exception e) {
            try {
              return(Number)f.parseObject(s);
            } catch (Exception ex) {
              return s;
            }
          }
        }
      };
      // Installed for Object, so it edits the horizon cells whatever their stored type.
      _horizonTable.setDefaultEditor(Object.class,integerEditor);
      /*
       * Renderer
       */
      TableCellRenderer renderer;
      renderer = new NestedTableCellRenderer() {
        private NumberFormat    f = NumberFormat.getInstance();
        @Override
        public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column)
        {
          // Numeric Strings are turned into Doubles, so added rows and edited rows are formatted
          // the same way; non-numeric Strings are shown unchanged.
          if (value instanceof String) {
            try {
              value = Double.parseDouble((String)value);
            } catch (Exception e) {}
          }
          if (value instanceof Number) {
            // Display only: the default NumberFormat keeps at most three fraction digits, so
            // 0.12345 shows as "0.123" while the model keeps the full value.
            value = f.format((Number)value);
          }
          return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        }
      };
      _horizonTable.setDefaultRenderer(Object.class,renderer);
    }
    return _horizonTable;
  } /* end getHorizonsTable() */
  
  /**
   * Same lazy build-and-cache pattern as getHorizonsTable, here for the confidence alphas that
   * getAnalysis and validate read.
   */
  public JTable getAlphasTable()
  {
    if (_alphasTable == null) {
      Simulation     simulation;
      ResourceBundle rb;
      String         rbkey;
      /*  --  */
      simulation = this.getSimulation();
      rb = this.getRB();
      rbkey = this.getRBKEY();
      /*  --  */
      double[]         alphas;
      ListTableModel   octm;
      TableColumnModel tcm;
      /*  --  */
      alphas = simulation.getAlphas();
      octm = new OneColumnTableModel(alphas);
      tcm = new DefaultTableColumnModel();
      /*  --  */
      TableColumn         tc;
      tc = new TableColumn(0,200);
      tc.setHeaderValue(rb.getString(rbkey+"alphas.columnlabel"));
      tcm.addColumn(tc);
      /*  --  */
      ListSelectionModel selection;
      selection = new DefaultListSelectionModel();
      selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selection.addListSelectionListener(
          new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
              
              if (e.getValueIsAdjusting()) {
                return;
              }
              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
              if (lsm.isSelectionEmpty()) { //no rows are selected
                // Reads _removeAlphaButton when it fires, so it follows the button from the latest
                // createAlphasTab call.
                _removeAlphaButton.setEnabled(false);
              } else {
                lsm.getMinSelectionIndex();
                _removeAlphaButton.setEnabled(true);
              }
            }
          });
      /*  --  */
      _alphasTable = new JTable(octm,tcm,selection);
      /*
       *  The formatted field is not installed; the cells are
       * edited by a DoubleCellEditor.
       */
      JFormattedTextField doubleField;
      DefaultCellEditor doubleEditor;
      doubleField = new JFormattedTextField(NumberFormat.getInstance());
      doubleField.setBorder(BorderFactory.createEmptyBorder());
      // Alpha cells are edited as doubles, unlike horizon cells, which the custom editor truncates
      // to Integer.
      doubleEditor = new DoubleCellEditor();
      _alphasTable.setDefaultEditor(Object.class,doubleEditor);
      /*
       * Renderer
       */
      TableCellRenderer renderer;
      renderer = new NestedTableCellRenderer() {
        private NumberFormat    f = NumberFormat.getInstance();
        @Override
        public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column)
        {
          // Same display conversion as the horizon renderer: numeric Strings become Doubles and
          // are shown with at most three fraction digits.
          if (value instanceof String) {
            try {
              value = Double.parseDouble((String)value);
            } catch (Exception e) {}
          }
          if (value instanceof Number) {
            value = f.format((Number)value);
          }
          return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        }
      };
      _alphasTable.setDefaultRenderer(Object.class,renderer);
    }
    return _alphasTable;
  } /* end getAlphasTable() */
  
  /**
   * Fills a dual-list selector with the environment's risk factor category names, with the
   * simulation's stored conditional factors on the selected side.
   */
  protected java.awt.Component createConditionalTab()
  {
    Simulation     simulation;
    JPanel         panel;
    ResourceBundle rb;
    String         rbkey;
    /*  --  */
    simulation = this.getSimulation();
    /*  --  */
    panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    /*  --  */
    rb = this.getRB();
    rbkey = this.getRBKEY();
    /*  --  */
    _conditionalSelector = new JListSelector();
    _conditionalSelector.setAvailableHeaderText(rb.getString(rbkey+"riskFactorNames.available.label"));
    _conditionalSelector.setSelectedHeaderText(rb.getString(rbkey+"riskFactorNames.selected.label"));
    _conditionalSelector.setHgap(7);
    _conditionalSelector.setVgap(7);
    //  --  //
    try {
      String[]  rfcategories;
      List      list;
      /*  --  */
      rfcategories = getEnvironment().getRiskFactorCategoryNames();
      // Null category names are treated as an empty list.
      list = (rfcategories != null) ? Arrays.asList(rfcategories) : new ArrayList();
      String[]  possibleConditionalRFNames;
      possibleConditionalRFNames = list == null ? null : (String[])list.toArray(new String[list.size()]);
      _conditionalRFNames = simulation.getConditionalFactors();
      // The stored factors are narrowed by intersection with the available categories, and the
      // available side becomes the xor of the categories with that result; with categories {A,B,C}
      // and stored {B,D}, an intersection gives {B} and the xor gives {A,C}, so D is dropped and B
      // is not listed twice.
      _conditionalRFNames = ArrayOp.intersection(possibleConditionalRFNames,_conditionalRFNames,true);
      possibleConditionalRFNames = ArrayOp.xor(possibleConditionalRFNames,_conditionalRFNames,true);
      _conditionalSelector.setAvailableListItems(possibleConditionalRFNames);
      _conditionalSelector.setSelectedListItems(_conditionalRFNames);
    } catch (RiskException e) {
      // The checked RiskException cannot leave this builder, so its full stack trace becomes the
      // message of an unchecked RuntimeException.
      java.io.StringWriter sw = new java.io.StringWriter();
      java.io.PrintWriter out = new java.io.PrintWriter(sw,true);
      e.printStackTrace(out);
      throw new RuntimeException(sw.toString());
    }
    panel.add(_conditionalSelector,BorderLayout.CENTER);
    /*  --  */
    return panel;
  } /* end createConditionalTab() */
  
  /**
   * Mirror of createConditionalTab for the simulation's marginal factors, using the same category
   * names and the same intersection and xor steps.
   */
  protected java.awt.Component createMarginalTab()
  {
    Simulation     simulation;
    JPanel         panel;
    ResourceBundle rb;
    String         rbkey;
    /*  --  */
    simulation = this.getSimulation();
    /*  --  */
    panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    /*  --  */
    rb = this.getRB();
    rbkey = this.getRBKEY();
    /*  --  */
    _marginalSelector = new JListSelector();
    _marginalSelector.setAvailableHeaderText(rb.getString(rbkey+"riskFactorNames.available.label"));
    _marginalSelector.setSelectedHeaderText(rb.getString(rbkey+"riskFactorNames.selected.label"));
    _marginalSelector.setVgap(7);
    _marginalSelector.setHgap(7);
    //  --  //
    try {
      String[]  rfcategories;
      List      list;
      /*  --  */
      rfcategories = getEnvironment().getRiskFactorCategoryNames();
      list = (rfcategories != null) ? Arrays.asList(rfcategories) : new ArrayList();
      /*  --  */
      String[]  possibleMarginalRFNames;
      possibleMarginalRFNames = list == null ? null : (String[])list.toArray(new String[list.size()]);
      _marginalRFNames = simulation.getMarginalFactors();
      _marginalRFNames = ArrayOp.intersection(possibleMarginalRFNames,_marginalRFNames,true);
      possibleMarginalRFNames = ArrayOp.xor(possibleMarginalRFNames,_marginalRFNames,true);
      _marginalSelector.setAvailableListItems(possibleMarginalRFNames);
      _marginalSelector.setSelectedListItems(_marginalRFNames);
    } catch (RiskException e) {
      // Here the RiskException is wrapped as the cause instead of having its trace copied into the
      // message.
      throw new RuntimeException(e);
    }
    panel.add(_marginalSelector,BorderLayout.CENTER);
    /*  --  */
    return panel;
  } /* end createMarginalTab() */
  
 
  /**
   * Collect the editor's values into the simulation.
   */
  @Override
  public Analysis
  getAnalysis()
  {
    Analysis         analysis;
    Simulation       simulation;
    JTable           table;
    /*  --  */
    analysis = super.getAnalysis();
    simulation = (Simulation)analysis;
    /*
     * Interval and Eval Date - always.
     */
    simulation.setInterval(_interval.toString());
    this._evalDatePanel.populateAnalysis(simulation);
    /*
     * Horizons Table
     */
    table = this.getHorizonsTable();
    if (table != null) {
      ListTableModel octm = (ListTableModel)table.getModel();
      int[]          hz;
      /*  --  */
      hz = new int[octm.size()];
      for (int i = 0; i < hz.length; i++) {
        Object value = octm.get(i);
        // Cells hold Numbers from the initial model or the editor, or Strings from added rows;
        // Strings go through new Double, so "4" becomes 4 and "2.9" becomes 2 after intValue
        // truncation.
        Number n = value instanceof Number ? (Number)value : new Double(String.valueOf(value));
        hz[i] = n.intValue();
      }
      simulation.setHorizons(hz);
    }
    /*
     * Alphas Table
     */
    table = this.getAlphasTable();
    if (table != null) {
      ListTableModel octm = (ListTableModel)table.getModel();
      double[]       alphas;
      /*  --  */
      alphas = new double[octm.size()];
      for (int i = 0; i < alphas.length; i++) {
        Object value = octm.get(i);
        // The same conversion as for horizons, but keeping the full double, so "0.05" stays 0.05.
        Number n = value instanceof Number ? (Number)value : new Double(String.valueOf(value));
        alphas[i] = n.doubleValue();
      }
      try {
        simulation.setAlphas(alphas);
      } catch (IllegalArgumentException e) {
        // Invalid alphas are reported by validate().
      }
    }
    /*
     * Conditional Panel
     */
    if (_conditionalSelector != null) {
      Object[] objects;
      /*  --  */
      objects = _conditionalSelector.getSelectedListItems();
      // Selected items are copied into a String array; a null selection is passed to the setter as
      // null.
      _conditionalRFNames = objects != null ? (String[])(Object[])ArrayOp.toArray(objects,new String[0]) : null;
      simulation.setConditionalFactors(_conditionalRFNames);
    }
    /*
     * Marginal Panel
     */ 
    if (_marginalSelector != null) {
      Object[] objects;
      /*  --  */
      objects = _marginalSelector.getSelectedListItems();
      _marginalRFNames = objects != null ? (String[])(Object[])ArrayOp.toArray(objects,new String[0]) : null;
      simulation.setMarginalFactors(_marginalRFNames);
    }
    /*
     * DS List
     */
    if (_dataSourceList != null) {
      Object[] objects;
      MappedList l;
      /*  --  */
      objects = _dataSourceList.getSelectedObjects();
      l = new DefaultMappedList();
      for (int i = 0; objects != null && i < objects.length; i++) {
        l.add((String)objects[i]);
      }
      simulation.setInputDSList(l);
    }
    return analysis;
  } /* end getAnalysis() */
    
  /**
   * Collect the analysis and raise exceptions to the
   * caller when input errors are found.
   *
   * <p>Note: overides parent: validate()</p>
   */
  @Override
  public void 
  validate()
    throws RiskException
  {
    JTable           table;
    
    // Checks run in order: superclass, eval-date panel, then alphas; the first failure throws and
    // ends validation.
    super.validate();
    //
    // validate the Analysis eval date tab
    this._evalDatePanel.validateData();
    
    /*
     * Alphas Table
     */
    table = this.getAlphasTable();
    if (table != null)
    {
      // Unlike the silent catch in getAnalysis, a rejected alpha array here becomes a user-facing
      // error, and accepted alphas are also stored on the simulation.
      Analysis analysis = super.getAnalysis();
      Simulation simulation = (Simulation)analysis;
    
      ListTableModel octm = (ListTableModel)table.getModel();
      double[]       alphas;
      /*  --  */
      alphas = new double[octm.size()];
      for (int i = 0; i < alphas.length; i++) {
        Object value = octm.get(i);
        Number n = value instanceof Number ? (Number)value : new Double(String.valueOf(value));
        alphas[i] = n.doubleValue();
      }
      try {
        simulation.setAlphas(alphas);
      } catch (IllegalArgumentException e) {
        String         resource;
        MessageFormat  format;
        String         message;
        String[]       arguments;
        
        //raise exception containing exception message
        resource = this.getRB().getString(this.getRBKEY()+"alpha.exception.fmt");
        format = ResourceManager.getMessageFormat(resource);
        arguments = new String[] {e.getMessage()};
        message = format.format(arguments);
        throw new RiskException(message);
      }
    }
  
  } /* end validate() */
  
  
  public Simulation
  getSimulation()
  {
    // The analysis held by the superclass, cast to Simulation; every builder and listener here
    // goes through it.
    return (Simulation)super.getAnalysis();
  }

  
  protected ItemSelectable
  getDataSourceList()
  {
    // A cached list is returned at once; a mixed simulation leaves the field null, so each call
    // for it runs the class test again.
    if (_dataSourceList != null) {
      return _dataSourceList;
    }
    Simulation       simulation;
    Class            clazz;
    /*  --  */
    simulation = this.getSimulation();
    /*
     * Default to the Monte Carlo types when there is no simulation.
     */
    clazz = simulation == null ? MonteCarloSimulation.class : simulation.getClass();
    if (ClassOp.isA(clazz,MixedSimulation.class)) {
      _dataSourceList = null;
    } else {
      ListListModel    model;
      List             dslist;
      int              size;
      String[]         selected;
      String[]         available;
      /*
       * Note that the name of data source is String,
       * not a fragment like <typename>::<name>.
       */
      model = new ListListModel(this.getDataSources(clazz));
      // The stored input names are copied into an array, and an empty or null list leaves selected
      // null.
      dslist = simulation.getInputDSList();
      size = dslist == null ? 0 : dslist.size();
      selected = null;
      if (size > 0) {
        selected = new String[size];
        for (int i = 0; i < size; i++) {
          selected[i] = (String)dslist.get(i);
        }
      }
      // The available array is taken before the model is sorted, so the dual-list selector gets
      // the environment's order while the single list shows sorted names.
      available = model.isEmpty() ? null : (String[])model.toArray(new String[0]);
      Collections.sort(model);
      
      // Covariance simulations get a multiple-selection dual list; stored names no longer offered
      // are dropped, and the rest are moved off the available side.
      if (ClassOp.isA(clazz,CovarianceSimulation.class)) {
        ResourceBundle rb;
        String         rbkey;
        JListSelector  dataSourceList;
        /*  --  */
        rb = this.getRB();
        rbkey = this.getRBKEY();
        dataSourceList = new JListSelector();
        dataSourceList.getAvailableList().setVisibleRowCount(5);
        dataSourceList.setAvailableHeaderText(rb.getString(rbkey+"available.label"));
        dataSourceList.setSelectedHeaderText(rb.getString(rbkey+"selected.label"));
        dataSourceList.setHgap(7);
        dataSourceList.setVgap(7);
        /*  --  */
        selected = ArrayOp.intersection(available,selected,true);
        available = ArrayOp.xor(available,selected,true);
        dataSourceList.setAvailableListItems(available);
        dataSourceList.setSelectedListItems(selected);
        /*  --  */
        _dataSourceList = dataSourceList;
      } else {
        JListItemSelectable
                       dataSourceList;
        int            index;
        /*  --  */
        dataSourceList = new JListItemSelectable(model);
        dataSourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataSourceList.setVisibleRowCount(5);
        index = -1;
        // Only the first stored name that is still offered is selected, looked up in the sorted
        // model; when none survives, the index stays -1.
        selected = ArrayOp.intersection(available,selected,true);
        if (selected != null) {
          index = model.indexOf(selected[0]);
        }
        dataSourceList.setSelectedIndex(index);
        _dataSourceList = dataSourceList;
      }
    }
    return _dataSourceList;
  } /* end getDataSourceList() */
  
  
  protected List
  getDataSources()
  {
    // Passes a null class, leaving the type choice to the final branch of getDataSources(Class)
    // unless ClassOp.isA matches null.
    return this.getDataSources(null);
  }
  
  /**
   * Apply sub-class logic to sub-class specific types.
   * Of course, the sub-class may be either too general
   * or too specific to match the actual type of the
   * argument so the logic in sub-class dependent on
   * actual type names.
   */
  protected List
  getDataSources(Class clazz)
  {
    // Branches are tested in order and the first match wins, so a class matching several types
    // gets the earlier list; for example, a historical simulation is offered only time series
    // sources.
    String[]         types;
    /*  --  */
    if (ClassOp.isA(clazz,HistoricalSimulation.class)) {
      types = new String[]{MarketDataSourceType.TIMESERIES.getType()};
    } else if (ClassOp.isA(clazz,CovarianceSimulation.class)) {
      types = new String[]{
                MarketDataSourceType.COVARIANCE.getType(),
                MarketDataSourceType.CORRELATION.getType(),
                MarketDataSourceType.TIMESERIES.getType(),
                MarketDataSourceType.CHOLESKY.getType(),
              };
    } else if (ClassOp.isA(clazz,PotentialExposureAnalysis.class)) {
      types = new String[]{
                MarketDataSourceType.TIMESERIES.getType(),
                MarketDataSourceType.COVARIANCE.getType(),
                MarketDataSourceType.CORRELATION.getType(),
              };
    } else if (ClassOp.isA(clazz,MonteCarloSimulation.class)) {
      types = new String[]{
                MarketDataSourceType.TIMESERIES.getType(),
                MarketDataSourceType.COVARIANCE.getType(),
                MarketDataSourceType.CORRELATION.getType(),
              };
    } else if (ClassOp.isA(clazz,ScenarioSimulation.class)) {
      types = new String[]{MarketDataSourceType.CHANGES.getType(),MarketDataSourceType.SCENARIOS.getType()};
    } else {
      // not enough information
      types = new String[]{
                MarketDataSourceType.TIMESERIES.getType(),
              };
    }
    /*  --  */
    List list = new ArrayList();
    try {
      // The environment resolves the chosen types to data source names; a null result gives an
      // empty list, and a RiskException is rethrown unchecked.
      String[] datasourceNames = this.getEnvironment().getAnalysisDataSourceNames(types);
      if (datasourceNames != null) {
        list.addAll(Arrays.asList(datasourceNames));
      }
      return list;
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  protected boolean
  canSimulateProfitLoss()
  {
    // Simulation editors report profit-and-loss simulation as supported unless a subclass
    // overrides this.
    return true;
  }

  @Override
  protected boolean
  canSimulateCreditExposure()
  {
    // Credit exposure simulation is reported as supported for every simulation editor that does
    // not override this.
    return true;
  }
  
  @Override
  protected boolean
  canSimulateReturn()
  {
    // Return simulation is likewise reported as supported unless a subclass overrides it.
    return true;
  }
}
