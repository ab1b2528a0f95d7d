package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for a text field with a length limit, optional numeric validation and optional character filtering.
 *
 */
public class TextDocument extends PlainDocument {
	static {
		ResourceManager.loadBundle(CmpComponentKeys.class);
	}

	/**
	 * Shared by all instances and used for the beep when numeric input is rejected.
	 */
	private static Toolkit _toolkit;

	//Number of characters supported by the field.
	private int _maxLength;

	// String of chars that are not allowed in the field
	private String _charsToDisallow = ""; //$NON-NLS-1$

	// Flag on when _charsToDisallow is non-empty
	private boolean _disallowSomeChars = false;

	// String of chars that are the ONLY chars allowed in the field
	private String _charsToAllow = ""; //$NON-NLS-1$

	// Flag on when _charsToAllow is non-empty
	private boolean _allowSomeChars = false;

	//Does the field have to be a number??
	private boolean _numberOnly;

	// Can the field have a decimal point in it???
	// Only make sense when _numberOnly == true
	private boolean _decimalAllowed;

	// Can the field have a grouping separator in it???
	// Only make sense when _numberOnly == true
	private boolean _groupingAllowed;

	// Can the field have a negative sign in it???
	// Only make sense when _numberOnly == true
	private boolean _negativeAllowed;

	static {
		// Get the default toolkit.
		TextDocument._toolkit = Toolkit.getDefaultToolkit();
	}

	/**
	 * Constructor for an Alphanumeric field.
	 *
	 * @param maxLength
	 */
	public TextDocument(int maxLength) {
		// Not numeric. The decimal, grouping and negative flags are set but only take effect for
		// numeric fields.
		this(maxLength, false, true, true, true);
	}

	/**
	 * Constructor for an Alphanumeric field since additional string specified for filter are
	 * handled. The flag charsToBeAllowed determines whether to call set..Allowed Chars or set..DisallowedChars.
	 *
	 * @param maxLength
	 * 		The number of characters supported by the field
	 * @param charsForFilter
	 * 		The string that is either the only allowed chars OR the disallowed chars in the field.
	 * @param charsToBeAllowed
	 * 		Should we call setAllowedChars() OR setDisallowedChars()
	 */
	public TextDocument(int maxLength, String charsForFilter, boolean charsToBeAllowed) {
		this(maxLength, false, true, true, true);

		// At most one filter is active, because each setter turns the other off.
		if (!charsToBeAllowed) {
			setDisallowedChars(charsForFilter);
		} else {
			setAllowedChars(charsForFilter);
		}
	}

	public TextDocument(int maxLength, boolean numberOnly, boolean decimalAllowed,
			boolean groupingAllowed, boolean negativeAllowed) {
		super();
		this._maxLength = maxLength;
		this._numberOnly = numberOnly;
		this._decimalAllowed = decimalAllowed;
		this._groupingAllowed = groupingAllowed;
		this._negativeAllowed = negativeAllowed;
	}

	/*
	 * Allow specification of string of chars that should be prevented
	 * from being entered in the underlying text field
	 */
	public void setDisallowedChars(String disallowedChars) {
		this._charsToDisallow = disallowedChars;
		// A null or empty string turns disallow filtering off.
		this._disallowSomeChars = (_charsToDisallow != null) && (_charsToDisallow.length() > 0);

		this._allowSomeChars = false; // Remove allow char processing.
	}

	/**
	 * Set the special character that are ONLY allowed in this Document.
	 *
	 * @param allowedChars
	 * 		String of chars that should be allowed.
	 */
	public void setAllowedChars(String allowedChars) {
		this._charsToAllow = allowedChars;
		this._allowSomeChars = (_charsToAllow != null) && (_charsToAllow.length() > 0);

		this._disallowSomeChars = false; // Remove disallow char processing.
	}

	/**
	 * Returns the length of the text that has "interesting" characters in it. For example, if the field
	 * only holds numbers this return the number of digit it contains minus any decimal, sign, or
	 * delimiter values.
	 *
	 * @return int
	 * 		Returns the number of "interesting" chars in the field. This is like the size of the Strings property of this document that meet
	 * 		the conditions.
	 * @throws BadLocationException
	 */
	protected int getLengthOfSignificantChars() throws BadLocationException {
		// For numeric fields only digits count toward the limit, so "-1,234.5" counts 5.
		if (!this._numberOnly) {
			//It's easy if your not a number, just get the length.
			return getLength();
		}

		int countOfCurrentDigits = getLength();
		String text = getText(0, countOfCurrentDigits);

		for ( int position = countOfCurrentDigits ; --position >= 0 ; ) {
			//The digits are the only things that matter!!!
			if ( Character.isDigit(text.charAt(position)) == false ) {
				countOfCurrentDigits--;
			}
		}

		return countOfCurrentDigits;
	}

