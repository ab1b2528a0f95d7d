/*
 * Provides the base internal-frame dialog: a grid-bag content area above a button strip holding
 * OK, plus Cancel only when the dialog is editable. Every constructor calls initComponents, which
 * builds the buttons and panels; setContentPanel then places the caller's panel and derives a
 * preferred frame size from it and from the button strip. OK, Cancel and close all run the frame's
 * default close action, and subclasses override them and help. getFCmpDesktop walks up the
 * container chain to find the enclosing desktop.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * 
 * Base dialog class to be used in the FCMP Function Editor.
 * 
 */
public class FCmpInternalDialog extends JInternalFrame {
	protected JButton _cancelButton;
	protected JButton _helpButton;
	protected JButton _okButton;

	protected JPanel _buttonPanel;
	protected JPanel _ibuttonPanel;
	protected JPanel _contentPanel;
	protected JPanel _detailPanel;

	/**
	 * Must be set before initComponents, which adds Cancel only when it is true; the six-argument
	 * constructor assigns it after the superclass constructor and before initComponents.
	 */
	protected boolean _canEdit = false;
	
	// grab valid keys for comp translation
	static {
        // Loaded once at class load so the OK, Cancel and Help labels resolve in initComponents.
        ResourceManager.loadBundle ( CommonKeys.class );
	}
	
