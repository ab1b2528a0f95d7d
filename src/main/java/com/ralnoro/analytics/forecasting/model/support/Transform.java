/*
 * Holds a data transform type and an averaging option, checks both whenever they are set, and
 * renders them as TRANSFORM option text. Type names are stored in upper case and must be in the
 * fixed type list; averaging options must be MEAN, MEDIAN or NONE. The static factories go through
 * createTransformType, which returns a BoxCoxTransform for BOXCOX and a plain Transform otherwise.
 * Here the parameter accessors do nothing or return zero. Rendering always starts from
 * generateTransformType, and only the MEDIAN option adds more text.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

public class Transform implements Serializable
{
	public static final String TYPE_NONE = "NONE";
	public static final String TYPE_LOG = "LOG";
	public static final String TYPE_SQRT = "SQRT";
	public static final String TYPE_LOGISTIC = "LOGISTIC";
	public static final String TYPE_BOXCOX = "BOXCOX";
	
	public static final String TYPE_AUTO = "AUTO";
    
	/**
	 * This order is used only for membership checks in setTransformType; getTransformTypeIndex
	 * numbers the types on its own, giving BOXCOX 4 and AUTO 5.
	 */
	private static String[] _typeArray = { TYPE_NONE, TYPE_LOG, TYPE_SQRT, TYPE_LOGISTIC, TYPE_AUTO, TYPE_BOXCOX};
	private static List _types = Arrays.asList(_typeArray);
	
	private static String AVGERAGING_OPTION_MEAN = "MEAN";
	private static String AVGERAGING_OPTION_MEDIAN = "MEDIAN";
    private static String AVGERAGING_OPTION_NONE = "NONE";
	private static String[] _optionArray = { AVGERAGING_OPTION_MEAN, AVGERAGING_OPTION_MEDIAN, AVGERAGING_OPTION_NONE };
	private static List _avgOptions = Arrays.asList(_optionArray);

    private String _transformType;
    private String _averagingOption;

	/**
	 * Starts as NONE with MEAN, so toSas on a new instance gives TRANSFORM = NONE and no TRANSOPT
	 * line.
	 */
	public Transform()
	{
		super();
		setTransformType(TYPE_NONE);
		setAveragingOption(AVGERAGING_OPTION_MEAN);
	}
	
	
	/**
	@Return true if obj is a Transform with the same transform type
		and averaging option.
	@Return false otherwise.
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			Transform tf = (Transform)obj;
			// A null obj passes the cast but fails the null test, and the && stops before either
			// getter is called; a non-Transform object raises ClassCastException, which is caught
			// below.
			ans = null != tf && tf.getTransformType().equals(getTransformType());
			
			ans = ans && tf.getAveragingOption().equals(getAveragingOption());
		}
		catch(ClassCastException e)
		{
			ans = false;
		}
		
		return ans;
	}

	public String toSas()
	{
		String ans = generateTransformType();
        
		if( AVGERAGING_OPTION_MEDIAN.equals(getAveragingOption()) )
		{
			// MEAN and NONE add nothing; only MEDIAN writes a second, tab-indented line, e.g. LOG
			// with MEDIAN gives TRANSFORM = LOG followed by TRANSOPT=MEDIAN.
			ans += "\n\tTRANSOPT=" + AVGERAGING_OPTION_MEDIAN;
		}

		return ans;
	}
    

	private String generateTransformType()
	{
		String ans = "TRANSFORM = " + getTransformType() + getParameterString();
		return ans;
	}

	public String toSasMinusTransopt()
	{
		String ans = generateTransformType();
        
		if( AVGERAGING_OPTION_MEDIAN.equals(getAveragingOption()) )
		{
			// Same rule as toSas, but the option goes on the same line, so LOG with MEDIAN yields
			// TRANSFORM = LOG MEDIAN.
			ans += " " + AVGERAGING_OPTION_MEDIAN;
		}

		return ans;
	}
    
	/**
	 * Text placed directly after the type name; it is empty here, so the base output is just the
	 * type.
	 */
	protected String getParameterString()
	{ return ""; }
    
	public double getParameter()
	{ return 0.d; }
    
	public void setParameter(Double parameter)
	{
		// NO OP
	}
    public void setParameter(double parameter)
	{
		// NO OP
	}

    /**
    @return transform type as a String (see class defined constants for examples)
    */
    public String getTransformType()
    { return _transformType; }
    
    public void setTransformType(String transformType)
    {
		// Adding an empty string turns null into the text null, which becomes NULL and fails the
		// list check, so null input ends in InvalidParameterException, not a NullPointerException.
		// Matching ignores case: sqrt is stored as SQRT.
		String s = (transformType+""/*chaining makes this null proff*/).toUpperCase();

		// LOGIT is accepted as an alias for LOGISTIC
		if( "LOGIT".equals(s) )
		{
			s = TYPE_LOGISTIC;
		}
		
		if( _types.contains(s) )
        {
			_transformType = s;
        }
        else
        {
			throw new InvalidParameterException("Invaild transform type: " + transformType);
        }
    }
    
    public String getAveragingOption()
    { return _averagingOption; }
    
	public void setAveragingOption(String avgOpt)
	{
		
		// Null or blank input is ignored and the previous option stays; other input is trimmed and
		// upper-cased, so " median " becomes MEDIAN.
		String averagingOption = null == avgOpt ? null : avgOpt.trim();
		
		if( null == averagingOption )
		{
			return;
		}
		else if( "".equals(averagingOption) )
		{
			return;
		}
		else
		{
			String s = (averagingOption+""/*chaining makes this null proff*/).toUpperCase();
			if( _avgOptions.contains(s) )
			{
				_averagingOption = s;
			}
			else
			{			
				throw new InvalidParameterException("Invaild averaging option: " + averagingOption);
			}
		}
	}

	/**
	Create a Transform appropriate to transformType
	@param transformType - null is ok for default do nothing transform
	*/
	public static Transform createTransformType(String transformType)
	{
		// Null means NONE; any unlisted name other than BOXCOX reaches setTransformType and throws
		// InvalidParameterException.
		if( null == transformType )
		{
			transformType = TYPE_NONE;
		}
		
		String s = (transformType+""/*chaining makes this null proff*/).toUpperCase();

		Transform ans;
		// The comparison happens after upper-casing, so boxcox also yields a BoxCoxTransform.
		if( TYPE_BOXCOX.equals(s) )
		{
			ans = new BoxCoxTransform();
		}
		else
		{
			ans = new Transform();
			ans.setTransformType(s);
		}
		return ans;
	}


	public boolean isLog()
	{	return TYPE_LOG.equalsIgnoreCase(getTransformType());
	}

	// index of the transform type; unknown types map to 0
	public int getTransformTypeIndex()
	{
		// Each test compares the stored upper-case name; the last branch yields 0, the same as
		// NONE.
		int ans;
		if( isNoneTransform() )
		{	ans = 0;
		}
		else if( isLogTransform() )
		{	ans = 1;
		}
		else if( isSqrtTransform() )
		{	ans = 2;
		}
		else if( isLogisticTransform() )
		{	ans = 3;
		}
		else if( isBoxcoxTransform() )
		{	ans = 4;
		}
		else if( isAutoTransform() )
		{	ans = 5;
		}
		else
		{	ans = 0;
		}
		return ans;
	}

    public static Transform createLogTransform()
    {	return Transform.createTransformType(Transform.TYPE_LOG);
    }
    

    public static Transform createSqrtTransform()
    {	return Transform.createTransformType(Transform.TYPE_SQRT);
    }
    

    public static Transform createLogisticTransform()
    {	return Transform.createTransformType(Transform.TYPE_LOGISTIC);
    }
    

    public static Transform createNoneTransform()
    {	return Transform.createTransformType(Transform.TYPE_NONE);
    }


    public static Transform createAutoTransform()
	{	return Transform.createTransformType(Transform.TYPE_AUTO);
	}


	public static Transform createBoxCoxTransform(double parameter)
	{	return new BoxCoxTransform(parameter);
	}


	public static Transform createDefaultTransform()
    {	return new Transform();
    }


    public boolean isAutoTransform()
    {	return TYPE_AUTO.equals(getTransformType());
    }
    

    public boolean isBoxcoxTransform()
    {	return TYPE_BOXCOX.equals(getTransformType());
    }
    

    public boolean isLogTransform()
    {	return TYPE_LOG.equals(getTransformType());
    }
    

    public boolean isLogisticTransform()
    {	return TYPE_LOGISTIC.equals(getTransformType());
    }
    

    public boolean isNoneTransform()
    {	return TYPE_NONE.equals(getTransformType());
    }
    

    public boolean isSqrtTransform()
    {	return TYPE_SQRT.equals(getTransformType());
    }
    
	
	/**
	 * Any call throws, so instances cannot be keys in hash-based collections.
	 */
	public int hashCode()
	{ throw new java.lang.UnsupportedOperationException();
	}
	
    public String toString()
    {	return toSas();
    }
    
    public String toStringMinusTransopt()
    {	return toSasMinusTransopt();
    }
}
