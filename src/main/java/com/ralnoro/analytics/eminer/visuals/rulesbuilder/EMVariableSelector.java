package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ComponentLifeCycle;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.analytics.eminer.visuals.variables.MetaDataCell;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows the node's variables table as two linked tables. The name column is a fixed row header,
 * and the other columns scroll beside it. Both share one selection model and are paired by row
 * index.
 */
public class EMVariableSelector
	extends Component
	implements VariableSelector, ComponentLifeCycle, MouseListener, KeyListener
{
	MiningWorkspace m_workspace;
	String m_nodeid;
	VariablesModel m_columnMetadataModel;
	VariablesComponent m_editor;
	Variable[] arrVariable;
	private String cmetaDS;
	private SgDataModel variablesMetadataModel = null;
	// The tables.
	private JTableComponent variableTable;
	private JTableComponent _namesTable;
	private JScrollPane _jsp;
	private int[] prevRows = null;

	public EMVariableSelector() throws RulesBuilderException
	{
		// Get the mining workspace for the entire application.
		//
		m_workspace = WorkspaceAction.getWorkspace();
		// The node is read once, at construction. Later changes to NodeAction.node do not affect
		// this selector.
		m_nodeid = NodeAction.node;
		arrVariable = new Variable[1];

		try
		{
			String measurement = "NODE";
			// Get the properties.
			//
			Map properties = m_workspace.getNodeProperties(m_nodeid);

			String strVariable = (String) properties.get("VariableSet");

			// An empty VariableSet leaves cmetaDS unset before the table check below.
			if (!strVariable.equals(""))
				cmetaDS = strVariable;

			// To check if the table is present in the library.
			if (!VisualUtilities.existsTable(cmetaDS))
			{
				// There is no variables table.
				//
				ExceptionHandler.handle(RB.getString("message.rulesbuilder.notable.txt"));
				// Returning here leaves the tables and _jsp null, so getUI returns null.
				return;
			}

			variablesMetadataModel = new EMSgDataModelJDBC(cmetaDS, SwingUtilities.windowForComponent(this));

			// Create the tables.
			variableTable = new JTableComponent();
			variableTable.setDataSource(variablesMetadataModel);

			// The name column is shown by the names table, so hide it in the variable table.

			TableColumnModel variableTableColumnModel = variableTable.getTable().getColumnModel();
			// The data model index is used as a column model index. That holds only before any
			// column is removed, so it is read first.
			int indexNameColumn = indexOfColumn("Name");
            TableColumn namesColumn = variableTableColumnModel.getColumn(indexNameColumn);
            namesColumn.setResizable(true);


			variableTableColumnModel.removeColumn(namesColumn);

			((TableSorter) variableTable.getTable().getModel()).setHiddenColumn(indexNameColumn);

            _namesTable = new JTableComponent();
            _namesTable.setDataSource(variablesMetadataModel);
			// Auto resize is off and the viewport is as wide as the name column, so the row header
			// is exactly one column wide.
			_namesTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_namesTable.getTable().setPreferredScrollableViewportSize(new Dimension(namesColumn.getPreferredWidth(),
					_namesTable.getTable().getPreferredScrollableViewportSize().height));

            TableColumnModel nameTableColumnModel = _namesTable.getTable().getColumnModel();
			for (int i = 0; i < _namesTable.getTable().getColumnCount(); i++)
			{
				if (i != indexNameColumn + 1)
				{
					TableColumn namesTableColumn = nameTableColumnModel.getColumn(i);
					nameTableColumnModel.removeColumn(namesTableColumn);
				}
			}

            String[] str = {namesColumn.getHeaderValue().toString()};
			((TableSorter) _namesTable.getTable().getModel()).setDisplayColumns(str);

			_namesTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The shared single-selection model keeps at most one row selected, and it is the same
			// row in both tables.
			variableTable.getTable().setSelectionModel(_namesTable.getTable().getSelectionModel());

			// This exception is not caught below, so an empty table fails the constructor rather
			// than showing an empty selector.
			if (variableTable.getTable().getRowCount() <= 0)
				// throw an exception to the wizard
				throw new RulesBuilderException(RB.getString("message.emvariableselecotr.intervalvariablenotpresent.txt"));

			// The first row is selected by default so that getSelectedVariables has a row. Both
			// calls act on the same shared model.
			if (_namesTable.getTable().getSelectedRowCount() == 0)
			{
				_namesTable.getTable().addRowSelectionInterval(0, 0);
				variableTable.getTable().addRowSelectionInterval(0, 0);
			}
			

			variableTable.initColumnFormats();
			_namesTable.initColumnFormats();

			// Sorting one table would break the row pairing that getSelectedVariables and
			// getFrequencyAttribute rely on.
			variableTable.setSortingEnabled(false);
			_namesTable.setSortingEnabled(false);

			_namesTable.getTable().getTableHeader().addMouseMotionListener(new MouseMotionListener()
			{
				public void mouseDragged(MouseEvent e)
				{

					// Keeps the name column at least 75 pixels wide and makes the row header
					// follow the dragged width.
					_namesTable.getTable().getColumnModel().getColumn(0).setMinWidth(75);
					int prefferdWidth = _namesTable.getTable().getColumnModel().getColumn(0).getWidth();
					int prefferedHeight = _namesTable.getTable().getPreferredScrollableViewportSize().height;
					Dimension fixedTableDimensioin = new Dimension(prefferdWidth, prefferedHeight);
					_namesTable.getTable().setPreferredScrollableViewportSize(fixedTableDimensioin);
				}

				public void mouseMoved(MouseEvent e)
				{
				}
			});

			variableTable.getTable().getTableHeader().addMouseMotionListener(new MouseMotionListener()
			{
				public void mouseDragged(MouseEvent e)
				{
					JTableHeader header = variableTable.getTable().getTableHeader();
					// _jsp is assigned after this listener is added, but drags only happen once
					// the scroll pane exists.
					JViewport port = _jsp.getViewport();
					Rectangle r = header.getVisibleRect();
					// display point
					Point p = port.getViewPosition();
					int x = e.getPoint().x;
					int min = r.x;
					int max = r.x + r.width;
					// Scroll only when dragging outside the visible part of the header
					if ((x >= max || x <= min) && x > 0 && x < header.getWidth())
					{
						p.x = x;
					}
					port.setViewPosition(p);
					port.repaint(port.getViewRect());
				}

				public void mouseMoved(MouseEvent e)
				{
				}
			});

			// The names table sits in the row header, so it stays put while the other columns
			// scroll. Its header fills the upper left corner.
			_jsp = new JScrollPane(variableTable.getTable());
			_jsp.setRowHeaderView(_namesTable.getTable());
			_jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER, _namesTable.getTable().getTableHeader());
		}
		catch (SQLException e)
		{
			// These errors are reported and construction still completes, which can leave the
			// tables and _jsp null.
			ExceptionHandler.handle(e);
		}
		catch (PlatformException e)
		{
			ExceptionHandler.handle(e);
		}
		catch (ApplicationException e)
		{
			ExceptionHandler.handle(e);
		}
	}


	/**
	 * This method is called to get the selected Variables.
	 */
	public Variable[] getSelectedVariables()
	{
		// Reinitialize the the arrVariable array.
		arrVariable = new Variable[1];

		// Get the selected variable .
		if (variableTable.getTable().getSelectedRowCount() > 0)
		{
			// The view row is used directly as a model row, which works only because sorting is
			// disabled.
			int selectedRowindex = variableTable.getTable().getSelectedRow();
			Variable variable = new Variable();
			String name = _namesTable.getTable().getValueAt(selectedRowindex, 0).toString().trim();
			variable.setName(name);
			variable.setFormat(((SgDataModel) variableTable.getDataSource()).getValue(
					indexOfColumn("FORMAT"), selectedRowindex).toString().trim());
			variable.setLevel(((SgDataModel) variableTable.getDataSource()).getValue(
					indexOfColumn("LEVEL"), selectedRowindex).toString().trim());
			variable.setUse(((SgDataModel) variableTable.getDataSource()).getValue(
					indexOfColumn("USE"), selectedRowindex).toString().trim());
			arrVariable[0] = variable;
		}
		return arrVariable;
	}

	/**
	 * Allow the component to release all the resources used.
	 */
	public void dispose()
	{
		if (m_editor != null)
			m_editor.dispose();
		m_editor = null;
		if (m_columnMetadataModel != null)
			m_columnMetadataModel.dispose();
		m_columnMetadataModel = null;
		arrVariable = null;
		if (variableTable != null)
			variableTable.dispose();
		variableTable = null;
		if (_namesTable != null)
			_namesTable.dispose();
		_namesTable = null;
		if (_jsp != null)
			_jsp.removeAll();
		_jsp = null;
		prevRows = null;

        if (variablesMetadataModel != null)
            SILKUtilities.detachFromDataModel(variablesMetadataModel);
        variablesMetadataModel = null;
    }


	/**
	 * This method is called to set the selected Variables.
	 * 
	 * @param arrVariable
	 *            the array of selected variables to be set.
	 */
	public void setSelectedVariables(Variable[] arrVariable)
	{
		// Stores the caller's array itself. updateUI reads only its first element.
		this.arrVariable = arrVariable;
	}


	/**
	 * This method is called to get the ui component for the variable selection table.
	 * 
	 * @return the UI component of the variable selection table.
	 */
	public Component getUI()
	{
		return _jsp;
	}

	/**
	 * This method is called to find the index of a variable.
	 * 
	 * @param varName
	 *            the variable whose index is to be found.
	 * @return the index of the specified variable.
	 */
	public int indexOfVariable(String varName)
	{
		// Names are matched ignoring case. The loop does not stop early, so the last matching row
		// wins, and -1 means no row matched.
		int index = -1;

		for (int i = 0; i < _namesTable.getTable().getModel().getRowCount(); i++)
		{
			String _varName = _namesTable.getTable().getModel().getValueAt(i, 0).toString();
			if (_varName.equalsIgnoreCase(varName))
				index = i;
		}

		return index;
	}


	/**
	 * This method is called to update the UI of the variable selection table to indicate the selected Variables. This method is implemented to reflect the
	 * selected variables when the wizard is in edit mode.
	 */
	public void updateUI(boolean isEdit)
	{
		if (isEdit && arrVariable != null && arrVariable.length > 0)
		{
			int index = indexOfVariable(arrVariable[0].getName());
			// Single selection mode makes each added interval replace any earlier selection.
			if (index >= 0)
				_namesTable.getTable().addRowSelectionInterval(index, index);
		}
		else
			_namesTable.getTable().addRowSelectionInterval(0, 0);

	}

	private int indexOfColumn(String _columnName)
	{
		// This is the data model's variable index. It is used both for column lookups and for
		// getValue.
		return variablesMetadataModel.findVarIndex(_columnName);
	}


	public void mouseClicked(MouseEvent arg0)
	{

		Object source = arg0.getSource();

		if (!(source == variableTable || source == _namesTable))
			return;
	}

	public void mouseEntered(MouseEvent arg0)
	{
	}

	public void mouseExited(MouseEvent arg0)
	{
	}


	// selection over columns values has been changed, so we want to modify the selection

	public void mousePressed(MouseEvent arg0)
	{

		Object source = arg0.getSource();

		if (!(source == variableTable || source == _namesTable))
			return;

		int sel_length = 0;

		// if we are not over the current selected column, then don't alter
		// selection over different column values

		int s_col = variableTable.getTable().getSelectedColumn();
		// With no selected column there is no previous selection to restore.
		if (s_col < 0)
			return;

		// When the selected column is drawn by MetaDataCell and the pressed row was in the last
		// selection, the whole earlier selection is put back. Example: prevRows {2,5} and a press
		// on row 5 restores rows 2 and 5.
		source = variableTable.getTable().getColumnModel().getColumn(s_col).getCellRenderer();

		if (source instanceof MetaDataCell)
		{

			// The current selected column is the metadata column, now can we
			// modify the selection ?

			int current_row = variableTable.getTable().getSelectedRow();

			// was the row of the current mouse click in the previous
			// selection?

			boolean hasPrevSel = false;
			if (prevRows != null)
			{
				sel_length = prevRows.length;

				// does the latest mouse click occur as a row in the previous
				// selection

				for (int k = 0; k < sel_length; k++)
				{
					if (prevRows[k] == current_row)
						hasPrevSel = true;
				}
			}

			// if there was no previous selected row then don't attempt to
			// change selection

			if (!hasPrevSel)
				return;

			// now reinstate the previous selection, which was broken by
			// changing focus to the column

			if (sel_length > 0)
			{
				variableTable.getTable().getSelectionModel().clearSelection();
				for (int j = 0; j < sel_length; j++)
					variableTable.getTable().getSelectionModel().addSelectionInterval(prevRows[j], prevRows[j]);
			}
		}
	}

	public void mouseReleased(MouseEvent arg0)
	{

		Object source = arg0.getSource();

		if (!(source == variableTable || source == _namesTable))
			return;

		// keep a reference of the current selection, in case needed later

		prevRows = variableTable.getTable().getSelectedRows();
	}

	public void keyPressed(KeyEvent arg0)
	{
		
	}

	public void keyReleased(KeyEvent arg0)
	{
		
	}

	public void keyTyped(KeyEvent arg0)
	{

		
	}
	
	/**
	 * @see com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector#getFrequencyAttribute()
	 */
	public String getFrequencyAttribute()
	{
		String attr = null;
		int rowCnt = variableTable.getTable().getRowCount();
		// The loop stops at the first row whose ROLE is FREQ, ignoring case. The result is null
		// when no row has that role.
		for (int cnt = 0; cnt < rowCnt && attr == null; cnt++)
		{
			if (((SgDataModel)variableTable.getDataSource()).getValue(indexOfColumn("ROLE"), cnt).
					  toString().equalsIgnoreCase("FREQ"))
			{
				attr = _namesTable.getTable().getValueAt(cnt, 0).toString().trim();
			}
		}
		
		return attr;
	}

}
