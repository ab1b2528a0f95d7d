package com.ralnoro.analytics.forecasting.model.support;

import java.util.Arrays;
import java.util.List;

/**
   Abstract class for representation of seasonal components for 
   UCM optional sections: Season and BlockSeason
   
   Following the SAS code for Unobserved Components: Procedure Reference Guide
   
   <pre>
   Period Spec:
   [LENGTH = n ]
   [TYPE = DUMMY < (1 ...1 -|) > | [ZEROS <VERIFY> = number]> 
	   Dummy forms of the seried are used to model seasonal componsnts.
	   Trig forms of the series are used to model seasonal components
   [NOEST < = VARIANCE >]
   [VARIANCE = number]; 
   
   NOEST = VARIANCE
	   suppresses the estimation of the variance and sets ig to the value specified in the VARIANCE=
	   option or to the default value. If the NOEST = VARIANCE is specified with no VARIANCE= value,
	   the default value will be used. 
   </pre>
*/
public abstract class UcmAbstractSeasonalComponent extends UcmModelComponent
{
	protected static String TYPE_DUMMY = "DUMMY";
	protected static String TYPE_TRIG = "TRIG";

	private static String[] _typeArray = 
			 
			{ TYPE_DUMMY, TYPE_TRIG };			
	private static List _validTypes = Arrays.asList(_typeArray);  


	protected String _type;
	protected Integer _length;
	
	/**
	 * The type argument is the component name passed to the base class. setTypeDummy calls
	 * setType, which marks the component present, so every seasonal component starts out present.
	 */
	public UcmAbstractSeasonalComponent(String type)
	{
		super(type);
		setTypeDummy();
		_length = null;
	}

	/**
	 * An unset length reads as 0.
	 */
	public int getLength()
	{
		int ans;
		if( null == _length )
		{
			ans = 0;
		}
		else
		{
			ans = _length.intValue();
		}
		return ans;
	}

	public void setLength(Integer length)
	{
    	    // Lengths below 2 throw an Error. Null is ignored and leaves the length unchanged.
    	    if(null != length && length.intValue() < 2)
	       throw new java.lang.Error("Season length must be >= 2!");
    	           
		if( null != length )
		{
			_length = length;
			setPresent(true);
		}
	}    	
    public void setLength(int length)
	{
		setLength(new Integer(length));
	} 

	
	/**
	@return TYPE_DUMMY or TYPE_TRIG
	*/
	public String getType()
	{	return _type; 
	}
	
	/**
	@param type which must be one of TYPE_DUMMY or TYPE_TRIG.
	*/
	public void setType(String type)
	{
		// The match is case-sensitive, so "trig" is rejected; null is not in the list and throws
		// InvalidSeasonalType.
		if(_validTypes.contains(type))
		{
			if( null != type)
			{
				_type = type;
				setPresent(true);
			}
		}
		else
		{
			throw new InvalidSeasonalType(type);
		}
	}
	
	public void setTypeDummy()
	{	setType(TYPE_DUMMY);
	}
	
	public void setTypeTrig()
	{	setType(TYPE_TRIG);
	}

	protected String generateGuts()
	{
		String ans = super.generateGuts();
		if( null != _type )
		{
			// Writes, for example, " type = DUMMY" after the variance and NOEST text.
			ans += " type = " + _type;
		}
		
		return ans;
	}


	/**
	Returns true if obj is a UcmAbstractSeasonalComponent with all
	properties set equal.
	Returns false otherwize
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			ans = super.equals(obj);
			UcmAbstractSeasonalComponent umc = (UcmAbstractSeasonalComponent)obj;
			
			ans = ans && getLength() == umc.getLength();
			ans = ans && getType().equals(umc.getType());
		}
		catch(ClassCastException cce)
		{
			ans = false;
		}
		
		return ans;
	}
}