	/**
	 * Returns the first sub set of characters that can be added so the document does not get longer than the
	 * _maxLength.
	 *
	 * @param s
	 * 		The String that is being checked.
	 * @return String
	 * 		The new String the fits within the limits before the cursor.
	 * @throws BadLocationException
	 */
	protected String getSubOfNumToFitLengthLimit(String s) throws BadLocationException {
		// Only digits of the inserted string use up the remaining room, because signs and
		// separators do not count toward _maxLength.
		int countOfCurrentDigits = getLengthOfSignificantChars();

		// The string is returned unchanged only when its full length, digits and other characters
		// alike, is below the room left. With 2 digits of room, "1" is returned as is while "12"
		// goes through the loop.
		if (s.length() < (this._maxLength - countOfCurrentDigits)) {
			return s;
		} else {
			int countOfAvailableDigits = this._maxLength - countOfCurrentDigits;
			int index = 0;
			StringBuffer buf = new StringBuffer(this._maxLength * 2); //Worst case to make sure size is good

			while (countOfAvailableDigits >= 0 && index < s.length()) {
				char ch = s.charAt(index);

				if (Character.isDigit(ch)) {
					countOfAvailableDigits--;
				}

				if (countOfAvailableDigits >= 0) {
					index++;
					buf.append(ch);
				}
			}

			return buf.toString();
		}

	}

	@Override
	public void insertString(int offset, String s, AttributeSet attributeSet) {
		try {
			// Once the significant count reaches _maxLength, every insert is dropped silently,
			// with no beep, whatever its content.
			int lenSigCharacters = getLengthOfSignificantChars();

			//NO more than the original document size allow since adding more at this point won't work.
			if ( lenSigCharacters < this._maxLength ) {
				if ( this._numberOnly ) { //Then we need to make sure we take in only numbers etc.
					//Create full string of proposed state of field
					String origText = getText( 0, getLength() );
					String previewInsert = origText.substring( 0, offset ); // use args

					previewInsert += getSubOfNumToFitLengthLimit( s ); // use args amended to fit length
					previewInsert += origText.substring( offset, origText.length() ); //use args

					// The exponent symbol comes from the resource bundle and is matched in either
					// case. Its presence decides between scientific and plain number validation. A
					// rejected insert beeps and leaves the document unchanged.
					if ( previewInsert.indexOf(ResourceManager.getString("ScientificNotationSymbol.txt").toUpperCase()) == -1 &&
							previewInsert.indexOf(ResourceManager.getString("ScientificNotationSymbol.txt").toLowerCase()) == -1) {
						if ( StringUtility.isValidNumber(previewInsert, this._negativeAllowed, this._decimalAllowed, this._groupingAllowed) == false ) {
							//Disallow it since the resulting insertion would be invalid
							TextDocument._toolkit.beep(); // if insertion will produce invalid value
							return;
						}
					} else if ( StringUtility.isValidScientificNotation(previewInsert, this._negativeAllowed, this._decimalAllowed, this._groupingAllowed) == false ) {
						//Disallow it since the resulting insertion would be invalid
						TextDocument._toolkit.beep(); // if insertion will produce invalid value
						return;
					}

					// The trimmed string is computed again here. The document has not changed
					// since the preview was built.
					super.insertString(offset, getSubOfNumToFitLengthLimit(s),
							attributeSet);

					return;
				}

				//Check if we need to eliminate unallowed characters
				if (this._disallowSomeChars) {
					// A single character is rejected if it appears anywhere in the disallowed set.
					if (s.length() == 1) {
						// If small string, just need to check if char is in string of disallowed Characters
						if (this._charsToDisallow.indexOf(s) != -1) {
							//Disallow it since it is one of the disallowed characters.
							Toolkit.getDefaultToolkit().beep();
							return;
						} else {
							// Go ahead and add, but be sure we handle length proper
							super.insertString(offset, s.substring(0, Math.min(s.length(), this._maxLength - getLength())),
									attributeSet);

							return;
						}
					} else {
						// We have to check string which may be a combination of good and bad,
						//  so parse into tokens and make sure they're all good ones.
						StringTokenizer toker = new StringTokenizer(s, this._charsToDisallow, true);    // return delimiters as well

						if (toker.countTokens() != 1) {
							// If more than one token,
							//  then there must have been at least one delimiter which is invalid.
							Toolkit.getDefaultToolkit().beep();
							return;
						} else {
							// Go ahead and add, but be sure we handle length proper
							super.insertString(offset, s.substring(0, Math.min(s.length(), this._maxLength - getLength())),
									attributeSet);

							return;
						}
					}
				} else if (this._allowSomeChars) {
					//Check if we need to check for ONLY allowed characters

					if (s.length() == 1) {
						// If only a single input char, check if it is in the Allowed String
						//  since do NOT want to insert it if it is NOT in the allowed list.
						if (this._charsToAllow.indexOf(s) == -1) {
							//Disallow it since it is NOT one of the allowed characters
							Toolkit.getDefaultToolkit().beep();
							return; // get out now
						} else {
							// It is an allowed character, so let it thru
							super.insertString(offset, s.substring(0, Math.min(s.length(), this._maxLength - getLength())),
									attributeSet);

							return;
						}
					} else {
						// We have to check string which may be a combination of good and bad,
						//  so parse into tokens and make sure they're all good ones.
						StringTokenizer toker = new StringTokenizer(s, this._charsToAllow, false); //false indicates do NOT return delimiters

						if (toker.countTokens() != 0) {
							// If more than zero tokens,
							//  then there must have been at least one invalid character.
							Toolkit.getDefaultToolkit().beep();

							return; // get out now
						} else {
							// Go ahead and add, but be sure we handle length proper
							super.insertString(offset, s.substring(0, Math.min(s.length(), this._maxLength - getLength())),
									attributeSet);

							return;
						}
					}
				}

				//No filtering: insert as much as fits within the maximum length.
				super.insertString(offset,
						s.substring(0, Math.min(s.length(), this._maxLength - getLength())), attributeSet );
			} else {
				//Reached max number.
				return;
			}
		} catch (BadLocationException badLocationException) {
			// An invalid offset is logged at INFO and nothing is inserted.
			AbstractSystemManager
			.getInstance()
			.getLogger()
			.log(Level.INFO, badLocationException.getMessage(), badLocationException);
		} catch (NullPointerException e) {
			// A null string to insert ends here through its length or substring call. It is logged
			// and nothing is inserted.
			AbstractSystemManager
			.getInstance()
			.getLogger()
			.log(Level.INFO, e.getMessage(), e);
		}
	}

