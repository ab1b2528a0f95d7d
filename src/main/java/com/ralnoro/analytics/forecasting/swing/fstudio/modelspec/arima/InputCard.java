/*
 * Abstract panel that shows an InputCardModel's rows in a sortable table whose last column is a
 * Boolean status edited by a shared check box, next to an Options button whose enabled state
 * follows the selection. The constructor runs initComponents, which builds the table through
 * initTable, and then registerListener, so subclasses overriding either of them see the base
 * fields set but their own constructor bodies not yet run. Mouse and key listeners keep Options
 * enabled only for a single selected row marked true, and they toggle the status of all selected
 * rows together. Subclasses supply showOptionsDialog and may react to unchecking through
 * clearTransferFunctionDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.OutlierVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 
 * Input Card - UI panel that shows the table of Input objects and allows
 * selection of input objects.
 * 
 * 
 */
public abstract class InputCard extends JPanel implements CardViewable, Sortable {

    /**
     * Table that shows a selection of Input variables
     */
    private JTable table;

    /**
     * FSTable Component: For standard card view
     */
    private FSTable fsTable;
    /**
     * Button that pops up an options dialog
     */
    private JButton optionsButton;

    /**
     * Buttons panel
     */
    private JPanel buttonPanel;

    /**
     * The model associated with this card
     */
    protected InputCardModel model;

    /**
     * Component for managing the sortable header
     */
    private SortableHeaderListener headerListener;

    /**
     * Resource Bundle
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");
    /**
     * When true, the button panel is left out of the layout and only the table and a filler label
     * are added.
     */
    private boolean isPredefiveVarCard;
    /**
     * Editor component for the status column; it stays null for outlier-variable models, which get
     * no check box editor.
     */
    private JCheckBox statusCheckBox;

	/**
	 * Must be set through setScreen before a status edit is committed, because CheckBoxEditor
	 * dereferences it.
	 */
	protected ModelSpecificationScreen screen;

    /**
     * Constructor sets the Model object for the card.
     *
     * @param model
     *            the input card model.
     */

    public InputCard(InputCardModel model,boolean isPredefVar) {
    	// Both fields are assigned before initComponents, because initTable reads the model and
    	// the layout branch reads the flag.
    	this.model = model;
    	this.isPredefiveVarCard=isPredefVar;
        initComponents();
        registerListener();
    }

    /**
     * Get the input table
     */
    protected JTable getViewTable() {
        return table;
    }

    /**
     * Get the empty table displayed when no items are available
     */
    protected JTable getEmptyTable() {
        return fsTable.getEmptyTable();
    }

