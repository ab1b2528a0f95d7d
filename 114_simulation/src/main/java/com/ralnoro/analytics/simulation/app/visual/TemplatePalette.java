/*
 * Keeps one PalettePane per template name, all stacked in one overlay area, and a combo box that
 * picks which of them is shown. addTemplate adds the name to the combo box, builds a pane from the
 * BlockMap singleton's template and maps the name to it. The item listener then hides the pane of
 * the deselected name, shows the selected one and records it in BlockMap as the focused template.
 * removeTemplate undoes all three steps.
 */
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

/**
 * Defines a "palette" which contains a list of palettes, one per template, selected through a combo box.
 */
@SuppressWarnings("serial")
public class TemplatePalette extends JPanel
{
	private JComboBox _labels;
	private JLayeredPane _palettes;
	/**
	 * Maps template name to its PalettePane in insertion order, and is the listener's only way
	 * from a combo item to a pane.
	 */
	private LinkedHashMap _templates = new LinkedHashMap();
	
	public TemplatePalette()
	{
		setLayout(new BorderLayout(2,2));
		_labels = new JComboBox();
		_labels.getAccessibleContext().setAccessibleName("Templates");

		this.add(_labels, BorderLayout.NORTH);
		Object renderer = _labels.getRenderer();
		// Centers the item text only when the combo box's renderer is a JLabel.
		if(renderer!=null && renderer instanceof JLabel)
		{
			((JLabel)renderer).setHorizontalAlignment(JLabel.CENTER);
		}
		
		_palettes = new JLayeredPane();
		this.add(_palettes, BorderLayout.CENTER);
		_palettes.setPreferredSize(new Dimension(150, 300));
		// OverlayLayout gives every palette the same area, so visibility alone decides which one
		// is seen.
		_palettes.setLayout(new OverlayLayout(_palettes));

		ItemListener itemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				Object key = e.getItem();
				PalettePane target = (PalettePane) _templates.get(key);
				
				if(target != null)
				{
					boolean state = e.getStateChange()==ItemEvent.SELECTED;
					target.setVisible(state);
					if(state)
					{
						// The focused template is set only on selection, never cleared on
						// deselection.
						BlockMap.getInstance().setFocusededTemplate(key.toString());
					}
				}
			}}; 
		_labels.addItemListener(itemListener);
	}
	
	public void addTemplate(String name)
	{
		// Read before adding, so null means the combo box was empty.
		String lastFocused = (String)_labels.getSelectedItem();

		_labels.addItem(name);
		BlockMap blockMap = BlockMap.getInstance();
		
		//create a new PalettePane
		JComponent palette = new PalettePane(name, 
 		                                     blockMap.getTemplate(name));
        _palettes.add(palette, JLayeredPane.DEFAULT_LAYER);
		palette.setVisible(true);
        
		_templates.put(name,	palette);
		// With no earlier selection, any selection event that addItem raises comes before the pane
		// is in the map, so the listener ignores it and the focus is set here instead.
		if(lastFocused==null)
		{
			blockMap.setFocusededTemplate(name);
			return;
		}
		// Selecting the new name hides the previous pane through the listener; the new pane is
		// already visible.
		_labels.setSelectedItem(name);
	}

	public void removeTemplate(String name)
	{
		if(_templates.containsKey(name))
		{
			// The map entry goes first, so a deselection event for the removed name finds no pane.
			// Names that were never added are ignored.
			final PalettePane target = (PalettePane) _templates.remove(name);
			_palettes.remove(target);
			_labels.removeItem(name);
		}
	}
	
	private JPanel createDefaultPalettePanel()
	{
		JPanel panel = new JPanel(new BorderLayout(2,2));
		
		JComponent comp = new JLabel("Block Palette", JLabel.CENTER);		
		comp = new JComboBox();
		((JComboBox)comp).addItem("Basic");
		
		panel.add(comp, BorderLayout.NORTH);
		BlockMap blockMap = BlockMap.getInstance();
		
		comp = new PalettePane("basic", 
				               blockMap.getTemplate("basic"));
		panel.add(comp, BorderLayout.CENTER);
		comp.setPreferredSize(new Dimension(150, 300));
		
		return panel;
	}
	
	public void setSelected(String template)
	{
		_labels.setSelectedItem(template);		
	}
	
	public String getSelected()
	{
		Object selected = _labels.getSelectedItem();
		// Returns null when the combo box has no selection, for example after every template is
		// removed.
		return selected==null? null : selected.toString();
	}
}
