/*
 * Lets the user jump to a node in the current diagram. executeImpl collects every node of the
 * diagram's model, sorts them by name, and shows them in a find dialog. If the dialog is confirmed
 * with a node selected, that node is selected and scrolled into view.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.diagram.FindNodeDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindNodeCommand extends BaseCommand
{
    protected void executeImpl( Object args ) throws Exception
    {
        DiagramPanel diagram = getDiagram( args );
        List allNodes = DiagramHelper.getAllNodes( diagram.getPFDView().getModel() );
        // Sorts the list in place, so the dialog gets the nodes in name order.
        Collections.sort( allNodes, new NodeComparator() );

        FindNodeDialog dialog = new FindNodeDialog( getFrame(), allNodes );

        if ( showDialog( dialog ) )
        {
            DiagramNode selNode = dialog.getSelectedNode();

            // A confirmed dialog can still return no node, and then nothing happens.
            if ( selNode != null )
            {
                DiagramHelper.selectAndScrollToNode( selNode, diagram.getPFDView() );
            }
        }
    }

    private class NodeComparator implements Comparator
    {
        public int compare( Object o1, Object o2 )
        {
            String name1 = ((DiagramNode)o1).getNodeName();
            String name2 = ((DiagramNode)o2).getNodeName();

            // Ordering is delegated to AppUtil.compareStrings on the node names.
            return AppUtil.compareStrings( name1, name2 );
        }
    }
}
