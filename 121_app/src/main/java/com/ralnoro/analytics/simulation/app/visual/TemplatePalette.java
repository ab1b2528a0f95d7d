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
 * A combo box of template names above stacked palette panes; only the selected template's pane is
 * visible.
 */
public class TemplatePalette extends JPanel
{
    private JComboBox _labels;
    private JLayeredPane _palettes;
    private LinkedHashMap _templates;

    public TemplatePalette()
    {
        _templates = new LinkedHashMap();
        this.setLayout( new BorderLayout(2, 2) );

        // Create the Combo Box with the Template Labels.
        _labels = new JComboBox<>();
        _labels.getAccessibleContext().setAccessibleName("Templates");
        this.add( _labels, BorderLayout.NORTH );
        Object renderer = _labels.getRenderer();
        if( renderer != null && renderer instanceof JLabel )
            ((JLabel) renderer).setHorizontalAlignment(SwingConstants.CENTER);

        // Create the Layered Pane with the Templates Listed in the Combo Box.
        _palettes = new JLayeredPane();
        this.add( _palettes, BorderLayout.CENTER );
        Dimension preferredSize = new Dimension(150, 300);
        _palettes.setPreferredSize( preferredSize );
        // OverlayLayout stacks all panes in the same area, so visibility alone decides which one
        // shows.
        _palettes.setLayout( new OverlayLayout(_palettes) );

        // Add Listener to Handle Template Selection
        ItemListener listener = new ItemListener()
        {
            @Override
            public void itemStateChanged( ItemEvent e )
            {
                Object item = e.getItem();
                // Items without a registered pane are ignored.
                PalettePane pane = (PalettePane) _templates.get(item);
                if( pane != null )
                {
                    // Show the pane of the selected template; hide the deselected one.
                    boolean isSelected = e.getStateChange() == 1;
                    pane.setVisible( isSelected );
                    if( isSelected )
                        BlockMap.getInstance().setFocusededTemplate( item.toString() );
                }
            }
        };
        _labels.addItemListener( listener );
    }

    public void addTemplate( String name )
    {
        // Must be read before addItem. An empty combo box selects its first added item by itself.
        String lastFocused = (String) _labels.getSelectedItem();

        // Register with _labels
        _labels.addItem( name );

        // Register with _palettes
        BlockMap blockMap = BlockMap.getInstance();
        JComponent palette = new PalettePane( name, blockMap.getTemplate(name) );
        _palettes.add( palette, JLayeredPane.DEFAULT_LAYER );
        palette.setVisible( true );

        // Map _labels to _palettes
        _templates.put( name, palette );

        // Null only for the first template. Its auto-selection fired while it was still unmapped,
        // so the setVisible above is what shows it, and it is focused here.
        if( lastFocused == null )
        {
            blockMap.setFocusededTemplate( name );
            return;
        }

        // let it switch palette pane
        _labels.setSelectedItem( name );
    }

    public void removeTemplate( String name )
    {
        // Unknown names are ignored. The pane is unmapped first, so selection events from
        // removeItem skip it.
        if( _templates.containsKey(name) )
        {
            PalettePane pane = (PalettePane) _templates.remove(name);
            _palettes.remove(pane);
            _labels.removeItem(name);
        }
    }

    private JPanel createDefaultPalettePanel()
    {
        // Default Template Palette Panel
        JPanel panel = new JPanel( new BorderLayout(2, 2) );
        JComponent label = new JLabel( "Block Palette", SwingConstants.CENTER );
        label = new JComboBox<>();
        ((JComboBox)label).addItem("Basic");
        panel.add( label, BorderLayout.NORTH );

        BlockMap blockMap = BlockMap.getInstance();
        JComponent palette = new PalettePane("basic",blockMap.getTemplate("basic"));
        panel.add( palette, BorderLayout.CENTER );
        palette.setPreferredSize( new Dimension(150, 300) );
        return panel;
    }

    public void setSelected( String name )
    {
         _labels.setSelectedItem( name );
    }

    public String getSelected()
    {
        Object value = _labels.getSelectedItem();
        return value != null ? value.toString() : null;
    }
}
