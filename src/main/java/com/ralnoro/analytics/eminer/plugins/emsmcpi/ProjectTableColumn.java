/*
 * Supplies the columns of the projects table. createTableColumns wraps each project in an
 * EMTableElement and builds five ProjectTableColumn objects over that one shared element list, and
 * createTable hands them to a GenericCustomTableView. Each column's constructor picks its header
 * text, width and type from its index. getDisplayValue reads the Directory behind a row and
 * returns the field for that index. buildActionList turns the selected rows into update and remove
 * actions.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The server project table column.
 * 
 */
public class ProjectTableColumn extends AbstractTableColumn
{

    /**
     * The count of the columns in the table.
     */
    public static final int TC_COLNUM = 5;

    /**
     * The icon column.
     */
    public static final int TC_Icon = 0;

    /**
     * The project column.
     */
    public static final int TC_Project = 1;

    /**
     * The project id column.
     */
    public static final int TC_ID = 2;

    /**
     * The file path column.
     */
    public static final int TC_Path = 3;

    /**
     * The server column.
     */
    public static final int TC_Server = 4;

    /**
     * Passed to GenericCustomTableView in createTable as the key its table preferences are kept
     * under.
     */
    protected static final String PREFERENCE_KEY = "EMSMCPI.ProjectTableColumn";

    static final ImageIcon PROJECT_ICON = EnterpriseMinerPlugin.getIcon("images/gif16/EnterpriseMinerProject.gif");
    /**
     * Creates a new project column.
     * 
     */
    public ProjectTableColumn(int index, NodeInterface parentNode, List elements)
    {
        super(parentNode, elements);
        m_index = index;
        // Every column starts with type 1; only the icon column changes it, to 0.
        m_type = 1;
        switch (index)
        {
            // The icon column is narrow (25) and has no header text.
            case TC_Icon:
                m_type = 0;
                m_width = 25;
                m_name = "";
                break;
            case TC_Project:
                m_name = RB.getString("projlist.col0.txt");
                break;
            case TC_ID:
            	m_name = RB.getString("projlist.colID.txt");
            	break;
            case TC_Path:
                m_width = 300;
                m_name = RB.getString("projlist.col1.txt");
                break;
            case TC_Server:
                m_width = 300;
                m_name = RB.getString("projlist.col2.txt");
                break;
            // Any index outside 0 to 4 keeps type 1 and gets no name or width from this switch.
            default:
                ;
        }
    }

    /**
     * Uses the constant index value to determine what data to return.
     * 
     * @param row
     *            The row of the table element from which to extract data.
     * @return The value to display for the project in this column.
     */
    public Object getDisplayValue(int row)
    {
        Directory p = null;
        try
        {
            // If the row is out of range or the cast fails, the error is logged and p stays null.
            EMTableElement pi = (EMTableElement) m_elements.get(row);
            p = (Directory)pi.getMetadataObject();
        } catch (Exception e)
        {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        try
        {
            // With p null, every case except the icon column throws, and the outer catch logs it
            // and returns the unknown-server text; the icon column still returns its icon.
            switch (m_index)
            {
                case TC_Project:
                    return p.getName();
                case TC_ID:
                	return p.getId();
                case TC_Icon:
                    return PROJECT_ICON;
                case TC_Path:
                    return p.getDirectoryName();
                case TC_Server:
                    // Returns the name of the first LogicalServer among the directory's deployed
                    // components. It falls back to the unknown-server text when there is none or
                    // reading them fails.
                    try
                    {
                        AssociationList deployedComponents = p.getDeployedComponents();
                        for (int i = 0; i < deployedComponents.size(); i++)
                        {
                            Object o = deployedComponents.get(i);
                            if (o instanceof LogicalServer)
                                return ((LogicalServer)o).getName();
                        }
                    } catch (Throwable t)
                    {
                        Workspace.getDefaultLogger().error(t.getLocalizedMessage());
                    }
                    return RB.getString("projlist.unknownserver.txt");
                default:
                    // An index with no case of its own shows the directory name, as the path
                    // column does.
                    return p.getDirectoryName();
            }
        } catch (Exception e)
        {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
            return RB.getString("projlist.unknownserver.txt");
        }
    }

    /**
     * Builds a list of actions.
     * 
     * @param selectedRows
     *            An array of integers for selected rows.
     * @return A list of actions containing update and remove, or null if the table is empty.
     */
    protected List buildActionList(int[] selectedRows)
    {
        // An empty table gives null rather than an empty list.
        if (m_elements.isEmpty())
            return null;
        List actions = new Vector();

        // A single selected row gets both an update-server-and-path action and a remove action,
        // each over a one-element Directory array.
        if ((selectedRows.length == 1) && (m_elements.size() > 0))
        {
            Directory[] elements = new Directory[1];
            EMTableElement pi = (EMTableElement) m_elements.get(selectedRows[0]);
            elements[0] = (Directory) pi.getMetadataObject();
            
            List servers = null;
            // The server list comes from the owning node: a ProjectsNode if it is one, otherwise
            // the node is cast to ServerNode.
            if (m_node instanceof ProjectsNode)
                servers = ((ProjectsNode) m_node).getServers();
            else
                servers = ((ServerNode) m_node).getServers();

            UpdateProjectsServerAndPathAction updateBoth = new UpdateProjectsServerAndPathAction(elements, servers, m_node);
            actions.add(updateBoth);
            RemoveProjectsAction deleteAction = new RemoveProjectsAction(elements, m_node);
            actions.add(deleteAction);
        }
        
        // Several selected rows get only a remove action; for example, rows 0 and 2 give one
        // RemoveProjectsAction over two Directories. With no rows selected the list stays empty.
        if ((selectedRows.length > 1) && (m_elements.size() > 1))
        {
            Directory[] elements = new Directory[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++)
            {
                EMTableElement pi = (EMTableElement) m_elements.get(selectedRows[i]);
                elements[i] = (Directory) pi.getMetadataObject();
            }

            RemoveProjectsAction deleteAction = new RemoveProjectsAction(elements, m_node);
            actions.add(deleteAction);
        }
        return actions;
    }

    static final CustomTableColumnInterface[] createTableColumns(EMNode emnode, List _projects)
    {
        List elements = new Vector(_projects.size());
        for (int i = 0; i < _projects.size(); i++)
        {
            // Each project is cast to Root and wrapped with this node as its owner.
            EMTableElement item = new EMTableElement(emnode, (Root) _projects.get(i), null);
            elements.add(item);
        }
        // Every column shares the same elements list, so a row number names the same project in
        // each column.
        CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[TC_COLNUM];
        for (int i = 0; i < TC_COLNUM; i++)
        {
            columnModels[i] = new ProjectTableColumn(i, emnode, elements);
        }
        return columnModels;
    }

    static final GenericCustomTableView createTable(EMNode emnode, List _projects)
    {
        CustomTableColumnInterface[] columnModels = createTableColumns(emnode, _projects);
        // The row count is the number of projects passed in.
        GenericCustomTableView view = new GenericCustomTableView(emnode, columnModels, _projects.size(),
                PREFERENCE_KEY);
        // Turn off automatic column resizing
        ((CustomTableInterface) view.getComponent())
                .setAutoResizeMode(0);
        return view;
    }

}
