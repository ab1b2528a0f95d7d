package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import org.apache.log4j.Logger;

/**
 * Extension of <CODE>BasicOptionPaneUI</CODE> class that shows the message in a
 * scrollable text area and lays out the buttons with a <CODE>ButtonLayout</CODE>
 */
public class GenericOptionPaneUI extends BasicOptionPaneUI  
{
	private static Logger logger = Logger.getLogger(GenericOptionPaneUI.class);
	private JTextArea tArea;	
    private JScrollPane scroll;
   private JSeparator separator;
    private JCheckBox checkBox;
    private JPanel panel = null;
    
    /**
     * Creates an new instance of GenericOptionPaneUI
     */
    public GenericOptionPaneUI()
    {
		// The read-only, word-wrapped text area gets the panel background and the option pane
		// font, so it reads like a label but can hold long messages.
		super();
		tArea = new JTextArea();
		tArea.setEditable(false);
		tArea.setLineWrap(true);
		tArea.setWrapStyleWord(true);
		tArea.setFont(UIManager.getFont("OptionPane.font"));
		tArea.setBackground(new JPanel().getBackground());
		scroll = new JScrollPane(tArea);
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The message area is fixed at 262 by 90 pixels whatever the text length. Longer text
		// scrolls.
		scroll.setPreferredSize(new Dimension(262, 90));
		separator = new JSeparator();
    }

	 /**
	  * Same as the default constructor, but the checkbox sits under the text inside the scroll
	  * pane.
	  */
	 public GenericOptionPaneUI(JCheckBox checkBox)
	 {
	 	super();
		tArea = new JTextArea();
		tArea.setEditable(false);
		tArea.setLineWrap(true);
		tArea.setWrapStyleWord(true);
		tArea.setFont(UIManager.getFont("OptionPane.font"));
		tArea.setBackground(new JPanel().getBackground());
	 	this.checkBox = checkBox;
	 	panel = new JPanel(new BorderLayout());
	 	panel.add(tArea, BorderLayout.NORTH);
	 	panel.add(this.checkBox, BorderLayout.SOUTH);
	 	scroll = new JScrollPane(panel);
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		scroll.setPreferredSize(new Dimension(262, 90));
		separator = new JSeparator();
	 }
   
    /**
     * Constructs a new Message Container and positions it in the Container object
     * @param container - 	Holds the message  String object - passed as a parameter 0.
     * @param cons  -		Raw Layout Constraint Object
     * @param msg	-		Message String Object
     * @param maxll	-		maximum allowed length of the message string
     * @param internallyCreated	-		if Message label is created by containing component
     */
    protected void addMessageComponents(Container container, GridBagConstraints cons,
			 Object msg, int maxll, boolean internallyCreated) {
	// A null message adds nothing, not even the scroll pane.
	if (msg == null) {
	    return;
	 }

	// Any message object, including a Component, is shown as its toString text.
	tArea.setText(msg.toString());
	tArea.getAccessibleContext().setAccessibleDescription(msg.toString());

	// The scroll pane is handed on in place of the message, flagged as not internally created.
	super.addMessageComponents(container, cons,
			   scroll, maxll, false);
    }

    protected Container createSeparator() {
		// The same separator instance is returned every time this UI asks for one.
		return this.separator;
    }
    
    
    
    protected void addButtonComponents(Container container,
			   Object[] buttons, int initialIndex) {

	// The layout has to be set before the buttons are added so that they are placed by
	// ButtonLayout.
	container.setLayout( new ButtonLayout( 3 ) );
	   try {
	// Failures in the base implementation are only logged at debug level, and padding still runs
	// on whatever buttons were added.
	super.addButtonComponents(container, buttons, initialIndex);
	} catch(Exception exp) {
		logger.debug("Exception encountered", exp);
	}
	setPaddingSize( container, buttons.length );
		
    }
    
    /**
     * Only JButton children get the 2-pixel vertical and 4-pixel horizontal margin. Other
     * components keep their own.
     */
    protected void setPaddingSize( Container container, int numButtons ) {
	
	int componentCount = container.getComponentCount();
	
	Component component = null;
	
	int padSize=4;
	
	for ( int index = 0; index < componentCount; index++ ) {
		
		component = container.getComponent(index);
		
		if ( component instanceof javax.swing.JButton ) {
			
			( (JButton)component ).setMargin( new Insets(2, padSize,2, padSize) );
		}
	}
    }
 
}
