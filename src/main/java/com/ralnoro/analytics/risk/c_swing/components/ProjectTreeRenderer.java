/*
 * Draws project-tree nodes as plain text without icons or selection highlighting, on top of a
 * wrapped renderer. A Project node shows its name and description. Every other node shows either a
 * raw file value or a localised label, chosen by the key rules in ProjectTreeKeys.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.NestedTreeCellRenderer;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ProjectTreeRenderer extends NestedTreeCellRenderer implements ProjectTreeKeys
{
    protected Project _project;

    /**
     *
     * Renderer capable of labelling a Project with a Tree node.
     *
     * @param renderer
     */
    public ProjectTreeRenderer(TreeCellRenderer renderer)
    {
        super(renderer);
    }

    public void setProject(Project p)
    {
        _project = p;
    }

    public Project getProject()
    {
        return _project;
    }

    @SuppressWarnings("boxing")
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {

        ResourceBundle rb = ResourceManager.getResourceBundle(ProjectEditorPrompt.class);

        // Render nodes without selection or focus highlighting
        selected = false;
        hasFocus = false;

        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The wrapped renderer's icon is removed for every node.
        label.setIcon(null);

        if (value instanceof Project) {

            Project prj = (Project) value;
            String name = prj.getName();
            String desc = prj.getDescription();

            // The project given through setProject fills in a name or description the node lacks;
            // the two are then joined by a fixed run of spaces, so "Risk" and "Daily" show as
            // "Risk           Daily".
            prj = getProject();
            if (prj != null)
            {
                if (StringUtility.isNullOrEmpty(name))
                {
                    name = prj.getName();
                    name = (name == null) ? "" : name;
                }

                if (StringUtility.isNullOrEmpty(desc))
                {
                    desc = prj.getDescription();
                    desc = (desc == null) ? "" : desc;
                }
            }

            desc = (desc == null) ? "" : desc;

            name = (name == null) ? "" : name;

            label.setText(name.trim() + "           " + desc.trim());
        } else
        {
            try
            {
                // Values that start with TREE_VALUE_ID are shown without it; any other value,
                // including null as the text "null", is looked up under
                // ProjectEditorPrompt.project.node.<value>.label.
                if (String.valueOf(value).startsWith(TREE_VALUE_ID))
                {
                    value = String.valueOf(value).replace(TREE_VALUE_ID, "");
                } else
                {
                    value = rb.getString("ProjectEditorPrompt.project.node." + value + ".label");
                }
                label.setText(String.valueOf(value));

            } catch (MissingResourceException e)
            {
                // When the lookup fails, value still holds the original object, so the raw key is
                // shown; for null, the label keeps the text set by the wrapped renderer.
                if (value != null) //avoid setting label text to "null"
                {
                    label.setText(String.valueOf(value));
                }
            }
        }

        return label;
    }
}
