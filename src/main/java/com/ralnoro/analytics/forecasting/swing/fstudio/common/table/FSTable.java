/*
 * Builds two views over one table model and shows exactly one of them in a BorderLayout panel.
 * When the model has rows it shows a scrolling JTable; when it has none it shows a message pane
 * made of a header-only copy of the table above a text label. The constructor picks the first view
 * from the current row count, and EmptyTableListener swaps views when model changes cross between
 * empty and non-empty. Both views size their columns from the same weights and wrap the same base
 * header renderer. The main table's renderers share one alignment array.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A class that creates jtable and scrollpane
 * The view panel is obtained by calling getViewComponent()
 * getJTable returns the jtable that is used
 */
public class FSTable {

    private JTable table;
    private JTable emptyTable;
    private JTableHeader tableHeader;
    private JScrollPane scrollPane;
    private JScrollPane mesgScrollPane;
    private JPanel panel;
    private JPanel messagePanel;
    private JLabel label;
    /**
     * Holds one entry per model column, all LEFT by default. The same array is handed to the main
     * table's cell and header renderers, so setColumnAlignment changes how later paints align
     * text.
     */
    private int columnAlignments[];
    private TableCellRenderer cellRenderer;
    private DefaultTableCellRenderer headerCellRenderer;

    public FSTable(TableModel dm, TableCellRenderer cellRenderer,
	    DefaultTableCellRenderer headerCellRenderer, Dimension dim,
	    String message, double[] weights) {
	// The listener is added before the views exist, and it uses the panel and both scroll panes
	// that the rest of the constructor creates.
	dm.addTableModelListener(new EmptyTableListener());
	this.cellRenderer = cellRenderer;
	this.headerCellRenderer = headerCellRenderer;
	
	columnAlignments = new int[dm.getColumnCount()];

	for (int i = 0 ; i < columnAlignments.length ; i++) {
	    columnAlignments[i] = SwingConstants.LEFT;
	}
	createMessageScrollPane(dm, message, dim, weights);
	createTableScrollPane(dm, dim, weights);

	panel = new JPanel(new BorderLayout());
	panel.setPreferredSize(dim);
	panel.setBackground(UIManager.getColor("Table.background"));

	// The first view depends on the row count at construction; after that only EmptyTableListener
	// switches it.
	if (dm.getRowCount() == 0) {
	    panel.add(mesgScrollPane, BorderLayout.CENTER);
	    mesgScrollPane.revalidate();
	} else {
	    panel.add(scrollPane, BorderLayout.CENTER);
	    scrollPane.revalidate();
	}

	panel.revalidate();
	panel.repaint();
    }

    /**
     * Takes effect on the next paint; nothing here repaints the table.
     */
    public void setColumnAlignment(int columnIndex, int alignment) {
	columnAlignments[columnIndex] = alignment;
    }

    private void createTableScrollPane(TableModel dm, Dimension dim,
	    double[] weights) {
	table = new JTable(dm);
	table.setIntercellSpacing(new Dimension(0, 0));
	table.setShowGrid(true);
	table.getTableHeader().setReorderingAllowed(false);

	TableCellRenderer headerRenderer = new FSTableHeaderCellRenderer(
		headerCellRenderer, columnAlignments);

	int width = dim.width;
	for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
	    table.getColumnModel().getColumn(i).setHeaderRenderer(
		    headerRenderer);
	    // Preferred width is the panel width times the column's weight, truncated, so weights
	    // needs an entry for every column. Example: a width of 410 and a weight of 0.25 give 102
	    // here, while the message view rounds up to 103.
	    table.getColumnModel().getColumn(i).setPreferredWidth(
		    (int) (width * weights[i]));
	}

