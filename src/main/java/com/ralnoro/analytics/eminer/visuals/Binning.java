/*
 * Runs an interactive binning editor for one workspace node, built on three table models: a
 * results model listing variables, a stats model for coarse detail, and a fine detail model that
 * feeds the bin graphs. Picking a row in the variables table and pressing select pushes that
 * variable name into the detail and stats models, then rebuilds every plot from them. Merge,
 * split, add and remove actions submit macro code through sasws and then refresh the tables.
 * Leaving a tab flushes the model behind it. Closing asks whether to save and saves only the model
 * of the tab in view. The constructor must load macros before the models exist, and any factory
 * failure sets closewin so init() reports false.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.LinePlotComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Serves as the TableModelListener for the detail, stats and results tables and as the
 * ActionListener for every popup menu item, so one actionPerformed method tells the items apart by
 * source.
 */
public class Binning
  extends InteractiveEditor
  implements TableModelListener, ActionListener
{
  private JButton selectButton;
  private JButton addButton;
  private JTabbedPane binningTab;
  private JPanel bottomPanel;
  private JPanel buttonPanel;
  private JPanel coarsePanel;
  private JButton commitButton;
  private JPanel detailPanel;
  private JPanel dtablePanel;
  private JPanel graphPanel;
  private JPanel groupDistPanel;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel mainButtonPanel;
  private JPanel mainPanel;
  private JPanel variablesPanel;
  
  private JPanel plotButtonPanel;
  private JButton removeButton;
  private JButton resetButton;
  private JLabel splitLabel;
  private JLabel selectedLabel;
  private JLabel txtSelectedVar;
  private JPanel splitPanel;
  private JTextField splitTextField;
  private JPanel woePanel;
  /**
   * Backs the coarse detail table; it is built by createStatsTable after subsetVar is known.
   */
  private BinningStatsModel _statsModel;
  /**
   * Kept in a field so term() can detach the same listener instance from the detail table.
   */
  MouseListener _detailTablePopupListener;
  /**
   * Selection listener for the variables table, held so term() can remove it.
   */
  ResultsMListener _resultslistener = null;
  /**
   * Set only by setupResultsPopupMenu; stays null otherwise, and term() passes it to
   * removeMouseListener either way.
   */
  MouseListener r_popupListener = null;
  
  private LinePlotComponent linePlot;
  /**
   * Index of the tab last settled on; the tab change listener reads it to decide which model to
   * flush before moving on.
   */
  private int fromTab = 0;
  /**
   * Index of the tab in view, updated on each tab change; updateAllPlots uses it to choose which
   * plots to rebuild.
   */
  private int currentTab = 0;
  private BinGraphs bvd;
  private BinGraphs bvdGroup;
  /**
   * Set when setup fails or a model needs a node run first; init() then returns false.
   */
  private boolean closewin = false;
  /**
   * True while the Cutoff column is hidden from the detail table; showSplits uses it so the column
   * is hidden or restored once per change.
   */
  private boolean cutoffRemoved = false;
  /**
   * Lets showSplits hide the Cutoff column on its first call without consulting cutoffRemoved.
   */
  private boolean firstPass = true;
  
  private SplittableTabbedPane splitTabbedPane;
  
  /**
   * Cleared at the start of actionPerformed and set again after the plots are redrawn at its end.
   */
  public static boolean runBinValueChanged = true;
  
  public JComboBox rcombo;
  /**
   * Checked by the constructor after each model factory call so the window stops building once a
   * model could not be created.
   */
  public boolean exceptionFound = false;
  
  /**
   * Returns false when the constructor gave up, so callers can skip showing a half-built window.
   */
  public boolean init()
  {
    logger.finest("InteractiveBinning...Init...");
    if (this.closewin) {
      return false;
    }
    return true;
  }
  
  /**
   * Build order matters: macros are loaded before the fine detail model, the components exist
   * before the split tab pane is filled, and the popup menu needs the detail table.
   */
  public Binning() {
	    // refresh the node properties before reading them
	    try
	    {
	      // Node properties are refreshed first so VarSelMethod reflects current settings;
	      // createVariablesTable later uses it to choose the initial sort.
	      ws.setNodesModifiedPropertiesAll();
	      Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
	      this.varSelMethod = prop.get("VarSelMethod").toString();
	    }
	    catch (Exception re)
	    {
	      ExceptionHandler.handle(re);
	      this.closewin = true;
	      return;
	    } 
	  
	  // Closing the window is routed through checkB4Close, so unsaved changes get the same save
	  // prompt as the close button.
	  addWindowListener(
		      new WindowAdapter()
		      {
		        public void windowClosing(WindowEvent we)
		        {
		          InteractiveEditor.logger.finest("Thwarted user attempt to close window.");
		          Binning.this.checkB4Close();
		        }
		        
		      });
	  
    // The app name is passed to the model factories and to BinGraphs, so it must be set before
    // createFineDetailTable runs.
    this.app = "binning";
    initMacros();
    // Creates _model and _detailTable; on failure it sets exceptionFound, and construction stops
    // right after.
    createFineDetailTable();
    
    if (exceptionFound) {
    	return;
    }
    setSize(812, 652);
    setResizable(true);
    
 
    // refList must exist before updateRefLineDS and updateVarDist below use it.
    this.refList = new ArrayList();
    
    initComponents();
    
    this.linePlot = new LinePlotComponent();
    this.bvd = new BinGraphs();
    this.bvd.setAppType(this.app);
    this.bvdGroup = new BinGraphs();
    
    this.bvd.setBorder(BorderFactory.createEtchedBorder());
    this.bvd.setPreferredSize(new Dimension(777, 215));
    this.bvdGroup.setBorder(BorderFactory.createEtchedBorder());
    
    // The fine detail tab holds a split pane whose halves are the table panel and the bin graph.
    this.splitTabbedPane = new SplittableTabbedPane();
    
    this.detailPanel.add(this.splitTabbedPane, "Center");
    this.splitTabbedPane.addTab(RB.getString("tabs.binning.tablepanel.txt"), this.bottomPanel);
    this.splitTabbedPane.addTab(RB.getString("tabs.binning.graphpanel.txt"), this.bvd);
    this.splitTabbedPane.split(this.bvd, 2);
    
    this.groupDistPanel.add(this.bvdGroup);
    
    this.srowsList = new ArrayList();
    this.res_rowsList = new ArrayList();
    
    // The first variable shown is whichever one the detail model starts on.
    this.subsetVar = this._model.getSubsetVar();
    
    // These four steps run before the first updateVarDist call, which draws from showSplit,
    // refList, obscount and namesY.
    showSplits();
    getMinMax();
    updateRefLineDS();
    makeBins();
    
    this.txtSelectedVar.setText(this.subsetVar);
    
    // The popup listener attaches to _detailTable, which exists only because createFineDetailTable
    // succeeded.
    setupPopupMenu();
    // The stats and results factories can fail separately; each failure leaves the window without
    // its tables and stops construction.
    createStatsTable();
    if (exceptionFound) {
      return;
    }
    createVariablesTable();
    if (exceptionFound) {
      return;
    }
    
    this.dtablePanel.add(new JScrollPane(this._detailTable));
    
    this.woePanel.setLayout(new BorderLayout());
    this.woePanel.add(new JScrollPane(this._statsTable), "Center");
    
    this.variablesPanel.add(new JScrollPane(this._resultsTable), "Center");
    
    this.bvd.updateVarDist(this.subsetVar, this.showSplit, this.refList, this.obscount, this.namesY);
    this.bvdGroup.updateGroupDist(this.subsetVar, this.app);
    
    setTitle(RB.getString("titles.interactivebinning.txt"));
    addListeners();
    VisualUtilities.center(this);
  }
  
  /**
   * Builds the fine detail model and table. If the model reports that the node must run first, the
   * user gets the message, a node run is queued on the event thread after this call unwinds, and
   * both failure flags are set.
   */
  private void createFineDetailTable()
  {
    try
    {
      this._model = BinningDetailModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), this.precision, this.app, false, this);
    }
    catch (BinningModelNeedsRunException e)
    {
      JOptionPane.showMessageDialog(this, e.getMessage());
      
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          NodeAction.RUN.execute();
        }
      });
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    catch (Throwable t)
    {
      ExceptionHandler.handle(t);
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    this._detailTable = new JTable(this._model);
    // Columns keep their preferred widths and the table scrolls
    // horizontally.
    this._detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this._detailTable.setRowSelectionAllowed(true);
    this._detailTable.setSelectionBackground(this.selectedLight);
    // Columns 3, 8, 9 and 10 stay in the model but are hidden from view.
    hideColumn(this._detailTable, 3);
    hideColumn(this._detailTable, 8);
    hideColumn(this._detailTable, 9);
    hideColumn(this._detailTable, 10);
    // Edits to the detail model reach tableChanged, which repaints the tables.
    this._detailTable.getModel().addTableModelListener(this);
    this.sListener = new InteractiveEditor.SelectionListener(this._detailTable);
    this._detailTable.getSelectionModel().addListSelectionListener(this.sListener);
    // Nominal bins can be picked in any combination; other levels allow one contiguous range of
    // rows.
    if (this._model.getLevel().equalsIgnoreCase("NOMINAL")) {
      this._detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      this._detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }
    int vColIndex = 0;
    // Column 0 takes the width value already in effect, and only then is width set to 100 for the
    // remaining detail columns and for the stats and results tables built later.
    this._detailTable.getColumnModel().getColumn(vColIndex).setPreferredWidth(this.width);
    this.width = 100;
    for (int i = 1; i < this._detailTable.getColumnCount(); i++) {
      this._detailTable.getColumnModel().getColumn(i).setPreferredWidth(this.width);
    }
    renderDetailTable();
  }
  
  /**
   * Builds the coarse detail table for the current subsetVar, with the same failure handling as
   * the fine detail table.
   */
  private void createStatsTable()
  {
    try
    {
      this._statsModel = BinningStatsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), this.precision, this, this.subsetVar);
    }
    catch (BinningModelNeedsRunException e)
    {
      JOptionPane.showMessageDialog(this, e.getMessage());
      
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          NodeAction.RUN.execute();
        }
      });
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    catch (Throwable t)
    {
      ExceptionHandler.handle(t);
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    this._statsTable = new JTable(this._statsModel);
    this._statsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this._statsTable.setRowSelectionAllowed(true);
    this._statsTable.setSelectionBackground(this.selectedLight);
    // Removing view index 5 twice takes out the columns that started at 5 and 6, because the
    // second call sees the shifted column model; the model still holds both.
    this._statsTable.getColumnModel().removeColumn(this._statsTable.getColumnModel().getColumn(5));
    this._statsTable.getColumnModel().removeColumn(this._statsTable.getColumnModel().getColumn(5));
    this._statsTable.getModel().addTableModelListener(this);
    for (int i = 0; i < this._statsTable.getColumnCount(); i++) {
      this._statsTable.getColumnModel().getColumn(i).setPreferredWidth(this.width);
    }
    ((DefaultTableCellRenderer)this._statsTable.getDefaultRenderer(Object.class)).setBackground(this.nonEditable);
  }
  
  /**
   * Builds the variables table over a BinSorter, which wraps the results model and maps view rows
   * to model rows.
   */
  private void createVariablesTable()
  {
    try
    {
      this._binResultsModel = BinningResultsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), this.precision, this.app, this);
    }
    catch (BinningModelNeedsRunException e)
    {
      JOptionPane.showMessageDialog(this, e.getMessage());
      
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          NodeAction.RUN.execute();
        }
      });
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    catch (Throwable t)
    {
      ExceptionHandler.handle(t);
      this.closewin = true;
      this.exceptionFound = true;
      return;
    }
    this.rSorter = new BinSorter(this._binResultsModel, this);
    this._resultsTable = new JTable(this.rSorter);
    this.rSorter.setTableHeader(this._resultsTable.getTableHeader());
    BinSorter rSorter = this.rSorter;
    this._binResultsModel.getClass();rSorter.setStartingNumericColumn(5);
    // With GINI selection the list opens sorted on column 6 using direction -1, and isSorted is
    // set so later row lookups go through the sorter's list.
    if (this.varSelMethod.equalsIgnoreCase("GINI"))
    {
      BinSorter rSorter1 = this.rSorter;
      BinningResultsModel model = this._binResultsModel;
      rSorter1.initSort(6, -1);
      this.rSorter.isSorted = true;
    }
    this._resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this._resultsTable.setRowSelectionAllowed(true);
    this._resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this._resultsTable.setSelectionBackground(this.selectedLight);
    // Column 7 stays in the model but is hidden from view.
    hideColumn(this._resultsTable, 7);
    for (int i = 0; i < this._resultsTable.getColumnCount(); i++) {
      this._resultsTable.getColumnModel().getColumn(i).setPreferredWidth(this.width);
    }
    this._resultsTable.getModel().addTableModelListener(this);
    this._resultslistener = new Binning.ResultsMListener(this._resultsTable);
    this._resultsTable.getSelectionModel().addListSelectionListener(this._resultslistener);
    // Keeps a multi-row selection from being lost on a click. On release, the selected rows are
    // saved and widened into one interval, so selected rows 2 and 5 become rows 2 through 5. On
    // press, if the table's first selected row is one of the saved rows, those rows are selected
    // again one by one.
    this._resultsTable.addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e) {}
      
      public void mouseEntered(MouseEvent e) {}
      
      public void mouseExited(MouseEvent e) {}
      
      public void mousePressed(MouseEvent e)
      {
        int current_row = Binning.this._resultsTable.getSelectedRow();
        boolean hasPrevSel = false;
        if (Binning.this.prevRows != null)
        {
          int sel_length = Binning.this.prevRows.length;
          for (int k = 0; k < sel_length; k++) {
            if (Binning.this.prevRows[k] == current_row) {
              hasPrevSel = true;
            }
          }
        }
        if (!hasPrevSel) {
          return;
        }
        int sel_length = Binning.this.prevRows.length;
        if (sel_length > 0)
        {
          Binning.this._resultsTable.getSelectionModel().clearSelection();
          for (int j = 0; j < sel_length; j++) {
            Binning.this._resultsTable.getSelectionModel().addSelectionInterval(Binning.this.prevRows[j], Binning.this.prevRows[j]);
          }
        }
      }
      
      public void mouseReleased(MouseEvent e)
      {
        Binning.this.prevRows = Binning.this._resultsTable.getSelectedRows();
        if (Binning.this.prevRows.length > 0) {
          Binning.this._resultsTable.getSelectionModel().setSelectionInterval(Binning.this.prevRows[0], Binning.this.prevRows[(Binning.this.prevRows.length - 1)]);
        }
      }
    });
    // Column 4 is edited with a two-choice combo box, one for input and one for rejected, the same
    // labels the results popup writes.
    JComboBox comboBox = new JComboBox();
    comboBox.addItem(RB.getString("buttons.binning.input.txt"));
    comboBox.addItem(RB.getString("buttons.binning.rejected.txt"));
    this.tcNewRole = this._resultsTable.getColumnModel().getColumn(4);
    this.tcNewRole.setCellEditor(new InteractiveEditor.BinCellEditor(comboBox));
    renderResultsTable();
  }
  
  /**
   * Loads the variable from the chosen results row into the detail and stats models, then redraws.
   * When sorted, the view row is mapped through the sorter's list: with list 4, 0, 2 and view row
   * 1, the model index is 0. If the list is null or too short, selectedIndex becomes 0 and
   * subsetVar keeps its old value.
   */
  private void setSelectedVariable()
  {
    // Every path that returns normally
    // restores the default.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    if (this.rSorter.isSorted)
    {
      this.tableIsSorted = true;
      this.myList = this.rSorter.getMyList();
      
      this.selectedIndex = 0;
      if ((this.myList != null) && (ignRowNumber < this.myList.size()))
      {
        this.selectedIndex = Integer.parseInt(this.myList.get(ignRowNumber).toString());
        this.subsetVar = this._binResultsModel.getSubsetVar(this.selectedIndex);
        this.newRowInt = ignRowNumber;
      }
    }
    else
    {
      this.newRowInt = ignRowNumber;
      this.selectedIndex = ignRowNumber;
      this.subsetVar = this._binResultsModel.getSubsetVar(ignRowNumber);
    }
    // Clearing the flag makes getSelectedVariable look the row up again from selectedIndex rather
    // than trust ignRowNumber.
    this.selectedNewVariable = false;
    
    // Both models get the new name before updateTable, so the refresh reads the right variable.
    this._model.setSubsetVar(this.subsetVar);
    this._statsModel.setSubsetVar(this.subsetVar);
    
    this.txtSelectedVar.setText(this.subsetVar);
    try
    {
      this._model.updateTable(this.subsetVar);
      this._statsModel.updateTable(this.subsetVar);
    }
    catch (Exception re)
    {
      // On a failed refresh, the plots and labels other than the name keep the previous variable's
      // state.
      ExceptionHandler.handle(re);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    showSplits();
    getMinMax();
    updateRefLineDS();
    makeBins();
    
    this.bvd.resetSilkViewport();
    this.bvd.updateVarDist(this.subsetVar, this.showSplit, this.refList, this.obscount, this.namesY);
    this.bvdGroup.updateGroupDist(this.subsetVar, this.app);
    // Here binary variables also get multi-interval selection, in addition to nominal ones.
    if ((this._model.getLevel().equalsIgnoreCase("NOMINAL")) || 
      (this._model.getLevel().equalsIgnoreCase("BINARY"))) {
      this._detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      this._detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Applies one renderer to every results column: selected rows use selectedLight, others use
   * nonEditable, the text is black, and view column 4, the editable role column, stays white even
   * when selected.
   */
  protected void renderResultsTable()
  {
    DefaultTableCellRenderer resultsBackgroundRenderer = new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setBackground(isSelected ? InteractiveEditor.selectedLight : InteractiveEditor.nonEditable);
        c.setForeground(Color.BLACK);
        if (column == 4) {
          c.setBackground(Color.white);
        }
        return c;
      }
    };
    for (int i = 0; i < this._resultsTable.getColumnCount(); i++)
    {
      TableColumn column = this._resultsTable.getColumnModel().getColumn(i);
      
      column.setCellRenderer(resultsBackgroundRenderer);
    }
    repaint();
    validate();
  }
  
  /**
   * Finds the view row of the current variable and stores it in newRowInt. If the table is sorted
   * and a new row was just picked, that row is used as is. Otherwise the sorter list is searched
   * for selectedIndex: with list 4, 0, 2 and index 2 the result is 2, and an index not in the list
   * leaves 0. Unsorted tables use selectedIndex directly.
   */
  public void getSelectedVariable()
  {
    this.newRowInt = 0;
    this.tableIsSorted = this.rSorter.isSorted;
    if ((this.tableIsSorted) && (this.selectedNewVariable))
    {
      this.newRowInt = ignRowNumber;
    }
    else
    {
      if (this.tableIsSorted)
      {
        this.myList = this.rSorter.getMyList();
        for (int i = 0; i < this.myList.size(); i++)
        {
          int tempNum = Integer.parseInt(this.myList.get(i).toString());
          if (tempNum == this.selectedIndex)
          {
            this.newRowInt = i;
            return;
          }
        }
        return;
      }
      this.newRowInt = this.selectedIndex;
    }
  }
  
  private void addListeners()
  {
    // Tab indexes follow initComponents: 0 is variables, 1 is coarse detail, 2 is fine detail. The
    // blocks are checked in the order 2, 1, 0 against a fromTab that each block updates. Going
    // from 2 to 1 therefore flushes fine detail and then also redraws the group distribution, and
    // going from 1 to 0 redraws and then also updates the results.
    this.binningTab.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        JTabbedPane pane = (JTabbedPane)evt.getSource();
        
        Binning.this.currentTab = pane.getSelectedIndex();
        // Select only makes sense where the variables table is visible.
        if (Binning.this.currentTab == 0) {
          Binning.this.selectButton.setVisible(true);
        } else {
          Binning.this.selectButton.setVisible(false);
        }
        if (Binning.this.fromTab == 2)
        {
          // Leaving fine detail pushes its edits into the stats and results models.
          Binning.this._model.submitFineDetail();
          try
          {
            Binning.this._statsModel.updateTable(Binning.this.subsetVar);
            Binning.this._binResultsModel.updateTable();
            // The results model reloads unsorted, so the last sort column and direction are
            // applied again to keep row order stable.
            if (Binning.this.rSorter.isSorted) {
              Binning.this.rSorter.initSort(Binning.this.rSorter.getCurrentSortColunn(), Binning.this.rSorter.getCurrentStatus());
            }
          }
          catch (Exception re)
          {
            // An exception leaves fromTab unchanged, so the next tab change tries the flush again.
            ExceptionHandler.handle(re);return;
          }
          Binning.this.fromTab = Binning.this.currentTab;
        }
        if (Binning.this.fromTab == 1)
        {
          Binning.this.fromTab = Binning.this.currentTab;
          Binning.this.bvdGroup.updateGroupDist(Binning.this.subsetVar, Binning.this.app);
        }
        if (Binning.this.fromTab == 0)
        {
          Binning.this._binResultsModel.updateResults();
          Binning.this.fromTab = Binning.this.currentTab;
        }
        Binning.this.repaint();
      }
    });
    this.commitButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        InteractiveEditor.logger.finest("COMMIT BUTTON: binningTab.getSelectedIndex()=" + Binning.this.binningTab.getSelectedIndex());
        Binning.this.checkB4Close();
      }
    });
    // Reset runs the initializing macro again, then resets all three models and redraws.
    // obsnumCreated is cleared before the detail model resets.
    this.resetButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Binning.this.resetAll();
        Binning.this._model.obsnumCreated = false;
        Binning.this._model.reset();
        Binning.this._statsModel.reset();
        Binning.this._binResultsModel.reset();
        
        Binning.this.showSplits();
        Binning.this.getMinMax();
        Binning.this.updateRefLineDS();
        Binning.this.makeBins();
        Binning.this.bvd.updateVarDist(Binning.this.subsetVar, Binning.this.showSplit, Binning.this.refList, Binning.this.obscount, Binning.this.namesY);
        Binning.this.bvd.resetSilkViewport();
        Binning.this.bvdGroup.updateGroupDist(Binning.this.subsetVar, Binning.this.app);
      }
    });
    this.addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        InteractiveEditor.logger.finest("** ADD:  splitTextField.getText=" + Binning.this.splitTextField.getText());
        // The text field's value is passed on unchecked; callAdd sends it as the split value.
        Binning.this.callAdd(Binning.this.splitTextField.getText());
      }
    });
    this.removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        InteractiveEditor.logger.finest("** REMOVE: splitTextField.getText=" + Binning.this.splitTextField.getText());
        Binning.this.callRemove(Binning.this.splitTextField.getText());
      }
    });
    this.selectButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        Binning.this.setSelectedVariable();
      }
    });
  }
  
  /**
   * changed() returning "1" means there is something to save. With YES_NO_CANCEL, Cancel (2) or
   * closing the dialog (-1) keeps the window open and No (1) closes without saving. Yes falls
   * through to the save path.
   */
  public void checkB4Close()
  {
    // Any value other than "1" skips the prompt and closes directly.
    String dataChanged = changed();
    if (dataChanged.equals("1"))
    {
      JFrame myframe = new JFrame();
      int n = JOptionPane.showConfirmDialog(myframe, RB.getString("labels.binning.savechanges.txt"), RB.getString("labels.binning.save.txt"), JOptionPane.YES_NO_CANCEL_OPTION);
      if ((n == JOptionPane.CANCEL_OPTION) || (n == JOptionPane.CLOSED_OPTION)) {
        return;
      }
      if (n == JOptionPane.NO_OPTION)
      {
        setVisible(false);
        closeWindow();
        term();
        return;
      }
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      long start = System.currentTimeMillis();
      logger.finest("Bin App: starttime=" + start);
      // Only the model of the tab in view is saved; fine detail first submits its pending edits
      // and reloads the table afterward.
      if (this.binningTab.getSelectedIndex() == 2)
      {
        this._model.submitFineDetail();
        this._model.save();
        try
        {
          this._model.updateTable(this.subsetVar);
          this._model.fireTableDataChanged();
        }
        catch (Exception re)
        {
          // A failed save returns before closeWindow, so the window stays open.
          ExceptionHandler.handle(re);
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          return;
        }
      }
      else if (this.binningTab.getSelectedIndex() == 1)
      {
        this._statsModel.updateCourseDetail();
        this._statsModel.save();
        try
        {
          this._statsModel.updateTable(this.subsetVar);
        }
        catch (Exception re)
        {
          ExceptionHandler.handle(re);
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          return;
        }
      }
      else if (this.binningTab.getSelectedIndex() == 0)
      {
        try
        {
          this._binResultsModel.updateResults();
          this._binResultsModel.save();
        }
        catch (Exception re)
        {
          ExceptionHandler.handle(re);
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          return;
        }
      }
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      long end = System.currentTimeMillis();
      logger.finest("Bin: Commit time=" + (end - start));
    }
    closeWindow();
  }
  
  public void closeWindow()
  {
    term();
  }
  
  /**
   * Repaints the detail and results tables after any change in any of the three models.
   */
  public void tableChanged(TableModelEvent e)
  {
    int row = e.getFirstRow();
    int column = e.getColumn();
    
    TableModel model = (TableModel)e.getSource();
    model.getColumnName(column);
    
    model.getValueAt(row, column);
    
    this._detailTable.repaint();
    this._resultsTable.repaint();
  }
  
  /**
   * Handles every popup item on the detail and results tables. It does nothing when neither table
   * has a selected row, and after any item it refreshes the reference lines and the plots for the
   * tab in view.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    
    runBinValueChanged = false;
    
    int srowcount = this._detailTable.getSelectedRowCount();
    int[] srows = this._detailTable.getSelectedRows();
    if ((srowcount == 0) && (this._resultsTable.getSelectedRowCount() == 0)) {
      return;
    }
    // Merge calls callRemove on the cutoff of each selected row except the last: with rows 3, 4
    // and 5 selected, the cutoffs of rows 3 and 4 are removed. The table is reloaded once
    // afterward, because callRemove does not reload it.
    if (source == this.miMerge)
    {
      for (int i = 0; i < srows.length - 1; i++) {
        callRemove(this._model.getCutoff(srows[i]));
      }
      try
      {
        this._model.updateTable(this.subsetVar);
      }
      catch (Exception re)
      {
        ExceptionHandler.handle(re);return;
      }
    }
    else if (source == this.miSplit)
    {
      boolean valid = false;
      String newco = "";
      String oldCutoff = this._model.getCutoff(this.lastRow);
      String lowcutoff = this._model.getCutoff(this.lastRow - 1);
      logger.finest("IG: lowcutoff=" + lowcutoff + " lastRow=" + this.lastRow);
      
      String cmessage = RB.getString("labels.binning.newcutoff.txt");
      while (!valid)
      {
        newco = (String)JOptionPane.showInputDialog(this, RB.getString("labels.binning.oldcutoff.txt") + " " + oldCutoff.trim() + "\n" + cmessage, RB.getString("labels.binning.splitbin.txt"), JOptionPane.PLAIN_MESSAGE, null, null, null);
        if ((newco == null) || (newco.toString().trim().length() == 0)) {
          return;
        }
        try
        {
        if ((!lowcutoff.equals("nullvalue")) & (!oldCutoff.equals("nullvalue")))
        {
          if ((Double.parseDouble(newco) > Double.parseDouble(lowcutoff)) && (Double.parseDouble(newco) < Double.parseDouble(oldCutoff))) {
            valid = true;
          }
        }
        else if (lowcutoff.equals("nullvalue"))
        {
          if (Double.parseDouble(newco) < Double.parseDouble(oldCutoff)) {
            valid = true;
          }
        }
        else if ((oldCutoff.equals("nullvalue")) && 
          (Double.parseDouble(newco) > Double.parseDouble(lowcutoff))) {
          valid = true;
        }
        }
        catch (NumberFormatException nfe)
        {
          valid = false;
        }
        logger.finest("IG: newCutoffValue=" + newco + " lastRow=" + this.lastRow + " oldCutoff=" + oldCutoff + " valid=" + valid);
        if (!valid) {
          cmessage = RB.getString("labels.binning.invalidcutoff.txt");
        }
      }
      if (newco == null) {
        return;
      }
      callAdd(newco);
    }
    else if (source == this.miGrp0)
    {
      // Interval variables, or a showmenu value of 1, either fill with the first menu label or,
      // when assign_newgroup is set, ask which group to use from grpChoices; other levels always
      // take the ordinal fill.
      if ((this._model.getLevel().trim().equalsIgnoreCase("INTERVAL")) || 
        (this.showmenu == 1)) {
        if (!this.assign_newgroup)
        {
          this._model.ordinalFill(srows, this.m_items[0]);
        }
        else
        {
          this.selectedGroup = ((String)JOptionPane.showInputDialog(null, RB.getString("labels.binning.selectgroup.txt"), RB.getString("labels.binning.grpselect.txt"), JOptionPane.QUESTION_MESSAGE, null, this.grpChoices, this.grpChoices[0]));
          if (this.selectedGroup == null) {
            return;
          }
          this._model.fillOne(this.selectedGroup, this.srowsList, srows, false);
          this._model.updateMaxGrp();
        }
      } else {
        this._model.ordinalFill(srows, this.m_items[0]);
      }
    }
    else if (source == this.miGrp1)
    {
      this._model.fillOne(this.m_items[1], this.srowsList, srows, true);
    }
    else if (source == this.miNewGrp)
    {
      // Combines the first recorded row with lastRow through fillGroup.
      this._model.fillGroup(this.srowsList.get(0), this.lastRow);
    }
    else if (source == this.miInput)
    {
      // res_rowsList is refreshed before the role column of those rows is filled with the chosen
      // label.
      updateResList();
      this._binResultsModel.fillColumn(this.res_rowsList, RB.getString("buttons.binning.input.txt"));
    }
    else if (source == this.miRej)
    {
      updateResList();
      this._binResultsModel.fillColumn(this.res_rowsList, RB.getString("buttons.binning.rejected.txt"));
    }
    updateRefLineDS();
    updateAllPlots();
    
    runBinValueChanged = true;
  }
  
  /**
   * On the fine detail tab this rebuilds the bins, reference lines and both graphs; on the coarse
   * tab it recomputes coarse detail; on the variables tab only the cursor changes. A failure stops
   * the redraw and sets the cursor back.
   */
  private void updateAllPlots()
  {
    logger.finest("**updatePlot METHOD...");
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    if (this.currentTab == 2)
    {
      getMinMax();
      makeBins();
      try
      {
        getRefLineValues();
      }
      catch (Exception re)
      {
        ExceptionHandler.handle(re);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      this.bvd.updateVarDist(this.subsetVar, this.showSplit, this.refList, this.obscount, this.namesY);
      this.bvdGroup.updateGroupDist(this.subsetVar, this.app);
    }
    else if (this.currentTab == 1)
    {
      logger.finest("**updatePlot - Course Detail...");
      try
      {
        this._statsModel.updateCourseDetail();
      }
      catch (Exception re)
      {
        ExceptionHandler.handle(re);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return;
      }
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Syncs the Cutoff column with the model's bin flag. The column is hidden once while the flag is
   * false. When the flag turns true, showColumn brings it back and the last column is moved to the
   * model's cutoff index. The split panel is hidden on every call.
   */
  protected void showSplits()
  {
    try
    {
      this.showSplit = this._model.getBinFlag();
      logger.finest("BT2 - showSplit=" + this.showSplit);
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);return;
    }
    this.splitPanel.setVisible(false);
    if ((!this.showSplit) && (this.firstPass))
    {
      hideColumn(this._detailTable, this._detailTable.getColumnModel().getColumn(this._model.getCutOffColumn()));
      this.cutoffRemoved = true;
      this.firstPass = false;
    }
    else if ((!this.showSplit) && (!this.cutoffRemoved))
    {
      hideColumn(this._detailTable, this._detailTable.getColumnModel().getColumn(this._model.getCutOffColumn()));
      this.cutoffRemoved = true;
    }
    else if ((this.cutoffRemoved) && (this.showSplit))
    {
      showColumn(this._detailTable, "Cutoff");
      this._detailTable.getColumnModel().moveColumn(this._detailTable.getColumnModel().getColumnCount() - 1, this._model.getCutOffColumn());
      
      this.cutoffRemoved = false;
    }
  }
  
  /**
   * Sets the splitvalue and wherevar macro variables, runs the add-group macro loaded by
   * initMacros, and reloads the reference lines and the detail table for subsetVar.
   */
  protected void callAdd(String split_value)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      this.sasws.symput("splitvalue", split_value);
      this.sasws.symput("wherevar", this.subsetVar);
      this.sasws.submit("options nosymbolgen;");
      this.sasws.submit("%binning_addgroup;");
      updateRefLineDS();
      this._model.updateTable(this.subsetVar);
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Runs the remove-group macro with the same two macro variables but leaves reloading the table
   * to the caller, so merge can remove several cutoffs and reload once.
   */
  protected void callRemove(String split_value)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    logger.finest("callRemove:  split_value=" + split_value + " subsetVar=" + this.subsetVar);
    try
    {
      this.sasws.symput("splitvalue", split_value);
      this.sasws.symput("wherevar", this.subsetVar);
      this.sasws.submit("%binning_removegroup;");
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Runs the initializing source again from the mycat catalog reference, which exists only after
   * initMacros has run.
   */
  public void resetAll()
  {
    logger.finest("Binning: resetAll()");
    try
    {
      String buffer = null;
      buffer = "%include mycat(binning_initinteractive.source);";
      this.sasws.submit(buffer);
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);return;
    }
  }
  
  /**
   * Submits one batch that loads the utility macros for this workspace and node, defines mycat,
   * includes each binning macro source used later by callAdd, callRemove, resetAll and changed(),
   * then fetches the action status. It must run before any model is built.
   */
  public void initMacros()
  {
    logger.finest("Binning:  initMacros called.....");
    StringBuilder buffer = new StringBuilder();
    try
    {
      buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
      buffer.append("\n %inc _temp;");
      buffer.append("\n filename _temp;");
      buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
      buffer.append("\n %inc _temp;");
      buffer.append("\n filename _temp;");
      buffer.append("\n %em_loadmacros(emlib=" + this.ws.getId() + ",");
      buffer.append(" nodeid=" + NodeAction.node + ");");
      buffer.append("\n filename mycat catalog \"sashelp.emmdfy\";");
      buffer.append("\n %include mycat(binning_preinitinteractive.source);");
      buffer.append("\n %include mycat(binning_initinteractive.source);");
      buffer.append("\n %include mycat(binning_addgroup.source);");
      buffer.append("\n %include mycat(binning_removegroup.source);");
      buffer.append("\n %include mycat(binning_closeinteractive.source);");
      buffer.append("\n %include mycat(binning_updatefinedetail.source);");
      buffer.append("\n %include mycat(binning_hasChanged.source);");
      buffer.append("\n  %em_getActionStatus(emlib=" + this.ws.getId() + ",");
      buffer.append(" nodeid=" + NodeAction.node + ");");
      
      this.sasws.submit(buffer.toString());
      logger.finest("Binning: initMacros emlib=" + this.ws.getId() + " nodeid=" + NodeAction.node);
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);return;
    }
    changed();
  }
  
  /**
   * Releases graphs, listeners, menus and lists, then calls the parent term. The null checks let
   * it run after a constructor that stopped early, when tables or menus were never built.
   */
  public void term()
  {
    if (this.linePlot != null)
    {
      remove(this.linePlot);
      this.linePlot.dispose();
      this.linePlot = null;
    }
    if (this.bvd != null) {
      this.bvd.term();
    }
    this.bvd = null;
    if (this.bvdGroup != null) {
      this.bvdGroup.term();
    }
    this.bvdGroup = null;
    
    if (this._statsTable != null) {
      this._statsTable.getModel().removeTableModelListener(this);
    }
    if (this._detailTable != null)
    {
      this._detailTable.getSelectionModel().removeListSelectionListener(this.sListener);
      this._detailTable.getColumnModel().getSelectionModel().removeListSelectionListener(this.sListener);
      this._detailTable.getModel().removeTableModelListener(this);
      this._detailTable.removeMouseListener(this._detailTablePopupListener);
    }
    // Setting these to null after detaching means a later term() call skips those removals.
    this._detailTablePopupListener = null;
    this.sListener = null;
    if (this._resultsTable != null)
    {
      this._resultsTable.getSelectionModel().removeListSelectionListener(this._resultslistener);
      this._resultsTable.getColumnModel().getSelectionModel().removeListSelectionListener(this._resultslistener);
      this._resultsTable.getModel().removeTableModelListener(this);
      this._resultsTable.removeMouseListener(this.r_popupListener);
    }
    if (this.grpItems != null) {
      this.grpItems.clear();
    }
    this.grpItems = null;
    this.grpChoices = null;
    if (this.miMerge != null) {
      this.miMerge.removeActionListener(this);
    }
    if (this.miSplit != null) {
      this.miSplit.removeActionListener(this);
    }
    if (this.miGrp0 != null) {
      this.miGrp0.removeActionListener(this);
    }
    if (this.miNewGrp != null) {
      this.miNewGrp.removeActionListener(this);
    }
    if (this.miGrp1 != null) {
      this.miGrp1.removeActionListener(this);
    }
    if (this.miMergeGroups != null) {
      this.miMergeGroups.removeActionListener(this);
    }
    if (this.miInput != null) {
      this.miInput.removeActionListener(this);
    }
    if (this.miRej != null) {
      this.miRej.removeActionListener(this);
    }
    this._model = null;
    this._detailTable = null;
    if (this.refList != null) {
      this.refList.clear();
    }
    this.refList = null;
    if (this.histList != null) {
      this.histList.clear();
    }
    this.histList = null;
    

    // Both popup menus are released here, even when the results popup was never created.
    VisualUtilities.destroyPopupMenu(this.results_popup);
    VisualUtilities.destroyPopupMenu(this.popup);
    VisualUtilities.cleanupJPopupMenuGlobals(true);
    VisualUtilities.cleanupJMenuBarGlobals();
    super.term();
  }
  

  /**
   * Builds the detail table popup. The group and merge-groups items are wired to this class but
   * not added to the menu here, and the four visible items start disabled.
   */
  public void setupPopupMenu()
  {
    this.popup = new JPopupMenu();
    this.miMerge = new JMenuItem(RB.getString("buttons.binning.mergebin.txt"));
    this.popup.add(this.miMerge);
    this.miSplit = new JMenuItem(RB.getString("buttons.binning.splitbin.txt"));
    this.popup.add(this.miSplit);
    this.popup.addSeparator();
    this.miGrp0 = new JMenuItem(RB.getString("buttons.binning.group.txt"));
    this.popup.add(this.miGrp0);
    this.miNewGrp = new JMenuItem(RB.getString("buttons.binning.newgroup.txt"));
    this.popup.add(this.miNewGrp);
    

    this.miGrp1 = new JMenuItem(RB.getString("buttons.binning.group.txt"));
    this.miMergeGroups = new JMenuItem(RB.getString("buttons.binning.mergegroups.txt"));
    
    this.miMerge.addActionListener(this);
    this.miSplit.addActionListener(this);
    this.miGrp0.addActionListener(this);
    this.miNewGrp.addActionListener(this);
    this.miGrp1.addActionListener(this);
    this.miMergeGroups.addActionListener(this);
    
    this._detailTablePopupListener = new InteractiveEditor.TablePopupListener();
    this._detailTable.addMouseListener(this._detailTablePopupListener);
    
    this.miMerge.setEnabled(false);
    this.miSplit.setEnabled(false);
    this.miGrp0.setEnabled(false);
    this.miNewGrp.setEnabled(false);
  }
  

  /**
   * Builds the popup for the variables table; its items route to the input and rejected branches
   * of actionPerformed.
   */
  public void setupResultsPopupMenu()
  {
    this.results_popup = new JPopupMenu();
    this.miInput = new JMenuItem(RB.getString("buttons.binning.input.txt"));
    this.results_popup.add(this.miInput);
    this.miRej = new JMenuItem(RB.getString("buttons.binning.rejected.txt"));
    this.results_popup.add(this.miRej);
    this.miInput.addActionListener(this);
    this.miRej.addActionListener(this);
    this.r_popupListener = new InteractiveEditor.ResultsTablePopupListener();
    this._resultsTable.addMouseListener(this.r_popupListener);
  }
  
  /**
   * Creates the layout: a bottom bar with select and the selected-variable label on the left and
   * reset and close on the right, and a center of three tabs whose order sets the indexes 0, 1 and
   * 2 used by the tab listener, checkB4Close and updateAllPlots.
   */
  private void initComponents()
  {
    this.buttonPanel = new JPanel();
    this.plotButtonPanel = new JPanel();
    this.mainButtonPanel = new JPanel();
    this.selectButton = new JButton();
    
    this.resetButton = new JButton();
    this.commitButton = new JButton();
    
    this.mainPanel = new JPanel();
    this.binningTab = new JTabbedPane();
    this.detailPanel = new JPanel();
    this.bottomPanel = new JPanel();
    this.dtablePanel = new JPanel();
    this.splitPanel = new JPanel();
    this.splitLabel = new JLabel();
    this.splitTextField = new JTextField();
    this.addButton = new JButton();
    this.removeButton = new JButton();
    this.coarsePanel = new JPanel();
    this.woePanel = new JPanel();
    this.graphPanel = new JPanel();
    this.jLabel2 = new JLabel();
    this.groupDistPanel = new JPanel();
    this.jLabel3 = new JLabel();
    this.variablesPanel = new JPanel();
    
    this.selectedLabel = new JLabel();
    this.txtSelectedVar = new JLabel();
    
    this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel, BoxLayout.X_AXIS));
    this.buttonPanel.setPreferredSize(new Dimension(10, 35));
    
    this.plotButtonPanel.setLayout(new BoxLayout(this.plotButtonPanel, BoxLayout.X_AXIS));

    this.selectedLabel.setText(RB.getString("labels.binning.selectedLabel.txt"));
    this.selectButton.setText(RB.getString("buttons.binning.select.txt"));
    this.plotButtonPanel.add(this.selectButton);
    this.plotButtonPanel.add(Box.createRigidArea(new Dimension(5, 20)));
    this.plotButtonPanel.add(this.selectedLabel);
    this.plotButtonPanel.add(Box.createRigidArea(new Dimension(5, 20)));
    this.plotButtonPanel.add(this.txtSelectedVar);
    
    this.buttonPanel.add(this.plotButtonPanel);
    this.txtSelectedVar.setPreferredSize(new Dimension(200, 26));
    
    this.mainButtonPanel.setLayout(new BoxLayout(this.mainButtonPanel, BoxLayout.X_AXIS));
    this.mainButtonPanel.add(Box.createHorizontalGlue());
    this.resetButton.setText(RB.getString("buttons.binning.reset.txt"));
    this.mainButtonPanel.add(this.resetButton);
    
    this.mainButtonPanel.add(Box.createRigidArea(new Dimension(10, 20)));
    // The commit button shows the close label, and pressing it runs the same save prompt as
    // closing the window.
    this.commitButton.setText(RB.getString("buttons.binning.close.txt"));
    this.mainButtonPanel.add(this.commitButton);
    
    this.buttonPanel.add(this.mainButtonPanel);
    getContentPane().add(this.buttonPanel, "South");
    

    this.mainPanel.setLayout(new BorderLayout());
    this.binningTab.setPreferredSize(new Dimension(705, 500));
    this.detailPanel.setLayout(new BorderLayout());
    this.detailPanel.setPreferredSize(new Dimension(695, 495));
    this.variablesPanel.setLayout(new BorderLayout());
    this.bottomPanel.setLayout(new BorderLayout());
    this.bottomPanel.setBorder(BorderFactory.createEtchedBorder());
    this.dtablePanel.setLayout(new BorderLayout());
    this.dtablePanel.setMaximumSize(new Dimension(500, 200));
    this.dtablePanel.setMinimumSize(new Dimension(0, 0));
    this.dtablePanel.setPreferredSize(new Dimension(10, 150));
    this.bottomPanel.add(this.dtablePanel, "Center");
    
    this.splitPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    this.splitPanel.setBorder(BorderFactory.createEtchedBorder());
    this.splitPanel.setPreferredSize(new Dimension(400, 37));
    this.splitLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.splitLabel.setText(RB.getString("labels.binning.cutoff.txt"));
    this.splitPanel.add(this.splitLabel);
    this.splitTextField.setPreferredSize(new Dimension(100, 23));
    this.splitPanel.add(this.splitTextField);
    this.addButton.setText(RB.getString("menus.binning.addrow.txt"));
    this.addButton.setPreferredSize(new Dimension(100, 23));
    this.splitPanel.add(this.addButton);
    this.removeButton.setText(RB.getString("menus.binning.removerow.txt"));
    this.removeButton.setPreferredSize(new Dimension(100, 23));
    this.splitPanel.add(this.removeButton);
    
    this.bottomPanel.add(this.splitPanel, "South");
    this.coarsePanel.setLayout(new BorderLayout());
    this.woePanel.setLayout(new BorderLayout());
    this.woePanel.setBorder(BorderFactory.createEtchedBorder());
    this.coarsePanel.add(this.woePanel, "Center");
    
    this.graphPanel.setLayout(new BorderLayout());
    this.graphPanel.setPreferredSize(new Dimension(600, 300));
    this.jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel2.setText(RB.getString("labels.binning.woe.txt"));
    
    this.groupDistPanel.setLayout(new BorderLayout());
    this.groupDistPanel.setBorder(BorderFactory.createEtchedBorder());
    this.jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel3.setText(RB.getString("labels.binning.groupdist.txt"));
    this.groupDistPanel.add(this.jLabel3, "North");
    
    this.graphPanel.add(this.groupDistPanel);
    
    this.coarsePanel.add(this.graphPanel, "South");
    
    this.binningTab.addTab(RB.getString("tabs.binning.variables.txt"), this.variablesPanel);
    this.binningTab.addTab(RB.getString("tabs.binning.coarsedetail.txt"), this.coarsePanel);
    this.binningTab.addTab(RB.getString("tabs.binning.finedetail.txt"), this.detailPanel);
    
    this.mainPanel.add(this.binningTab, "Center");
    
    getContentPane().add(this.mainPanel, "Center");
  }
  
  /**
   * Reacts to settled selection changes in the variables table. It marks a new pick, stores the
   * first selected row as ignRowNumber, and enables select only for a single row. It also rebuilds
   * res_rowsList as strings, so selecting rows 1 and 3 gives "1" and "3" with select disabled.
   */
  class ResultsMListener
    implements ListSelectionListener
  {
    private JTable rtable;
    
    ResultsMListener(JTable table)
    {
      this.rtable = table;
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
      // Selection events fired while a drag is still in progress are ignored; only the final
      // selection is handled.
      if (!e.getValueIsAdjusting())
      {
        int[] rsrows = this.rtable.getSelectedRows();
        
        Binning.this.selectedNewVariable = true;
        if (rsrows.length > 0) {
          InteractiveEditor.ignRowNumber = rsrows[0];
        }
        if (rsrows.length > 1) {
          Binning.this.selectButton.setEnabled(false);
        } else {
          Binning.this.selectButton.setEnabled(true);
        }
        int rsrowcount = this.rtable.getSelectedRowCount();
        InteractiveEditor.logger.finest("\ngetValueIsAdjusting()->rsrowcount=" + rsrowcount);
        // An empty selection leaves res_rowsList as it was.
        if (rsrowcount == 0) {
          return;
        }
        if (Binning.this.res_rowsList.size() > 0) {
          Binning.this.res_rowsList.clear();
        }
        InteractiveEditor.logger.finest("RSL:  rsrows[0]=" + rsrows[0] + "rsrows.length=" + rsrows.length);
        for (int k = 0; k < rsrows.length; k++)
        {
          Binning.this.res_rowsList.add(String.valueOf(rsrows[k]));
          InteractiveEditor.logger.finest("srows[" + k + "]=" + rsrows[k]);
        }
        // Re-rendering refreshes the selected and unselected colors across all columns.
        Binning.this.renderResultsTable();
      }
    }
  }
}
