package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each RiskItem as a panel holding a name label followed by a description label.
 */
public class RiskItemRenderer implements TreeCellRenderer {
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskItemRenderer.class);
	
	/**
	 * Two instances are needed because DefaultTreeCellRenderer returns itself; with one instance
	 * both labels would be the same component.
	 */
	private DefaultTreeCellRenderer _defaultNameTreeCellRenderer = new DefaultTreeCellRenderer();
	private DefaultTreeCellRenderer _defaultDescTreeCellRenderer = new DefaultTreeCellRenderer();
	

	/** Returns a component used as the renderer of each cell in a JTree.
	 * @param tree the JTree we are working with
	 * @param value the RiskItem rendered in this cell
	 * @param selected is the cell selected
	 * @param expanded is the cell expanded
	 * @param leaf is the cell a leaf
	 * @param row what row is this cell on
	 * @param hasFocus use to determine if this cell is the one with the focus.   */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {

		// Setup blank rendered components
		JLabel nameLab = null;
		JLabel descLab = null;

		// if the cell is selected, then get the default label treecell
		// rendered for both parts to get the standard highlight
		// this means if selection or hightlighting changes then we can
		// make use of the platform drawing of a cell
		// this avoid colour diversions and should ensure
		// this renderer will work with and standard look and feel
		if (!selected) {
			 nameLab = new JLabel();
			 descLab = new JLabel();
		} else {
			// When selected, the default renderer's labels are used so the look and feel draws the
			// highlight. Their text and icon from value are cleared below and set again from the
			// item.
			nameLab = (JLabel) _defaultNameTreeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,row, hasFocus);
			descLab = (JLabel) _defaultDescTreeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}

		// clear any previous configurations
		descLab.setIcon(null);
		descLab.setText("");
		nameLab.setIcon(null);
		nameLab.setText("");

		RiskItem item = (RiskItem) value;

		// configure .... step 1 - find the name of the item
		// name should check for specific overide first
		// then in Res an entry based on object type.
		int nameMaxLength = item.getDisplayLength(); 
		String riskItemObjectType = item.getObjectType();
		String name = null;
		String desc = "";

		try {			
			boolean resourceSetIt = false;

			// A null item name gives the key "null.label".
			String resourceKey = item.getName();						
			try {
				name = RB.getString(resourceKey + ".label");
				resourceSetIt = name != null && name.length() > 0;
			} catch (MissingResourceException ex) {
				name = null;
			}
			// A resource holding an empty string is not null, so the object-type lookup is skipped
			// and the display name is used instead.
			if (name == null) {
				resourceKey = riskItemObjectType;
				try {
					name = RB.getString(resourceKey + ".label");
					resourceSetIt = name != null && name.length() > 0;
				} catch (MissingResourceException ex) {
				}
			}

			// For environments, the environment's own name and description replace any resource
			// label; a null environment shows an empty name.
			if ("Environment".equals(riskItemObjectType)) {
				if (item.getEnvironment() != null) {
					Environment env = item.getEnvironment();
					name = env.getNameWithLibRef();
					
					try {
						desc = env.getDescription();
					} catch (Exception e) {
					}
				} else {
					name = "";
				}
			} else {
				if (!(resourceSetIt)) {
					name = item.getDisplayName();
					desc = item.getDisplayLabel();
				}
			}
		} catch (MissingResourceException ex) {
		}
		name = name != null ? name.trim() : "";
		desc = desc != null ? desc.trim() : "";
		boolean endsWithNewLine = desc.endsWith("\n");
		while (endsWithNewLine && desc.length() > 0) {
			desc = desc.substring(0, desc.length() - 1);
			endsWithNewLine = desc.endsWith("\n");
		}
		// With no name, the description is shown as the name.
		name = name.length() == 0 ? desc : name;
		if (name.length() > 0)
			nameLab.setText(name);
		// The description is left out when it repeats the name, ignoring case.
		if (desc.length() > 0 && !desc.equalsIgnoreCase(name))
			descLab.setText(desc);

		// if there is an icon, set it.
		String iconKey = item.getIconKey();
		if (iconKey != null) {
			nameLab.setIcon(ImageCache.getIcon(iconKey));
		}

		Dimension dimension = nameLab.getUI().getPreferredSize(nameLab);
		// A large model with a variable row height gets a fixed height once; after that the height
		// is positive and this is skipped.
		if (tree.isLargeModel() && tree.getRowHeight() < 0) {			
			tree.setRowHeight(dimension.height + 1);
		}
				
		//Calculate preferred width...
		Font labelFont = nameLab.getFont();
		FontMetrics labelMetrics = nameLab.getFontMetrics(labelFont);
		int charWidth = labelMetrics.charWidth('W');
		// Fixed width so descriptions line up in a column: e.g. 'W' 11px wide with display length
		// 30 gives 330px, whatever the name's length.
		int preferredWidth = charWidth * nameMaxLength;
		
		dimension.width = preferredWidth;
		nameLab.setPreferredSize(dimension);
		
		FlowLayout flowLayout = new FlowLayout();
		// No gaps, so the panel adds no spacing around the labels.
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);

		JPanel panel = new JPanel(flowLayout);
		panel.setOpaque(false);
		nameLab.setOpaque(false);
		descLab.setOpaque(false);

		panel.add(nameLab);
		panel.add(descLab);
		panel.setBorder(BorderFactory.createEmptyBorder());
		return panel;
	}

}
