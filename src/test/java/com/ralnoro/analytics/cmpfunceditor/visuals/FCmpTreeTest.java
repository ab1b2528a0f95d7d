/*
 * Checks that makeVisible on an FCmpTree built from hand-made rows expands the collapsed library
 * row that holds the function it is asked to show. The system manager is installed first, before
 * the tree is built.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.MapKeys;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;

import org.junit.jupiter.api.Test;

class FCmpTreeTest
{
    /** Making a function visible whose library is collapsed expands the library. */
    @Test
    void makingAnElementUnderACollapsedNodeVisibleExpandsTheNode()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        FCmpTree tree = new FCmpTree();
        // Each row holds eight values. The function row carries its full name at index 4, which is
        // the string later passed to makeVisible, its parent path at index 5 and its type at index
        // 6.
        TreeTableRow root = new TreeTableRow(new Object[] { "", null, null, null, null, null, null, null });
        TreeTableRow library = new TreeTableRow(
                new Object[] { "WORK", null, null, null, "WORK", null, MapKeys.FCMP_TYPES.LIBRARY, null });
        library.add(new TreeTableRow(new Object[] { "F", null, null, null, "WORK.FUNCS.PKG.F", "WORK.FUNCS.PKG",
                MapKeys.FCMP_TYPES.FUNCTION, null }));
        root.add(library);
        tree.getTreeTable().setRoot(root);

        tree.makeVisible("WORK.FUNCS.PKG.F");
        assertTrue(library.isExpanded());
    }
}
