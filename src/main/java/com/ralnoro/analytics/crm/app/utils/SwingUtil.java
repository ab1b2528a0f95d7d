package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MutableCellEditor;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/*
 * Misc util methods for Swing components.
 */
public class SwingUtil {

    /**
     * The resource text carries a mnemonic marker. The button shows the text without it, and a
     * mnemonic is set only when Util reports a displayed index other than -1.
     */
    public static void setButtonTextAndMnemonic(JButton button, String key) {
        String text = AppResources.getResource(key);
        String label = Util.getLabelWithoutMnemonic(text);
        button.setText(label);
        int index = Util.getDisplayedMnemonicIndex(text);

        if (index > -1) {
            int mnemonic = Util.getDisplayedMnemonic(text);
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(index);
        }

    }



    /**
     * Same rule as for buttons: the label gets a displayed mnemonic only when the resource text
     * marks one.
     */
    public static void setLabelTextAndMnemonic(JLabel label, String key) {
        String resource = AppResources.getResource(key);
        String text = Util.getLabelWithoutMnemonic(resource);
        label.setText(text);
        int index = Util.getDisplayedMnemonicIndex(resource);

        if (index > -1) {
            int mnemonic = Util.getDisplayedMnemonic(resource);
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Recursively removes all components from <code>cont</code>, calling
     * <code>removeNotify()</code> on each before removing it.  Stops if
     * removing a component fails.
     * @param cont
     */
    public static void disassembleContainer(Container cont) {
        // Always takes component 0, because each removal shifts the rest down. Children are
        // emptied first so the whole subtree is torn down before its parent goes. If removeNotify
        // or remove throws, the loop stops; otherwise it would retry the same component forever.
        while (cont.getComponentCount() > 0) {
            Component c = cont.getComponent(0);
            if (c instanceof Container)
                disassembleContainer((Container) c);
            try {
                c.removeNotify();
                cont.remove(c);
            } catch (Exception exc) {
                break;
            }
        }
    }

/**
  * Return true if a child of type childClass is found. The search is depth first.
  */
public static boolean containsClass( Container cont, Class childClass){
	// Each child is tested before its own children are searched. isInstance means subclasses of
	// childClass also match. An empty container returns false.
	for( int inx=0;inx<cont.getComponentCount();inx++){
		Component mine = cont.getComponent(inx);
		if(  childClass.isInstance(mine) )
			return true;
		else if( mine instanceof Container )
			if( containsClass( (Container)mine, childClass ) )
				return true;
	}
	return false;
}

    /**
     * Sets padding around text in the specified editable combobox.
     * @param combo
     */
    public static void padEditableCombo(JComboBox combo) {
        // The existing border stays outside and a 3-pixel left inset is added inside it. Each call
        // wraps again, so calling twice gives 6 pixels.
        combo.setBorder(
                BorderFactory.createCompoundBorder(
                    combo.getBorder(),
                    BorderFactory.createEmptyBorder(0, 3, 0, 0)));
    }

	
/**
 * Make <code>comp</code> the focus component.  Uses <code>SwingUtilities.invokeLater()</code>
 * to do this after all currently pending events have been processed.
 */
public static void setFocusToComponent(final Component  c) {		
	Runnable r = new Runnable() {
		public void run() {
			c.requestFocus();
		}
	};
	// The caller returns before focus actually moves.
	SwingUtilities.invokeLater(r);
}

/**
 * Make <code>icon</code> available as an Image.  Use for image observers, etc.
 * @param icon - Icon object to use.
 * @return Image object fetched from <code>icon</code>.
 */
public static Image convertIconToImage(Icon icon) {
	// The image is sized to the icon. ARGB keeps transparent pixels. A width or height of 0 makes
	// the BufferedImage constructor throw.
	Image img = new BufferedImage( icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
	Graphics g = img.getGraphics();
	icon.paintIcon(null, g, 0, 0);
 	g.dispose();
	return img;
}

/**
 * Edit next editable cell at or following <code>row</code>, <code>col</code>.  If none
 * found, transfer focus if <code>autoTransfer</code> is <code>true</code>; otherwise do
 * nothing.
 * 
 * @param table the table component
 * @param row row to begin the search
 * @param col column to begin the search
 * @param autoTransfer request focus to next component if no editable
 *   cell found when <code>true</code>
 * @param tryCurrent <code>true</code> if current cell should be examined;
 *   otherwise, only following cells are tried
 */
public static void editNextCell(JTable table, int row, int col,
		boolean autoTransfer, boolean tryCurrent) {
	int[] nextCell;
	
	//check first to see if current cell is editable
	if (tryCurrent && table.isCellEditable(row,col)) {
		nextCell = new int[] {row,col};
	}
	else {
		//find next editable
		nextCell = getNextCell(table, row, col);

		// Walks forward row by row until it reaches an editable cell, the starting cell, or {-1,
		// -1} at the end of the table.
		while (nextCell[0] != -1 && nextCell[1] != -1 &&
				! table.isCellEditable(nextCell[0], nextCell[1]) &&
				(nextCell[0] != row || nextCell[1] != col)) {
			nextCell = getNextCell(table, nextCell[0], nextCell[1]);		
		}
	}
		
	// A negative index means nothing editable was found. A starting cell outside the table also
	// lands here.
	if (nextCell[0] >= 0 && nextCell[1] >= 0) {
		editCell(table, nextCell[0], nextCell[1]);
	}
	// no editable cells found - transfer focus if requested
	else if (autoTransfer) {
		if (table.isEditing()) {
			// Focus moves whether or not the editor agrees to stop.
			table.getCellEditor().stopCellEditing();
		}
		table.transferFocus();
	}
}

/*
 * Returns true if <code>compBefore</code> precedes <code>comp</code>,
 * when traversing using <code>TAB</code> key.
 * @param comp
 * @param compBefore
 * @return boolean indicating whether <code>compBefore</code> precedes <code>comp</code>.
 */
public static boolean isPreviousFocusComponent(
	Component comp,
	Component compBefore) {
	boolean rval = false;

	// get focus cycle root ancestor to traverse to find previous component
	Container rootPaneAnc = comp.getFocusCycleRootAncestor();
	if (rootPaneAnc != null) {
		rval = rootPaneAnc.getFocusTraversalPolicy().getComponentBefore(rootPaneAnc, comp) == compBefore;
	}
	return rval;
}

/*
 * Returns true if <code>compAfter</code> follows <code>comp</code>,
 * when traversing using <code>TAB</code> key.
 * @param comp
 * @param compAfter
 * @return boolean indicating whether <code>compAfter</code> follows <code>comp</code>.
 */
public static boolean isNextFocusComponent(
	Component comp,
	Component compAfter) {
	boolean rval = false;

	// get focus cycle root ancestor to traverse to find next component
	Container rootPaneAnc = comp.getFocusCycleRootAncestor();
	if (rootPaneAnc != null) {
		rval = rootPaneAnc.getFocusTraversalPolicy().getComponentAfter(rootPaneAnc, comp) == compAfter;
	}
	return rval;
}

/**
 * Edit previous editable cell at or preceding <code>row</code>, <code>col</code>.  If none
 * found, transfer focus backward if <code>autoTransfer</code> is <code>true</code>;
 * otherwise do nothing.
 * 
 * @param table the table component
 * @param row row to begin the search
 * @param col column to begin the search
 * @param autoTransfer request focus to previous component if no editable
 *   cell found when <code>true</code>
 * @param tryCurrent <code>true</code> if current cell should be examined;
 *   otherwise, only preceding cells are tried
 */
public static void editPreviousCell(JTable table, int row, int col,
		boolean autoTransfer, boolean tryCurrent) {
	int[] nextCell;
	
	//check first to see if current cell is editable
	if (tryCurrent && table.isCellEditable(row,col)) {
		nextCell = new int[] {row,col};
	}
	else {
		//find previous editable
		nextCell = getPreviousCell(table, row, col);

		// Mirror of editNextCell, walking backward toward {-1, -1} at the top-left.
		while (nextCell[0] != -1 && nextCell[1] != -1 &&
				! table.isCellEditable(nextCell[0], nextCell[1]) &&
				(nextCell[0] != row || nextCell[1] != col)) {
			nextCell = getPreviousCell(table, nextCell[0], nextCell[1]);		
		}
	}
		
	if (nextCell[0] >= 0 && nextCell[1] >= 0) {
		editCell(table, nextCell[0], nextCell[1]);
	}
	// no editable cells found - transfer focus if requested
	else if (autoTransfer) {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		table.transferFocusBackward();
	}
}

/**
 * Place editing cursor at specified cell.
 * @param table the table component
 * @param row
 * @param col
 */
public static boolean editCell(JTable table, int row, int col) {
	// Selection is moved first so the selected cell and the edited cell agree. editCellAt returns
	// false when the cell is not editable or the edit cannot start, and then nothing gets focus.
	table.changeSelection(row, col, false,false);
	if (table.editCellAt(row, col)) {
		fixCaretBug(table.getEditorComponent());
		return true;
	}
	return false;
}

/**
 * Edit specified cell with specified value.  This is effective only if the cell
 * editor is a <code>MutableCellEditor</code>.  
 * @param table the table component
 * @param row
 * @param col
 * @param value
 */
public static boolean editCellWithValue(JTable table, int row, int col, Object value) {
	table.changeSelection(row, col, false,false);
	// The value can only be set after editing has started, because only then does the table have a
	// current cell editor. With any other editor the value is ignored, but the method still
	// returns true.
	if (table.editCellAt(row, col)) {
		TableCellEditor tce = table.getCellEditor();
		if (tce instanceof MutableCellEditor) {
			((MutableCellEditor)tce).setCellEditorValue(value);
		}
		fixCaretBug(table.getEditorComponent());
		return true;
	}
	return false;
}

/**
 * Get next cell (column) from current cell.  Order is as follows:
 *  1) Next column same row
 *  2) First column next row
 *  (else {-1, -1})
 * @param table
 * @param row
 * @param col
 * @return int[] (next row, next column)
 */
public static int[] getNextCell(JTable table, int row, int col) {
	// Row-major order with no wraparound. In a 3x4 table, (0,1) gives (0,2), (0,3) gives (1,0),
	// and (2,3) gives {-1, -1}.
	int[] rval = new int[2];

	//make sure table, row, column are valid
	if (table.getRowCount() == 0 || table.getColumnCount() == 0 ||
			row < 0 || row >= table.getRowCount() || col < 0 || col >= table.getColumnCount()) {
		rval[0] = -1;
		rval[1] = -1;
	}
	//next column same row
	else if (col < table.getColumnCount() - 1) {
		rval[0] = row;
		rval[1] = col + 1;		
	}
	//first column next row
	else if (row < table.getRowCount() - 1) {
		rval[0] = row + 1;
		rval[1] = 0;
	}
	else {
		rval[0] = -1;
		rval[1] = -1;
	}
	return rval;
}

/**
 * Get previous cell (column) from current cell.  Order is as follows:
 *  1) Previous column same row
 *  2) Last column previous row
 *  (else {-1, -1})
 * @param table
 * @param row
 * @param col
 * @return int[] (previous row, previous column)
 */
public static int[] getPreviousCell(JTable table, int row, int col) {
	// In a 3x4 table, (1,0) gives (0,3), and (0,0) gives {-1, -1}.
	int[] rval = new int[2];

	//make sure table, row, column are valid
	if (table.getRowCount() == 0 || table.getColumnCount() == 0 ||
			row < 0 || row >= table.getRowCount() || col < 0 || col >= table.getColumnCount()) {
		rval[0] = -1;
		rval[1] = -1;
	}
	//previous column same row
	else if (col > 0) {
		rval[0] = row;
		rval[1] = col - 1;		
	}
	//last column previous row
	else if (row > 0) {
		rval[0] = row - 1;
		rval[1] = table.getColumnCount() - 1;
	}
	else {
		rval[0] = -1;
		rval[1] = -1;
	}
	return rval;
}

/**
 * Stop editing cell and return success (false if editing and stopEditing is false
 * or there is a pending input failure.
 * @param table
 * @return
 */
public static boolean stopEditing(JTable table) {
	if (table.isEditing()) {
		// The validator is consulted only after the editor has agreed to stop. When nothing is
		// being edited, the result is always true.
		if ( ! table.getCellEditor().stopCellEditing() || TableValidator.isFailurePending(table)) {
			return false;
		}
	}
	return true;			
}

/**
 * Requests focus for the editor component when editing begins.
 * @param c component to fix.
 */
private static void fixCaretBug(Component c) {
	// Only called after editCellAt succeeded, so an editor component exists.
	c.requestFocus();
}



	/**
	 * Force <code>comp</code> to the specified size.
	 * <p>
	 * This method sets preferred, minimum and maximum size to the same value to
	 * force a fixed component size.
	 * 
	 * @param comp component to set size attributes on.
	 * @param width width of <code>comp</code>, in pixels.
	 * @param height height of <code>comp</code>, in pixels.
	 * @see Component#setMinimumSize
	 * @see Component#setPreferredSize
	 * @see Component#setMaximumSize
	 */
	public static void setFixedSize(JComponent comp, int width, int height) {
		Dimension size = new Dimension(width, height);
		setFixedSize(comp, size);
	}

	/**
	 * Force <code>comp</code> to the specified size.
	 * <p>
	 * This method sets preferred, minimum and maximum size to the same value to
	 * force a fixed component dimension.
	 * 
	 * @param comp component to set size attributes on.
	 * @param size size to set for <code>comp</code>.
	 * @see Component#setMinimumSize
	 * @see Component#setPreferredSize
	 * @see Component#setMaximumSize
	 */
	public static void setFixedSize(JComponent comp, Dimension size) {
		comp.setPreferredSize(size);
		comp.setMaximumSize(size);
		comp.setMinimumSize(size);
	}

    /*
     * Convenience method to get the main frame from a descendant JComponent.
     * For this purpose, we cannot simply take the top-level ancestor, since we may
     * be in a non-modal dialog. 
     */
    public static Frame getMainFrame(JComponent c) {
        // Returns null for a null component, for one with no top-level ancestor, or when the chain
        // ends in something that is not a Frame.
        Frame rval = null;
        if (c != null) {
            Container ancestor = c.getTopLevelAncestor();
            //if top-level is frame, we're ok
            if (ancestor instanceof Frame) {
                rval = (Frame)ancestor;
            }
            //otherwise walk up the owner chain to the topmost owner
            else if (ancestor instanceof Window) {
                // For a dialog, follows owners to the topmost one. A dialog owned by a dialog that
                // is owned by a frame yields the frame. A dialog with no owner yields null.
                Window parent = ((Window)ancestor).getOwner();
                while (parent != null) {
                    if (parent.getOwner() == null) {
                        break;
                    }
                    else {
                        parent = parent.getOwner();
                    }
                }
                if (parent instanceof Frame) {
                    rval = (Frame)parent;
                }
            }
        }
        return rval;
    }

    //Fixes the XP TableHeader renderer
    public static void fixXPTableHeader(TableCellRenderer tcr, JComponent cmp) {
        // Matched by class name, so no compile-time reference to the Windows look-and-feel class
        // is needed. Any other renderer is left unchanged.
        if (tcr.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer"))
            cmp.setBorder(new EmptyBorder(3, 8, 4, 8));
    }
    
	/**
	 * Checks to see if the values of a TableModel are unique or not
	 * for the given column.
	 * @param model
	 * @param col
	 * @return index of a row holding a duplicate value, or -1 if all values are unique
	 */
	public static int checkColumnUnique(TableModel model, int col) {
		// loop on  values of column in all rows
		for (int row = 0; row < model.getRowCount(); ++row) {
			// if value in this row is not empty
			Object currentValue = model.getValueAt(row, col);
			// Null and empty values are never checked for duplicates themselves. They are still
			// passed to AppUtil.areEqualIgnoreCase as the value being compared.
			if (currentValue == null || currentValue.equals("")) {
				// nothing more to do
				continue;
			} else {
				// compare with all the other rows
				for (int compareRow = 0; compareRow < model.getRowCount(); ++compareRow) {
					// don't bother checking against self
					if (row == compareRow)
						continue;

					Object compareValue = model.getValueAt(compareRow, col);
					
					// have a match -> return index of the duplicate
					if (AppUtil.areEqualIgnoreCase(currentValue, compareValue)) {
						// Returns the other row of the first pair found, scanning from row 0. With
						// rows x, y, x, row 0 finds row 2, so 2 is returned. This takes quadratic
						// time in the row count.
						return compareRow;
					} 

				}
			}
		}
		//no match  
		return -1;
	} 
    
    
}
