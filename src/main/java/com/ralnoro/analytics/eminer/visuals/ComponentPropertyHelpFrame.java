/*
 * Builds a help window for component properties, in one of two forms. The named-component
 * constructor looks the component up in the application's component map and fills the frame with a
 * help panel for it alone. The no-argument constructor builds a browser instead: a tree on the
 * left, and on the right a gradient banner above one shared help panel. Selecting a tree node that
 * holds component info pushes that info into the panel and the banner label. Both forms bind
 * Escape to dispose the window and centre it on screen.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Component/Property level help.
 * 
 */
public class ComponentPropertyHelpFrame extends JFrame {

	/**
	 * Loaded once for the class; only the generic constructor reads it, for the window title.
	 */
	private static ResourceBundle RB = ResourceBundle
			.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle");

	/**
	 * Create help to a specific component.
	 */
	public ComponentPropertyHelpFrame(String componentName) {
		ComponentMap components = Main.getComponents();
		// The frame's title and icon both come from this component info.
		ComponentInfo c = components.get(componentName);
		setTitle(c.getDisplayName());
		setIconImage(c.getSmallIcon().getImage());
		setSize(600, 400);

		Container con = getContentPane();
		con.setLayout(new BorderLayout());

		ComponentPropertyHelpPanel hlp = new ComponentPropertyHelpPanel(c);
		con.add(hlp.getPanel());

		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape close the
		// frame whichever child holds focus.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
		getRootPane().getActionMap().put("escape_key_handler",
				new AbstractAction() {
					public void actionPerformed(ActionEvent ae) {
						dispose();
					}
				});

		VisualUtilities.center(this);
	}

	/**
	 * Create generic help.
	 */
	public ComponentPropertyHelpFrame() {
		super(RB.getString("titles.componenthelp.txt"));
		setIconImage(ImageLoader.getIcon("Classes.gif", 16));

		Container con = getContentPane();
		con.setLayout(new BorderLayout());

		JSplitPane vSplitPane = new JSplitPane();
		vSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// Extra width is split 25% to the tree and 75% to the help side when the window is
		// resized.
		vSplitPane.setResizeWeight(0.25);

		final JTree semmaTree = new SemmaTree();

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
		getRootPane().getActionMap().put("escape_key_handler",
				new AbstractAction() {
					public void actionPerformed(ActionEvent ae) {
						dispose();
					}
				});

		JPanel banner = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);

				Color c = new Color(0, 51, 153);

				Rectangle2D.Float rectangle = new Rectangle2D.Float(0, 0, 0, 0);
				Graphics2D g2 = (Graphics2D) g;

				Dimension d = getSize();

				// The gradient runs horizontally along mid-height, from white at the left edge to
				// dark blue at three quarters of the width; for a banner 800 wide, pixels from x =
				// 600 onward are solid blue.
				GradientPaint gp = new GradientPaint(0, d.height / 2,
						Color.white, (int) (d.width * .75), d.height / 2, c);
				g2.setPaint(gp);

				rectangle.setRect(0, 0, d.width, d.height);
				g2.fill(rectangle);

				// Resets the paint after the fill so later drawing with this graphics does not
				// reuse the gradient.
				g2.setPaint(getBackground());

			}
		};
		banner.setLayout(new BorderLayout());
		JLabel lbl1 = new JLabel(new ImageIcon(ImageLoader
				.getImage("images/saslogo.gif")));
		banner.add(lbl1, BorderLayout.EAST);

		JLabel lbl = new JLabel();
		lbl.setForeground(Color.black);
		lbl.setFont(lbl.getFont().deriveFont(Font.BOLD, 16.0f));
		banner.add(lbl, BorderLayout.CENTER);

		// A transparent filler in the west slot lets the gradient show through beside the label.
		final JPanel fill = new JPanel();
		fill.setOpaque(false);
		banner.add(fill, BorderLayout.WEST);

		center.add(banner, BorderLayout.NORTH);

		vSplitPane.setLeftComponent(new JScrollPane(semmaTree));
		final ComponentPropertyHelpPanel hlp = new ComponentPropertyHelpPanel();
		center.add(hlp.getPanel(), BorderLayout.CENTER);
		vSplitPane.setRightComponent(center);

		con.add(vSplitPane, BorderLayout.CENTER);

		// register for event
		TreeSelectionModel selmodel = semmaTree.getSelectionModel();
		selmodel.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent tse) {
				Object object = null;
				// Events that only remove a path from the selection are ignored, so the panel
				// keeps the last component shown.
				if (!tse.isAddedPath()) {
					return;
				}
				TreePath newpath = tse.getPath();
				if (newpath == null) {
					return;
				}

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) newpath
						.getLastPathComponent();
				if (node == null) {
					return;
				}
				object = node.getUserObject();
				// Nodes whose user object is not component info leave the panel and banner
				// unchanged.
				if (object instanceof ComponentInfo) {
					ComponentInfo c = (ComponentInfo) object;
					hlp.setComponent(c);
					lbl.setText(c.getDisplayName());
					lbl.setIcon(c.getSmallIcon());
				}
			}
		});

		// set a default node
		TreePath path = semmaTree.getPathForRow(1);
		semmaTree.setSelectionPath(path);

		setSize(830, 550);
		VisualUtilities.center(this);
	}
}
