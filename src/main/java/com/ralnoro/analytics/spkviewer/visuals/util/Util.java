/*
 * Swing helpers that turn labels with '&' mnemonic markers into display text plus a mnemonic key,
 * center windows, and show message, confirm and option dialogs. Label strings flow from
 * makeButton, makeLabel, the setup overloads and setupAction into three synchronized getters.
 * These getters share a one-entry cache of the last parsed label. parseForMnemonic fills the
 * cached text, key code and position, and getKeyMapping turns the marked character into a KeyEvent
 * code. The confirm overloads fill in defaults and funnel into showOptionDialog, which shows a
 * modal pane and maps the chosen value back to an int. The centering methods read the window's
 * current size, so the window must already be sized.
 */
package com.ralnoro.analytics.spkviewer.visuals.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * All members are static. The mnemonic cache fields are class-wide state, so the synchronized
 * methods serialize every caller on the class lock, not on an instance.
 */
public class Util
{
  public static final String VERTICAL_LINE_WIDTH_STRING = "W";
  
  /**
   * Builds a new pane on each call; nothing is shared between the panes it returns.
   */
  public static JOptionPane getNarrowOptionPane(int maxCharactersPerLineCount)
  {
    return new NarrowOptionPane(maxCharactersPerLineCount);
  }

  /**
   * Shows a modal message dialog built on the narrow pane with a limit of 50 passed as the
   * character count, and returns only after the user closes it.
   */
  public static void showMessageDialog(Component parentComponent,
                                       Object msg,
                                       String title,
                                       int messageType,
                                       Icon icon)
  {
    JOptionPane pane = Util.getNarrowOptionPane(50);
    pane.setMessage(msg);
    pane.setMessageType(messageType);
    
    // Leaving the icon unset when it is null keeps the pane's default icon for the message type.
    if ( icon != null )
    {
      pane.setIcon(icon);
    }
    // A null title is replaced with an empty string before the dialog is built, unlike
    // showOptionDialog, which passes its title through unchanged.
    if (title == null)
    {
      title = "";
    }
    JDialog dialog = pane.createDialog(parentComponent, title);
    // show() blocks here because the dialog from createDialog is modal. The dispose() that follows
    // frees the dialog's native resources once it is closed.
    dialog.show();
    dialog.dispose();
  }
  
  /**
   * The string may carry an '&' marker. setup strips the marker from the visible text and installs
   * the marked key as the button's mnemonic.
   */
  public static JButton makeButton(String s)
  {
    JButton button = new JButton();
    Util.setup(button, s);
    return button;
  }
  
  /**
   * Same as makeButton, but for a label, whose mnemonic is set as a displayed mnemonic.
   */
  public static JLabel makeLabel(String s )
  {
    JLabel label = new JLabel();
    Util.setup( label, s );
    return label;
  }
  
  /**
   * Calls the three getters with the same string, so the label is parsed once and the second and
   * third calls are served from the cache. No mnemonic is set when the label has no marker (index
   * -1).
   */
  public static void setup(JLabel label, String s)
  {
    String text = getLabelWithoutMnemonic(s);
    label.setText(text);
    int index = getDisplayedMnemonicIndex(s);
    if ( index > -1 )
    {
      label.setDisplayedMnemonic(getDisplayedMnemonic(s));
      label.setDisplayedMnemonicIndex(index);
    }
  }
  
  /**
   * Returns the index of the marked character in the stripped text, or -1 when there is none. The
   * cache is compared with equals, so an equal string built elsewhere also hits the cache. A null
   * label always reparses, because the check treats a null cache as a miss.
   */
  public static synchronized int getDisplayedMnemonicIndex(String label)
  {
    if ( mnemonicCache == null || !mnemonicCache.equals(label) )
    {
      parseForMnemonic(label);
      mnemonicCache = label;
    }
    return mnemonicPosition;
  }
  
  /**
   * Returns the label with its marker ampersands removed. After any parse this is never null; a
   * null label yields "".
   */
  public static synchronized String getLabelWithoutMnemonic(String label)
  {
    if ( mnemonicCache == null || !mnemonicCache.equals(label) )
    {
      parseForMnemonic(label);
      mnemonicCache = label;
    }
    return stringWithoutMnemonic;
  }
  
  /**
   * Returns the KeyEvent code of the first marked character, or -1. The result can be -1 while the
   * index is set, when the character has no matching constant: "&é" gives position 0 but "VK_É"
   * maps to nothing.
   */
  public static synchronized int getDisplayedMnemonic(String label)
  {
    if ( mnemonicCache == null || !mnemonicCache.equals(label) )
    {
      parseForMnemonic(label);
      mnemonicCache = label;
    }
    return mnemonic;
  }
  
