/*
 * A Swing header bar holds a title and optional plus, minus, save, close and collapse buttons
 * above a south content area that it can hide and show. The constructor builds the controls, lays
 * them out through initComponents, and then sets which ones are visible. Collapsibility decides
 * whether the content starts hidden. Components added from outside go into the south area through
 * addImpl, while the header's own parts go onto the panel itself. Collapsing goes through
 * setCollapsed, which toggles the south area, fires a property change and swaps the button icon;
 * the button, a header click and the static helpers that find the nearest enclosing instance all
 * call it.
 */
package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

public class TitlePanel extends JPanel
{
    /**
     * Name of the property change fired by setCollapsed, carrying the old and new collapsed flags.
     */
    public final static String COLLAPSED_PROPERTY =
        "southPanelCollapsed";
    public final static String COLLAPSE_TOOLTIP;
    public final static String CLOSE_TOOLTIP;
    public final static String SAVE_TOOLTIP;
    public final static String SAVE_LABEL;
    public final static String SAVE_AS_LABEL;
    
    
    private final static ImageIcon SAVE_ICON;
    private final static ImageIcon CLOSE_ICON;
    private final static ImageIcon PLUS_ICON;
    private final static ImageIcon MINUS_ICON;
    private final static ImageIcon COLLAPSE_DOWN_ICON;
    private final static ImageIcon COLLAPSE_UP_ICON;

    /**
     * Fixed pixel height that centerPanel reports as its preferred height, so the header row stays
     * the same height whatever the sizes of the buttons and label.
     */
    private final static int TITLE_PANEL_HEIGHT = 24;
    private final static Color DARK_BG_COLOR = new Color( 194, 197, 203 );
    private final static Color LIGHT_BG_COLOR = new Color( 247, 248, 250 );
    private final static Color BG_COLOR = DARK_BG_COLOR;
    /**
     * Paired by index with GRADIENT_FRACTIONS: the dark colour sits at fraction 0 and the light
     * one at fraction 1.
     */
    private final static Color [] GRADIENT_RANGE =
    {
        DARK_BG_COLOR,
        LIGHT_BG_COLOR
    };
    private final static float [] GRADIENT_FRACTIONS =
    {
        0f,
        1f
    };
    private final static Border BORDER =
        BorderFactory.createEtchedBorder();

    /**
     * Header row holding the label and buttons; it keeps its layout's preferred width but replaces
     * the height with TITLE_PANEL_HEIGHT.
     */
    private final JPanel centerPanel =
        new JPanel()
    {
        public Dimension getPreferredSize()
        {
            return new Dimension( super.getPreferredSize().width,
                                  TITLE_PANEL_HEIGHT);
        }
    };

    private final IconButton saveButton;
    private final IconButton closeButton;
    private final IconButton plusButton;
    private final IconButton minusButton;
    private final JLabel titleLabel;
    private final IconButton collapseButton;
    /**
     * Holds the caller's content; its visibility is the collapsed state that isCollapsed reports.
     */
    private final JPanel southPanel = new JPanel( new BorderLayout() );

    /**
     * Both save items are created once and reused in every popup the save button opens, so
     * listeners added through the getters stay attached.
     */
    private final JMenuItem saveMenuItem = new JMenuItem( SAVE_LABEL );
    private final JMenuItem saveAsMenuItem  = new JMenuItem( SAVE_AS_LABEL );

    /**
     * Last value passed to setCollapsed, used as the old value in the property change; isCollapsed
     * reads southPanel's visibility instead.
     */
    private boolean southPanelCollapsed = true;

    private boolean collapsible;

    /**
     * Shared by all instances and built on the first paint, so it spans the height of whichever
     * panel painted first.
     */
    private static LinearGradientPaint gradient = null;
    
