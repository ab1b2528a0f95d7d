/*
 * Shows a login prompt with user name and password fields and a remember check box, all filled in
 * from the constructor arguments. The password comes in encoded and is decoded for the field.
 * getPassword encodes the typed text again, so callers only ever handle the encoded form.
 * createPromptContents lays out the panel and sets the title from the session host. setVisible
 * centres the window on screen and keeps it in front.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The login prompt used in the Risk Application.
 **/
public class LoginPrompt extends PromptBuilder {
/**
 * variables
 */
	private JTextField _username = null;
	private JPasswordField _password = null;
	private JCheckBox _remember = null;

	/**
	 * Listener that raises the window when it opens; it stays null until setVisible first attaches
	 * it.
	 */
	private WindowListener _l = null;

/**
 * constructors
 */
	/**
	 * Constructs the Login Prompt.
	 * @param parent the parent frame around this prompt.
	 */
	public LoginPrompt(Frame parent, String username, String password, boolean remember){
		super(parent);
		this._username = new JTextField(username);
		try {
			// A null password stays null; if decoding throws, the exception is ignored and the
			// value passed in is kept unchanged.
			password = password!=null?SasPasswordString.decode(password):null;
		} catch(SasPasswordEncodingException e){}
		this._password = new JPasswordField(password);
      _remember = new JCheckBox();
      _remember.setSelected(remember);
      setPromptButtonTypes(new String[]{"OK", "Cancel"});
   }

/**
 * methods
 **/
	public RiskItem getRiskItem(){return null;}

	public String getUserName(){ return this._username.getText(); }

	/**
	 * Encodes the typed characters with the base64 scheme, so the result matches the encoded form
	 * the constructor accepts; returns null if encoding fails.
	 */
	public String getPassword(){
		try {
			return SasPasswordString.encode("base64", new String(this._password.getPassword()));
		} catch(SasPasswordEncodingException e){
			return null;
		}
	}
   
   public boolean canRemember(){ return _remember.isSelected(); }

   protected Component createPromptContents(){
   	Insets insets = new Insets(7, 7, 7, 7);
		JPanel panel = new JPanel();
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
      // The title is a bundle message pattern filled with the Session.host property; a metadata
      // failure is rethrown unchecked, so building the contents fails.
      MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey+"title"));
      try {
      	String title = format.format(new Object[]{MetaData.getProperty("Session.host")});
			setTitle(title);
      } catch(MetaDataException e){ throw new RuntimeException(e); }
		JLabel label = new JLabel(rb.getString(rbkey+"username"));
		// Labels sit in column 0 with no horizontal weight and fields in column 1 with weight 1.0,
		// so only the fields take up extra width.
		GridBag.addTo(panel, label, 0, 0, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, this._username, 1, 0, 1, 1, 1.0, 0.0, insets);
		label = new JLabel(rb.getString(rbkey+"password"));
		GridBag.addTo(panel, label, 0, 1, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, this._password, 1, 1, 1, 1, 1.0, 0.0, insets);
      _remember.setText(rb.getString(rbkey+"remember"));
      GridBag.addTo(panel, _remember, 0, 2, 2, 1, 0.0, 0.0, insets);
		setSize(300, 200);
		return panel;
	}

   public void setVisible(boolean visible){
      // bring to the front to be always visible
   	Container container = getWindow();
      // Attaching only while _l is null keeps repeated calls from adding duplicate listeners.
      if((this._l==null)&&(container instanceof Window)){
         this._l = new WindowAdapter(){
            public void windowOpened(WindowEvent e){
               e.getWindow().toFront();
            }
         };
      	((Window)container).addWindowListener(this._l);
      }
   	if(visible){
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      	// The rectangle starts at 0,0 with the window's size, so these additions set a centred
      	// origin: a 300x200 window on a 1920x1080 screen gets x=810, y=440.
      	Rectangle windowBounds = new Rectangle(container.getSize());
         windowBounds.x += (screenSize.width-windowBounds.width)/2;
         windowBounds.y += (screenSize.height-windowBounds.height)/2;
         int x = windowBounds.x+windowBounds.width;
         // Right and bottom overflow is pulled back first, then a negative origin is reset to 0,
         // so an oversized window is pinned to the top-left: width 2000 on 1920 gives x=-40, the
         // right edge at 1960 moves it to -80, and then it becomes 0.
         if(x>screenSize.width) windowBounds.x -= x-screenSize.width;
         x = windowBounds.x;
         if(x<0) windowBounds.x = 0;
         x = windowBounds.y+windowBounds.height;
         if(x>screenSize.height) windowBounds.y -= x-screenSize.height;
         x = windowBounds.y;
         if(x<0) windowBounds.y = 0;
         container.setBounds(windowBounds);
      }
	    if(visible) ((Window)container).toFront();
		container.setVisible(visible);
   }

}