  /**
   * Marker rules: '&' followed by a character marks that character. "&&" gives a literal '&'. An
   * '&' that starts "&gt;", "&lt;", "&amp;", "&copy;" or "&#" is kept as text, so HTML entities in
   * labels survive. A trailing lone '&' is dropped. Example: "Save &As" parses to "Save As",
   * position 5, key VK_A.
   */
  private static synchronized void parseForMnemonic(String label)
  {
    // State is reset first, so the fields from a previous label never leak into the result for
    // this one.
    StringBuffer parsedLabel = new StringBuffer();
    mnemonic = -1;
    mnemonicPosition = -1;
    stringWithoutMnemonic = null;
    
    if ( label != null )
    {
      boolean foundAmpersand = false;
      int len = label.length();
      for ( int i=0; i<len; i++ )
      {        
        if ( '&' == label.charAt(i) )
        {
          // Each length test short-circuits before its substring call, so a short tail cannot
          // throw. For example, in "a&b" (length 3) at i = 1, i+3 >= 3 holds, and no four- or
          // five-character slice is taken. The leading !foundAmpersand test turns the second '&'
          // of "&&" into a literal.
          if ( ( !foundAmpersand ) &&
               (i+3>=len || !"&gt;".equals(label.substring(i,i+4)) ) &&
               (i+3>=len || !"&lt;".equals(label.substring(i,i+4)) ) &&
               (i+4>=len || !"&amp;".equals(label.substring(i,i+5)) ) &&
               (i+5>=len || !"&copy;".equals(label.substring(i,i+6)) ) &&
               (i+2>=len || !"&#".equals(label.substring(i,i+2)) ) )
          {
            foundAmpersand = true;
          }
          else
          {
            // This branch covers both the second '&' of a pair and an '&' that begins an entity.
            // The character is kept and the pending flag is cleared, so "&lt;" is emitted
            // unchanged, one character per iteration.
            parsedLabel.append(label.substring(i, i+1));
            foundAmpersand = false;          
          }
        }
        else
        {
          // Only the first marker sets the key and position. A later marker such as the second one
          // in "&Open &File" still has its '&' removed, but its letter is appended as plain text.
          if ( foundAmpersand )
          {
            String mnemonicString = label.substring(i, i+1);
            parsedLabel.append(mnemonicString);
            if ( mnemonic == -1 )
            {
              // The character is upper-cased and looked up by constant name: 'a' becomes "VK_A",
              // and '1' becomes "VK_1". Punctuation such as '.' forms "VK_." and maps to -1.
              mnemonic = getKeyMapping("VK_" + mnemonicString.toUpperCase());
            }
            if ( mnemonicPosition == -1 )
            {
              // The marked character was just appended, so its index in the stripped text is the
              // buffer length minus one. For "Save &As", after "Save A" is built the length is 6
              // and the position is 5.
              mnemonicPosition = parsedLabel.length()-1;
            }
          }
          else
          {
            parsedLabel.append(label.substring(i, i+1));
          }
          foundAmpersand = false;          
        }      
      }
    }
    // The stripped text is taken from the buffer here.
    stringWithoutMnemonic = parsedLabel.toString();
    
    int leftIndex = mnemonicPosition-1;
    int rightIndex = mnemonicPosition+1;
    if ( leftIndex >= 0 &&
         rightIndex == parsedLabel.length()-1 &&
         '(' == parsedLabel.charAt( leftIndex ) &&
         ')' == parsedLabel.charAt( rightIndex ) )
    {
      parsedLabel.delete( leftIndex, rightIndex+1 ); 
    }
  }
  