	/**
	 * constructor
	 */
	public FCmpInternalDialog () {
		initComponents();
	}

	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title ) {
		super(title);
		initComponents();
	}

	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title, boolean resizable ) {
		super(title, resizable);
		initComponents();
	}

	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title, boolean resizable, boolean closable ) {
		super(title, resizable, closable);
		initComponents();
	}

	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title, boolean resizable, boolean closable, boolean maximizable ) {
		super(title, resizable, closable, maximizable );
		initComponents();
	}


	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable ) {
		super(title, resizable, closable, maximizable, iconifiable );
		initComponents();
	}

	/**
	 * constructor
	 */
	public FCmpInternalDialog ( String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, boolean isEditable ) {
		super(title, resizable, closable, maximizable, iconifiable );
		_canEdit = isEditable;
		initComponents();
	}

	public void setContentPanel( JPanel panel ) {
		// The panel fills grid cell 0,0 in both directions with 5-pixel insets, and _detailPanel
		// remembers it for getFcmpContentPanel.
		_contentPanel.add(panel, UIUtilities_CMP.setCons(0, 0, 1, 1, .1, .1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5)));
		_detailPanel = panel;		
		// An FcmpElementPanel supplies its own initial size; any other panel gets at least 620
		// wide by 440 high, so one preferring 500x600 yields 620x600.
		int defaultHeight = 440;
		int defaultWidth = 620;

		//set preferred size
		if( panel instanceof FcmpElementPanel ) {
			FcmpElementPanel fep = (FcmpElementPanel)panel;

			defaultHeight = fep.getInitialHeight();
			defaultWidth = fep.getInitialWidth();

		} else {
			Dimension p = panel.getPreferredSize();
			defaultHeight = Math.max( p.height, defaultHeight);
			defaultWidth = Math.max( p.width, defaultWidth);
		}
		
		// Only editable dialogs reserve room for the strip: its height plus a 5-pixel gap is
		// added, and the width grows to the strip's if wider; a 620x440 panel with a 300x35 strip
		// gives 620x480.
		if( _canEdit && _buttonPanel != null ) {
			Dimension d = _buttonPanel.getPreferredSize();
			defaultHeight += (d.height+5);

			if( d.width > defaultWidth )
				defaultWidth = d.width;
		}
		
		this.setPreferredSize( new Dimension( defaultWidth , defaultHeight ) );
	}
	
	protected JPanel getFcmpContentPanel() {
		return _detailPanel;
	}

	protected JPanel getContentPanel() {
		return _contentPanel;
	}

	protected JPanel getButtonPanel() {
		return _buttonPanel;
	}
	
	/**
	 * ok
	 */
	public void ok() {
		// OK, Cancel and close all end in doDefaultCloseAction, so what happens depends on the
		// frame's default close operation.
		doDefaultCloseAction();
	}
	
	/**
	 * cancel
	 */
	public void cancel() {
	    doDefaultCloseAction();
	}
	
	public void close() {
	    doDefaultCloseAction();
	}
	
	/**
	 * help
	 * 
	 * to be overridden
	 */	
	public void help() {
	}
	
	protected FCmpDesktop getFCmpDesktop() {
	    Container d = getDesktopPane();
	    // Climbs from the desktop pane through its parents; the result is null when the frame is
	    // in no desktop pane or no ancestor is an FCmpDesktop.
	    while( d != null && !(d instanceof FCmpDesktop) ) {
	        d = d.getParent();
	    }
	    if( d instanceof FCmpDesktop )
	        return (FCmpDesktop)d;
	    else
	        return null;
	}
    
    protected static String getRS( String tag, String fn ) {
        // Fills placeholder {0} of the resource pattern with fn.
        return MessageFormat.format( ResourceManager.getString( tag ), fn );
    }
	
	/**
	 * initComponents
	 */
    protected void initComponents() {
		_okButton = new JButton(ResourceManager.getString("CommonStrOK.txt"));
		_cancelButton = new JButton(ResourceManager.getString("CommonStrCancel.txt"));
		_helpButton = new JButton(ResourceManager.getString("CommonStrHelp.txt"));
		
        // size all buttons the same
        FCmpInternalDialog.sizeButtonsForPanel(new JButton[]{_okButton, _cancelButton, _helpButton});

        _okButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ae) {
                    ok();
                }
            });
        _cancelButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ae) {
                    cancel();
                }
            });
        _helpButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ae) {
                    help();
                }
            });
                
		// OK is always present, and Cancel only when _canEdit; Help appears only after
		// addHelpButton.
		_ibuttonPanel = new ButtonGridPanel();
		_ibuttonPanel.add(_okButton);
		if ( _canEdit )
			_ibuttonPanel.add(_cancelButton);
		
		JPanel p = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		p.add( _ibuttonPanel );
		
		_contentPanel = new JPanel(new GridBagLayout());
		_buttonPanel = new JPanel( new BorderLayout() );
		// The separator sits above a right-aligned button row in the center, leaving the other
		// BorderLayout regions free for subclasses.
		_buttonPanel.add( new JSeparator(), BorderLayout.NORTH);
		_buttonPanel.add( p, BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(_contentPanel, BorderLayout.CENTER);
		add(_buttonPanel, BorderLayout.SOUTH);						
	}	
	
	protected void addHelpButton() {
		// Relies on initComponents having built the inner panel, which every constructor does;
		// Help lands after OK and Cancel.
		_ibuttonPanel.add(_helpButton);
	}
	
	protected void removeHelpButton() {
		_ibuttonPanel.remove( _helpButton );
	}
	
	/**
     * Sizes the buttons based on the largest preferred size of the
     * buttons passed in.
     */
    public static void sizeButtonsForPanel(JButton[] buttons) {
        // The first pass finds the largest width and height separately, and the second applies
        // both to every button; 60x25 and 80x22 both become 80x25, and an empty array changes
        // nothing.
        Dimension d = new Dimension(1, 1);
        
        for (int i = 0; i < buttons.length; i++) {
            Dimension p = buttons[i].getPreferredSize();
            d.width = Math.max( p.width, d.width );
            d.height = Math.max( p.height, d.height );
        }
        
        for (int i = 0; i < buttons.length; i++) {
            // Minimum and preferred sizes are both set so the layout keeps the buttons at equal
            // size.
            buttons[i].setMinimumSize( d );
            buttons[i].setPreferredSize( d );
        }
    }
}
