/*
 * Defines the two columns, icon and server name, of a table that lists logical servers.
 * createTableColumns wraps each ServerNode in an EMTableElement and gives both columns the same
 * element list. createTable builds the view from those columns, and getDisplayValue reads each
 * row's server to fill a cell.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ServerTableColumn extends AbstractTableColumn
{
	// column indices
	public static final int TC_Icon = 0;
	public static final int TC_name = 1;
	public static final int TC_COLNUM = 2;
	
	protected static final ImageIcon MODEL_ICON = EnterpriseMinerPlugin.getIcon("images/gif16/CDLogical.gif");	
	protected static Logger logger = Logger.getLogger( "com.ralnoro.analytics.eminer.plugins.emsmcpi" );
	
	public ServerTableColumn( int index, NodeInterface parentNode, List elements)
	{
		super(parentNode, elements);
		
		m_index = index;
		// 1 = string column, 0 = image column
		m_type = 1;
		// The name column is a string column 300 wide, and the icon column becomes an image column
		// 25 wide with an empty header. Any other index stays type 1, and its name and width are
		// not set here.
		switch ( index )
		{
			case ServerTableColumn.TC_Icon:
				m_type = 0;
				m_width = 25;
				m_name = "";
				break;
			case ServerTableColumn.TC_name:
				m_name = RB.getString("serverlist.colhdr.server.txt");
				m_width = 300;
				break;
		}
	}
	
	/**
	 * A failed row lookup leaves the server null. The icon column still returns the icon, but the
	 * name column then throws, the error is logged, and the cell shows " ", as with any unknown
	 * column index.
	 */
	public Object getDisplayValue(int row)
	{
		LogicalServer mr = null;
		try
		{
		    EMTableElement element = (EMTableElement) m_elements.get(row);
			mr = (LogicalServer) element.getElementObject();
		}
		catch (Exception e)
		{
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		try
		{
			switch ( m_index )
			{
				case ServerTableColumn.TC_Icon:
					return (MODEL_ICON);
				case ServerTableColumn.TC_name:
					String name = mr.getName();
                    return name;
			}
		}
		catch (Exception e)
		{
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		
		return " ";
	}
	
	/**
		create an array of table columns
	 */
	static final CustomTableColumnInterface[] createTableColumns(EMNode parentNode, List children)
	{
		// Each child must be a ServerNode; any other type fails the cast.
		List elements = new Vector( children.size() );
		
		for ( int i=0; i<children.size(); ++i )
		{
		    ServerNode servernode = (ServerNode) children.get(i);
			EMTableElement item = new EMTableElement(parentNode, servernode.getServer(), servernode);
			elements.add( item );
		}
		
		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[TC_COLNUM];
		
		// All columns share one element list, so row i is the same server in every column.
		for ( int i = 0; i < TC_COLNUM; ++i )
		{
			columnModels[i] = new ServerTableColumn(i, parentNode, elements);
		}
		
		return columnModels;
	}
	
	static final GenericCustomTableView createTable(EMNode parentNode, List children)
	{
		CustomTableColumnInterface[] columnModels = createTableColumns(parentNode, children);
		// The row count given to the view is the number of children.
		GenericCustomTableView view = new GenericCustomTableView( parentNode, columnModels, children.size(), "EMSMCPI.ServerTableColumn" );  
		// turn automatic column resizing off
		((CustomTableInterface)view.getComponent()).setAutoResizeMode(0); 
		return view;
	}
	
}
