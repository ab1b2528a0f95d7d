package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Creates a help button which appears in the top right corner
 * or overlays on whatever panel its placed.
 * Clicking the button opens an URL help page if one has been specified.
 * <br><br>
 * The help button is in the PALETTE_LAYER. You can use JLayeredPane layers to
 * readjust whether components appear in front of or behind others as follows.
 * <pre>
 *--------------------------------
 * LayeredPaneName    LayerName
 *--------------------------------
 * DRAG_LAYER           400
 * POPUP_LAYER          300
 * MODAL_LAYER          200
 * PALETTE_LAYER        100 <--- the help button is here
 * DEFAULT_LAYER        0
 * FRAME_CONTENT_LAYER  -30000
 *--------------------------------
 * </pre>
 */
public class HelpButtonOverlay {

    /**
     * Loaded once and shared by every overlay.
     */
    private static final ImageIcon HELP_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/help16x16.png"));
	
	private static final String HELP_TOOLTIP;
	 
	static {
		ResourceBundle bundle = ResourceBundle.getBundle(HelpButtonOverlay.class.getPackage().getName() + ".ComponentsBundle");
		HELP_TOOLTIP = bundle.getString("HelpButtonOverlay.helpbutton.tip");
	}
	/**
	 * The help button.
	 */
	private IconButton helpButton = new IconButton(HELP_ICON);


	private String helpLocationString = null;

	
	/**
	 * Default constructor.
	 */
	public HelpButtonOverlay() {
		this(null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param container The container that you want to attach the button to the upper right-hand corner.	
	 */
	public HelpButtonOverlay(RootPaneContainer container) {
		this(container, 0, 0);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param container The container that you want to attach the button to the upper right-hand corner.
	 * @param topMargin		The margin to leave between the button and the top of the container border.
	 * @param rightMargin	The margin to leave between the button and the right side of the container border.
	 */
	public HelpButtonOverlay(RootPaneContainer container, final int topMargin, final int rightMargin) {
		
		helpButton.setToolTipText(HELP_TOOLTIP);
		
		// A click does nothing until setHelpPage is called. The text must parse as both a URL and
		// a URI; failures are printed and otherwise ignored.
		helpButton.addActionListener(e -> {

			if (helpLocationString != null) {
				
	            try {
	            	
					Desktop desktop = Desktop.getDesktop();
	                
	                URL url = new URL(helpLocationString);
	                URI uri = url.toURI();
	            
	                desktop.browse(uri);
					
				} catch (Exception exc) {
					
					exc.printStackTrace(System.err);
				}
			}});
	
	    if (container == null) {
	    	return;
	    }
	
	    // Deferred to the event thread so the content pane has been laid out and its width is
	    // known.
	    SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				
				final JLayeredPane layeredPane = container.getLayeredPane();
				
				Dimension helpButtonSize = helpButton.getPreferredSize();
				
				boolean isNimbus = GUIPreferences.NIMBUS_LF.equals(GUIPreferences.getCurrentLookAndFeel());
				
				// x = content width - button width - 10 - rightMargin; e.g. an 800-pixel pane, a
				// 16-pixel button and a margin of 0 give 774. Under Nimbus the button sits 5
				// pixels below the top plus topMargin, otherwise 2.
				helpButton.setBounds(0 + container.getContentPane().getSize().width - helpButtonSize.width - 
						10 - rightMargin, isNimbus ? 5 + topMargin : 2 + topMargin, helpButtonSize.width, helpButtonSize.height);
			
				// PALETTE_LAYER keeps the button above the content in DEFAULT_LAYER.
				layeredPane.add(helpButton, JLayeredPane.PALETTE_LAYER);
				
				// Repositions the button on every resize, using the same offsets, so it stays at
				// the right edge.
				container.getContentPane().addComponentListener(new ComponentAdapter() {
					
					@Override
					public void componentResized(ComponentEvent e) {
						
						helpButton.setBounds(0 + e.getComponent().getSize().width - helpButtonSize.width - 
								10 - rightMargin, isNimbus ? 5 + topMargin : 2 + topMargin, helpButtonSize.width, helpButtonSize.height);
					}
				});
			}});
		
	}
	
	/**
	 * The help page to display when the help button is clicked.
	 * 
	 * @param helpURL	The URL help page to display when the help button is clicked.
	 * 
	 * @return	A pointer to this button overlay object.
	 */
	public HelpButtonOverlay setHelpPage(String helpURL) {
		helpLocationString = helpURL;
		// Returns this so the call can be chained onto the constructor.
		return this;
	}
}
