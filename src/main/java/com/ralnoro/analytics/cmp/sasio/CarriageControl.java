package com.ralnoro.analytics.cmp.sasio;


import java.util.ArrayList;
import java.util.List;

/**
 *  A <CODE>CarriageControl</CODE> encapsulates the carriage control options
 *  of the SAS language service.
 *
 *  @see com.ralnoro.iom.SAS.ILanguageServicePackage#CarriageControl
 */
public class CarriageControl implements Comparable
{
	/**
	 *  Normal Carriage Control type.
	 */
	public static final CarriageControl NORMAL;
	
	/**
	 *  Newpage Carriage Control type
	 */
	public static final CarriageControl NEW_PAGE;
	
	/**
	 *  OverPrint Carriage Control type
	 */
	public static final CarriageControl OVER_PRINT;
	
	/**
	 *  Skip Line Carriage Control type
	 */
	public static final CarriageControl SKIP_LINE;
	
	/**
	 *  Skip Two Lines Carriage Control type
	 */
	public static final CarriageControl SKIP_TWO_LINES;
	
	/**
	 *  List of Carriage Control Types.
	 */
	private static List _types = new ArrayList();
	
	// Static Constructor Code.
	static
	{
		// Each constructor registers its instance in _types. This works because _types is declared
		// above this block, and static initializers run in textual order.
		NORMAL = new CarriageControl("NORMAL", com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl.CarriageControlNormal);
		NEW_PAGE = new CarriageControl("NEW_PAGE", com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl.CarriageControlNewPage); 
		OVER_PRINT = new CarriageControl("OVER_PRINT", com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl.CarriageControlOverPrint); 
		SKIP_LINE = new CarriageControl("SKIP_LINE", com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl.CarriageControlSkipLine); 
		SKIP_TWO_LINES = new CarriageControl("SKIP_TWO_LINES", com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl.CarriageControlSkipTwoLines);
	}
	
	/**
	 *  Lookups the Carriage Control type from its value
	 */
	public static CarriageControl lookup(com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl carriageControl)
	{
		return lookup(carriageControl.value());
	}
	
	/**
	 *  Lookups the Carriage Control type from its integer value
	 */
	public static CarriageControl lookup(int value)
	{
		// This is a linear search by integer value. An unknown value throws
		// IllegalArgumentException with the value as the message.
		for (int i=0; i<_types.size(); i++)
		{
			CarriageControl type = (CarriageControl)_types.get(i);
			if (type.getCarriageControl().value() == value) return type;
		}
		throw new IllegalArgumentException(""+value);
	}
	
	private com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl _carriageControlType;
	
	private String _name; 
	
	private String _resourceBundleName;
	
	/**
	 *  Constructs a new <CODE>CarriageControl</CODE> with the given name and
	 *  delegate carriage control type.
	 */
	protected CarriageControl(String name, com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl carriageControlType)
	{
		_name = name;
		_carriageControlType = carriageControlType;
		
		// equals compares integer values, so a second instance with the same value is not
		// registered, and lookup keeps returning the first one.
		if (!_types.contains(this))
		{
			_types.add(this);
		}
	}
	
	/**
	 *  Constructs a new <CODE>CarriageControl</CODE> with the given name,
	 *  delegate carriage control type and resource bundle name.
	 */
	protected CarriageControl(String name, com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl carriageControlType, String resourceBundleName)
	{
		_name = name;
		_carriageControlType = carriageControlType;
		_resourceBundleName = resourceBundleName;
		
		if (!_types.contains(this))
		{
			_types.add(this);
		}
	}
	
	public boolean equals(Object o)
	{
		// Equality and ordering use only the delegate's integer value, and names are ignored.
		return o instanceof CarriageControl && compareTo(o) == 0;
	}
	
	public int intValue()
	{
		return getCarriageControl().value();
	}
	
	public int compareTo(Object o)
	{
		// Any argument that is not a CarriageControl throws ClassCastException.
		CarriageControl type = (CarriageControl)o;
		int thisValue = intValue(), otherValue = type.intValue();  
		return (thisValue < otherValue ? -1 : (thisValue > otherValue ? 1 : 0));
	}
	
	public String toString()
	{
		return _name;
	}
	
	/**
	 *  Retrieves the delegate <CODE>CarriageControlType</CODE> corresponding to this
	 *  instance of the <CODE>CarriageControl</CODE>.
	 */
	public com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl getCarriageControl()
	{
		return _carriageControlType;
	}
}