    /**
     * Initializes the panel and components for this card.
     */
    protected void initComponents() {
        setLayout(new GridBagLayout());

        // The table must exist before the header listener and the button setup that follow.
        initTable();
        JTableHeader header = table.getTableHeader();
        final int colToSort = 0; //default to sorting by the first column

        // Column indices used in this class and its subclasses are view indices, so turning off
        // reordering keeps index 0 and the last column pointing at the same columns.
        header.setReorderingAllowed(false);
        // The listener re-sorts the model on header clicks; here the model is sorted once by
        // column 0 in the listener's starting direction, and column 0 is marked pressed to match.
        headerListener = new SortableHeaderListener(header,
                (SortableTableModel) table.getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        model.sort(colToSort, headerListener.isAscending());
        headerListener.setColumnPressed(0);

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // create the buttons.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        
        optionsButton = new JButton();
        // Stays disabled until the listeners see a single selected row whose status is true.
        optionsButton.setEnabled(false); 
        String label = rb.getString("InputCard.optionsButton.label.txt");
        optionsButton.setText(Util.getLabelWithoutMnemonic(label));
        
        buttonPanel.add(optionsButton);
        buttonPanel.add(Box.createHorizontalStrut(6));

        setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // The table takes cell (0,0) and grows in both directions; the button panel, when present,
        // sits below it without growing.
        GridBag.addTo(this, fsTable.getViewComponent(), // add table
                0, 0, // layout location
                1, 1, // layout size
                1.0, 1.0,// grow x and y
                GridBagConstraints.NORTHWEST,		       // anchor
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0));   
        
        // Predefined-variable cards omit the button panel; both branches add the same zero-weight
        // filler in column 1.
        if(!isPredefiveVarCard){
        	GridBag.addTo(this, buttonPanel, // add buttons
                    0, 1, // layout location
                    1, 1, // layout size
                    0, 0, // grow x and y
                    GridBagConstraints.WEST,           // anchor
                    GridBagConstraints.NONE,
                    new Insets(3, 0, 0, 0));
        	
        	GridBag.addTo(this, new JLabel(), // add filler label
                    1, 0, // layout location
                    1, 1, // layout size
                    0, 0, // grow x and y
                    GridBagConstraints.NORTHEAST,           // anchor
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0));
           
        } else {
        	GridBag.addTo(this, new JLabel(), // add filler label
                    1, 0, // layout location
                    1, 1, // layout size
                    0, 0, // grow x and y
                    GridBagConstraints.NORTHEAST,           // anchor
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0));
        	
        }
    }

    protected void initTable() {

        Dimension screenSize = ScreenSettings.getScreenSize();

        // fixed table size relative to the screen size
        int width = screenSize.width * 1 / 3;
        // The preferred table size is a third of the screen width and a quarter of the height,
        // using integer division; a 1366x768 screen gives 455x192.
        int height = screenSize.height * 1 / 4;
        // The empty-table message stays blank except for event cards.
        String message = "";
        if (model instanceof EventCardModel) {
            message = rb.getString("EventCard.emptyTable.msg.txt");
        }
        double[] weights = null; 
        // Weights are chosen from the computed width: 340 < width < 400 gives 0.35 for all three,
        // below 270 gives 0.4, 0.4, 0.5, and everything else, including 270 to 340 and 400 upward,
        // gives 0.35, 0.35, 0.3. For example, a 1024-wide screen gives width 341 and the first
        // set, while 1366 gives 455 and the last set.
        if (width > 340 && width < 400) {
            weights = new double[] { 0.35, 0.35, 0.35 } ;
        } else if (width < 270) {
            weights = new double[] { 0.4, 0.4, 0.5 };
        } else {
            weights = new double[] { 0.35, 0.35, 0.3 };
        }
        // FSTable wraps the decorator model and supplies both the visible JTable and the empty
        // placeholder table.
        fsTable = new FSTable(model.getDecoratorModel(), null,
        		new ButtonRenderer(null),
                new Dimension(width, height), message, weights);

        table = fsTable.getJTable();

        // Outlier cards keep their last column's default editor and renderer; all other cards get
        // the check box pair.
        if (!(model instanceof OutlierVariableCardModel)) {
            TableColumn statusColumn = table.getColumnModel().getColumn(
                    table.getColumnCount() - 1);
            statusCheckBox = new JCheckBox();
            statusCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            // One check box instance serves as the editor for every row, which lets
            // registerListener attach a single action listener to it.
            statusColumn.setCellEditor(new CheckBoxEditor(statusCheckBox));
            statusColumn.setCellRenderer(new CheckBoxRenderer());
        }

    }
    /**
     * Editor that paints the check box in the table's selection colours when its row is selected,
     * and notifies the screen after each committed edit.
     */
    class CheckBoxEditor extends DefaultCellEditor {
		CheckBoxEditor(JCheckBox chkBx) {
			super(chkBx);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JCheckBox chkBox= (JCheckBox)super.getTableCellEditorComponent(
					table, value, isSelected, row, column);
			if (isSelected) {
				chkBox.setForeground(table.getSelectionForeground());
				chkBox.setBackground(table.getSelectionBackground());
			} else {
				chkBox.setForeground( table.getForeground());
				chkBox.setBackground(table.getBackground());
			}
			return chkBox;
		}
		public boolean stopCellEditing() { 
	        boolean flag = super.stopCellEditing();
	        // Runs after the value is committed, so updateSASName sees the new status; screen must
	        // be non-null at this point.
	        screen.updateSASName(); 
	        return flag;
		}
	}
	/**
	 * One renderer instance paints every status cell, so each call resets the colours and the
	 * checked state for the cell being drawn.
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		CheckBoxRenderer() {
			// Reads the outer table field, so the renderer can only be built after initTable has
			// assigned it.
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, table.getGridColor()));
			setBorderPainted(true);
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// A null value renders as unchecked.
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

    /**
     * Installs listeners on the table, the Options button and the status check box; it needs
     * optionsButton and statusCheckBox already created, which is why the constructor calls it
     * after initComponents.
     */
    protected void registerListener() {
    	table.addMouseListener(new MouseAdapter() {
    		// Selection captured on the last mouse release; the next press reads it, so a
    		// multi-row toggle acts on the rows that were selected before the click.
    		private int[] rows = null;
    		public void mouseReleased(MouseEvent evt) {
    			rows = table.getSelectedRows();
    			int editableColumn = table.getColumnCount() - 1;
    			table.getSelectedRowCount();
    			// With one row selected, the button follows that row's status; a non-Boolean value
    			// leaves the button as it was, and any other row count disables it.
    			if(rows.length ==1){
    				Object cellValue = table.getValueAt(rows[0],editableColumn);
    				if(cellValue instanceof Boolean){
    					Boolean bool = (Boolean) cellValue;
    					optionsButton.setEnabled(bool.booleanValue());
    				}
    			}else{
    				optionsButton.setEnabled(false);
    			}
    		}
    		@Override
    		public void mousePressed(MouseEvent evt) {
    			int editableColumn = table.getColumnCount() - 1;
    			int rowPressed = table.rowAtPoint(evt.getPoint());
    			int colPressed = table.columnAtPoint(evt.getPoint());
    			// Example: rows 1, 3 and 4 were selected, and the user presses the status cell of
    			// row 3, which is currently true, so all three rows are set to false. The rows are
    			// re-added to the selection so the group stays selected; the pressed row's value
    			// must be a Boolean.
    			if(rows!=null && rows.length > 1 && colPressed == editableColumn) {
    				Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
    				boolean colboolVal = colVal.booleanValue();
    				Boolean selVal = Boolean.valueOf(!colboolVal);
    				for(int i=0; i<rows.length; i++)
    					table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
    				for(int i=0; i<rows.length; i++)
    					table.getModel().setValueAt(selVal, rows[i], table.getColumnCount()-1);
    			}
    		}
    	});
        table.addKeyListener(new KeyListener() {
        	// Refreshed on each key release, so a space press acts on the selection left by the
        	// previous key, separately from the mouse listener's copy.
        	private int[] rows = null;
        	public void keyPressed(KeyEvent e) {
        		int editableColumn = table.getColumnCount() - 1;
        		// The keypress fires before the table applies the
        		// toggle, so the button is set from the inverse of the current value.
        		if(e.getKeyCode()==KeyEvent.VK_SPACE)
        		{
        			int rowPressed = table.getSelectedRow();
        			int colPressed = table.getSelectedColumn();
        			if(rows!=null && rows.length ==1){
        				table.getSelectedRowCount();
        				Object cellValue = table.getModel().getValueAt(rows[0], editableColumn);
        				if(cellValue instanceof Boolean){
        					Boolean bool = (Boolean) cellValue;
        					optionsButton.setEnabled(!bool.booleanValue());
        				}
        			}
        			// Same group toggle as the mouse press: when the selected column is the status
        			// column, every recorded row gets the negation of the selected row's status.
        			if(rows!=null && rows.length > 1 && colPressed == editableColumn) {
        				Boolean colVal = (Boolean) table.getValueAt(rowPressed, editableColumn);
        				boolean colboolVal = colVal.booleanValue();
        				Boolean selVal = Boolean.valueOf(!colboolVal);
        				for(int i=0; i<rows.length; i++)
        					table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
        				for(int i=0; i<rows.length; i++)
        					table.getModel().setValueAt(selVal, rows[i], table.getColumnCount()-1);
        			}
        		} 
        	}

        	public void keyReleased(KeyEvent e) {
        		rows = table.getSelectedRows();
        	}

        	public void keyTyped(KeyEvent e) {
        	}
        	
        	
        });
        // The Options button hands off to the subclass's dialog.
        optionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOptionsDialog();
            }
        });
        // Present only when initTable installed the check box; unchecking it during an edit asks
        // the subclass to clear that row's settings.
        if(statusCheckBox != null)
        {
        	statusCheckBox.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			if(!statusCheckBox.isSelected())
        				clearTransferFunctionDialog();
        		}
        	});
        }
    	
    	
    }
    /**
     * Empty by default; the independent-variable card overrides it to drop the row's predictor.
     */
    protected void clearTransferFunctionDialog(){};

    /**
     * Called by the Options button; the subclass decides which row and which dialog to use.
     */
    abstract protected void showOptionsDialog();

    /**
     * Builds a two-item menu at the event's position on its source component; each item writes its
     * localized status text into the last column of every selected row.
     */
    protected void showPopupMenu(MouseEvent evt) {
        JPopupMenu menu = new JPopupMenu();
        String setToUse = rb
                .getString("InputCard.popup.menu.settouse.txt");
        String setToIgnore = rb
        .getString("InputCard.popup.menu.settoignore.txt");
        JMenuItem useMenu = new JMenuItem(new PopupMenuAction(setToUse,
        		PopupMenuAction.TYPE_USE, evt));
        JMenuItem ignoreMenu = new JMenuItem(new PopupMenuAction(setToIgnore,
        		PopupMenuAction.TYPE_IGNORE, evt));
        menu.add(useMenu);
        menu.add(ignoreMenu);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    public Component getViewComponent() {
        return this;
    }

    /**
     * Static bundle shared with subclasses for their titles and labels.
     */
    protected static ResourceBundle getResourceBundle() {
        return rb;
    }

    protected JButton getOptionsButton() {
        return optionsButton;
    }
    
    protected JCheckBox getStatusChkBox() {
        return statusCheckBox;
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }

    public String getCardName() {
        return rb.getString("InputCard.card.title.txt");
    }

    /**
     * Update the card information. Subclasses can override to provide
     * specific functionality.
     */
    protected void save() {
        // Delegates to model.save(); setCardInfo goes through this method, so subclass overrides
        // take effect.
        model.save();
    }

    public void setCardInfo() {
        save();
    }

    /**
     * Lead selected row, or -1 when nothing is selected.
     */
    protected int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * The row index is passed straight through to the model.
     */
    protected String getVariableName(int selectedRow) {
        return model.getVariableName(selectedRow);
    }

    protected InputCardVariable getAdapter(String varName) {
        return model.getAdapter(varName);
    }
    
    /**
     * Action behind the popup items; type picks the text, and any type other than TYPE_USE writes
     * the ignore text.
     */
    class PopupMenuAction extends AbstractAction { 
    	private static final int TYPE_USE = 0;
    	private static final int TYPE_IGNORE = 1;
    	private int type = -1;
    	private MouseEvent mEvent;

    	public PopupMenuAction(String name,
    			int type, 
    			MouseEvent mEvent) {
    		super(name);
    		this.type = type;
    		this.mEvent = mEvent;
    	}

    	public void actionPerformed(ActionEvent evt) {
    		String value = null;
    		if (type == TYPE_USE) {
    			value = rb.getString("InputCard.Status.use.txt");
    		} else {
    			value = rb.getString("InputCard.Status.ignore.txt");
    		}

    		// Uses the selection at the moment the item is chosen, not at the moment the menu
    		// opened.
    		int[] rows = table.getSelectedRows();
    		for (int i = 0; i < rows.length; i++) {
    			table.getModel().setValueAt(value, rows[i],table.getColumnCount()-1);
    		}
    	} 
    }
    /**
     * Re-sorts by the header listener's current column and direction, then repaints the table.
     */
    public void sortAndRestoreSelection() {
        model.sort(headerListener.getSortedColumn(),
            headerListener.isAscending());
        table.repaint();
    }

	/**
	 * Needed before any status edit commits and before subclasses pass the screen to their
	 * dialogs.
	 */
	public void setScreen(ModelSpecificationScreen screen) {
		this.screen = screen;
	} 

}
