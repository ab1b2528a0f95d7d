package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.util.Locale;

public abstract class FormattedInputFieldValidator extends InputFieldValidator
{
	/**
	 * Transient, so null after deserialization; getSASFormat rebuilds it from the saved fields and
	 * locale, so read it only through getSASFormat.
	 */
	private transient SASFormat _sasFormat;
	private boolean _hasSASFormat = false;
	
	// The following fields are saved from the SASFormat object so
	//  that they can be serialized, whereas a SASFormat cannot.
	private String _baseFormat;

	private int _widthOfFormat;

	private int _decimalWidthOfFormat;

	public FormattedInputFieldValidator(Locale locale) throws IllegalArgumentException
	{
		super(locale);
	}

	public FormattedInputFieldValidator(Locale locale, SASFormat sasFormat) throws IllegalArgumentException
	{
		super(locale);
		
		if (sasFormat != null)
		{
			_hasSASFormat = true;
			_sasFormat = sasFormat;
			setFields();
		}
	}

	public SASFormat getSASFormat()
	{
		// Test the flag, not the field, since the field is null after deserialization even when a
		// format was given.
		if (hasSASFormat() && _sasFormat == null)
			recreateSASFormat();
		
		return _sasFormat;
	}
	
	protected boolean hasSASFormat()
	{
		return _hasSASFormat;
	}
	
	private void setFields()
	{
		// Save parts of the format so it can be serialized/deserialized
		_baseFormat = _sasFormat.getBaseFormatName();
		_widthOfFormat = _sasFormat.getWidth();
		_decimalWidthOfFormat = _sasFormat.getDecimalWidth();
	}
	
	private void recreateSASFormat()
	{
		_sasFormat = SASFormat.getInstance(_baseFormat, _widthOfFormat,
				_decimalWidthOfFormat, getLocale());
	}
}
