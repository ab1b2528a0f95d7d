package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ISelection;

/**
 * Checks of the editor's selection for its actions.
 */
public class ActionUtil
{
    /**
     * Whether the first selected node holds an object of one of the given types.
     */
    public static boolean isValidNodeSelection(Class[] types, ISelection selection)
    {
        if (selection == null || !(selection.getFirstSelected() instanceof NodeInterface))
        {
            return false;
        }
        Object value = ((NodeInterface) selection.getFirstSelected()).getUserObject();
        for (int i = 0; i < types.length; i++)
        {
            if (types[i].isInstance(value))
            {
                return true;
            }
        }
        return false;
    }
}
