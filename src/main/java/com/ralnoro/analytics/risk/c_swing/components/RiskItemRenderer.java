package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each tree node as a panel holding a name label and a description label. The name label has
 * a fixed width, so the descriptions line up.
 */
public class RiskItemRenderer implements TreeCellRenderer
{
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskItemRenderer.class);

    // cache and reuse the objects that are created by the system-specific tree renderer
    private DefaultTreeCellRenderer _defaultNameTreeCellRenderer = new DefaultTreeCellRenderer();
    private DefaultTreeCellRenderer _defaultDescTreeCellRenderer = new DefaultTreeCellRenderer();

    public RiskItemRenderer()
    {

    }

    /**
     * {@inheritDoc}
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        JLabel nameLabel = null;  // column 1
        JLabel descLabel = null;  // column 2
        // Unselected cells get new labels on every call. Selected cells reuse the cached default
        // renderers, which fill in text and icon, hence the reset below.
        if(!selected)
        {
            // unselected cells get plain labels
            nameLabel = new JLabel();
            descLabel = new JLabel();
        }
        else
        {
            // selected cells use the default tree renderers
            // create nameLabel (column 1)
            nameLabel = (JLabel) _defaultNameTreeCellRenderer.getTreeCellRendererComponent(tree, value,
                    selected, expanded, leaf, row, hasFocus);
            // create descLabel (column 2)
            descLabel = (JLabel) _defaultDescTreeCellRenderer.getTreeCellRendererComponent(tree, value,
                    selected, expanded, leaf, row, hasFocus);
        }
        descLabel.setIcon(null);
        descLabel.setText("");
        nameLabel.setIcon(null);
        nameLabel.setText("");

        RiskItem item = (RiskItem) value;
        // The name column width in characters, turned into pixels below.
        int nameMaxLength = item.getDisplayLength();  // the length of the name field column (see end of section)
        String riskItemObjectType = item.getObjectType();
        String name = null;
        String desc = "";
        try
        {
            boolean resourceSetIt = false; // true when the name came from the resource bundle

            // the item name is the preferred resource key
            String resourceKey = item.getName();
            try
            {
                // Lookup order is the item name + ".label", then the object type + ".label". An
                // empty label stops the search but leaves resourceSetIt false, so the item's own
                // names are used.
                name = RB.getString(resourceKey  + ".label");
                // go with the .label string only when it is not empty
                resourceSetIt = (name != null) && (name.length() > 0);
            }
            catch (MissingResourceException e)
            {
                name = null;
            }

            if (name == null)
            {
                // try the object type next
                resourceKey = riskItemObjectType;
                try
                {
                    name = RB.getString(resourceKey + ".label");
                    resourceSetIt = (name != null) && (name.length() > 0);
                }
                catch (MissingResourceException e)
                {
                    // no label for the object type either
                }
            }
            // Environment items always show the environment name and description, whatever the
            // bundle holds.
            if ("Environment".equals(riskItemObjectType))
            {
                if (item.getEnvironment() != null)
                {
                    Environment env = item.getEnvironment();
                    // get its full name
                    name = env.getNameWithLibRef();
                    // description lookup may fail
                    try
                    {
                        desc = env.getDescription();
                    }
                    catch (Exception ex)
                    {
                        // keep the empty description
                    }
                }
                else
                {
                    name = "";  // env wasn't set
                }
            }
            else
            {
                // no label from the resource bundle, use the item's own names
                if (resourceSetIt == false)
                {
                    name = item.getDisplayName();
                    desc = item.getDisplayLabel();
                }
            }
        }
        catch(MissingResourceException mex)
        {
            // do nothing here
        }

        // clean up name and desc a little to eliminate nulls
        name = (name != null)? name.trim() : "";
        desc = (desc != null)? desc.trim() : "";

        // remove trailing newlines from desc
        boolean endsWithNewLine = desc.endsWith("\n");
        // Only trailing "\n" characters are stripped. For example, "Prices\n\n" becomes "Prices".
        while(endsWithNewLine && (desc.length() > 0))
        {
            desc = desc.substring(0, desc.length() - 1);
            endsWithNewLine = desc.endsWith("\n");
        }

        // use desc as name if there is no name
        name = (name.length() == 0)? desc : name;

        if (name.length() > 0)
        {
            nameLabel.setText(name);
        }

        // show desc only when it differs from the name
        if ((desc.length() > 0) && !desc.equalsIgnoreCase(name))
        {
            descLabel.setText(desc);
        }

        // icon setup and assignment
        String iconKey = "";

        // walk up the parents until an icon property is found
        String iconRIObjectType = item.getObjectType();
        RiskItem iconRItem = item;
        // A missing icon property moves the search to the parent. The search stops at the tree
        // root without an icon.
        do
        {
            iconRIObjectType = iconRItem.getObjectType();
            try
            {
                iconKey = MetaData.getProperty(iconRIObjectType + ".icon");
            }
            catch (MetaDataException mde)
            {
                iconKey = null;
            }
            // if empty string or null get parent icon
            if (iconKey == null || iconKey.length() == 0)
            {
                iconKey = null;
                iconRItem = iconRItem.getParent();
            }
        }
        while (iconKey == null && iconRItem != null);

        if (iconKey != null)
        {
            Icon icon = ImageCache.getIcon(iconKey);
            nameLabel.setIcon(icon);
        }

        Dimension preferredSize = nameLabel.getUI().getPreferredSize(nameLabel);

        // large model trees need a fixed row height
        if ((tree.isLargeModel()) && (tree.getRowHeight() < 0))
        {
            tree.setRowHeight(preferredSize.height + 1);
        }

        // resize the name column with the width of nameMaxLength
        Font font = nameLabel.getFont();
        FontMetrics fm = nameLabel.getFontMetrics(font);
        int charWidth = fm.charWidth('W');  // W is generally the widest character
        // For example, a 'W' width of 10 pixels and a display length of 20 give a 200-pixel name
        // column.
        int preferredWidth = charWidth * nameMaxLength;
        preferredSize.width = preferredWidth;
        nameLabel.setPreferredSize(preferredSize);

        // create the container
        FlowLayout flowLayout = new FlowLayout();
        // Zero gaps keep both labels flush with the row bounds.
        flowLayout.setVgap(0);
        flowLayout.setHgap(0);
        JPanel containerPanel = new JPanel(flowLayout);
        containerPanel.setOpaque(false);
        nameLabel.setOpaque(false);
        descLabel.setOpaque(false);
        containerPanel.add(nameLabel);
        containerPanel.add(descLabel);
        containerPanel.setBorder(BorderFactory.createEmptyBorder());  // no border

        return containerPanel;
    }
}
