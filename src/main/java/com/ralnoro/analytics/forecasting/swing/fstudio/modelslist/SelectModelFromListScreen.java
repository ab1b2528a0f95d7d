/*
 * Shows a resizable dialog that lists repository model specifications in one sortable table and
 * hands the user's pick back to the caller. The constructor builds the table and the message area,
 * lays them out, installs header sorting, wires the listeners, installs a renderer and selects the
 * first row, in that order, because each step uses components made by an earlier one. Selection
 * changes enable or disable OK and View depending on whether the project is seasonal and whether
 * each selected spec is seasonal and not external. select and selectedList call show, then read
 * the selection only if isOKClicked was set by the OK path, which the OK button, a double-click
 * and the default button all reach. View, from its button or the context menu, opens a
 * ViewModelDialog for the selected spec.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.ContextualView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SelectModelFromListScreen extends SwingDialogApplication implements ContextualView, Sortable {

   public static final int DEFAULT_MODELS_SCREEN = 0;
   public static final int CUSTOM_MODELS_SCREEN = 1;
   public static final int ALL_MODELS_SCREEN = 2;
   
   public static final int REPOSITORY_CONTEXT = 0;
   public static final int MSL_CONTEXT = 1;
   public static final int ALL_MSL_CONTEXT = 2;
   
   private JPanel panel;
   
   private JTable defaultModelsList;
   private JTable customModelsList;
   
   /**
    * Header listener and sort decorator for customModelsList; sortTable2 is the table's own model,
    * so sorting it reorders the rows the JTable shows.
    */
   private SortableHeaderListener headerListener2;
   private TableMergeSortDecorator sortTable2;
   
   /**
    * Set true only in doOKButtonAction; reset to false when select or selectedList start and by
    * Cancel, so a window closed any other way returns no selection.
    */
   private boolean isOKClicked;

   private JButton customtModels_viewBtn;
   private JPanel customModelListPanel;
   
   private ForecastingProjectHolder projectHolder;
   private ModelRepositoryHelper modelRepositoryHelper;
   
   private OkCancelHelpPanel ochPanel;
   
   private JPanel customModelListMessagePanel;
   
   private JPopupMenu popMenu;
   
   /*
    * ResourceBundle for localizable strings displayed in the UI
    */
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
   

   public SelectModelFromListScreen( ForecastingProjectHolder projectHolder, ModelRepositoryHelper modelRepositoryHelper, 
                                     int screenType, int context ) {
      super();

      setResizeable( true );
      
      this.projectHolder = projectHolder;
      this.modelRepositoryHelper = modelRepositoryHelper;
      
      // Must run first: it creates the table, the message panel, the View button and ochPanel, all
      // of which doLayout places.
      initCommonUI();
  
      doLayout();
      
      // Sorts by column 0 before any listener exists, so the initial sort does not trigger button
      // updates.
      initSortTableModels();
      
      registerListeners();
      
      
      // change the Cell Renderer
      int cnt = customModelsList.getColumnCount();
      // The same renderer goes on every column, so a disabled-looking spec is greyed across the
      // whole row, not only its first cell.
      TableCellRenderer renderer = getCustomTableColumnRenderer();
      for(int i = 0; i < cnt; i++)      
         customModelsList.getColumnModel().getColumn(i).setCellRenderer(renderer);

      // Row 0 is selected after registerListeners, so the selection listener runs and sets OK and
      // View for that first row.
      if (customModelsList != null && customModelsList.getRowCount() > 0)
         customModelsList.setRowSelectionInterval(0, 0);
      
   }

   private void initCommonUI() {
     
      // initUI must come first because it creates customModelsList and the message panel used
      // later in the constructor.
      initUI();

      // now, the buttons common to all types of label panel
      panel = new JPanel(new BorderLayout());

      String viewBtnStr = rb.getString("SelectModelFromListScreen.viewButton.txt");
      // The resource string carries its mnemonic inline; Util splits it into the visible label and
      // the mnemonic key.
      customtModels_viewBtn = new JButton(Util.getLabelWithoutMnemonic(viewBtnStr));
      customtModels_viewBtn.setMnemonic(Util.getDisplayedMnemonic(viewBtnStr));

    
      ochPanel = OkCancelHelpPanel.createInstance();
      // Only OK and Cancel remain; the separator is shown above them.
      ochPanel.removeHelpButton();
      ochPanel.showSeparator( true );
      
   }


   private void initUI() {
      sortTable2 = getRepositoryModel(projectHolder,modelRepositoryHelper);
      // The JTable wraps the sort decorator directly, so a row index from the table can be passed
      // to the decorator unchanged.
      customModelsList = new JTable(sortTable2);
      
      JPanel dummyPanel = new JPanel();
      customModelListMessagePanel = new JPanel(new BorderLayout());
      // Copies the default panel background so the message area blends in with the dialog.
      customModelListMessagePanel.setBackground(dummyPanel.getBackground());
      
      JLabel dumLbl = new JLabel(" ");
      final JTextArea messageArea = new JTextArea();
      messageArea.setLineWrap( true );
      messageArea.setWrapStyleWord( true ); 
      messageArea.setFont(dummyPanel.getFont());
      messageArea.setBackground(dumLbl.getBackground() );
    
      messageArea.setEditable( false );
      
      messageArea.setText( rb.getString("SelectModelFromListScreen.series.allModels.message.txt") );

      customModelListMessagePanel.add(messageArea, BorderLayout.CENTER);    
     
      // The text area is read-only, so when it gains focus it passes focus on; keyboard traversal
      // then effectively skips it.
      messageArea.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent e) {                
                 messageArea.transferFocus();
         }
         public void focusLost(FocusEvent e) {}
      
      });
            
      setTitle(rb.getString("SelectModelFromListScreen.allModels.title.txt"));
      
   }


   /**
    * Puts the message at the top, the table and View button in the center, and OK/Cancel at the
    * bottom; the center region takes any extra space when the dialog is resized.
    */
   private void doLayout() {

      JPanel upperPanel = new JPanel();
      GridBag.addTo(upperPanel, customModelListMessagePanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

      JPanel middlePanel = new JPanel();
      
      GridBag.addTo(middlePanel, getModelListPanel(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
            
      JPanel downPanel = new JPanel();

      GridBag.addTo(downPanel, ochPanel.getPanel(), 0, 0,  1, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));
         
      panel.add(upperPanel, BorderLayout.NORTH);
      panel.add(middlePanel, BorderLayout.CENTER);
      panel.add(downPanel, BorderLayout.SOUTH);

      // Preferred size is read only after all three regions are added, then widened by
      // getDialogSize.
      panel.setPreferredSize(getDialogSize(panel));
      
      panel.setBorder(BorderFactory.createEmptyBorder(9, 9, 0, 9));
   }

   /**
    * Keeps the height and widens the width by one fifth in integer arithmetic, e.g. 500x300
    * becomes 600x300 and a width of 501 becomes 601, since 3006/5 truncates.
    */
   private Dimension getDialogSize(JPanel myPanel) {

      Dimension size = myPanel.getPreferredSize();
      int height = size.height;
      int width = size.width * 6 / 5;
     
      return new Dimension(width, height);
   }

   private void registerListeners() {
      if (customModelsList != null) {
         customModelsList.getSelectionModel().addListSelectionListener(
               new ListSelectionListener() {
              
                  public void valueChanged(ListSelectionEvent e) {
                     int totalRows = customModelsList.getRowCount();
                     int selectedRowCount = customModelsList.getSelectedRowCount();
                     int[] selectedRows = customModelsList.getSelectedRows();

                     // An empty table always disables OK and View, whatever the selection state.
                     if(totalRows > 0) {                     
                        if( selectedRowCount == 0  ) {
                           ochPanel.getOkButton().setEnabled( false );
                           customtModels_viewBtn.setEnabled(false);
                        }
                        else {
                        
                           // With one row selected, a seasonal spec that is not external
                           // disables OK and View.
                           if(selectedRowCount == 1) {
                              // In a seasonal project every single selection is allowed; only a
                              // non-seasonal project blocks seasonal specs that are not external.
                              if(!projectHolder.isSeasonal()) {
                                 ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRows[0],0);
                                 if(!spec.isExternalModel() && spec.isSeasonal()) {
                                    ochPanel.getOkButton().setEnabled( false );
                                    customtModels_viewBtn.setEnabled( false );
                                 }
                                 else {
                                    customtModels_viewBtn.setEnabled( true );
                                    ochPanel.getOkButton().setEnabled( true);
                                 }
                              }
                              else {
                                 customtModels_viewBtn.setEnabled( true );
                                 ochPanel.getOkButton().setEnabled( true);
                              }
                           }
                           else if(selectedRowCount > 1) {
                              customtModels_viewBtn.setEnabled(false);
                              boolean flag = true;
                              if(!projectHolder.isSeasonal()) {
                                 for(int i = 0; i < selectedRows.length; i++) {
                                    ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRows[i],0);
                                    if(!spec.isExternalModel() && spec.isSeasonal()) {
                                       flag = false;
                                       // Setting i to the array length ends the loop at the first
                                       // blocking spec.
                                       i = selectedRows.length; // this condition will exit from the loop and searches for more is avoided
                                    }
                                 }
                                 ochPanel.getOkButton().setEnabled(flag);
                              }
                              else
                                 ochPanel.getOkButton().setEnabled(true);
                           }
                        }
                     }
                     else { // if no rows available then disable OK and View
                        ochPanel.getOkButton().setEnabled(false);
                        customtModels_viewBtn.setEnabled(false);
                     }
                  }// end valueChanged
               });
      }
      ochPanel.getOkButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            doOKButtonAction(ae);
         }
      });
      // When the OK button is added to a showing hierarchy it takes focus, so Enter acts on OK
      // when the dialog opens.
      ochPanel.getOkButton().addAncestorListener(new AncestorListener() {
         public void ancestorAdded(AncestorEvent event) {
            ochPanel.getOkButton().grabFocus();
         }

         public void ancestorMoved(AncestorEvent event) {

         }

         public void ancestorRemoved(AncestorEvent event) {

         }
      });

      // Clears the OK flag, calls windowClosing with a null event on the first window listener of
      // the enclosing dialog, then disposes that dialog.
      ochPanel.getCancelButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            isOKClicked = false;
            Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ochPanel.getCancelButton());
            if (parent != null) {
               parent.getWindowListeners()[0].windowClosing(null);
               parent.dispose();
            }
         }
      });

      // View is enabled only with exactly one row selected, so getSelectedRow here points at a
      // real row of the decorator.
      customtModels_viewBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            TableMergeSortDecorator deco = (TableMergeSortDecorator) customModelsList.getModel();
            int selectedRow = customModelsList.getSelectedRow();
            ModelSpecification modelSpec = (ModelSpecification) deco.getValueAt(selectedRow, 0);
            viewButtonAction(e, modelSpec);
         }
      });
      // A double-click applies the same seasonal rule as a single selection and, when the spec is
      // allowed, acts exactly like OK; a blocked spec ignores the double-click.
      customModelsList.addMouseListener(new MouseAdapter() {
           
            public void mouseClicked(MouseEvent me) {
               int clickCount = me.getClickCount();
               if(clickCount == 2) {
                  boolean flag = false;
                  if(!projectHolder.isSeasonal()) { 
                     int selectedRow = customModelsList.getSelectedRow();
                     ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRow,0);
                     if(!spec.isExternalModel()) {
                        if(spec.isSeasonal()) // if seasonal is true flag is set to false.
                           flag = false;
                        else
                           flag  = true;
                     }
                     else
                        flag = true;
                  }
                  else
                     flag = true;
                  
                  if(flag)
                     doOKButtonAction(null);
               }
            }
         });
   }
   
   /**
    * Column 0 of every row holds the ModelSpecification, which the renderer reads whatever column
    * it is painting; with a non-seasonal project, seasonal non-external specs are drawn disabled.
    */
   protected TableCellRenderer getCustomTableColumnRenderer() {

      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if (value != null) {
               JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               
               ModelSpecification modelspec = (ModelSpecification)table.getValueAt(row, 0);
               if(projectHolder != null) {
                  if(!projectHolder.isSeasonal()) {
                     if(!modelspec.isExternalModel() && modelspec.isSeasonal())
                        label.setEnabled(false);
                     else
                        label.setEnabled(true); 
                   }
               }
                
               // Unselected, unfocused cells take the table colours and selected cells take the
               // selection colours; an unselected focused cell keeps what the superclass set.
               if ((isSelected == false) && (hasFocus == false)) {

                  label.setBackground(table.getBackground());
                  label.setForeground(table.getForeground());
               } else if (isSelected) {

                  label.setForeground(table.getSelectionForeground());
                  label.setBackground(table.getSelectionBackground());
               }
               return label;

            }
            // A null cell value returns a null component rather than a label.
            return null;
         }
      };

      return renderer;
   }
   
   /**
    * Shows a wait cursor while the view dialog is built; the finally block restores the default
    * cursor even when construction fails.
    */
   private void viewButtonAction(AWTEvent ae, ModelSpecification modelSpec) {

      try {
         Cursor waitCursor = new Cursor(java.awt.Cursor.WAIT_CURSOR);
         panel.setCursor(waitCursor);
         ViewModelDialog viewModelDialog = new ViewModelDialog(projectHolder, modelSpec);
      
         // The dialog's parent is the window that owns the event source, either the View button or
         // a context-menu item.
         Dialog parent = (Dialog)SwingUtil.getWindowAncestor( (Component) ae.getSource() );
         viewModelDialog.setParent( parent );
         viewModelDialog.show();
      }  catch( ForecastingException e ) {
         e.printStackTrace();
         // A ForecastingException is reported in an error box titled with the View label, without
         // the mnemonic marker.
         JOptionPane.showMessageDialog(panel, e.getMessage(),
               Util.getLabelWithoutMnemonic(rb.getString("SelectModelFromListScreen.viewButton.txt")),
               JOptionPane.ERROR_MESSAGE);
         return;
      } finally {
         panel.setCursor(Cursor.getDefaultCursor());
      }
   }

   /* select a Model */
   public ModelSpecification select() {
 
      // Returns null when the dialog was cancelled or when not exactly one row is selected.
      ModelSpecification modelSpec = null;
      isOKClicked = false;
    
      super.show();

      if (isOKClicked) {
         /* check if any custom model is selected */
         if (customModelsList != null && customModelsList.getSelectedRowCount() == 1) {
            TableMergeSortDecorator deco = (TableMergeSortDecorator) customModelsList.getModel();
            int selectedRow = customModelsList.getSelectedRow();
            modelSpec = (ModelSpecification) deco.getValueAt(selectedRow, 0);
         }
         /* check if any default model is selected */
         if (defaultModelsList != null && defaultModelsList.getSelectedRowCount() == 1) {
            TableMergeSortDecorator deco = (TableMergeSortDecorator) defaultModelsList.getModel();
            int selectedRow = defaultModelsList.getSelectedRow();
            modelSpec = (ModelSpecification) deco.getValueAt(selectedRow, 0);
         }
      }
      return modelSpec;
   }

   /*
    * Shows the dialog and returns an array list of the selected model
    * specifications that exist in the models repository.
    */
   public ArrayList selectedList() {
     
      // Returns null when cancelled or when nothing is selected; otherwise a list of the selected
      // specs found in the repository.
      ArrayList modelSpecList = null;
      isOKClicked = false;
      
      super.show();
      
      if (isOKClicked) {
         
         //Get from holder all the modelspec names
         String[] repoModelSpecNames = null;
         try{        
            // If the names cannot be loaded the array stays null, getIndexOf then returns -1 for
            // every spec, and the returned list is empty instead of null.
            repoModelSpecNames = projectHolder.getModelsRepositoryHolder().getModelSpecNames();           
         }catch(ForecastingException e){
            e.printStackTrace();      
         }
         
         /* check if any custom model is selected */
         if (customModelsList != null && customModelsList.getSelectedRowCount() > 0) {
            int[] selectedIndices = customModelsList.getSelectedRows();
            modelSpecList = new ArrayList(selectedIndices.length);
            TableMergeSortDecorator deco = (TableMergeSortDecorator) customModelsList.getModel();
            for (int i = 0; i < selectedIndices.length; i++) {
               ModelSpecification modelSpec = (ModelSpecification) deco.getValueAt( selectedIndices[i], 0);
               // Only specs whose toString matches a repository name are kept, e.g. selecting A
               // and B with repository names [A, C] yields [A].
               if( getIndexOf( modelSpec.toString(), repoModelSpecNames ) != -1 )
                  modelSpecList.add(modelSpec);
            }
         }

         /* check if any default model is selected */
         if (defaultModelsList != null && defaultModelsList.getSelectedRowCount() > 0) {
            int[] selectedIndices = defaultModelsList.getSelectedRows();
            // A default-models selection builds a new list and replaces any list built from the
            // custom table.
            modelSpecList = new ArrayList(selectedIndices.length);
            TableMergeSortDecorator deco = (TableMergeSortDecorator) defaultModelsList.getModel();
            for (int i = 0; i < selectedIndices.length; i++) {
               ModelSpecification modelSpec = (ModelSpecification) deco.getValueAt( selectedIndices[i], 0);
               if( getIndexOf( modelSpec.toString(), repoModelSpecNames ) != -1 )
                  modelSpecList.add(modelSpec);
            }
         }
      }
      
      return modelSpecList;
   }

   /*
    * Returns the index of modelSpecName in the array array
    */
   private int getIndexOf( String modelSpecName, String[] array ) {
   
      if( array == null ) return -1;
   
      for( int i = 0; i < array.length; i++ ) {
         if( modelSpecName.compareTo(array[i]) == 0 ) return i;
      }
   
      return -1;
   }
   
   /*
    * Gets the model specification list panel
    */
   private JPanel getModelListPanel() {
  
    
      // Returns the field unchanged when the table is null; doLayout calls this only after initUI
      // has created the table.
      if (customModelsList != null) {

         customModelListPanel = new JPanel( new BorderLayout() );
         JPanel middlePanel = new JPanel();
         
         JScrollPane custScrollPane = new JScrollPane(customModelsList);
         custScrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));
         
         GridBag.addTo(middlePanel, custScrollPane, 0, 0, 1, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       new Insets(0, 0, 0, 0));
         
         JPanel downPanel = new JPanel();
         
         // The View button sits below the table, left-aligned and at its natural size.
         GridBag.addTo(downPanel, customtModels_viewBtn, 0, 2, 1, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                       new Insets(3, 0, 0, 6));
         
         customModelListPanel.add( middlePanel, BorderLayout.CENTER );
         customModelListPanel.add( downPanel, BorderLayout.SOUTH );

      }
    
      return customModelListPanel;
   }

   /**
    * Called back through the Sortable interface, since this object is passed to
    * SortableHeaderListener, after a header click: it re-sorts, repaints and, when no row is
    * selected, selects the first row.
    */
   public void sortAndRestoreSelection() {
      sortTable2.sort(headerListener2.getSortedColumn(), headerListener2.isAscending());
      customModelsList.repaint();
      int selectedRow = customModelsList.getSelectedRow();
      // Column 2 holds the type text; OK and View are enabled only when it equals the localized
      // custom label, ignoring case, so an empty table leaves type as "" and disables both.
      String type = "";
      if(selectedRow >= 0)
         type = (String)customModelsList.getValueAt(selectedRow,2);
      else if(customModelsList.getRowCount() > 0) { // make the first row selected by default
         customModelsList.setRowSelectionInterval(0, 0);
         type = (String)customModelsList.getValueAt(0,2);
      }
      
      boolean flag = false;
      if(type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt")))
         flag = true;
      else
         flag = false;

      if(customtModels_viewBtn != null)
         customtModels_viewBtn.setEnabled(flag);
      if(ochPanel.getOkButton() != null)
         ochPanel.getOkButton().setEnabled(flag);   
   }
   
   private void initSortTableModels() {

      if (customModelsList != null) {

         JTableHeader header2 = customModelsList.getTableHeader();
         // Column reordering is turned off so view and model column indices stay the same; the
         // code reads columns 0 and 2 by fixed index.
         header2.setReorderingAllowed(false);
         // Header clicks on the table are reported to this listener, which tracks the sorted
         // column, starting at 0, and the direction, and calls back sortAndRestoreSelection.
         headerListener2 = new SortableHeaderListener( header2, 
                                                       (SortableTableModel) customModelsList.getModel(), 
                                                       0, 
                                                       this );
         header2.addMouseListener(headerListener2);
         sortTable2.sort(0, headerListener2.isAscending());
     
      }
   }
   
   private TableMergeSortDecorator getRepositoryModel(ForecastingProjectHolder projectHolder, 
                                                      ModelRepositoryHelper modelRepoHelper) {

      // Four localized header titles; columns 0 and 2 must hold the spec object and its type text
      // for the rest of this class to work.
      String[] columnNames = { rb.getString("SelectModelFromListScreen.table.column.one.txt"),
                               rb.getString("SelectModelFromListScreen.table.column.two.txt"),
                               rb.getString("SelectModelFromListScreen.table.column.three.txt"),
                               rb.getString("SelectModelFromListScreen.table.column.four.txt")};

      ModelRepositoryTableModel modelRepositoryTableModel = new ModelRepositoryTableModel(projectHolder, modelRepoHelper, columnNames);
      
      // The repository table model is wrapped in the merge-sort decorator, so sorting reorders
      // rows without rebuilding the underlying model.
      return new TableMergeSortDecorator(modelRepositoryTableModel);
     
   }
 

   /**
    * Framework hook left empty; all setup happens in the constructor.
    */
   protected void init() {

   }

   public View getView() {
      
      return this;
    }

    /**
     * Returns the root panel built by initCommonUI and doLayout.
     */
    public Component getViewComponent() {
      
       return panel;
    }
   
    /**
     * The view is a read-only chooser; setEditable below ignores its argument.
     */
    public boolean isEditable() {
     
      return false;
    }
    
    public void setEditable(boolean editable) {
     
    }
    
    /**
     * Sets the flag before closing so select and selectedList see OK once show returns; then
     * closes through the first window listener and disposes the dialog.
     */
    private void doOKButtonAction(ActionEvent ae) {
   
        isOKClicked = true;
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ochPanel.getOkButton());
        if (parent != null) {
           parent.getWindowListeners()[0].windowClosing(null);
           parent.dispose();
        }
        
     }

   /**
    * Routes the dialog's default-button action to the same OK path.
    */
   public void doDefaultButtonAction(ActionEvent ae) {

      doOKButtonAction(ae);
   }
   /**
    * Built once and cached; later calls return the same menu.
    */
   public JPopupMenu generatePopupMenu() {

      if (popMenu == null) {

         popMenu = new JPopupMenu();

         JMenu menu = getContextMenu();

         // Adding a Swing component to the popup removes it from the JMenu, since a component has
         // only one parent; separators are therefore created anew, not moved.
         Component[] comp = menu.getMenuComponents();
         for (int i = 0; i < comp.length; i++) {

            if (comp[i] instanceof JMenuItem) {

               popMenu.add(comp[i]);

            } else if (comp[i] instanceof JPopupMenu.Separator) {

               popMenu.addSeparator();
            }

         }

      }

      return popMenu;
   }
   
   /**
    * Builds a menu of a View item, a separator and a second item driven by the same ViewAction,
    * labelled with the View text minus its mnemonic marker.
    */
   public JMenu getContextMenu() {

      
      String viewBtnStr = Util.getLabelWithoutMnemonic(rb.getString("SelectModelFromListScreen.viewButton.txt"));
      ViewAction ta = new ViewAction(viewBtnStr);

      JMenuItem item = new JMenuItem(ta);
      new ViewAction(viewBtnStr);
      JMenuItem item1 = new JMenuItem(ta);

      JMenu menu = new JMenu();

      menu.add(item);
      menu.addSeparator();
      menu.add(item1);

      return menu;
   }
   /**
    * Opens the view dialog for the selected row of customModelsList, just like the View button.
    */
   class ViewAction extends AbstractAction {

      public ViewAction (String name) {

         super (name);
      }
      public void actionPerformed(ActionEvent e) {

         TableMergeSortDecorator deco = (TableMergeSortDecorator) customModelsList.getModel();
         int selectedRow = customModelsList.getSelectedRow();
         ModelSpecification modelSpec = (ModelSpecification) deco.getValueAt(selectedRow, 0);
         viewButtonAction(e, modelSpec);
      }

   }
}