	table.setDefaultRenderer(Object.class, new FSTableCellRenderer(cellRenderer, 
		columnAlignments));
	scrollPane = new JScrollPane(table); 
	scrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));

	// When the viewport is narrower than the total column width, auto-resize is turned off so the
	// table keeps its widths and scrolls sideways. Once there is room, subsequent columns take up
	// resizes again.
	scrollPane.getViewport().addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
		int width = table.getColumnModel().getTotalColumnWidth();
		JViewport vp = (JViewport) e.getSource();
		if (vp.getExtentSize().width < width) { // if horiz scrollbar needed
		    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
		    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
	    }
	});
    }

    private void createMessageScrollPane(TableModel dm, String message,
	    Dimension dim, double[] weights) {
	label = new JLabel(message);
	label.setBackground(UIManager.getColor("Table.background"));
	emptyTable = new JTable(dm);
	emptyTable.setIntercellSpacing(new Dimension(0, 0));
	emptyTable.setShowGrid(false);
	emptyTable.getTableHeader().setReorderingAllowed(false);
	// Listener to pass the focus on from the empty table
	emptyTable.addFocusListener(new FocusListener() {
	    // The header-only table has no rows to work with, so focus passes straight on to the next
	    // component.
	    public void focusGained(FocusEvent e) {
		emptyTable.transferFocus();
	    }
	  
	    public void focusLost(FocusEvent e) {
	    }
	});
	// This renderer is built without an alignment array, so unless a base header renderer is
	// given, the message view's headers are always left-aligned.
	TableCellRenderer headerRenderer = new FSTableHeaderCellRenderer(headerCellRenderer);

	int width = dim.width;
	for (int i = 0; i < emptyTable.getColumnModel().getColumnCount(); i++) {
	    emptyTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
	    emptyTable.getColumnModel().getColumn(i).setPreferredWidth((int)Math.ceil(width * weights[i]));
	}

	messagePanel = new JPanel(new BorderLayout());
	messagePanel.setBackground(UIManager.getColor("Table.background"));
	messagePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	messagePanel.add(emptyTable,BorderLayout.NORTH);
	JPanel labelPanel = new JPanel(new BorderLayout());
	labelPanel.setBackground(UIManager.getColor("Table.background"));
	labelPanel.add(label, BorderLayout.NORTH);
	messagePanel.add(labelPanel,BorderLayout.CENTER);

	// Neither scrollbar ever appears. The empty table's header is set as the column header view so
	// it sits above the message panel.
	mesgScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
	JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	mesgScrollPane.setColumnHeaderView(emptyTable.getTableHeader());
	mesgScrollPane.setViewportView(messagePanel);
	mesgScrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));
	
	mesgScrollPane.getViewport().addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
		int width = emptyTable.getColumnModel().getTotalColumnWidth();
		JViewport vp = (JViewport) e.getSource();
		if (vp.getExtentSize().width < width) { // if horiz scrollbar needed
		    emptyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
		    emptyTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS); 
		}
	    }
	});
    }

    public JTable getJTable() {
	return table;
    }

    public JTable getEmptyTable() {
	return emptyTable;
    }

    public JComponent getViewComponent() {
	return panel;
    }

    /**
     * Swaps the visible pane when a model change alters whether the model has rows.
     */
    class EmptyTableListener implements TableModelListener {
	public void tableChanged(TableModelEvent e) {
	    TableModel dm = (TableModel) e.getSource();

	    // Check if table model has atleast one row or not
	    // Accordingly replace the scroll pane with the one that corresponds to the proper state.
	    if (dm.getRowCount() == 0) {
		// Returning when the right pane is already in the panel avoids removing, re-adding and
		// relaying out on each model event that keeps the same emptiness.
		if (mesgScrollPane.getParent() == panel) {
		    return;
		}
		panel.removeAll();
		panel.add(mesgScrollPane, BorderLayout.CENTER);
	    } else {
		if (scrollPane.getParent() == panel) {
		    return;
		}
		panel.removeAll();
		panel.add(scrollPane, BorderLayout.CENTER);	
	    }

	    panel.revalidate();
	    panel.repaint();
	}
    }
}
