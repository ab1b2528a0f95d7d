/*
 * Blocks any edit that would leave the text starting with a digit, beeping instead, while the
 * TextDocument superclass applies the character set and length limit. insertString, replace and
 * remove each build a preview of the text after the edit and test it with validFirstChar before
 * delegating. replace clears _checkIt while it calls the superclass, then checks the real result
 * and puts back the earlier text if it still begins with a digit.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.TextDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The SasNameDocument is a TextDocument constrained to letters, digits and
 * underscores, whose text may not begin with a digit.
 */
public class SasNameDocument extends TextDocument  {
	
	static{
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}
	
  // Disables the first-character check in insertString while replace delegates to the superclass.
  private boolean _checkIt = true;
  
	/**
	 * Create a SasNameDocument with a default maximum length of 32 characters.
	 */
  public SasNameDocument(  ) {
    super( 32, "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789_", true   );
  }

	/**
	 * Create a SasNameDocument the given maximum length.
	 */
  public SasNameDocument( int maxlength ) {
    super( maxlength, "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789_", true   );
  }

    public void insertString( int offset, String str, AttributeSet a ) {

      // replace has already checked its own preview and clears _checkIt, so the check is skipped
      // for inserts made during a replace.
      if ( _checkIt ) {
        String previewInsert = null;
        try {
          String orig = getText(0, getLength());
          previewInsert = orig.substring(0, offset);
          // The preview inserts the superclass-trimmed form of str, so the first character is
          // judged on what would actually be inserted.
          previewInsert += getSubOfNumToFitLengthLimit( str );
          previewInsert += orig.substring(offset, orig.length());
        } catch (BadLocationException ex) {
          // A null preview passes validFirstChar, so after the beep the insert still reaches the
          // superclass.
          previewInsert = null;
          Toolkit toolkit  = Toolkit.getDefaultToolkit();
          toolkit.beep();
        }
        
        if ( ! validFirstChar( previewInsert ) )
          return;
      }

      super.insertString( offset, str, a );
    }
    
    public void replace( int offset, int length, String str, AttributeSet a )     
                throws BadLocationException {
      
      // The preview is the text before offset, then str, then the text after offset + length; for
      // "a1b", replacing offset 0, length 1 with null gives "1b", so the edit is refused.
      StringBuffer previewText = new StringBuffer();
      if ( offset > 0 ) 
        previewText.append( getText( 0, offset ) );
      if ( str != null )
        previewText.append( str );
      int start = offset + length;
      if ( start < getLength() )
        previewText.append( getText( start, getLength() - start ) );
      
      if ( ! validFirstChar( previewText.toString() ) )
        return;
      
      try {
        _checkIt = false;
        String origText = getText( 0, getLength() );
        super.replace( offset, length, str, a );
        // The superclass may filter or trim str differently from the preview, so the actual result
        // is checked again.
        if ( ! validFirstChar( getText( 0, getLength() ) ) ) {
          super.remove( 0, getLength() );
          super.insertString( 0, origText, a );
        }
      }
      finally {
        // Restored in finally so a thrown BadLocationException cannot leave the insert check
        // turned off.
        _checkIt = true;
      }
    }

    public void remove( int offs, int len ) throws BadLocationException {
      
      if ( _checkIt ) {
        StringBuffer previewText = new StringBuffer();
        try {
          // With len 0 the preview stays empty and passes.
          if ( len > 0 ) {
            if ( offs > 0 ) 
              previewText.append( getText( 0, offs ) );
            // Removing offs 0, len 1 from "_9a" previews "9a", so a leading underscore cannot be
            // deleted in front of a digit.
            previewText.append( getText( offs + len, getLength() - offs - len ) );
          }
        }
        catch ( BadLocationException ble ) {
          previewText = null; // Must be no text, so allow it to be removed
        }
  
        if ( previewText != null && ! validFirstChar( previewText.toString() ))
          return;
      }
      
      super.remove( offs, len );
    }

    
    
    /**
     * Null and empty text pass; only the ASCII digits '0' to '9' count as an invalid first
     * character.
     */
    private boolean validFirstChar( String str ) {
      boolean retval = true;
      if ( (str != null) && (str.length() > 0) ) {
        char c = str.charAt( 0 );
        if ( c == '0' || c == '1' || c == '2' || c == '3' ||
             c == '4' || c == '5' || c == '6' || c == '7' ||
             c == '8' || c == '9'
        ) {
          Toolkit toolkit  = Toolkit.getDefaultToolkit();
          toolkit.beep();
          retval = false;
        }
      }
      return retval;
    }
    
}
