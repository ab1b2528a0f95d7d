/*
 * A blue-themed login dialog that collects a user id and a password. The constructors store an
 * optional starting user id and a retry flag. postinit then builds the header, the two labelled
 * fields and the focus choice from that state. doDataExchange, when saving, copies the trimmed
 * field text into fields that getUserid and getPassword return. term also wakes a thread waiting
 * on this dialog's monitor.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPrompt extends EMDialog
{
   private static final Color _background = new Color(0x0, 0x33, 0x99);
   private static final Color _foreground = Color.white;
   /**
    * Set only after the delegated constructor returns, and read by postinit to show the failure
    * message instead of the logo.
    */
   private boolean _retry = false;
   private JPasswordField passwdTxt;
   private String password;
   private String userid;
   private JTextField useridTxt;

   public LoginPrompt()
   {
      // A null user id leaves the field empty and sends initial focus to the user id field.
      this((String)null);
   }

   public LoginPrompt(boolean retry)
   {
      this();
      _retry = retry;
      this.setLocationRelativeTo(null);
   }

   public LoginPrompt(String initialUserid)
   {
      userid = initialUserid;

      setSize(350,200);

      setTitle(RB.getString("titles.login.txt"));
      mainPanel.setBackground(_background);
      buttonPanel.setBackground(_background);
      validate();
   }

   public LoginPrompt(String initialUserid, boolean retry)
   {
      this(initialUserid);
      _retry = retry;
      this.setLocationRelativeTo(null);
   }

   protected boolean doDataExchange(boolean saveToModel)
   {
      if (saveToModel)
      {
         // Both values are trimmed, so leading or trailing spaces typed in either field are
         // dropped.
         userid = useridTxt.getText().trim();
         char[] chars = passwdTxt.getPassword();
         password =  new String(chars).trim();
      }
      return true;
   }

   public Color getBackground()
   {
      return _background;
   }

   protected List getButtons()
   {
      List buttons = super.getButtons();
      // Removes the help button from the list built by the superclass, so that list must be
      // modifiable.
      buttons.remove(btnHelp);
      return buttons;
   }

   public String getPassword()
   {
      return password;
   }

   public String getUserid()
   {
      return userid;
   }

   protected void layoutWidgets()
   {
      // Dialog and content pane colours are set before the superclass lays out its widgets.
      this.setBackground(_background);
      this.getContentPane().setBackground(_background);
      super.layoutWidgets();
   }

   public void postinit()
   {
      super.postinit();
      btnOk.setBackground(_background);
      btnCancel.setBackground(_background);
      btnOk.setForeground(_foreground);
      btnCancel.setForeground(_foreground);

      // A retry shows a yellow failure message in the header area, otherwise the logo image is
      // shown there.
      if (_retry)
      {
         JLabel label = new JLabel(RB.getString("messages.login.failed.txt"));
         label.setForeground(Color.yellow);
         this.getContentPane().add(label, "North");
      }
      else
      {
         JLabel lbl = new JLabel(new ImageIcon(ImageLoader.getImage("logos.gif")));
         this.getContentPane().add(lbl, "North");
      }

      mainPanel.setLayout(new GridBagLayout());

      LayoutHelper.add(new JLabel(RB.getString("labels.common.userid.txt")), mainPanel, 0, 0, 1, 1, 5)
                  .setForeground(_foreground);

      useridTxt = new JTextField();

      if (userid != null)
      {
         useridTxt.setText(userid);
      }
      LayoutHelper.add(useridTxt, mainPanel, 1, 0, 1, 1, 5);

      LayoutHelper.add(new JLabel(RB.getString("labels.common.password.txt")), mainPanel, 0, 1, 1, 1, 5)
                  .setForeground(_foreground);

      passwdTxt = new JPasswordField();
      passwdTxt.setEchoChar('*');

      LayoutHelper.add(passwdTxt, mainPanel, 1, 1, 1, 1, 5);

      // With no known user id, focus starts in the user id field, otherwise in the password field.
      // validate runs first so the field is laid out before it asks for focus.
      if (userid == null)
      {
         useridTxt.setRequestFocusEnabled(true);
         this.validate();
         useridTxt.requestFocus();
      }
      else
      {
         passwdTxt.setRequestFocusEnabled(true);
         this.validate();
         passwdTxt.requestFocus();
      }
      this.toFront();

   }

   public void term()
   {
      super.term();
      // notify must be called while holding this object's monitor, and it wakes one thread blocked
      // in wait() on this dialog, if any.
      synchronized (this)
      {
         notify();
      }
   }
}
