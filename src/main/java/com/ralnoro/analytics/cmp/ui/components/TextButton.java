package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * TextButton implements a button that acts and is styled like a link. The text is underlined. A TAB key
 * sets the dotted line around the text. The SPACEBAR key clicks the Button.
 *
 */
public class TextButton extends AbstractButton {

	/**
	 * Computed once by getHyperlinkColor and shared by all instances.
	 */
	private static Color _hypertextForeground;
	private JLabel _text = null;

	public TextButton(String text) {
		super();
		
		// Set up self as container with outer, actual button and inner text JLabel, which also functions as button.
		//  Goal is to make button appear as href, with attendant behaviors.
		
		this.setLayout(new GridBagLayout());
		// AbstractButton has no model by default, and the listeners and paint methods below all
		// rely on this one.
		this.setModel(new DefaultButtonModel());
		
		GridBagConstraints gbc = new GridBagConstraints();

		// The label draws its own underline along its bottom row while the button is not armed.
		// The underline is dotted when the button has focus.
		_text = new JLabel () {
			public void paint(Graphics g){
				super.paint(g);
		        if (!TextButton.this.getModel().isArmed()) {
			        final int markerThickness=1;
			        int x=0;
			        int x2=getSize().width-1;
			        int y=getSize().height-1;
			        //This is the dotted line draws around focus true
			        ((Graphics2D)g).setStroke(((Graphics2D)g).getStroke());
			        if (TextButton.this.hasFocus()) {
			        	//Load up a dotted line to draw around the text????
					    Stroke drawingStroke2 = new BasicStroke(1,
					              BasicStroke.CAP_BUTT,
					              BasicStroke.JOIN_MITER,
					              50,
					              new float[]{1},
					              0);
						((Graphics2D)g).setStroke(drawingStroke2);
			        }
			        g.setColor(getHyperlinkColor());
			        int xOne=markerThickness+6;
			        int yOne=getSize().height/2;
			        int xTwo=getSize().width-3;
			        ((Graphics2D)g).drawLine(x, y, x2, y);
		        }
			    return;
			}
		};

		_text.setForeground(getHyperlinkColor());
		_text.setOpaque(false);
		// A one-pixel matte border in the background color sits on the bottom and right. Pressing
		// moves it to the top and left, which shifts the text one pixel down and right without
		// changing its size.
		_text.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, getBackground()));

		// Add mouse listener to inner button to provide h-ref behavior
		//  Note: Parent button is not obscured, so have to also set parent coordinates
		_text.addMouseListener(new MouseListener() {
			// Leaving disarms the button but keeps it selected. Re-entering with the mouse still
			// down therefore re-arms it in mouseEntered.
			public void mouseExited(MouseEvent e) {
				getModel().setArmed(false);
				_text.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, getBackground()));
			}
			public void mouseClicked(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
				// Takes focus so the dotted focus underline appears.
				TextButton.this.requestFocusInWindow();
				getModel().setArmed(true);
				getModel().setSelected(true);
				_text.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, getBackground()));
			}
			public void mouseEntered(MouseEvent e) {
				if (getModel().isSelected()) {
					getModel().setArmed(true);
					_text.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, getBackground()));
				}
			}
			public void mouseReleased(MouseEvent e) {
				// The action fires only if the release happens while armed, that is, over the
				// label. Armed and selected are always cleared.
				if (getModel().isArmed()) {
					fireActionPerformed(new ActionEvent(TextButton.this, 0, getActionCommand()));
				}
				getModel().setArmed(false);
				getModel().setSelected(false);
				_text.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, getBackground()));
			}
		});
		
		UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2));
		add(_text, gbc);
		
		setText(text);
		
		// The underline style depends on focus, so repaint whenever focus changes.
		this.addFocusListener(new FocusListener(){
			public void focusLost(FocusEvent e) {
				repaint();
			}
			public void focusGained(FocusEvent e) {
				repaint();
			}
			
		});
		
		this.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				// Space clicks through doClick. The event is consumed so nothing else handles the
				// same key.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					doClick();
					e.consume();
				}
					
			}
			
			public void keyReleased(KeyEvent e){
			}
			
			public void keyTyped(KeyEvent e) {
			}
		});
		
		setFocusable(true);
	}
	/**
	 * Standard method for simulating the button getting pushed.
	 */
	@Override
	public void doClick() {
		super.doClick();
	}
	
	/**
	 * Method to paint the dotted line around the text.
	 */
	public void paint(Graphics g){
		super.paint(g);
        // While armed, the label skips its underline and the button draws a dotted one at y =
        // height - 2, from x = 3 to width - 2. A 24-pixel-high button draws it at y = 22.
        if(getModel().isArmed()){
	        final int markerThickness=1;
	        int x=3;
	        int x2=getSize().width-2;
	        int y=getSize().height-2;
	        //This is the dotted line draws around focus true
	        ((Graphics2D)g).setStroke(((Graphics2D)g).getStroke());
        	//Load up a dotted line to draw around the text????
		    Stroke drawingStroke2 = new BasicStroke(1,
		              BasicStroke.CAP_BUTT,
		              BasicStroke.JOIN_MITER,
		              50,
		              new float[]{1},
		              0);
			((Graphics2D)g).setStroke(drawingStroke2);
	        g.setColor(getHyperlinkColor());
	        int xOne=markerThickness+6;
	        int yOne=getSize().height/2;
	        int xTwo=getSize().width-3;
	        ((Graphics2D)g).drawLine(x, y, x2, y);
        }
	    return;

	}


	public void setText(String text) {
		_text.setText(text);
	}

	/**
	 * Return the color used for href text.
	 */
	public static synchronized Color getHyperlinkColor() {
		// The link color is read from the default HTML stylesheet's rule for the a tag, so it
		// matches links in HTML views. The snippet is only parsed and the link is never followed.
		if (_hypertextForeground == null) {
			JEditorPane	ta		= new JEditorPane();
			ta.setContentType("text/html"); //$NON-NLS-1$
			ta.setText("<html><body><a id=findme href=http://www.vendor.example >link</a></body></html>"); //$NON-NLS-1$
			HTMLDocument htmlDoc = (HTMLDocument)ta.getDocument();
			Element	e		= htmlDoc.getElement("findme"); //$NON-NLS-1$
			_hypertextForeground = htmlDoc.getForeground(htmlDoc.getStyleSheet().getRule(HTML.Tag.A,e));
		}
		return _hypertextForeground;
	}
}