    /**
     * Loads the texts and icons once, when the class is initialised; the bundle name is the
     * package of IntegerTextField plus ".ComponentsBundle", and ResourceBundle throws
     * MissingResourceException if the bundle or any key is absent, which fails class
     * initialisation.
     */
    static
{
    ResourceBundle bundle= ResourceBundle.getBundle(IntegerTextField.class.getPackage().getName()+".ComponentsBundle");
    COLLAPSE_TOOLTIP = bundle.getString("TitlePanel.collapse.tip");
    CLOSE_TOOLTIP = bundle.getString("TitlePanel.close.tip");
    SAVE_TOOLTIP = bundle.getString("TitlePanel.save.tip");
    SAVE_LABEL = bundle.getString("TitlePanel.save.label");
    SAVE_AS_LABEL = bundle.getString("TitlePanel.saveAs.label");
    SAVE_ICON = 
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/save16x16.png"));

        CLOSE_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/close16x16.png"));

        PLUS_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/itemAdd16x16.png"));

        MINUS_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/itemRemove16x16.png"));

        COLLAPSE_DOWN_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/slideDown16x16.png"));

        COLLAPSE_UP_ICON =
            new ImageIcon( SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/slideUp16x16.png"));
}
    public TitlePanel( String title,
                       Component component,
                       boolean showSaveButton,
                       boolean showCloseButton,
                       boolean showPlusButton,
                       boolean showMinusButton,
                       boolean collapsible )
    {
        // The buttons and label must exist before initComponents, which adds them to centerPanel
        // and wires listeners to them.
        collapseButton = new IconButton(COLLAPSE_DOWN_ICON);
        saveButton = new IconButton(SAVE_ICON);
        closeButton = new IconButton(CLOSE_ICON);
        plusButton = new IconButton(PLUS_ICON);
        minusButton = new IconButton(MINUS_ICON);
        titleLabel = new JLabel();
        this.collapsible = collapsible;

        initComponents();

        // The component goes straight into southPanel rather than through addImpl, so nothing is
        // cleared first; a null component leaves the area empty.
        if ( component != null )
        {
            southPanel.add( component, BorderLayout.CENTER );
        }

        // A collapsible panel starts with its content hidden and its collapse button showing;
        // otherwise the content shows and the button is hidden. The button keeps the down icon set
        // above, which is the collapsed look.
        southPanel.setVisible( ! collapsible);
        collapseButton.setVisible( collapsible );
        saveButton.setVisible( showSaveButton );
        closeButton.setVisible( showCloseButton );
        plusButton.setVisible( showPlusButton );
        minusButton.setVisible( showMinusButton );
        titleLabel.setText( title);
    }

    /**
     * Only the title label follows the enabled flag; the buttons and the content keep their own
     * state.
     */
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        titleLabel.setEnabled( enabled );
    }

    /**
     * The panel is not opaque, so the gradient is filled here over the full bounds before
     * super.paint draws the border and children on top. It runs from the bottom edge, dark at
     * fraction 0, up to the top edge, light at fraction 1.
     */
    public void paint( Graphics graphics )
    {
        // only create the gradient when needed
        if ( gradient == null )
        {
            gradient =
                new LinearGradientPaint( 0f,
                                         getHeight(),
                                         0f,
                                         0f,
                                         GRADIENT_FRACTIONS,
                                         GRADIENT_RANGE);
        }

        ((Graphics2D)graphics).setPaint( gradient );

        ((Graphics2D)graphics).setRenderingHint( RenderingHints.KEY_COLOR_RENDERING,
                                                 RenderingHints.VALUE_COLOR_RENDER_QUALITY );

        ((Graphics2D)graphics).setRenderingHint( RenderingHints.KEY_INTERPOLATION,
                                                 RenderingHints.VALUE_INTERPOLATION_BILINEAR );

        ((Graphics2D)graphics).setRenderingHint( RenderingHints.KEY_RENDERING,
                                                 RenderingHints.VALUE_RENDER_QUALITY );

        ((Graphics2D)graphics).setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                                 RenderingHints.VALUE_ANTIALIAS_ON );

        graphics.fillRect( 0, 0, getWidth(), getHeight() );

