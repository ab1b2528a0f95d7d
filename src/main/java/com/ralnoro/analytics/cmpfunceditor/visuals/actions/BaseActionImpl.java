package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.swing.visuals.util.Util;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * BaseActionImpl class is repsonsible for giving all actions a common base and making things a
 * little more managable. All of the code editor fragment views know that they only work with action
 * classes, so this allows all actions to be "attached" to actual actions if need be.
 */
public abstract class BaseActionImpl extends AbstractAction implements BaseAction {

	protected String _labelAsInResourceFile = null ;
	protected boolean _withElipse = false;
	/**
	 * Constructs an action whose label, tooltip, accelerator and icon are read from the
	 * resource file using the given keys. Null or blank keys are skipped.
	 */
	public BaseActionImpl (
			String labelResourceKey,
			String shortDescriptionKey,
			String acceleratorResourceKey,
			String imageResourceKey,
			boolean withElipse)
	{
		// Unlike the other keys, the label key is not checked for null or blank.
		setLabel(labelResourceKey, withElipse);
		_withElipse = withElipse;

		// Null or blank keys are skipped, so the action gets no tooltip, accelerator or icon
		// rather than an empty value.
		if (shortDescriptionKey != null && shortDescriptionKey.trim().length() > 0)
		{
			putValue(SHORT_DESCRIPTION, Util.getLabelWithoutMnemonic(ResourceManager.getString(shortDescriptionKey)));
		}
		if (acceleratorResourceKey != null && acceleratorResourceKey.trim().length() > 0)
		{
			// KeyStroke.getKeyStroke returns null for text it cannot parse, leaving the action
			// with no usable accelerator.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(acceleratorResourceKey)));
		}
		if (imageResourceKey != null && imageResourceKey.trim().length() > 0)
		{
			ImageIcon img = ResourceManager.getImage(imageResourceKey);
			if (img != null)
			{
				putValue(SMALL_ICON, img);
			}
		}
	}

	/**
	 * @return the label text as it is in the resource file, including any mnemonic marker.
	 */
	public String getLabelAsInResourceFile()
	{
		return this._labelAsInResourceFile;
	}

	/*
	 * @return null if no ellipsis is to be appended, else the resource key of the ellipsis format.
	 */
	public String useElipse() {
		// This returns a resource key, not text; callers do the formatting.
		return _withElipse ? "CommonStrEllipsis.fmt.txt" : null;
	}

	/**
	 * Sets the label and mnemonic based on the locale-specific string represented by the resource
	 * string.
	 *
	 * @param     resourceKey        the locale-specific string used to set the label and mnemonic
	 */
	private void setLabel(String resourceKey, boolean withElipse)
	{
		String resourceText = ResourceManager.getString(resourceKey);

		// store for reference
		this._labelAsInResourceFile = resourceText;
		// The raw text, including its mnemonic marker, is kept for getLabelAsInResourceFile, while
		// NAME gets the stripped text.
		String labelText = Util.getLabelWithoutMnemonic(resourceText);

		if (withElipse){
			// The ellipsis format is applied after stripping, so the mnemonic marker never ends up
			// inside the formatted label.
			labelText = ResourceManager.getString("CommonStrEllipsis.fmt.txt", labelText);
		}

		putValue(NAME, labelText);

		// Parse out the mnemonic. The index is -1 if there was no mnemonic
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(resourceText);
		// An index of -1 means the text has no mnemonic, and MNEMONIC_KEY stays unset.
		if (mnemonicIndex > -1)
		{
			int mnemonic = Util.getDisplayedMnemonic(resourceText);
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}
	}


	/*
	 * Evaluates the read only state for the library and, when a dataset name
	 * is given, for the dataset.
	 * @param dmm cannot be null.
	 * @param libname cannot be null.
	 * @param dsName may be null
	 */
	protected boolean isReadOnly(DataModelManager dmm, String libname, String dsName) {
		// An unwritable library makes the result read-only whatever the dataset. A null or empty
		// dsName checks only the library.
		if (!dmm.isLibraryWritable(libname)) {
			// Library is not writable
			return true;
		}
		if (dsName != null && (dsName.length() > 0) && !dmm.isDatasetWritable(libname, dsName)) {
			// Dataset is not writable
			return true;
		}

		return false;
	}
}
