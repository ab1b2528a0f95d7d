/*
 * Renders a table header cell as a button. A sort arrow marks the column the model is sorted on.
 * Each call reads the sort column and order from the table's model, which must implement
 * SortableTable. It then picks one of three shared buttons: the plain one with a blank icon, a
 * descending-arrow button, or an ascending-arrow button. setPressedColumn marks one view column as
 * pressed for the next repaint.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.BlankIcon;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
* Renderer for JButton sort buttons that adds sort-order
* icons to the button
*/
public class SortButtonRenderer extends JButton implements TableCellRenderer {
	
	/**
	 * These values are not the order codes SortableTable returns (NONE 0, ASCENDING 1, DESCENDING
	 * -1). Rendering compares against SortableTable's codes.
	 */
	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int UP   = 2;
	
	int pushedColumn;
	Hashtable state;
	JButton downButton;
	JButton upButton;
	
	public SortButtonRenderer(Action a) {		
		super(a);
		// -1 matches no view column, so no header starts out pressed.
		pushedColumn = -1;
		state = new Hashtable();
		setMargin(new Insets(0,0,0,0));
		setHorizontalTextPosition(LEFT);
		setIcon(new BlankIcon());
		setFont(getFont().deriveFont(Font.PLAIN));

		downButton = new JButton();
		downButton.setFont(getFont().deriveFont(Font.PLAIN));
		downButton.setMargin(new Insets(0,0,0,0));
		downButton.setHorizontalTextPosition(LEFT);
		downButton.setIcon(TMAction.getImageIcon("descendingIcon"));
		downButton.setPressedIcon(TMAction.getImageIcon("descendingIcon"));

		upButton = new JButton();
		upButton.setFont(getFont().deriveFont(Font.PLAIN));
		upButton.setMargin(new Insets(0,0,0,0));
		upButton.setHorizontalTextPosition(LEFT);
		upButton.setIcon(TMAction.getImageIcon("ascendingIcon"));
		upButton.setPressedIcon(TMAction.getImageIcon("ascendingIcon"));
	}
	
	/**
	 * Break references within instances of this class
	 */
	public void dispose(){
		if(state!=null) state.clear();
		state=null;
		downButton=null;
		upButton=null;
	}
	
	/**
	 * The same three buttons serve every header cell, so text, pressed, armed and border are set
	 * on each call. Columns are matched by model column name, which keeps the arrow right after
	 * columns are reordered. Example: model sorted on "Term" with order DESCENDING gives the down
	 * button. Any other order, NONE included, gives the up button.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int column) {

		JButton button = this;
		SortableTable st = (SortableTable) table.getModel();
		int order = st.getSortOrder();
		String sortColumn = st.getSortedColumnId();
		TableColumn tc = table.getColumnModel().getColumn(column);	
		String columnName = table.getModel().getColumnName(tc.getModelIndex());

		if ((sortColumn != null) && sortColumn.equals(columnName)) {	
			if (order == SortableTable.DESCENDING) {
				button = downButton;
			} else {
				button = upButton;
			}
		}
		
		button.setText(value == null ? "" : value.toString());

		/* Customize this by overriding getTableCellRendererComponent() and
		 * queuing the "setPressedColumn" function */

		boolean isPressed = (column == pushedColumn);
		button.getModel().setPressed(isPressed);
		button.getModel().setArmed(isPressed);

		/* Turn off the content area fill and use the table header border */
		button.setContentAreaFilled(false);		
		button.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				
		return button;
    }
	
	/**
	 * Pass -1 to clear the pressed look.
	 */
	public void setPressedColumn(int col) {
		pushedColumn = col;
	}
}