        super.paint(graphics);
    }

    /**
     * Every add overload ends here. The header's own parts are added to this panel, while anything
     * else replaces the whole south content, so adding a second component discards the first.
     */
    protected void addImpl( Component comp,
                            Object constraints,
                            int index )
    {
        if ( isAPanelComponent( comp ) )
        {
            super.addImpl( comp, constraints, index );
        }
        else
        {
            southPanel.removeAll();
            southPanel.add( comp, constraints, index );
        }
    }

    /**
     * Plus, minus and the title label are not listed because they live inside centerPanel and are
     * never added to this panel directly.
     */
    private boolean isAPanelComponent( Component comp )
    {
        return ( comp == closeButton ||
                 comp == saveButton ||
                 comp == collapseButton ||
                 comp == centerPanel ||
                 comp == southPanel );
    }

    /**
     * Removal only looks in southPanel, so it cannot detach the header parts that addImpl placed
     * on this panel.
     */
    public void remove( Component comp )
    {
        southPanel.remove( comp );
    }

    public JMenuItem getSaveMenuItem()
    {
        return saveMenuItem;
    }

    public JMenuItem getSaveAsMenuItem()
    {
        return saveAsMenuItem;
    }

    public String getTitle()
    {
        return titleLabel.getText();
    }

    public void setTitle( String title )
    {
        titleLabel.setText( title );
    }

    public JLabel getTitleLabel()
    {
        return titleLabel;
    }

    /**
     * Derived from southPanel's visibility rather than the southPanelCollapsed field, so it is
     * true only while the content is hidden.
     */
    public boolean isCollapsed()
    {
        return ! southPanel.isVisible();
    }

    /**
     * A request to collapse a non-collapsible panel is ignored, but expanding always proceeds. The
     * boolean firePropertyChange notifies only when the old and new values differ, so a repeated
     * call fires nothing, though the visibility and icon are still reapplied.
     */
    public void setCollapsed( boolean collapse )
    {
        if (collapse && !collapsible)
            return;

        boolean oldValue = this.southPanelCollapsed;
        southPanel.setVisible( ! collapse );
        southPanelCollapsed = collapse;
        firePropertyChange( COLLAPSED_PROPERTY,
                            oldValue,
                            collapse );

        // The down icon marks a collapsed panel and the up icon an expanded one.
        if (collapse)
            collapseButton.setIcon (COLLAPSE_DOWN_ICON);
        else
            collapseButton.setIcon (COLLAPSE_UP_ICON);
    }

    public void setCollapseButtonVisible (boolean visible)
    {
        collapseButton.setVisible (visible);
    }

    public boolean isCollapseButtonVisible ()
    {
        return collapseButton.isVisible ();
    }
    /**
     * Walks up from the panel's parent to the first TitlePanel ancestor and collapses it; the
     * panel itself is not checked, and with no such ancestor nothing happens.
     */
    public static void collapsePanel( Container panel )
    {
        Container parent;

        for ( parent = panel.getParent();
              parent != null && ! ( parent instanceof TitlePanel );
              parent = parent.getParent() );

        if ( parent instanceof TitlePanel)
        {
            ((TitlePanel)parent).setCollapsed( true );
        }
    }

    /**
     * Uses the same ancestor search as collapsePanel but expands the TitlePanel it finds.
     */
    public static void expandPanel( Container panel )
    {
        Container parent;

        for ( parent = panel.getParent();
              parent != null && ! ( parent instanceof TitlePanel );
              parent = parent.getParent() );

            if ( parent instanceof TitlePanel )
            {
                ((TitlePanel)parent).setCollapsed( false );
            }
    }

    private void initComponents()
    {
        // initialize the panel
        setBackground( BG_COLOR );
        setBorder( BORDER );

        // Opaque is off so Swing does not fill the background colour over the gradient drawn in
        // paint; centerPanel is non-opaque too so the gradient shows through it.
        setOpaque( false );
        setLayout( new BorderLayout() );

        centerPanel.setLayout( new GridBagLayout() );

        centerPanel.setOpaque( false );

        // add mouselistener
        addMouseListener(new MouseAdapter()
        {
            // A header click toggles collapse like the button does, but only while the collapse
            // button is visible and the click point passes centerPanel.contains.
            public void mouseClicked( MouseEvent evt )
            {
                if ( ! collapseButton.isVisible() )
                    return;
                else if (!centerPanel.contains( evt.getX(), evt.getY() ) )
                    return;

                setCollapsed( southPanel.isVisible() );
            }
        });

        // add the components
        GridBagConstraints gbc = new GridBagConstraints();

        // The title takes column 0 with all the spare width and is anchored west, which pushes the
        // buttons in columns 1 to 5 against the east edge.
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets( 0, 5, 0, 5 );
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1d;

        centerPanel.add( titleLabel, gbc );

        gbc.weightx = 0d;
        gbc.anchor = GridBagConstraints.EAST;

        gbc.gridx++;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        centerPanel.add( plusButton, gbc );

        gbc.gridx++;
        // The right inset of 8 keeps a gap between the plus and minus pair and the save, close and
        // collapse group.
        gbc.insets = new Insets( 0, 0, 0, 8 );
        centerPanel.add( minusButton, gbc );

        gbc.gridx++;
        gbc.insets = new Insets( 0, 2, 0, 0 );
        centerPanel.add (saveButton, gbc );
        saveButton.setToolTipText (SAVE_TOOLTIP);

        gbc.gridx++;
        centerPanel.add (closeButton, gbc );
        closeButton.setToolTipText (CLOSE_TOOLTIP);

        gbc.gridx++;
        gbc.insets = new Insets( 0, 3, 0, 2 );
        centerPanel.add (collapseButton, gbc );
        collapseButton.setToolTipText (COLLAPSE_TOOLTIP);

        collapseButton.setActionCommand( "collapse" );
        // Passing the current visibility toggles the state: visible content is collapsed and
        // hidden content is expanded.
        collapseButton.addActionListener (evt -> setCollapsed(southPanel.isVisible()));
        // Each press builds a new popup holding the shared save items and shows it 5 pixels right
        // of and below the button's top-left corner.
        saveButton.addActionListener (e -> {
            JPopupMenu popup =
                  new JPopupMenu (SAVE_TOOLTIP);
            popup.add (saveMenuItem);
            popup.add (saveAsMenuItem);

            popup.show (saveButton, 5, 5);
        });
        
        // add the panels
        add( southPanel, BorderLayout.SOUTH );
        // This call and the south add above both pass isAPanelComponent, so addImpl puts them on
        // this panel rather than into southPanel.
        add( centerPanel, BorderLayout.CENTER );
    }

    public boolean isCollapsible () {
        return collapsible;
    }
    
    /**
     * Changes only the flag and the button's visibility. The content keeps its current visibility,
     * so a collapsed panel made non-collapsible stays collapsed until setCollapsed(false) is
     * called.
     */
    public void setCollapsible (boolean collapsible) {
        this.collapsible = collapsible;
        collapseButton.setVisible (collapsible);
    }   
    
    public JButton getCloseButton()
    {
        return closeButton;
    }
    
    public JButton getPlusButton()
    {
        return plusButton;
    }

    public JButton getMinusButton()
    {
        return minusButton;
    }
    
    public JButton getSaveButton()
    {
        return saveButton;
    }

}
