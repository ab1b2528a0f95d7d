/*
 * Shows the forecastable units whose selection lists use one named model and lets the user choose
 * which of them to update, writing that choice back to the shared ModelContext through
 * setFilteredUnitList. The constructor builds a one-column table over availableUnitsVector, then
 * the panels, then the listeners. The search does not run at construction: an ancestor listener on
 * mainPanel starts it once the panel sits inside a JDialog, shows an animated clock, fills the
 * vector from the project holder and enables buttons by context type. Each button, when a parent
 * dialog is found, calls that dialog's first window listener and disposes it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.apps.session.visuals.AnimatedClock;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ModelUsageDialog extends SwingDialogApplication implements View {

  /**
   * Used only to load the icon image for the lower message label.
   */
  private ClassLoader cl = getClass().getClassLoader();
  private JButton updateAll_Btn;
  private JButton cancel_Btn;
  private JButton updateCurrent_Btn;
  private JPanel mainPanel;
  private String modelName;
  private JTable availabelUnitsTable;
  private LocationsTableModel locationsTablemodel;
  /**
   * The same Vector instance is handed to the table model, so rows added here appear in the table
   * after fireTableDataChanged.
   */
  private Vector availableUnitsVector;
  /**
   * Supplies the project holder, context type and current unit holder, and receives the list of
   * units the user chose.
   */
  private ModelContext modelContext;
  private ForecastingProjectHolder projectHolder;
  /**
   * Started at build time but kept hidden except while the search runs.
   */
  private AnimatedClock clock;
  /**
   * Holds the clock at component index 0 and the status label at index 1; the ancestor listener
   * relies on index 1 to swap in the completion text.
   */
  private JPanel uppermsgPanel;
  
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
  
  public ModelUsageDialog(String model, ModelContext context) {
    super(2);
    
    Object[] args = {model};
    // The bundle pattern is filled with the model name as argument 0.
    String title = MessageFormat.format(rb.getString("ModelUsageDialog.title.fmt.txt"), args);
     
    setTitle(title);
    this.modelName = model;
    this.modelContext = context;
    this.projectHolder = context.getProjectHolder();
    
    availableUnitsVector = new Vector();
    
    locationsTablemodel = new LocationsTableModel();
    locationsTablemodel.setValues(availableUnitsVector);
    availabelUnitsTable = new JTable(locationsTablemodel);
    // Removing the header leaves a bare list of units in the single column.
    availabelUnitsTable.setTableHeader(null);
    // The renderer shows each unit's path title instead of its toString text.
    availabelUnitsTable.getColumnModel().getColumn(0)
                                        .setCellRenderer(new UnitNameRenderer());
    
    // The table must exist before this call because createLocationsPanel reads its row height and
    // preferred size; registerListeners must follow it because it attaches to buttons and to
    // mainPanel, which are created here.
    initComponents();
    registerListeners();

  }
  
  /**
   * Stacks four rows in one GridBag column: searching status (row 0), unit list (row 1), update
   * note (row 2) and buttons (row 3).
   */
  private void initComponents() {
    
    mainPanel = new JPanel();
    
    //create upper message panel
    JPanel upperMsgPanel = createSearchingLocPanel();
    // create middle panel of locations  searched
    JPanel locationPanel = createLocationsPanel();
    // create lower message panel
    JLabel lowermsgLabel  = createUpdatelocMsgLabel();
    // create button panel for model dialog
    JPanel btnPanel = createButtonPanel();
    
    //add to main panel
    GridBag.addTo(mainPanel, upperMsgPanel, 0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 6));
    
    GridBag.addTo(mainPanel, locationPanel, 0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(9, 0, 0, 0));
    
    GridBag.addTo(mainPanel, lowermsgLabel, 0, 2, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(9, 0, 0, 0));
    
    // SOUTHEAST with no fill keeps the buttons at their natural size against the lower right.
    GridBag.addTo(mainPanel, btnPanel, 0, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
        new Insets(9, 0, 0, 0));
    
    mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    
  }
  
  /**
   * Clears the vector, then asks the project holder for the selection-list names that use the
   * model; the same call fills filteredUnitHolders as an output list. Buttons are enabled only
   * when at least one name comes back.
   */
  public void populateAvailableUnitsVector() {
    
    availableUnitsVector.removeAllElements();
    String[] mslNames = null;
    ArrayList filteredUnitHolders =  new ArrayList();
    
    try {
      
      // Repainting before the lookup lets the already visible clock and text show while the lookup
      // blocks this thread.
      mainPanel.revalidate();
      mainPanel.repaint();
      mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(modelName,
                                  filteredUnitHolders);
      
      if(mslNames.length > 0) {
        
        Iterator iter = filteredUnitHolders.iterator();
        while(iter.hasNext()) {
          ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder)iter.next();
          availableUnitsVector.add(fUnitHolder);
          locationsTablemodel.setValues(availableUnitsVector);
          locationsTablemodel.fireTableDataChanged();
        }
        // For context type 20002, update-all needs more than one row: with one matching unit only
        // update-current is enabled; with three, both are. Any other type enables update-all
        // whenever names were found.
        if(modelContext.getContextType() == 20002) {
        if(locationsTablemodel.getRowCount() > 1) {
          updateAll_Btn.setEnabled(true);         
          }
        } else
        {
          updateAll_Btn.setEnabled(true); 
        
        }
       // Update-current is offered only for context type 20002, which uses the context's single
       // current unit holder.
       if(modelContext.getContextType() == 20002) {
          updateCurrent_Btn.setEnabled(true);}       
      }
      
    }catch(ForecastingException e) {
      mslNames = null;
    }
  }
  
  /**
   * The clock goes in first and the label second, which fixes the label at component index 1.
   */
  private JPanel createSearchingLocPanel() {
    
    uppermsgPanel = new JPanel();
    clock = new AnimatedClock();
    clock.start();
    
    GridBag.addTo(uppermsgPanel, clock, 0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 6));
    
    Object[] args = {modelName};
    String searchTxt = MessageFormat.format(rb.getString("ModelUsageDialog.searching.fmt.txt"), args);    
      
    GridBag.addTo(uppermsgPanel, new JLabel(searchTxt), 1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 6));
    
    clock.setVisible(false); 
    return uppermsgPanel;
    
  }
  
  private JPanel createLocationsPanel() {
    
    JPanel msglocations = new JPanel();
    GridBag.addTo(msglocations, new JLabel(rb.getString("ModelUsageDialog.locations.txt")), 0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 6));
    
    // The viewport is five rows tall; for a row height of 16 that is 80 pixels. The width is the
    // table's preferred width, read while the vector is still empty.
    int rowHt = availabelUnitsTable.getRowHeight();
    Dimension dim = availabelUnitsTable.getPreferredSize();
    int width = dim.width;
    int height = rowHt * 5;   
    JScrollPane availableUnitsScroll = new JScrollPane(availabelUnitsTable);
    availableUnitsScroll.setPreferredSize(new Dimension(width, height));
    
    GridBag.addTo(msglocations, availableUnitsScroll, 0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0));
    
    return msglocations;
  }
  
  private JLabel createUpdatelocMsgLabel() {
    
    Icon icon = new ImageIcon(cl.getResource("images/ErrorLog.gif"));
    JLabel label = new JLabel(rb.getString("ModelUsageDialog.updateMsg.txt"), icon, SwingConstants.CENTER );
    return label;
    
  }
  
  
  /**
   * Both update buttons start disabled until populateAvailableUnitsVector enables them; cancel is
   * always enabled.
   */
  private JPanel createButtonPanel() {
    
    updateAll_Btn = new JButton(rb.getString("ModelUsageDialog.updateAll.btn.txt"));
    updateAll_Btn.setEnabled(false);
    cancel_Btn = new JButton(rb.getString("ModelUsageDialog.cancel.btn.txt"));
    updateCurrent_Btn = new JButton(rb.getString("ModelUsageDialog.updateCurrent.btn.txt"));
    updateCurrent_Btn.setEnabled(false);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(updateCurrent_Btn);
    buttonPanel.add(Box.createHorizontalStrut(6));
    buttonPanel.add(updateAll_Btn);
    buttonPanel.add(Box.createHorizontalStrut(6));
    buttonPanel.add(cancel_Btn);
    
    return buttonPanel;
    
  }
  
  private void registerListeners() {
    
      // Replaces the filtered list with a one-element list holding only the context's current unit
      // holder, then closes.
      updateCurrent_Btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ArrayList mylist = new ArrayList();
        mylist.add(modelContext.getUnitHolder());
        modelContext.setFilteredUnitList(mylist);
        Dialog parent =
          (Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
        if (parent != null) {
          // Passing a null event to the first window listener runs the dialog's closing logic
          // before dispose; the parent must have at least one window listener registered.
          parent.getWindowListeners()[0].windowClosing(null);
          parent.dispose();
        }
      }
    });
      
    updateAll_Btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOKAction(e);
      }
    });
    
    // Closes without calling setFilteredUnitList, so the context keeps whatever list it already
    // had.
    cancel_Btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Dialog parent =
          (Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
        if (parent != null) {
          parent.getWindowListeners()[0].windowClosing(null);
          parent.dispose();
        }
      }
    });
    
    // The search is tied to ancestorMoved with a JDialog ancestor; each such event repeats it, and
    // because population clears the vector first, rows are not duplicated.
    mainPanel.addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent event) {
      }
      
      public void ancestorMoved(AncestorEvent event) {
        if(event.getAncestor() instanceof JDialog) {
          
          clock.setVisible(true);
          mainPanel.validate();
          // Painting immediately draws the clock before the search blocks the event thread.
          mainPanel.paintImmediately(mainPanel.getVisibleRect());
          // A new queue is pushed around the search and popped afterwards; the cast back to
          // MyEventQueue requires that no other queue was pushed in between.
          Toolkit.getDefaultToolkit().getSystemEventQueue().push(new MyEventQueue());
          populateAvailableUnitsVector();
          clock.setVisible(false);
          
          MyEventQueue evtQueue = (MyEventQueue)Toolkit.getDefaultToolkit().getSystemEventQueue();
          evtQueue.pop();
          Object[] args = {modelName};
          String searchTxt = MessageFormat.format(rb.getString("ModelUsageDialog.searchingcomplete.fmt.txt"), args);
          JLabel lbl = (JLabel)uppermsgPanel.getComponent(1);
          lbl.setText(searchTxt);
        }
        
      }
      
      public void ancestorRemoved(AncestorEvent event) {
      }
    });
    
  }
  
  /**
   * Copies every row's unit holder in table order into a new list and stores it in the context; an
   * empty table stores an empty list.
   */
  private void onOKAction(java.awt.event.ActionEvent evt) {
    
    int rowcnt = availabelUnitsTable.getRowCount();
    ArrayList mylist = new ArrayList();
    
    for(int i =0; i < rowcnt; i++) {
      
        ForecastableUnitHolder uHolder = (ForecastableUnitHolder)availabelUnitsTable.getValueAt(i,0);
        mylist.add(uHolder);
    }
    modelContext.setFilteredUnitList(mylist);
    
    Dialog parent =
      (Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
    if (parent != null) {
      parent.getWindowListeners()[0].windowClosing(null);
      parent.dispose();
    }
    
  }

  protected void init() {
  }
  
  public View getView() {
    return this;
  }
  
  /**
   * Runs the update-all logic directly, whether or not updateAll_Btn is enabled.
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    onOKAction(ae);
  }
  public java.awt.Component getViewComponent() {
    return mainPanel;
  }
  
  public boolean isEditable() {
    return false;
  }
  
  public void setEditable(boolean editable) {
  }
  
  /**
   * Rows come straight from the shared Vector and getValueAt ignores the column, returning the
   * holder itself so the renderer can cast it. setValues must be called before the table queries
   * the row count.
   */
  class LocationsTableModel extends AbstractTableModel {
    
    private Vector values;
    
    public LocationsTableModel() {
    }
    
    public void setValues(Vector values) {
      this.values = values;
    }
    
    public int getColumnCount() {
      return 1;
    }
    
    public int getRowCount() {
      
      return values.size();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
      
      return (values.get(rowIndex));
    }
    
  }
  
  /**
   * Dispatches events unchanged; pop is overridden so the dialog can call EventQueue's protected
   * pop from its listener.
   */
  class MyEventQueue extends EventQueue {
    public MyEventQueue() {
      super();
    }
    protected void dispatchEvent(AWTEvent event) {
      Object source = event.getSource();
      
      super.dispatchEvent(event);
      
    }
    protected void pop() throws EmptyStackException{
      super.pop();
    }
  }
  
  /**
   * A null value yields a null component; otherwise the label shows the holder's path title with 3
   * pixels of left padding, and a selected, focused cell gets the focus border around that
   * padding.
   */
  class UnitNameRenderer extends DefaultTableCellRenderer {
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      
      if(value == null) {
        return null;
      }
      JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row,column);
      
      if (label != null) {
        label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
      }
      
      label.setText(((ForecastableUnitHolder)value).getPathAsTitle());
      if (isSelected) {
        if (hasFocus) {
          Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
          Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
          label.setBorder(BorderFactory.createCompoundBorder(outsideBorder,
              insideBorder));
        }
        
        label.setForeground(table.getSelectionForeground());
        label.setBackground(table.getSelectionBackground());
      }
      else {
        label.setBackground(table.getBackground());
        label.setForeground(table.getForeground());
      }
      
      return label;
    }
  }
  
}