	/**
	 * Carry out some possible validation when the text is being removed from the field.
	 */
	@Override
	protected void removeUpdate(AbstractDocument.DefaultDocumentEvent chng) {
		if ( this._numberOnly ) {
			if ((chng.getType()).equals(DocumentEvent.EventType.REMOVE)) {
				// get the stuff being removed
				String originalText = ""; //$NON-NLS-1$
				try {
					// removeUpdate runs before the content is removed, so getText still returns
					// the text including the part being deleted.
					originalText = getText(0,  getLength());
				} catch (BadLocationException e) {
					//error trying to get old string. Should not occur
					AbstractSystemManager
					.getInstance()
					.getLogger()
					.log(Level.WARNING, e.getMessage(), e);

					originalText = ""; //$NON-NLS-1$
				}

				String textRemoving = originalText.substring(chng.getOffset(), chng.getOffset()+chng.getLength());
				// Check whether the text being removed includes the exponent symbol in either case
				if ( (textRemoving.indexOf(ResourceManager.getString("ScientificNotationSymbol.txt").toUpperCase())) != -1 ||
						(textRemoving.indexOf(ResourceManager.getString("ScientificNotationSymbol.txt").toLowerCase())) != -1) {
					// This counts the characters from the start of the removal to the end of the
					// document. If the removal contains the exponent symbol and stops short of the
					// end, a nested remove of the text after the removal to the end is issued first.
					// Deleting the "E" of "1.5E10" therefore removes 3 characters from offset 3.
					int charactersToEndOfExponent = getLength() - chng.getOffset();

					if ( chng.getLength() < charactersToEndOfExponent ) {
						// Removing the exponent symbol also removes the rest of the exponent after it.
						try {
							remove( chng.getOffset() + chng.getLength(), getLength() - chng.getOffset() - chng.getLength() );
						} catch ( BadLocationException ble ) {
							// just encountered error removing text
							AbstractSystemManager
							.getInstance()
							.getLogger()
							.log(Level.WARNING, ble.getMessage(), ble);
						}
					} //end if looks bad
				} //end if text looks bad
			} //end if proposed event is remove
		} //end if label only contains numeric data

		super.removeUpdate(chng);
	}

}
