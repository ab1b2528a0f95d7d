/*
 * Provides the tabbed page that edits a block vertex's label, its image path and whether its
 * attached display component is shown, and writes those choices back to the graph node. init must
 * run first: it stores the vertex, builds the widgets, attaches listeners and loads the current
 * values into them. Every widget listener marks the page modified. onApply then reads the widgets,
 * updates the label, renames the block unless a sibling already uses the name, reloads the image
 * or falls back to the block type's default, repaints the graph when needed and shows or hides the
 * display component.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

/**
 * The tabbed page for block attributes - label, image
 * and display component.
 */
class BlockVisualAttrPage extends SimTabbedPage
{
	/**
	 * Resource key for the message thrown when init gets a vertex that does not carry a Block.
	 */
	private final static String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private SimTreeGraph _treeGraph;
	private VisualVertex _visualObj;
	private LabelEditor _labelEditor;
	private JRadioButton _defaultImage;
	private JRadioButton _customImage;
	/**
	 * Last image path loaded or chosen; each radio-button switch writes it back into the text
	 * field, and onApply replaces it when the custom option is selected.
	 */
	private String _filePath;
	private JTextField _editPath;
	private JButton _browsePath;

	/**
	 * Created only when the node holds a "JComponent" value, so it may stay null; every use checks
	 * for that.
	 */
	private JCheckBox _showComponent;

	public BlockVisualAttrPage(javax.swing.event.ChangeListener l)
	{
		super(l);
	}

	public BlockVisualAttrPage()
	{
	}

	/**
	 * Initialize the page.
	 */
	public void init(SimTreeGraph view, Object visualVertex)
	{
		_treeGraph = view;

		Object block = null;
		VisualVertex vv = (VisualVertex)visualVertex;

		if (visualVertex != null)
			block = ((VisualVertex)visualVertex).getDecorated().getUserObject();

		// The instanceof test alone already rules out null, so a null vertex or a non-Block user
		// object both reach the exception below.
		if (block != null && block instanceof Block)
		{
			// Must be set before createComponents, which reads the decorated node through this
			// field to decide whether to add the checkbox.
			_visualObj = vv;

			_filePath = vv.getImagePath();

			createComponents();
			// Listeners are attached only after createComponents has built the widgets they
			// register on.
			registerListeners();

			// Label editor		
			Vertex node = vv.getDecorated();
			BlockLabel label = (BlockLabel)node.getValue("vertex label");
			// A node without a label gets one built from its toString and stored on the node, so
			// onApply can later read it back. The new label points straight up (-π/2) and starts
			// hidden.
			if (label == null)
			{
				label = new BlockLabel(node.toString());
				node.setValue("vertex label", label);
				label.setReferenceDirAngle(-Math.PI/2.0f);
				label.setVisible(false);
			}
			_labelEditor.setReferenceDirAngle(label.getReferenceDirAngle());
			_labelEditor.setLabelVisible(label.isVisible());
			_labelEditor.setLabelText(label.getText());

			// Image editor
			_editPath.setText(_filePath);

			// A path of only spaces counts as blank, so the default option is selected and the
			// path field and browse button are disabled.
			boolean enableCustom = (_filePath != null && !_filePath.trim().isEmpty());
			_defaultImage.setSelected(!enableCustom);
			_customImage.setSelected(enableCustom);
			_editPath.setEnabled(enableCustom);
			_browsePath.setEnabled(enableCustom);

			// Display component
			if (_showComponent != null)
				_showComponent.setSelected(_visualObj.isViewerVisible());
		}
		else
			throw new IllegalArgumentException(Block.getResourceString(Block.class, INIT_ERROR_MSG));
	}

