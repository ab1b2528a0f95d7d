package com.ralnoro.analytics.risk.erm.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.erm.models.tree.Node;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import org.junit.jupiter.api.Test;

/**
 * The analysis wizard's task tree as the web tree shows it: folders without stored processes
 * (also those holding only empty folders) are dropped unless empty folders are asked for.
 */
class ComponentUtilTest
{
    @Test
    void emptyFoldersAreDroppedUnlessAsked()
    {
        Node<MetadataItem> root = new Node<MetadataItem>(null, null);
        Node<MetadataItem> tasks = new Node<MetadataItem>(new MetadataItem("SBIP://A/Tasks(Folder)", "Tasks", "Folder"), root);
        new Node<MetadataItem>(new MetadataItem("SBIP://A/Tasks/Run(StoredProcess)", "Run", "StoredProcess"), tasks);
        Node<MetadataItem> empty = new Node<MetadataItem>(new MetadataItem("SBIP://A/Empty(Folder)", "Empty", "Folder"), root);
        new Node<MetadataItem>(new MetadataItem("SBIP://A/Empty/Inner(Folder)", "Inner", "Folder"), empty);

        TreeNode shown = ComponentUtil.convert(root, false);
        assertEquals(1, shown.getChildCount());
        TreeNode folder = (TreeNode) shown.getChildAt(0);
        assertEquals(1, folder.getChildCount());
        Node<?> task = (Node<?>) ((TreeNode) folder.getChildAt(0)).getUserObject();
        assertEquals("Run", ((MetadataItem) task.getObject()).getName());

        assertEquals(2, ComponentUtil.convert(root, true).getChildCount());
    }
}
