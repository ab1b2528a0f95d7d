package com.ralnoro.analytics.forecasting.model.support;

/**
   Season UCM component, by default
	SEASON Length=12 Type=TRIG;
*/
public class UcmSeason extends UcmAbstractSeasonalComponent
{
	public UcmSeason()
	{
		super("Season");
		// Both setters mark the season present, so a new one writes "\n\tSeason  type = TRIG
		// length = 12 ; ".
		setLength(12);
		setType(TYPE_TRIG);
	}

	/**
	Subclasses overide to add additional components
	*/
	protected String generateGuts()
	{
		String ans = super.generateGuts();
		if( null != _length )
		{
			ans += " length = " + getLength();
		}
		
		return ans;
	}

}