	/**
	 * Build basic elements on the dialog.
	 */
	public void createComponents()
	{
		setLayout( new java.awt.BorderLayout(10, 10));
		setBorder( new javax.swing.border.EmptyBorder(4, 4, 4, 4));

		// Main panel for block attributes
		javax.swing.JPanel attrPanel = new javax.swing.JPanel( new java.awt.BorderLayout(10, 10));
		add(attrPanel, java.awt.BorderLayout.NORTH);

		// Label panel for block label display/editing
		_labelEditor = new LabelEditor()
			{
				// Forwards label edits to the page, so a change in the label editor also marks the
				// whole page modified.
				protected void setModified(boolean isModified)
				{
					super.setModified(isModified);
					BlockVisualAttrPage.this.setModified(isModified);
				}
			};
		_labelEditor.setBorder(new javax.swing.border.TitledBorder(SimulationAppProperties.BLOCK_LABEL_GROUPBOX_TITLE));
		attrPanel.add(_labelEditor, java.awt.BorderLayout.NORTH);

		// Image attribute panel
		javax.swing.JPanel imagePanel = new javax.swing.JPanel( new java.awt.BorderLayout(8, 0));
		imagePanel.setBorder(new javax.swing.border.TitledBorder(SimulationAppProperties.BLOCK_IMAGE_GROUPBOX_TITLE));
		attrPanel.add(imagePanel, java.awt.BorderLayout.CENTER);

		_defaultImage = new javax.swing.JRadioButton(SimulationAppProperties.DEFAULT_RADIO_LABEL);
		imagePanel.add(_defaultImage, java.awt.BorderLayout.WEST);

		javax.swing.JPanel customImagePanel = new javax.swing.JPanel( new javax.swing.SpringLayout());
		imagePanel.add(customImagePanel, java.awt.BorderLayout.CENTER);

		_customImage = new javax.swing.JRadioButton(SimulationAppProperties.CUSTOM_RADIO_LABEL);
		customImagePanel.add(_customImage);
		customImagePanel.add(_editPath = new javax.swing.JTextField(25));
		// The icon file path is relative, so it is resolved against the process working directory.
		customImagePanel.add(_browsePath = new javax.swing.JButton(new javax.swing.ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"))));
		_browsePath.setToolTipText(SimulationAppProperties.IMAGE_FILE_LOCATION_TOOLTIP);
		_browsePath.getAccessibleContext().setAccessibleName(_browsePath.getToolTipText());

		// Lays out the radio button, path field and browse button as one row of three cells.
		GUIUtilities.makeCompactGrid(customImagePanel, 1, 3, 6, 6, 6, 6);

		// Grouping makes the default and custom radio buttons mutually exclusive.
		javax.swing.ButtonGroup btnGroup = new javax.swing.ButtonGroup();
		btnGroup.add(_defaultImage);
		btnGroup.add(_customImage);

		// Add the checkbox to show display component, if there is any
		Vertex node = _visualObj.getDecorated();
		// The display-component checkbox appears only when the node carries such a component.
		JComponent c = (JComponent)node.getValue("JComponent");
		if (c != null)
		{
			_showComponent = new javax.swing.JCheckBox(SimulationAppProperties.SHOW_DISPLAY_COMPONENT_ACTION_LABEL);
			attrPanel.add(_showComponent, java.awt.BorderLayout.SOUTH);
		}
	}

	/**
	 * Register listeners for label editor and image location selection 
	 */
	private void registerListeners()
	{
		// For default/custom image selection
		java.awt.event.ActionListener al = new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					setModified(true);

					// Switching either way resets the field to the stored path, which discards any
					// text typed but not yet browsed or applied.
					boolean enableCustom = _customImage.isSelected();
					_editPath.setEnabled(enableCustom);
					_editPath.setText(_filePath);
					_browsePath.setEnabled(enableCustom);
				}
			};

		_customImage.addActionListener(al);
		_defaultImage.addActionListener(al);

		// For image location browse
		al = new javax.swing.AbstractAction()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					String filePathTmp = _editPath.getText();

					// Typed text is kept untrimmed, but it replaces the stored path only when its
					// trimmed form differs from it.
					if (filePathTmp != null && !filePathTmp.trim().equals(_filePath))
						_filePath = filePathTmp;

					javax.swing.JFileChooser fc;

					// With a blank path, the chooser starts in the context's current file
					// directory. Any exception from that lookup falls back to the user.dir system
					// property.
					if (_filePath == null || _filePath.trim().length() == 0)
					{
						String filedir;
						try
						{
							filedir = SimContext.get("current file directory").toString();
						}
						catch (Exception ex)
						{
							filedir = System.getProperty("user.dir");
						}
						fc = new javax.swing.JFileChooser(filedir);
					}
					else
					{
						String filedir = _filePath.toString();
						fc = new javax.swing.JFileChooser(filedir);
					}

					// Any dialog result other than cancel stores the selected file's path and
					// marks the page modified.
					if (fc.showOpenDialog(null) != JFileChooser.CANCEL_OPTION)
					{
						_filePath = fc.getSelectedFile().getPath();
						_editPath.setText(_filePath);
						setModified(true);
					}
				}
			};
		_browsePath.addActionListener(al);

		javax.swing.event.DocumentListener dl = new javax.swing.event.DocumentListener()
			{
				// Any insert, removal or attribute change in the path field marks the page
				// modified.
				private void updated()
				{
					setModified(true);
				}

				public void changedUpdate(javax.swing.event.DocumentEvent e)
				{
					updated();
				}

				public void insertUpdate(javax.swing.event.DocumentEvent e)
				{
					updated();
				}

				public void removeUpdate(javax.swing.event.DocumentEvent e)
				{
					updated();
				}
			};

		_editPath.getDocument().addDocumentListener(dl);

		// For show/hide component
		al = new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					setModified(true);
				}
			};

		if (_showComponent != null)
			_showComponent.addActionListener(al);
	}

	/**
	 * Incorporate modifications
	 */
	public void onApply()
	{
		// The decorated vertex is assumed to be a TreeGraphNode, and its "vertex label" is assumed
		// present, which init guarantees.
		TreeGraphNode node = (TreeGraphNode)_visualObj.getDecorated();

		// Collects whether any change needs a repaint, so the graph is repainted at most once per
		// apply.
		boolean toRefresh = false;

		try
		{
			// Accept the new label attributes
			BlockLabel label = (BlockLabel)node.getValue("vertex label");

			if (label.getReferenceDirAngle() != _labelEditor.getReferenceDirAngle())
			{
				label.setReferenceDirAngle(_labelEditor.getReferenceDirAngle());
				toRefresh = true;
			}

			if (label.isVisible() != _labelEditor.isLabelVisible())
			{
				// The two values differ here, so flipping the current flag gives the editor's
				// value.
				label.setVisible(!label.isVisible());
				toRefresh = true;
			}

			// Accept new label text
			String newText = _labelEditor.getLabelText();
			if (!label.getText().equals(newText))
			{
				// Checks the new name against each sibling's toString, skipping this node, and
				// stops at the first match. For example, with siblings "A" and "B", renaming this
				// node to "B" shows the warning and leaves both the label and the block name
				// unchanged.
				TreeNode parent = node.getParent();

				boolean found = false;
				for (int j = 0; !found && j < parent.getChildCount(); ++j)
				{
					TreeNode child = parent.getChildAt(j);
						
					if (child != node)
						found = newText.equals(child.toString());
				}

				if (found)
					javax.swing.JOptionPane.showMessageDialog(null, SimulationAppProperties.DUPLICATE_BLOCK_NAME_WARNING_MESSAGE);
				else
				{
					label.setText(newText);

					// Update the corresponding block name too
					if (node.getUserObject() instanceof Block)
					{
						((Block)node.getUserObject()).setName(newText);
						toRefresh = true;
					}
				}
			}

			// Accept the new image location
			String filePath = null;

			// With the default option selected, filePath stays null, so the vertex's custom image
			// path is cleared.
			if (_customImage.isSelected())
			{
				filePath = _editPath.getText();
				_filePath = filePath;
			}

			_visualObj.setImagePath(filePath);

			// Load a new image if necessary
			filePath = _visualObj.getImagePath();

			boolean toLoadDefault = true;
			java.awt.Image image = null;

			if (filePath != null)
			{
				image = java.awt.Toolkit.getDefaultToolkit().getImage(filePath);
				// waitForImage blocks until loading ends. The image is used only if it loaded and
				// has a positive width and height; otherwise a warning is shown and the default
				// image is used.
				if (image != null && GraphicsUtilities.waitForImage(image) && image.getWidth(null) > 0 && image.getHeight(null) > 0)
				{
					_visualObj.getDecorated().setValue("image", image);
					toRefresh = true;
					toLoadDefault = false;
				}
				else
				{
					String msg = GUIUtilities.formatString(SimulationAppProperties.LOAD_BLOCK_IMAGE_WARNING_MESSAGE_FMT, filePath);
					javax.swing.JOptionPane.showMessageDialog(null, msg, SimulationAppProperties.WARNING_WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
				}
			}

			if (toLoadDefault)
			{
				// Load the default block image
				BlockTypeKey typeKey = (BlockTypeKey)node.getValue("block type key");
				// The default image comes from the block registry, looked up by the node's type
				// key. With no registry entry the node's image becomes null.
				BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
				image = bi == null ? null : bi.getImage();
				_visualObj.getDecorated().setValue("image", image);
				toRefresh = true;
			}

			if (toRefresh)
				_treeGraph.repaint();

			// Let the display component hide/show itself
			if (_showComponent != null)
			{
				boolean toShowComponent = _showComponent.isSelected();
				// Acts only when the checkbox differs from the stored viewer state, so the
				// component and the flag stay in step.
				if (_visualObj.isViewerVisible() != toShowComponent)
				{
					// Show or hide the display component
					JComponent c = (JComponent)node.getValue("JComponent");
					if (c != null)
						c.setVisible(toShowComponent);

					_visualObj.setViewerVisible(toShowComponent);
				}
			}

			// Reached only when every step above succeeded. An exception skips it and is shown as
			// an error dialog with its message, leaving earlier changes in place.
			super.onApply();
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(null, ex.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE,
				javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
}
