package com.ralnoro.apps.session.visuals;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Helpers that apply resource text to labels, buttons and actions, turning mnemonic markers into
 * Swing mnemonics.
 */
public class Util {

	/**
	 * One slot shared by all callers, written by setupAction without synchronization.
	 */
	private static final char[] A_CHARACTER = new char[1];

    /**
     * Construct a JButton with localized text that and mnememonics.  If the
     * label contains 'mnemonic' indicators, the character following the mnemonic
     * is determined, and configured as the mnemonic.  Mnemonic indicator 
     * characters must precede the character, and are of the form:
     *
     *   'M&S'                  &S is the mnemonic
     *   '_P:Party Preference'  _P is the mnemonic
     *   '_.Default'            _. is the mnemonic
     *
     * The possible prefixes are null, &, _, _. or _:
     *
     * @param label The label, potentially including mnemonic indicators
     * @return the JButton
     */
	public static JButton makeButton(String label) {
		JButton result = new JButton();
		setup(result, label);
		return result;
	}


	/**
	 * Construct a JLabel with localized text that and mnemonics.  If the
	 * label contains 'mnemonic' indicators, the character following the mnemonic
	 * is determined, and configured as the mnemonic.  Mnemonic indicator
	 * characters must precede the character, and are of the form:
	 *
	 *   'M&S'                  &S is the mnemonic
	 *   '_P:Party Preference'  _P is the mnemonic
	 *   '_.Default'            _. is the mnemonic
	 *
	 * The possible prefixes are null, &, _, _. or _:
	 *
	 * @param label The label, potentially including mnemonic indicators
	 * @return A JLabel with correct mnenonic
	 */
	public static JLabel makeLabel(String label)
	{
		JLabel result = new JLabel();
		setup(result, label);
		return result;
	}


	/**
	 * Setup a JLabel with localized text that and mnemonics.  If the
	 * label contains 'mnemonic' indicators, the character following the mnemonic
	 * is determined, and configured as the mnemonic.  Mnemonic indicator
	 * characters must precede the character, and are of the form:
	 *
	 *   'M&S'                  &S is the mnemonic
	 *   '_P:Party Preference'  _P is the mnemonic
	 *   '_.Default'            _. is the mnemonic
	 *
	 * The possible prefixes are null, &, _, _. or _:
	 *
	 * @param label The label, potentially including mnemonic indicators
	 */
	public static void setup(JLabel target, String label)
	{
		// The shown text has the markers stripped; the mnemonic is set only when the label has one
		// (index > -1).
		target.setText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));

		int vmi = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label);

		if (vmi > -1)
		{
			target.setDisplayedMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
			// Sets the index explicitly so the underline falls on the marked occurrence when the
			// character appears more than once.
			target.setDisplayedMnemonicIndex(vmi);
		}
	}


	/**
	 * Center the specified Window relative to its owner.
	 *
	 * @param target Window to be centered
	 */
	public static void center(Window target)
	{
		java.awt.Point center = null;
		java.awt.Dimension size = null;
		java.awt.Window owner = target.getOwner();

		// getLocationOnScreen throws when the owner is not showing. The error is swallowed, center
		// stays null, and the screen-center fallback below applies.
		if (owner != null)
		{
			// Get center of owner.....
			try{ center = owner.getLocationOnScreen(); size = owner.getSize(); }
			catch (Exception e){}
		}

		java.awt.Dimension centeredSize = target.getSize();
		int get_X = -1;
		int get_Y = -1;

		if (center != null && size != null)
		{
			// Owner at (100,100) sized 800x600 and target 200x100 give (100+400-100, 100+300-50) =
			// (400, 350).
			get_X = center.x + size.width/2 - centeredSize.width/2;
			get_Y = center.y + size.height/2 - centeredSize.height/2;
		}

		// No usable owner leaves -1 here. A result left of or above the screen origin also falls
		// back to screen center.
		if (get_X < 0 || get_Y < 0)
		{
			// Problems with an owner reference, so try screen center.....
			java.awt.Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			get_X = d.width/2 - centeredSize.width/2;
			get_Y = d.height/2 - centeredSize.height/2;
		}

		target.setLocation(get_X,get_Y);

	}


	/**
	 * Setup the specified AbstractButton with localized text and mnemonics. If
	 * the text contains 'mnemonic' indicators, the character following the
	 * mnemonic is determined, and configured as the mnemonic. Mnemonic
	 * indicatorcharacters must precede the character, and are of the form:
	 *
	 *  'M&S'                 &S is the mnemonic
	 *  '_P:Party Preference' _P is the mnemonic
	 *  '_.Default'           _. is the mnemonic
	 *
	 * The possible prefixes are null, &, _, _. or _:
	 *
	 * @param target AbstractButton to be setup
	 * @param label Text for the button. May include mnemonic indicators.
	 */
	public static void setup(AbstractButton target, String label)
	{
		target.setText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));
		int vmi = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label);
		if (vmi > -1)
		{
			target.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label));
			target.setDisplayedMnemonicIndex(vmi);
		}
	}


	/**
	 * Setup the specified Action's Name property with localized text and
	 * mnemonics.  If the text contains 'mnemonic' indicators, the character
	 * following the mnemonic is determined, and configured as the mnemonic.
	 * Mnemonic indicator characters must precede the character, and are of the
	 * form:
	 *
	 *  'M&S'                 &S is the mnemonic
	 *  '_P:Party Preference' _P is the mnemonic
	 *  '_.Default'           _. is the mnemonic
	 *
	 * The possible prefixes are null, &, _, _. or _:
	 *
	 * @param target Action to be setup
	 * @param label Text for the button. May include mnemonic indicators.
	 */
	public static void setupAction(Action target, String label)
	{
		target.putValue(Action.NAME, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label));

		if (com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(label) > -1)
		{
			int mnemonic = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(label);
			// Only the key character of this Ctrl keystroke is kept. MNEMONIC_KEY stores the raw
			// key code as an Integer.
			KeyStroke ks = KeyStroke.getKeyStroke(mnemonic, InputEvent.CTRL_DOWN_MASK);
			char ch = ks.getKeyChar();
			A_CHARACTER[0] = ch;
			target.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
		}

	}

}
