package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HyperlinkButton is like a JButton, but looks like an HTML link.
 */
public abstract class HyperLinkButton extends JEditorPane {
	
	/**
	 * The label.
	 */
	private String text;
	
	/**
	 * Size of the label.
	 */
	private int size;
	
	/**
	 * Constructs a HyperLinkButton using the label text.
	 * 
	 * @param txt The text of the label.
	 */
	public HyperLinkButton(String txt) {
		// The listeners below reuse text, size and face, so all three are fixed once the
		// constructor finishes.
		text = txt;
		
		// A JEditorPane fires HyperlinkEvents only while it is not editable. Clicks on the anchor
		// depend on this.
		setEditable(false);
		setEditorKit(new HTMLEditorKit());
		
		//Create a button to use for getting its background and font info.
		JButton button = new JButton(txt);
		// The background is copied from a temporary JButton so the pane blends in among real
		// buttons.
		setBackground(button.getBackground());
		
		Font button_font = button.getFont();
		
		//Constructing HTML markup. SIZE attribute can take values between 1
		//and 7. However sizes greater than 7 are treated as 7 and sizes less 
		//than 1 are treated as 1. Default is 3.
		
		//Since the button font size is different from editor pane's font size,
		//adjust by subtracting 8 from the button's size, but don't allow less than 3.
		size = button_font.getSize();
		
		// Example: a 12-point button font gives SIZE 4, and anything up to 10 gives 3. An 18-point
		// font gives 10, which HTML treats as 7.
		if (size <= 10){
			size = 3;
		}
		else {
			size -= 8;
		}
		
		String face = button_font.getFontName();
		
		setText("<html><font SIZE=\"" + size + "\" FACE=\"" + face + "\"color = 'blue'>" + text + "</font></html>");
		
		//Add a focus listener to know when component has got focus.
		addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {
				// Swapping to the anchor form changes the preferred size, so layout has to be
				// redone.
				setText("<html><FONT SIZE=\"" + size + "\" FACE=\"" + face + "\"><a href=\"\">" + text + "</a></font></html>");
				//Since the size of the html text is changed, revalidate.
				revalidate();
				repaint();
			}

			public void focusLost(FocusEvent e) {
				setText("<html><font SIZE=\"" + size + "\" FACE=\"" + face + "\" color = 'blue'>" + text + "</font></html>");
				revalidate();
				repaint();
			}
		});
		
		//Add a mouse entered listener to know when the component has been entered.
		addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
				setText("<html><FONT SIZE=\"" + size + "\" FACE=\"" + face + "\"><a href=\"\">" + text + "</a></font></html>");
				//Since the size of the html text is changed, revalidate.
				revalidate();
				repaint();
			}
			
			public void mouseExited(MouseEvent e) {
				setText("<html><font SIZE=\"" + size + "\" FACE=\"" + face + "\" color = 'blue'>" + text + "</font></html>");
				revalidate();
				repaint();
			}
		}
		);
		
		//Add a key listener in case the user "activates" the button with the 'Enter' key.
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// The pane produces no ActionEvent, so Enter is mapped to the action here.
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					performEventAction();
				}
			}
		});
		
		//Add a HyperlinkListener.
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// ACTIVATED comes from clicking the empty-href anchor. EXITED is not handled here,
				// and mouseExited restores the plain form.
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)){
					//Perform the action to be done when the link is clicked or activated.
					performEventAction();
				}
				else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED){
					setText("<html><FONT SIZE=\"" + size + "\" FACE=\"" + face + "\"><a href=\"\">" + text + "</a></font></html>");
					//Since the size of the html text is changed, revalidate.
					revalidate();
					repaint();
				}
			}
		});	
	}
	
	/**
	 * Method to perform the desired action. It must be implemented by subclasses.
	 */
	public abstract void performEventAction();
}