  /**
   * Maps a KeyEvent constant name, matched exactly and case-sensitively (such as "VK_F5"), to that
   * constant's value by a linear chain of comparisons, and returns -1 for any name not listed. The
   * names are all distinct, so the order of the tests does not affect the result. The method
   * throws if the key is null, because the first test calls equals on it.
   */
  public static int getKeyMapping(String key)
  {
    if (key.equals("VK_0"))
    {
      return java.awt.event.KeyEvent.VK_0;
    }
    if (key.equals("VK_1"))
    {
      return java.awt.event.KeyEvent.VK_1;
    }
    if (key.equals("VK_2"))
    {
      return java.awt.event.KeyEvent.VK_2;
    }
    if (key.equals("VK_3"))
    {
      return java.awt.event.KeyEvent.VK_3;
    }
    if (key.equals("VK_4"))
    {
      return java.awt.event.KeyEvent.VK_4;
    }
    if (key.equals("VK_5"))
    {
      return java.awt.event.KeyEvent.VK_5;
    }
    if (key.equals("VK_6"))
    {
      return java.awt.event.KeyEvent.VK_6;
    }
    if (key.equals("VK_7"))
    {
      return java.awt.event.KeyEvent.VK_7;
    }
    if (key.equals("VK_8"))
    {
      return java.awt.event.KeyEvent.VK_8;
    }
    if (key.equals("VK_9"))
    {
      return java.awt.event.KeyEvent.VK_9;
    }
    if (key.equals("VK_SEMICOLON"))
    {
      return java.awt.event.KeyEvent.VK_SEMICOLON;
    }
    if (key.equals("VK_EQUALS"))
    {
      return java.awt.event.KeyEvent.VK_EQUALS;
    }
    if (key.equals("VK_A"))
    {
      return java.awt.event.KeyEvent.VK_A;
    }
    if (key.equals("VK_B"))
    {
      return java.awt.event.KeyEvent.VK_B;
    }
    if (key.equals("VK_C"))
    {
      return java.awt.event.KeyEvent.VK_C;
    }
    if (key.equals("VK_D"))
    {
      return java.awt.event.KeyEvent.VK_D;
    }
    if (key.equals("VK_E"))
    {
      return java.awt.event.KeyEvent.VK_E;
    }
    if (key.equals("VK_F"))
    {
      return java.awt.event.KeyEvent.VK_F;
    }
    if (key.equals("VK_G"))
    {
      return java.awt.event.KeyEvent.VK_G;
    }
    if (key.equals("VK_H"))
    {
      return java.awt.event.KeyEvent.VK_H;
    }
    if (key.equals("VK_I"))
    {
      return java.awt.event.KeyEvent.VK_I;
    }
    if (key.equals("VK_J"))
    {
      return java.awt.event.KeyEvent.VK_J;
    }
    if (key.equals("VK_K"))
    {
      return java.awt.event.KeyEvent.VK_K;
    }
    if (key.equals("VK_L"))
    {
      return java.awt.event.KeyEvent.VK_L;
    }
    if (key.equals("VK_M"))
    {
      return java.awt.event.KeyEvent.VK_M;
    }
    if (key.equals("VK_N"))
    {
      return java.awt.event.KeyEvent.VK_N;
    }
    if (key.equals("VK_O"))
    {
      return java.awt.event.KeyEvent.VK_O;
    }
    if (key.equals("VK_P"))
    {
      return java.awt.event.KeyEvent.VK_P;
    }
    if (key.equals("VK_Q"))
    {
      return java.awt.event.KeyEvent.VK_Q;
    }
    if (key.equals("VK_R"))
    {
      return java.awt.event.KeyEvent.VK_R;
    }
    if (key.equals("VK_S"))
    {
      return java.awt.event.KeyEvent.VK_S;
    }
    if (key.equals("VK_T"))
    {
      return java.awt.event.KeyEvent.VK_T;
    }
    if (key.equals("VK_U"))
    {
      return java.awt.event.KeyEvent.VK_U;
    }
    if (key.equals("VK_V"))
    {
      return java.awt.event.KeyEvent.VK_V;
    }
    if (key.equals("VK_W"))
    {
      return java.awt.event.KeyEvent.VK_W;
    }
    if (key.equals("VK_X"))
    {
      return java.awt.event.KeyEvent.VK_X;
    }
    if (key.equals("VK_Y"))
    {
      return java.awt.event.KeyEvent.VK_Y;
    }
    if (key.equals("VK_Z"))
    {
      return java.awt.event.KeyEvent.VK_Z;
    }
    // Brackets and slashes must be passed by constant name, as here. The mnemonic parser builds
    // names from the raw character, so it never reaches these entries.
    if (key.equals("VK_OPEN_BRACKET"))
    {
      return java.awt.event.KeyEvent.VK_OPEN_BRACKET;
    }
    if (key.equals("VK_BACK_SLASH"))
    {
      return java.awt.event.KeyEvent.VK_BACK_SLASH;
    }
    if (key.equals("VK_CLOSE_BRACKET"))
    {
      return java.awt.event.KeyEvent.VK_CLOSE_BRACKET;
    }
    if (key.equals("VK_NUMPAD0"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD0;
    }
    if (key.equals("VK_NUMPAD1"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD1;
    }
    if (key.equals("VK_NUMPAD2"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD2;
    }
    if (key.equals("VK_NUMPAD3"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD3;
    }
    if (key.equals("VK_NUMPAD4"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD4;
    }
    if (key.equals("VK_NUMPAD5"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD5;
    }
    if (key.equals("VK_NUMPAD6"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD6;
    }
    if (key.equals("VK_NUMPAD7"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD7;
    }
    if (key.equals("VK_NUMPAD8"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD8;
    }
    if (key.equals("VK_NUMPAD9"))
    {
      return java.awt.event.KeyEvent.VK_NUMPAD9;
    }
    if (key.equals("VK_COMMA"))
    {
      return java.awt.event.KeyEvent.VK_COMMA;
    }
    if (key.equals("VK_PERIOD"))
    {
      return java.awt.event.KeyEvent.VK_PERIOD;
    }
    if (key.equals("VK_SLASH"))
    {
      return java.awt.event.KeyEvent.VK_SLASH;
    }
    if (key.equals("VK_ENTER"))
    {
      return java.awt.event.KeyEvent.VK_ENTER;
    }
    if (key.equals("VK_BACK_SPACE"))
    {
      return java.awt.event.KeyEvent.VK_BACK_SPACE;
    }
    if (key.equals("VK_TAB"))
    {
      return java.awt.event.KeyEvent.VK_TAB;
    }
    if (key.equals("VK_CANCEL"))
    {
      return java.awt.event.KeyEvent.VK_CANCEL;
    }
    if (key.equals("VK_CLEAR"))
    {
      return java.awt.event.KeyEvent.VK_CLEAR;
    }
    if (key.equals("VK_SHIFT"))
    {
      return java.awt.event.KeyEvent.VK_SHIFT;
    }
    if (key.equals("VK_CONTROL"))
    {
      return java.awt.event.KeyEvent.VK_CONTROL;
    }
    if (key.equals("VK_ALT"))
    {
      return java.awt.event.KeyEvent.VK_ALT;
    }
    if (key.equals("VK_PAUSE"))
    {
      return java.awt.event.KeyEvent.VK_PAUSE;
    }
    if (key.equals("VK_CAPS_LOCK"))
    {
      return java.awt.event.KeyEvent.VK_CAPS_LOCK;
    }
    if (key.equals("VK_ESCAPE"))
    {
      return java.awt.event.KeyEvent.VK_ESCAPE;
    }
    if (key.equals("VK_SPACE"))
    {
      return java.awt.event.KeyEvent.VK_SPACE;
    }
    if (key.equals("VK_PAGE_UP"))
    {
      return java.awt.event.KeyEvent.VK_PAGE_UP;
    }
    if (key.equals("VK_PAGE_DOWN"))
    {
      return java.awt.event.KeyEvent.VK_PAGE_DOWN;
    }
    if (key.equals("VK_END"))
    {
      return java.awt.event.KeyEvent.VK_END;
    }
    if (key.equals("VK_HOME"))
    {
      return java.awt.event.KeyEvent.VK_HOME;
    }
    if (key.equals("VK_LEFT"))
    {
      return java.awt.event.KeyEvent.VK_LEFT;
    }
    if (key.equals("VK_UP"))
    {
      return java.awt.event.KeyEvent.VK_UP;
    }
    if (key.equals("VK_RIGHT"))
    {
      return java.awt.event.KeyEvent.VK_RIGHT;
    }
    if (key.equals("VK_DOWN"))
    {
      return java.awt.event.KeyEvent.VK_DOWN;
    }
    if (key.equals("VK_MULTIPLY"))
    {
      return java.awt.event.KeyEvent.VK_MULTIPLY;
    }
    if (key.equals("VK_ADD"))
    {
      return java.awt.event.KeyEvent.VK_ADD;
    }
    if (key.equals("VK_SEPARATER"))
    {
      return java.awt.event.KeyEvent.VK_SEPARATER;
    }
    if (key.equals("VK_SUBTRACT"))
    {
      return java.awt.event.KeyEvent.VK_SUBTRACT;
    }
    if (key.equals("VK_DECIMAL"))
    {
      return java.awt.event.KeyEvent.VK_DECIMAL;
    }
    if (key.equals("VK_DIVIDE"))
    {
      return java.awt.event.KeyEvent.VK_DIVIDE;
    }
    if (key.equals("VK_DELETE"))
    {
      return java.awt.event.KeyEvent.VK_DELETE;
    }
    if (key.equals("VK_NUM_LOCK"))
    {
      return java.awt.event.KeyEvent.VK_NUM_LOCK;
    }
    if (key.equals("VK_SCROLL_LOCK"))
    {
      return java.awt.event.KeyEvent.VK_SCROLL_LOCK;
    }
    if (key.equals("VK_F1"))
    {
      return java.awt.event.KeyEvent.VK_F1;
    }
    if (key.equals("VK_F2"))
    {
      return java.awt.event.KeyEvent.VK_F2;
    }
    if (key.equals("VK_F3"))
    {
      return java.awt.event.KeyEvent.VK_F3;
    }
    if (key.equals("VK_F4"))
    {
      return java.awt.event.KeyEvent.VK_F4;
    }
    if (key.equals("VK_F5"))
    {
      return java.awt.event.KeyEvent.VK_F5;
    }
    if (key.equals("VK_F6"))
    {
      return java.awt.event.KeyEvent.VK_F6;
    }
    if (key.equals("VK_F7"))
    {
      return java.awt.event.KeyEvent.VK_F7;
    }
    if (key.equals("VK_F8"))
    {
      return java.awt.event.KeyEvent.VK_F8;
    }
    if (key.equals("VK_F9"))
    {
      return java.awt.event.KeyEvent.VK_F9;
    }
    if (key.equals("VK_F10"))
    {
      return java.awt.event.KeyEvent.VK_F10;
    }
    if (key.equals("VK_F11"))
    {
      return java.awt.event.KeyEvent.VK_F11;
    }
    if (key.equals("VK_F12"))
    {
      return java.awt.event.KeyEvent.VK_F12;
    }
    if (key.equals("VK_F13"))
    {
      return java.awt.event.KeyEvent.VK_F13;
    }
    if (key.equals("VK_F14"))
    {
      return java.awt.event.KeyEvent.VK_F14;
    }
    if (key.equals("VK_F15"))
    {
      return java.awt.event.KeyEvent.VK_F15;
    }
    if (key.equals("VK_F16"))
    {
      return java.awt.event.KeyEvent.VK_F16;
    }
    if (key.equals("VK_F17"))
    {
      return java.awt.event.KeyEvent.VK_F17;
    }
    if (key.equals("VK_F18"))
    {
      return java.awt.event.KeyEvent.VK_F18;
    }
    if (key.equals("VK_F19"))
    {
      return java.awt.event.KeyEvent.VK_F19;
    }
    if (key.equals("VK_F20"))
    {
      return java.awt.event.KeyEvent.VK_F20;
    }
    if (key.equals("VK_F21"))
    {
      return java.awt.event.KeyEvent.VK_F21;
    }
    if (key.equals("VK_F22"))
    {
      return java.awt.event.KeyEvent.VK_F22;
    }
    if (key.equals("VK_F23"))
    {
      return java.awt.event.KeyEvent.VK_F23;
    }
    if (key.equals("VK_F24"))
    {
      return java.awt.event.KeyEvent.VK_F24;
    }
    if (key.equals("VK_PRINTSCREEN"))
    {
      return java.awt.event.KeyEvent.VK_PRINTSCREEN;
    }
    if (key.equals("VK_INSERT"))
    {
      return java.awt.event.KeyEvent.VK_INSERT;
    }
    if (key.equals("VK_HELP"))
    {
      return java.awt.event.KeyEvent.VK_HELP;
    }
    if (key.equals("VK_META"))
    {
      return java.awt.event.KeyEvent.VK_META;
    }
    if (key.equals("VK_BACK_QUOTE"))
    {
      return java.awt.event.KeyEvent.VK_BACK_QUOTE;
    }
    if (key.equals("VK_QUOTE"))
    {
      return java.awt.event.KeyEvent.VK_QUOTE;
    }
    if (key.equals("VK_KP_UP"))
    {
      return java.awt.event.KeyEvent.VK_KP_UP;
    }
    if (key.equals("VK_KP_DOWN"))
    {
      return java.awt.event.KeyEvent.VK_KP_DOWN;
    }
    if (key.equals("VK_KP_LEFT"))
    {
      return java.awt.event.KeyEvent.VK_KP_LEFT;
    }
    if (key.equals("VK_KP_RIGHT"))
    {
      return java.awt.event.KeyEvent.VK_KP_RIGHT;
    }

    // The dead-key and named-symbol entries below are reachable only through their full constant
    // names, not from a single marked character.
    if (key.equals("VK_DEAD_GRAVE"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_GRAVE;
    }
    if (key.equals("VK_DEAD_ACUTE"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_ACUTE;
    }
    if (key.equals("VK_DEAD_CIRCUMFLEX"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_CIRCUMFLEX;
    }
    if (key.equals("VK_DEAD_TILDE"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_TILDE;
    }
    if (key.equals("VK_DEAD_MACRON"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_MACRON;
    }
    if (key.equals("VK_DEAD_BREVE"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_BREVE;
    }
    if (key.equals("VK_DEAD_ABOVEDOT"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_ABOVEDOT;
    }
    if (key.equals("VK_DEAD_DIAERESIS"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_DIAERESIS;
    }
    if (key.equals("VK_DEAD_ABOVERING"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_ABOVERING;
    }
    if (key.equals("VK_DEAD_DOUBLEACUTE"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_DOUBLEACUTE;
    }
    if (key.equals("VK_DEAD_CARON"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_CARON;
    }
    if (key.equals("VK_DEAD_CEDILLA"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_CEDILLA;
    }
    if (key.equals("VK_DEAD_OGONEK"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_OGONEK;
    }
    if (key.equals("VK_DEAD_IOTA"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_IOTA;
    }
    if (key.equals("VK_DEAD_VOICED_SOUND"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_VOICED_SOUND;
    }
    if (key.equals("VK_DEAD_SEMIVOICED_SOUND"))
    {
      return java.awt.event.KeyEvent.VK_DEAD_SEMIVOICED_SOUND;
    }
    if (key.equals("VK_AMPERSAND"))
    {
      return java.awt.event.KeyEvent.VK_AMPERSAND;
    }
    if (key.equals("VK_ASTERISK"))
    {
      return java.awt.event.KeyEvent.VK_ASTERISK;
    }
    if (key.equals("VK_QUOTEDBL"))
    {
      return java.awt.event.KeyEvent.VK_QUOTEDBL;
    }
    if (key.equals("VK_LESS"))
    {
      return java.awt.event.KeyEvent.VK_LESS;
    }
    if (key.equals("VK_GREATER"))
    {
      return java.awt.event.KeyEvent.VK_GREATER;
    }
    if (key.equals("VK_BRACELEFT"))
    {
      return java.awt.event.KeyEvent.VK_BRACELEFT;
    }
    if (key.equals("VK_BRACERIGHT"))
    {
      return java.awt.event.KeyEvent.VK_BRACERIGHT;
    }
    if (key.equals("VK_AT"))
    {
      return java.awt.event.KeyEvent.VK_AT;
    }
    if (key.equals("VK_COLON"))
    {
      return java.awt.event.KeyEvent.VK_COLON;
    }
    if (key.equals("VK_CIRCUMFLEX"))
    {
      return java.awt.event.KeyEvent.VK_CIRCUMFLEX;
    }
    if (key.equals("VK_DOLLAR"))
    {
      return java.awt.event.KeyEvent.VK_DOLLAR;
    }
    if (key.equals("VK_EURO_SIGN"))
    {
      return java.awt.event.KeyEvent.VK_EURO_SIGN;
    }
    if (key.equals("VK_EXCLAMATION_MARK"))
    {
      return java.awt.event.KeyEvent.VK_EXCLAMATION_MARK;
    }
    if (key.equals("VK_INVERTED_EXCLAMATION_MARK"))
    {
      return java.awt.event.KeyEvent.VK_INVERTED_EXCLAMATION_MARK;
    }
    if (key.equals("VK_LEFT_PARENTHESIS"))
    {
      return java.awt.event.KeyEvent.VK_LEFT_PARENTHESIS;
    }
    if (key.equals("VK_NUMBER_SIGN"))
    {
      return java.awt.event.KeyEvent.VK_NUMBER_SIGN;
    }
    if (key.equals("VK_MINUS"))
    {
      return java.awt.event.KeyEvent.VK_MINUS;
    }
    if (key.equals("VK_PLUS"))
    {
      return java.awt.event.KeyEvent.VK_PLUS;
    }
    if (key.equals("VK_RIGHT_PARENTHESIS"))
    {
      return java.awt.event.KeyEvent.VK_RIGHT_PARENTHESIS;
    }
    if (key.equals("VK_UNDERSCORE"))
    {
      return java.awt.event.KeyEvent.VK_UNDERSCORE;
    }
    if (key.equals("VK_FINAL"))
    {
      return java.awt.event.KeyEvent.VK_FINAL;
    }
    if (key.equals("VK_CONVERT"))
    {
      return java.awt.event.KeyEvent.VK_CONVERT;
    }
    if (key.equals("VK_NONCONVERT"))
    {
      return java.awt.event.KeyEvent.VK_NONCONVERT;
    }
    if (key.equals("VK_ACCEPT"))
    {
      return java.awt.event.KeyEvent.VK_ACCEPT;
    }
    if (key.equals("VK_MODECHANGE"))
    {
      return java.awt.event.KeyEvent.VK_MODECHANGE;
    }
    if (key.equals("VK_KANA"))
    {
      return java.awt.event.KeyEvent.VK_KANA;
    }
    if (key.equals("VK_KANJI"))
    {
      return java.awt.event.KeyEvent.VK_KANJI;
    }
    if (key.equals("VK_ALPHANUMERIC"))
    {
      return java.awt.event.KeyEvent.VK_ALPHANUMERIC;
    }
    if (key.equals("VK_KATAKANA"))
    {
      return java.awt.event.KeyEvent.VK_KATAKANA;
    }
    if (key.equals("VK_HIRAGANA"))
    {
      return java.awt.event.KeyEvent.VK_HIRAGANA;
    }
    if (key.equals("VK_FULL_WIDTH"))
    {
      return java.awt.event.KeyEvent.VK_FULL_WIDTH;
    }
    if (key.equals("VK_HALF_WIDTH"))
    {
      return java.awt.event.KeyEvent.VK_HALF_WIDTH;
    }
    if (key.equals("VK_ROMAN_CHARACTERS"))
    {
      return java.awt.event.KeyEvent.VK_ROMAN_CHARACTERS;
    }
    if (key.equals("VK_ALL_CANDIDATES"))
    {
      return java.awt.event.KeyEvent.VK_ALL_CANDIDATES;
    }
    if (key.equals("VK_PREVIOUS_CANDIDATE"))
    {
      return java.awt.event.KeyEvent.VK_PREVIOUS_CANDIDATE;
    }
    if (key.equals("VK_CODE_INPUT"))
    {
      return java.awt.event.KeyEvent.VK_CODE_INPUT;
    }
    if (key.equals("VK_JAPANESE_KATAKANA"))
    {
      return java.awt.event.KeyEvent.VK_JAPANESE_KATAKANA;
    }
    if (key.equals("VK_JAPANESE_HIRAGANA"))
    {
      return java.awt.event.KeyEvent.VK_JAPANESE_HIRAGANA;
    }
    if (key.equals("VK_JAPANESE_ROMAN"))
    {
      return java.awt.event.KeyEvent.VK_JAPANESE_ROMAN;
    }
    if (key.equals("VK_KANA_LOCK"))
    {
      return java.awt.event.KeyEvent.VK_KANA_LOCK;
    }
    if (key.equals("VK_INPUT_METHOD_ON_OFF"))
    {
      return java.awt.event.KeyEvent.VK_INPUT_METHOD_ON_OFF;
    }
    if (key.equals("VK_AGAIN"))
    {
      return java.awt.event.KeyEvent.VK_AGAIN;
    }
    if (key.equals("VK_UNDO"))
    {
      return java.awt.event.KeyEvent.VK_UNDO;
    }
    if (key.equals("VK_COPY"))
    {
      return java.awt.event.KeyEvent.VK_COPY;
    }
    if (key.equals("VK_PASTE"))
    {
      return java.awt.event.KeyEvent.VK_PASTE;
    }
    if (key.equals("VK_CUT"))
    {
      return java.awt.event.KeyEvent.VK_CUT;
    }
    if (key.equals("VK_FIND"))
    {
      return java.awt.event.KeyEvent.VK_FIND;
    }
    if (key.equals("VK_PROPS"))
    {
      return java.awt.event.KeyEvent.VK_PROPS;
    }
    if (key.equals("VK_STOP"))
    {
      return java.awt.event.KeyEvent.VK_STOP;
    }
    if (key.equals("VK_COMPOSE"))
    {
      return java.awt.event.KeyEvent.VK_COMPOSE;
    }
    if (key.equals("VK_ALT_GRAPH"))
    {
      return java.awt.event.KeyEvent.VK_ALT_GRAPH;
    }
    // Callers treat -1 as "no key". The mnemonic parser stores it as-is when the marked character
    // has no entry.
    return -1;
  }
  
  /**
   * The one-entry cache shared by the three public getters. It holds the last label parsed, and
   * the next three fields hold that label's results. These fields are written only inside
   * synchronized methods.
   */
  private static String mnemonicCache = null;
  private static String stringWithoutMnemonic = null;
  private static int mnemonic = -1;
  private static int mnemonicPosition = -1;

  /**
   * Centers the window over the owner's on-screen bounds. It falls back to centering on the whole
   * screen when the owner is null or not showing, or when the owner-based position would be
   * negative. It reads window.getSize(), so pack or size the window first; a 0x0 window would have
   * its top-left corner placed at the center.
   */
  public static void center(Window window, Component owner) {
    Point p = null;
    Dimension fsize = null;

    if (owner != null) {
      // getLocationOnScreen throws when the owner is not on screen. Catching it leaves p null and
      // forces the screen fallback below.
      try {
        p = owner.getLocationOnScreen();
        fsize = owner.getSize();
      } catch (Exception ignored) {
        // The owner is not showing.
      }
    }

    Dimension wsize = window.getSize();
    int w = -1;
    int h = -1;

    // For an owner at (100, 50) of size 800x600 and a window of 200x100: w = 100 + 400 - 100 =
    // 400, and h = 50 + 300 - 50 = 300.
    if (p != null && fsize != null) {
      // Center over the owner.
      w = p.x + fsize.width / 2 - wsize.width / 2;
      h = p.y + fsize.height / 2 - wsize.height / 2;
    }

    // This also catches the case of a window larger than an owner near the screen edge. For an
    // owner at (0, 0) of size 200x100 and a window of 400x300, w = 100 - 200 = -100, so it
    // recenters on the screen. On a 1920x1080 screen that gives (760, 390).
    if (w < 0 || h < 0) {
      Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
      w = ssize.width / 2 - wsize.width / 2;
      h = ssize.height / 2 - wsize.height / 2;
    }

    window.setLocation(w, h);
  }

  /**
   * Uses the window's own owner, which may be null; a null owner centers on the screen.
   */
  public static void center(Window window) {
    Window owner = window.getOwner();
    center(window, owner);
  }

  /**
   * Works for any AbstractButton, including menu items. It uses setMnemonic, which also makes the
   * key trigger the button, plus an explicit displayed index so the underline sits on the marked
   * character rather than its first occurrence.
   */
  public static void setup(AbstractButton menuItem, String s)
  {
    String text = getLabelWithoutMnemonic(s);
    menuItem.setText(text);
    int index = getDisplayedMnemonicIndex(s);
    if ( index > -1 )
    {
      menuItem.setMnemonic(getDisplayedMnemonic(s));
      menuItem.setDisplayedMnemonicIndex(index);
    }
  }
  
  /**
   * Stores the stripped text as the action's NAME. When a marker is present, it stores the key
   * code, boxed, as MNEMONIC_KEY, so components built from the action pick both up.
   */
  public static void setupAction(Action action, String s)
  {
    action.putValue(Action.NAME, getLabelWithoutMnemonic(s));
    int index = getDisplayedMnemonicIndex(s);
    if ( index > -1 )
    {
      int mnemonic = getDisplayedMnemonic(s);
      KeyStroke.getKeyStroke(mnemonic, java.awt.event.InputEvent.CTRL_DOWN_MASK);
      action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
    }
  }

  public static void showMessageDialog(Component parentComponent, Object msg) {

  }

  public static void showMessageDialog(Component parentComponent, Object msg, String title, int messageType)
  {

  }

  /**
   * Defaults to Yes/No/Cancel buttons, a question icon and a null title. It returns the YES, NO,
   * CANCEL or CLOSED option constant.
   */
  public static int showConfirmDialog(Component parentComponent, Object message)
  {
    return showConfirmDialog(parentComponent, message, null, JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE, null);
  }
  
    public static int showConfirmDialog(Component parentComponent,
                                      Object message, String title,
                                      int optionType)
  {
    return showConfirmDialog(parentComponent, message, title, optionType,
      JOptionPane.QUESTION_MESSAGE, null);
  }
  
  public static int showConfirmDialog(Component parentComponent,
                                      Object message, String title,
                                      int optionType, int messageType)
  {
    return showConfirmDialog(parentComponent, message, title, optionType,
      messageType, null);
  }
  
  /**
   * Passes null options and a null initial value, so showOptionDialog returns the pane's own
   * option constant rather than an index.
   */
  public static int showConfirmDialog(Component parentComponent, Object message, String title,
                                      int optionType, int messageType, Icon icon)
  {
    return showOptionDialog(parentComponent, message, title, optionType,
      messageType, icon, null, null);
  }
  
  
  /**
   * Shows a modal dialog on a plain JOptionPane, not the narrow one. When options is null, it
   * returns the pane's Integer result. Otherwise it returns the index of the chosen option, and
   * CLOSED_OPTION when nothing was chosen or nothing matched. createDialog throws
   * HeadlessException when no display is available.
   */
  public static int showOptionDialog(Component parentComponent,
                                      Object message, String title,
                                      int optionType, int messageType,
                                      Icon icon, Object[] options,
                                      Object initialValue)
    throws HeadlessException
  {
    JOptionPane pane = new JOptionPane();
    pane.setMessage(message);
    pane.setOptions(options);
    pane.setInitialValue(initialValue);
    pane.setMessageType(messageType);
    pane.setOptionType(optionType);
    if (icon != null) {
      pane.setIcon(icon);
    }

    pane.setInitialValue(initialValue);
    // The pane takes its orientation from the parent, or from the shared root frame when there is
    // no parent, so right-to-left layouts lay out the buttons correctly.
    pane.setComponentOrientation(((parentComponent == null)
                                  ? JOptionPane.getRootFrame() : parentComponent).getComponentOrientation());
    
    int style = styleFromMessageType(messageType);
    JDialog dialog = pane.createDialog(parentComponent, title);

    // When look-and-feel-decorated dialogs are on and the current look and feel can draw them, the
    // native frame is removed. The root pane then draws a frame styled for the message type
    // instead.
    if (JDialog.isDefaultLookAndFeelDecorated()) {
      boolean supportsWindowDecorations = 
          UIManager.getLookAndFeel().getSupportsWindowDecorations();
      if (supportsWindowDecorations) {
        dialog.setUndecorated(true);
        pane.getRootPane().setWindowDecorationStyle(style);
      }
    }

    // Select the default initial value
    pane.selectInitialValue();
    dialog.show();
    dialog.dispose();
    
    // After the modal show returns, the pane's value holds the user's choice; null means no choice
    // was recorded.
    Object selectedValue = pane.getValue();
    
    if(selectedValue == null)
      return JOptionPane.CLOSED_OPTION;
    // With the pane's built-in buttons, the value is an Integer option constant. Anything else is
    // reported as closed.
    if(options == null) {
      if(selectedValue instanceof Integer)
        return ((Integer)selectedValue).intValue();
      return JOptionPane.CLOSED_OPTION;
    }
    
    int maxCounter = options.length;
    
    // Matching uses equals and returns the first hit, so equal duplicate options always report the
    // lower index. For options {"Keep", "Discard"}, choosing "Discard" returns 1.
    for(int counter = 0; counter < maxCounter; counter++) {
      if(options[counter].equals(selectedValue))
        return counter;
    }
    return JOptionPane.CLOSED_OPTION;
  }
  
    /**
     * Maps a JOptionPane message type to the JRootPane decoration style used when the look and
     * feel draws the frame. Unknown types get the plain style.
     */
    private static int styleFromMessageType(int messageType)
  {
    switch (messageType) {
    case JOptionPane.ERROR_MESSAGE:
      return JRootPane.ERROR_DIALOG;
    case JOptionPane.QUESTION_MESSAGE:
      return JRootPane.QUESTION_DIALOG;
    case JOptionPane.WARNING_MESSAGE:
      return JRootPane.WARNING_DIALOG;
    case JOptionPane.INFORMATION_MESSAGE:
      return JRootPane.INFORMATION_DIALOG;
    case JOptionPane.PLAIN_MESSAGE:
    default:
      return JRootPane.PLAIN_DIALOG;
    }
  }
  
}
