package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;

/**
 * Each template gets a PalettePane stacked in one shared area, and the combo box selection decides
 * which pane is visible.
 */
public class TemplatePalette extends JPanel
{
	/**
	 * The combo box that has text frames for template names
	 */
	private JComboBox _labels;

	/**
	 * The layered pane to display the currently visible template
	 */
	private JLayeredPane _palettes;

	/**
	 * The name/value pair of names of templates.
	 */
	private LinkedHashMap _templates = new LinkedHashMap();

	/**
	 * Create the Template Palette.
	 */
	public TemplatePalette()
	{

		// Create the layout for the main panel
		setLayout(new BorderLayout(2, 2));

		// Create the label panel of templates
		_labels = new JComboBox();
		_labels.getAccessibleContext().setAccessibleName("Templates");
		add(_labels, BorderLayout.NORTH);

		// Get a Swing JLabel used to show the
		// template names.
		Object renderer = _labels.getRenderer();
		// Centering applies only when the combo's renderer is a JLabel, as the default Swing
		// renderer is; any other renderer is left unchanged.
		if (renderer != null && (renderer instanceof JLabel))
		{
			JLabel rndrLabel = (JLabel) renderer;
			rndrLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}

		// Create the Palette Panel
		_palettes = new JLayeredPane();
		add(_palettes, BorderLayout.CENTER);
		_palettes.setPreferredSize(new Dimension(180, 300));
		// OverlayLayout gives every pane the same bounds, so visibility alone decides which
		// template shows.
		_palettes.setLayout(new OverlayLayout(_palettes));

		// Create the item changed listener
		ItemListener listener = new ItemListener()
		{
			// One selection change fires DESELECTED for the old item and SELECTED for the new one,
			// so the old pane is hidden and the new pane is shown.
			public void itemStateChanged(ItemEvent e)
			{

				// Show the PalettePane of the selected template, hide the
				// one that was deselected, and mark the selected template
				// as focused
				Object item = e.getItem();
				// A name with no entry in _templates is ignored. In addTemplate, addItem runs
				// before the map put, so any event fired by addItem finds no pane.
				PalettePane pane = (PalettePane) _templates.get(item);
				if (pane != null)
				{
					boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
					pane.setVisible(isSelected);
					if (isSelected)
					{
						BlockMap.getInstance().setFocusededTemplate(item.toString());
					}
				}

			}
		};

		// Add the listener to the template selection box.
		_labels.addItemListener(listener);
	}

	/**
	 * Add a template with the provided name to this palette. This will cause
	 * the built in register template tab to be installed.
	 * 
	 * @param name
	 */
	public void addTemplate(String name)
	{

		// Keep the current selected template name.
		String lastFocused = (String) _labels.getSelectedItem();

		// Add the label to the tabbed (combo) box. This will also
		// cause the tabs combo box to redraw
		_labels.addItem(name);

		// Get the Block Map for getting the registered
		// templates
		BlockMap blockMap = BlockMap.getInstance();

		// Create the PalettePane and place it in the
		// Layered pane.
		JComponent palette = new PalettePane(name, blockMap.getTemplate(name));
		_palettes.add(palette, JLayeredPane.DEFAULT_LAYER);

		// Make the palette visible and add it to the map.
		palette.setVisible(true);
		// Lookups by name in the listener and in removeTemplate depend on this entry.
		_templates.put(name, palette);

		// If this is the only item in the list then set
		// the initial focused and return.
		if (lastFocused == null)
		{
			blockMap.setFocusededTemplate(name);
			return;
		}

		// Set the current template focused in the Block Map
		// based upon the current combo box selection.
		_labels.setSelectedItem(name);
	}

	/**
	 * Removes the template with the given name. If no template has that name
	 * then nothing happens.
	 * 
	 * @param name
	 *            The name of the template
	 */
	public void removeTemplate(String name)
	{
		// Ignore names that are not registered
		if (!(_templates.containsKey(name)))
			return;

		// Remove template
		PalettePane pane = (PalettePane) _templates.remove(name);

		// The map entry is removed before removeItem, so the DESELECTED event for this name finds
		// no pane. A SELECTED event for the remaining item then shows its pane.
		_palettes.remove(pane);
		_labels.removeItem(name);
	}

	/**
	 * Creates the default palette panel
	 * 
	 * @return the template panel
	 */
	private JPanel createDefaultPalettePanel()
	{

		// Create the layout for the main panel
		JPanel palettePanel = new JPanel(new BorderLayout(2, 2));

		// Create the label panel
		JLabel label = new JLabel("Block Palette", SwingConstants.CENTER);
		JComboBox cbx = new JComboBox();
		cbx.addItem("Basic");
		palettePanel.add(cbx, BorderLayout.NORTH);

		// Create the palette panel
		BlockMap blockMap = BlockMap.getInstance();
		JComponent palette = new PalettePane("basic", blockMap.getTemplate("basic"));
		palettePanel.add(palette, BorderLayout.CENTER);
		palette.setPreferredSize(new Dimension(150, 300));

		return palettePanel;
	}

	/**
	 * Sets the current selected template
	 * 
	 * @param name
	 */
	public void setSelected(String name)
	{
		// A name that is not in the list leaves the selection unchanged. A real change fires the
		// listener, which switches panes and sets the focused template.
		_labels.setSelectedItem(name);
	}

	/**
	 * Gets the name of the current selected template
	 * 
	 * 
	 * @return
	 */
	public String getSelected()
	{
		Object selected = _labels.getSelectedItem();
		// Returns null when no template has been added or the selection was cleared.
		return selected != null ? selected.toString() : null;
	}
}
