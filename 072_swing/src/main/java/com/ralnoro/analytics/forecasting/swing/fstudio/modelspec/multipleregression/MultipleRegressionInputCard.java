/*
 * Base panel for the multiple regression cards. It holds a sortable table of input variables,
 * whose last column is an editable checkbox, and a button panel that subclasses may lay out. The
 * constructor runs initComponents, layoutComponents, alignHeaderTxt and registerListener in that
 * order; subclasses override the second and fourth, which therefore run before subclass fields are
 * assigned. When several rows are selected, clicking or pressing space in the checkbox column sets
 * all of them to the inverse of one row's value. Checkbox clicks and focus changes call
 * updateSASName on the screen once one is set, and save delegates to the card model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MultipleRegressionInputCard extends JPanel implements CardViewable, Sortable {
    private JTable table;
    
    /**
     * Supplies both the data JTable and a separate empty-table component, the one returned by
     * getEmptyTable.
     */
    protected FSTable fsTable;
    private InputCardModel model;
    private SortableHeaderListener headerListener;
    
    protected JPanel buttonPanel;
    
    /**
     * Null until setScreen is called, so every listener checks it before calling updateSASName.
     */
    protected ModelSpecificationScreen screen;
    private JCheckBox statusCheckBox;
    
    /**
     * Static, so it is loaded once when the class initializes and shared by every card; a missing
     * bundle fails class initialization.
     */
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.resources");
    
    public MultipleRegressionInputCard(MulitpleRegressionCardModel model){
        this.model = model;
        // The order matters: initTable assigns the table and fsTable that the following three
        // steps use.
        initComponents();
        layoutComponents();
        alignHeaderTxt();
        registerListener();
    }
    
    
    protected void initComponents() {
        setLayout(new GridBagLayout());
        initTable();
        
        JTableHeader header = table.getTableHeader();
        // The last column is the checkbox column, and it is the initial sort column.
        int colToSort = table.getColumnCount() - 1; 
        header.setReorderingAllowed(false);
        headerListener = new SortableHeaderListener(header, (SortableTableModel) table.getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        
        // Applies the initial sort in whatever direction the header listener starts with.
        model.sort(colToSort, headerListener.isAscending());
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    }
    
    public void setScreen(ModelSpecificationScreen screen) {
        this.screen = screen;
    }
    
    protected void layoutComponents() {
        GridBag.addTo(this, fsTable.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
    }
    
    protected void initTable() {
        Dimension screenSize = ScreenSettings.getScreenSize();
        // The table's preferred size is one third of the screen in each dimension, using integer
        // division, e.g. 1920x1080 gives 640x360.
        int width = (1*screenSize.width)/3;
        int height = (1*screenSize.height)/3;
        String message = "";
        // Only the events card shows an empty-table message; other cards pass an empty string.
        if(model instanceof MultipleRegressionEventCardModel) {
            message = rb.getString("MultipleRegressionSpecCard.emptyTable.msg.txt");
        }
        // The three column fractions sum to 1.0.
        fsTable = new FSTable(model.getDecoratorModel(), null, new ButtonRenderer(null), new Dimension(width, height),message,new double[] {.35, .35, .3});
        table = fsTable.getJTable();
        
        // The checkbox column gets its own editor and renderer so that its colours follow row
        // selection.
        TableColumn columnModel = table.getColumnModel().getColumn(table.getColumnCount() - 1);
        statusCheckBox = new JCheckBox();
        statusCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        columnModel.setCellEditor(new CheckBoxEditor(statusCheckBox));
        columnModel.setCellRenderer(new CheckBoxRenderer());
    }
    
    private void alignHeaderTxt(){
        
        // Column 0 cells use a padded left-aligned renderer. The column 1 header uses a centred
        // renderer that is told which column is pressed and selected so it can draw that state.
        PaddedTableCellRenderer txtCellRenderer = new PaddedTableCellRenderer(SwingConstants.LEFT);
        
        
        getViewTable().getColumnModel().getColumn(0).setCellRenderer(txtCellRenderer); // left-aligns the first column
        
        final CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT); 
        getViewTable().getColumnModel().getColumn(1).setHeaderRenderer(centerRenderer); // this is for sorting purpose
        
        getViewTable().getTableHeader().addMouseListener(new MouseAdapter() {
            // The header is captured once, when the listener is created.
            JTableHeader header = getViewTable().getTableHeader();
            public void mousePressed(MouseEvent e) {
               int col = header.columnAtPoint(e.getPoint());
               // The pressed state lasts until mouseReleased resets it to -1, and the selected
               // column stays set after release.
               centerRenderer.setPressedColumn(col);
               centerRenderer.setSelectedColumn(col);
               header.repaint();
            }
            public void mouseReleased(MouseEvent e) {
                centerRenderer.setPressedColumn(-1); // clears pressed col
                header.repaint();
            }
        });
        
        // The empty table shares the same header renderer, so its header looks the same when there
        // are no rows.
        getEmptyTable().getColumnModel().getColumn(1).setHeaderRenderer(centerRenderer);
     }
    
    class CheckBoxEditor extends DefaultCellEditor {
         
        CheckBoxEditor(JCheckBox chkBx) {
            super(chkBx);
        }
        
        /**
         * Colours the editing checkbox with the table's selection or normal colours so the cell
         * being edited matches its row.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                int row, int column) {
            JCheckBox chkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (isSelected) {
                chkBox.setForeground(table.getSelectionForeground());
                chkBox.setBackground(table.getSelectionBackground());
            }
            else{
                chkBox.setForeground(table.getForeground());
                chkBox.setBackground(table.getBackground());
            }
            
            return chkBox;
        }   
    }
    
    /**
     * A single instance renders every cell in the column. The constructor reads the outer table's
     * grid colour, so it must be created after table is assigned, as it is in initTable.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        
        CheckBoxRenderer() {
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, table.getGridColor()));
            setBorderPainted(true);
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // Null counts as unchecked; any value that is not a Boolean would fail the cast.
            setSelected((value != null && ((Boolean)value).booleanValue()));
            return this;
        }
    }
    
    /*
     * Get the Button panel.
     */
    protected JPanel getButtonPanel() {
        return buttonPanel;
    }
    
    protected void registerListener() {
    	table.addMouseListener(new MouseAdapter(){
    		 // The selection is saved on each mouse release, so the next press still sees the
    		 // earlier multi-row selection even though the press itself may narrow the selection
    		 // to the clicked row.
    		 private int[] rows = null;
            
            public void mouseReleased(MouseEvent evt) {
            	rows = table.getSelectedRows();
                int selectedRow = table.getSelectedRowCount();
                boolean isEnabled = false;
                if (selectedRow == 1) {
                    isEnabled = true;
                }
               
            }
            
            public void mousePressed(MouseEvent evt) {
            	
                int editableColumn = table.getColumnCount() - 1;
                int rowPressed = table.rowAtPoint(evt.getPoint());
                int colPressed = table.columnAtPoint(evt.getPoint());
                
                // Acts only when more than one row was remembered and the press lands on the
                // checkbox column; single-row clicks are left to the cell editor.
                if (rows != null && rows.length > 1 && colPressed == editableColumn) {
                    				
                    Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
                    boolean colboolVal = colVal.booleanValue();
                    Boolean selVal = new Boolean(!colboolVal);
                        
                    // Restores the remembered rows to the selection and then writes one shared
                    // value to each. For example, with rows {2,4,5} and a click on row 4 holding
                    // true, all three become false.
                    for (int i = 0; i < rows.length; i++) {
                            table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                    }
                    
                    for (int i=0; i<rows.length; i++) {
                            table.getModel().setValueAt(selVal, rows[i],  table.getColumnCount() - 1);
                    }
                	 
                	
                	                    
                }                
            }
          
        });
    	table.addKeyListener(new KeyListener(){
    		 // As with the mouse, the selection is saved on key release so that the next space
    		 // press sees the rows selected before it.
    		 private int[] rows = null;
    		
			public void keyPressed(KeyEvent e) {
				
				int editableColumn = table.getColumnCount() - 1;
                int selectedRow = table.getSelectedRowCount();
                boolean isEnabled = false;
                if (selectedRow == 1) {
                    isEnabled = true;
                }

                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // getSelectedRow gives the lowest selected index, so the value of the topmost
                    // selected row decides the new value.
                    int rowPressed = table.getSelectedRow(); 
                    int colPressed = table.getSelectedColumn();
                    if (rows != null && rows.length > 1 && colPressed == editableColumn) {
                        				
                        Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
                        boolean colboolVal = colVal.booleanValue();
                        Boolean selVal = new Boolean(!colboolVal);
                            
                        for (int i = 0; i < rows.length; i++) {
                                table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
                        }
                        
                        for (int i=0; i<rows.length; i++) {
                                table.getModel().setValueAt(selVal, rows[i],  table.getColumnCount() - 1);
                        }
                    	 
                
                        
                    }
                    
                }
			}

			public void keyReleased(KeyEvent e) {
				rows = table.getSelectedRows();
			}

			public void keyTyped(KeyEvent e) {
			}
    		
    	});
    	
        
    	// Keeps the SAS name current on each checkbox click and on both focus changes.
    	if(statusCheckBox != null){
    		statusCheckBox.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent evt) {
    				if (screen != null) {
    					screen.updateSASName();
    				}
    			}
    		});
    		
    		statusCheckBox.addFocusListener(new FocusListener(){
    			public void focusGained(FocusEvent e) {
    				if (screen != null) {
    					screen.updateSASName();
    				}
    			}
    			public void focusLost(FocusEvent e) {
    				if (screen != null) {
    					screen.updateSASName();
    				}
    			}
    		});
    	}
    }
    
    public Component getViewComponent(){
        return this;
    }
    
    /**
     * Get the ResourceBundle.
     * 
     * @return ResourceBundle
     */
    protected static ResourceBundle getResourceBundle() {
        return rb;
    }
    
    /**
     * Every card reports an empty name here.
     */
    public String getCardName() {
        
        return "";
    }
    
    protected JTable getViewTable() {
        return table;
    }
    
    protected JTable getEmptyTable() {
        return fsTable.getEmptyTable();
    }
    
    protected void save() {
        model.save();
    }
    
    /**
     * Saving the card is the only work done when card info is set.
     */
    public void setCardInfo() {
        save();
    }

    private JComboBox createComboBox(ComboPair ignore, ComboPair use) {
     
        // The ignore pair is added first, so it is the initially selected item.
        JComboBox combo = new JComboBox();
        combo.addItem(ignore);
        combo.addItem(use);
        return combo;
    }
    
    protected int getSelectedRow(){
        return table.getSelectedRow();
    }
    
    protected String getVariableName(int selectedRow){
        return model.getVariableName(selectedRow);
    }
    
    protected InputCardVariable getAdapter(String varName){
        return model.getAdapter(varName);
    }
    
    /**
     * Re-sorts by the column and direction the header listener currently holds, then repaints; the
     * selection itself is not touched here.
     */
    public void sortAndRestoreSelection() {
        model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        table.repaint();
    }
}
