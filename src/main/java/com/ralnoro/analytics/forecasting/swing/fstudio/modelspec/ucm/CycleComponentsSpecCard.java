/*
 * Shows the cycle components of a UCM model specification in a table and lets the user add, edit
 * and delete them through CycleComponentDialog. Rows come from the table model supplied by
 * UCMCardModel, and renderers are attached to columns by their offset from the last column. A
 * selection listener and a mouse listener keep Edit and Delete enabled only while a row is
 * selected. New is disabled once the table holds 50 rows. After an add or delete, the screen given
 * to setScreen, if any, is asked to update its SAS name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class CycleComponentsSpecCard extends JPanel implements CardViewable {

	
	/**
	 * The JTable inside cycleFsTable; all renderers and listeners are attached to it.
	 */
	private JTable cycleComponentsTable;

	private FSTable cycleFsTable;
	private JButton newButton, editButton, deleteButton;
	private UCMCardModel model;
	/**
	 * Stays null until setScreen is called, and add and delete skip the SAS name update while it
	 * is null.
	 */
	private ModelSpecificationScreen screen;
	/**
	 * Formats the Double cells drawn by NLFormatRenderer with the NLBEST. format.
	 */
	private SASFormat nlSasFormat;
	private static ResourceBundle rb	= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");

	public CycleComponentsSpecCard(UCMCardModel model) {
		this.model = model;
		this.nlSasFormat = SASFormat.getInstance("NLBEST.");
		initComponents();
	}
	
	/**
	 * Read from the model on each call, so new, edit and delete always work on the model's current
	 * table model.
	 */
	protected TableModel getTableModel() {
		return model.getCycleCardTableModel();
	}

	private void initComponents() {

		// The seven fractions, 0.16 plus six times 0.14, add up to 1.0. The message string is
		// given for the case when the table has no rows.
		cycleFsTable = new FSTable(getTableModel(), null, new ButtonRenderer(null), getPreferredSizeForScrollPane(),
			rb.getString("CycleComponentsSpecCard.emptyTable.msg.txt"), new double[]{0.16, 0.14, 0.14, 0.14, 0.14, 0.14, 0.14});
		cycleComponentsTable = cycleFsTable.getJTable();
		/*
		 * This is where we apply cell renderers for value formatting
		 */
		TableColumnModel columnModel= cycleComponentsTable.getColumnModel();
		// set up general renderer for checkboxes

		TableColumn varianceNoestColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-1);		
		// Columns are found by counting back from the last one. With the seven columns of
		// CycleComponentsTableModel, count-1, count-3 and count-5 are indexes 6, 4 and 2, the
		// three Boolean noest columns.
		varianceNoestColumn.setCellRenderer(new CheckBoxRenderer());
		
		TableColumn dampingNoestColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-3);		
		dampingNoestColumn.setCellRenderer(new CheckBoxRenderer());
		
		TableColumn periodNoestColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-5);		
		periodNoestColumn.setCellRenderer(new CheckBoxRenderer());
		
		
		// set up formatting for columns requiring NL format renderering.
		 
		TableColumn varianceColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-2);		
		// Likewise count-2, count-4 and count-6 are indexes 5, 3 and 1, the variance, damping and
		// period Doubles.
		varianceColumn.setCellRenderer(new NLFormatRenderer());

		TableColumn dampingColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-4);		
		dampingColumn.setCellRenderer(new NLFormatRenderer());
		
		TableColumn periodColumn= columnModel.getColumn(cycleComponentsTable.getColumnCount()-6);		
		periodColumn.setCellRenderer(new NLFormatRenderer());


		
		// Single selection means deleteCycleComponent receives at most one selected row.
		cycleComponentsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JTableHeader header = cycleComponentsTable.getTableHeader();
		header.setReorderingAllowed(false);
		header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
		final ListSelectionModel selectionModel = cycleComponentsTable.getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The flag is true when nothing is selected, so the buttons take its negation.
				boolean enable = selectionModel.isSelectionEmpty();
				editButton.setEnabled(!enable);
				deleteButton.setEnabled(!enable);
			}
		});

		newButton = new JButton(rb.getString("CycleComponentsSpecCard.newButton.txt"));
		editButton = new JButton(rb.getString("CycleComponentsSpecCard.editButton.txt"));
		deleteButton = new JButton(rb.getString("CycleComponentsSpecCard.deleteButton.txt"));
		// No row is selected at start, so Edit and Delete begin disabled.
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);

		// This must run after the three buttons exist, because both calls use them.
		registerListeners();
		layoutComponents();
	}

    /**
     * One disabled JCheckBox is reused to paint every flag cell. Its bottom and right matte border
     * in the grid colour draws the cell lines. The constructor reads cycleComponentsTable, so it
     * must be created after that field is set.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
    	
    	CheckBoxRenderer(){
    		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, cycleComponentsTable
					.getGridColor()));
    		setBorderPainted(true);
    		setHorizontalAlignment(CENTER);
    		setEnabled(false);
    	}
 
        public Component getTableCellRendererComponent(
                            JTable table, Object value,
                            boolean isSelected, boolean hasFocus,
                            int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }            
            
            // A null value shows unchecked; any other value must be a Boolean.
            setSelected(value != null && ((Boolean) value).booleanValue());
            return this;
        }
    }

    class NLFormatRenderer extends DefaultTableCellRenderer
    {
    	public Component getTableCellRendererComponent(JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int col){
      	  if (value == null) return null;
  	      JLabel label =(JLabel)super.getTableCellRendererComponent(table, value,isSelected,hasFocus,row,col);

    	  // Doubles get NLBEST. text in place of the default text; other values keep what the
    	  // superclass set.
    	  if(value instanceof Double) {
    		  Double doubVal = (Double)value;
    		  label.setText(nlSasFormat.format(doubVal));    		  
    	  }
		
		return label;
    	}    	  
    }

    
	private void registerListeners() {
		registerTableListener();
		registerNewButtonListener();
		registerEditButtonListener();
		registerDeleteButtonListener();
	}

	/**
	 * The selected row is read before a double click opens the edit dialog. Edit and Delete are
	 * then enabled only if a row was selected at the time of the click.
	 */
	private void registerTableListener() {
		cycleComponentsTable.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				int clickCount = evt.getClickCount();
				int selectedRow = cycleComponentsTable.getSelectedRow();
				if (clickCount == 2) {
					editCyleComponent();
				}

				boolean isEnabled = false;
				if (selectedRow != -1) {
					isEnabled = true;
				}
				editButton.setEnabled(isEnabled);
				deleteButton.setEnabled(isEnabled);
			}
		});

	}

	private void registerNewButtonListener() {
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newCyleComponent();
			}
		});
	}

	/**
	 * Delegates to the model, so a subclass can supply cycles from elsewhere.
	 */
	protected UcmCycle getCycleComponent(int selectedRow) {
		return model.getCycleComponent(selectedRow);
	}

	private void registerEditButtonListener() {
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCyleComponent();
			}
		});
	}

	/**
	 * New stays enabled below 50 rows: at 49 rows it is enabled, at 50 it is not. Edit and Delete
	 * follow the current selection.
	 */
	private void setEnabledButtons() {
		int rowCount = cycleComponentsTable.getRowCount();
		boolean isEnabled = true;
		// Disable the "new" button once the table holds 50 cycles
		if (rowCount >= 50) {
			isEnabled = false;
		}
		newButton.setEnabled(isEnabled);
		
		int selectedRow = cycleComponentsTable.getSelectedRow();
		isEnabled = true;
		if (selectedRow == -1) {
			isEnabled = false;
		}
		editButton.setEnabled(isEnabled);
		deleteButton.setEnabled(isEnabled);
	}

	/**
	 * The window ancestor is cast to JDialog, so the card must sit inside a JDialog, as main
	 * arranges. isCancelled is read as soon as show returns.
	 */
	private void newCyleComponent() {
		CycleComponentDialog dialog = new CycleComponentDialog((JDialog)SwingUtilities
				.getWindowAncestor(CycleComponentsSpecCard.this), getTableModel().getRowCount());
		dialog.show();
		if (!dialog.isCancelled()) {
			int rowIndex = cycleComponentsTable.getRowCount();
			// A row index equal to the row count asks for a new row;
			// CycleComponentsTableModel.setValueAt adds the cycle when the index is past the end
			// and ignores the column.
			getTableModel().setValueAt(dialog.getCycleComponentData(), rowIndex, 0);
			deleteButton.setEnabled(true);
			cycleComponentsTable.requestFocusInWindow();
			// Selects the new last row and scrolls it into view.
			cycleComponentsTable.setRowSelectionInterval(rowIndex, rowIndex);
			scrollToVisible(rowIndex);
			
			setEnabledButtons();
			
			if(screen != null) {
				screen.updateSASName();				
			}
			dialog = null;
		}
	}

	/**
	 * Does nothing without a selection or when the model has no cycle for the row. On confirm the
	 * edited cycle replaces the one at the same row, and the buttons are refreshed whether or not
	 * the dialog was cancelled.
	 */
	private void editCyleComponent() {
		int row = cycleComponentsTable.getSelectedRow();
		if (row != -1) {
			UcmCycle selectedCycle = getCycleComponent(row);
			if (selectedCycle != null) {
				CycleComponentDialog dialog = new CycleComponentDialog((JDialog)SwingUtilities
						.getWindowAncestor(CycleComponentsSpecCard.this), row, selectedCycle);
				dialog.show();
				if (!dialog.isCancelled()) {
					getTableModel().setValueAt(dialog.getCycleComponentData(), row, 0);
				}
				dialog = null;
				setEnabledButtons();
			}
		}
	}


	private void deleteCycleComponent() {
		int[] rows = cycleComponentsTable.getSelectedRows();
		int index = 0;
		// Deleting from the highest index down keeps the lower indexes valid, and index ends as
		// the lowest deleted row.
		for (int i = rows.length - 1; i >= 0; i--) {
			index = rows[i];
			model.deleteCycleComponent(index);
		}

		int size = getTableModel().getRowCount();
		if (size == 0) {
			deleteButton.setEnabled(false);
		} else {
			// The same index is then reselected, which now holds the following row. If the last
			// row was deleted, the previous row is chosen: with 3 rows, deleting row 2 leaves size
			// 2, so index 2 becomes 1.
			if (index == size)
				index--;
			cycleComponentsTable.setRowSelectionInterval(index, index);
			scrollToVisible(index);
		}
		setEnabledButtons();
		if(screen != null) {
			screen.updateSASName();			
		}
	}
	
	private void registerDeleteButtonListener() {
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Rows are deleted only when the user answers Yes in the warning dialog.
				int option = GenericOptionPane
						.showConfirmDialog(
								getViewComponent(),
								rb.getString("CycleComponentsSpecCard.confirmDelete.message.txt"),
								rb.getString("CycleComponentsSpecCard.confirmDelete.title.txt"),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (option == JOptionPane.YES_OPTION) {
					deleteCycleComponent();
				}
			}
		});
	}

	private void layoutComponents() {

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(newButton);
		buttonPanel.add(Box.createHorizontalStrut(12));		
		buttonPanel.add(editButton);
		buttonPanel.add(Box.createHorizontalStrut(12));		
		buttonPanel.add(deleteButton);

		GridBag.addTo(this, cycleFsTable.getViewComponent(), 0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10));
		GridBag.addTo(this, buttonPanel, 0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10));		
	}

	/**
	 * One third of the screen in each direction, for example 640 by 360 on a 1920 by 1080 screen.
	 */
	protected Dimension getPreferredSizeForScrollPane() {
		Dimension screenSize = ScreenSettings.getScreenSize();
		int width = (screenSize.width * 1) / 3;
		int height = (screenSize.height * 1) / 3;
		return new Dimension(width, height);
	}

	public String getCardName() {
		return rb.getString("CycleComponentsSpecCard.card.title.txt");
	}

	public Component getViewComponent() {
		return this;
	}

	public void setCardInfo() {
	}
	/**
	 * Does nothing unless the table's parent is a JViewport, as it is inside a scroll pane.
	 */
	private void scrollToVisible(int rowIndex) {
		if (!(cycleComponentsTable.getParent() instanceof JViewport)) {
			return;
		}
		JViewport viewport = (JViewport) cycleComponentsTable.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = cycleComponentsTable.getCellRect(rowIndex, 0, true);

		// The location of the viewport relative to the table
		Point pt = viewport.getViewPosition();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);

		// Scroll the area into view
		viewport.scrollRectToVisible(rect);
	}
	
	/**
	 * Until this is called, add and delete do not trigger updateSASName.
	 */
	public void setScreen(ModelSpecificationScreen screen) {
		this.screen = screen;
	}
	
	public static void main(String args[]) throws Exception {
		// A JDialog is used because the add and edit actions cast the window ancestor to JDialog.
		JDialog frame = new JDialog();
		// A project context with no project behind it: a new UCM specification of a monthly series.
		ModelContext context = new DefaultProjectContext( null ) {
			public int getSeasonalLength() {
				return 12;
			}
		};
		context.setModelSpecification( ModelSpecificationFactory.createInstance().createUCMModelSpecification() );
		frame.getContentPane().add(new CycleComponentsSpecCard(new UCMCardModel(context)));
		frame.pack();
		frame.setVisible(true);
	}

}
