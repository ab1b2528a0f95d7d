package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.Transform;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * AbstractHandler
 */
public abstract class AbstractHandler extends DefaultHandler
{
	// A sampling of the tag & attribute names
	protected final static String TAG_EXTENDED_DESCRIPTION = "ExtendedDescription";

	protected final static String ATTRIBUTE_TYPE = "type";
	protected final static String ATTRIBUTE_SOURCE = "source";

	// A sample of the special values that we need to ensure get set
	protected static String UNKNOWN = "UNKNOWN_TYPE";
	protected static String DIAGNOSE = "HPFDIAGNOSE";

	/**
	 * Extracts the attribute value having the supplied name, or an empty string if none found.
	 * @param attrs The attributes for the active element.
	 * @param name The name given to an attribute.
	 * @return The value of the attribute, or an empty string if no such attribute exists or if it has an empty value.
	 */
	protected String getAttributeValueNamed(Attributes attrs, String name)
	{
		// An empty string, not null, means no match, so callers test with "".equals.
		String ans = "";
		
		for(int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			// Without namespace processing the local name can be empty, so the qualified name is
			// used instead.
			if ("".equals(aName))
			{
				aName = attrs.getQName(i);
			}
			// The match ignores case and stops at the first hit, so later duplicates are ignored.
			if (aName.equalsIgnoreCase(name))
			{
				ans = attrs.getValue(i);
				break;
			}
		}
		return (ans);
	}

	protected String getAttributeValueNamed(Attributes attrs, String name, String dflt)
	{
		// An attribute that is present but empty gets the default, just like a missing one.
		String ans = getAttributeValueNamed(attrs, name);
		
		// Handle any default processing...
		if (null == ans || "".equals(ans))
		{
			ans = dflt;
		}
		return (ans);
	}
	
	protected Boolean getAttributeBooleanValueNamed(Attributes attrs, String name)
	{
		// null means absent, so each caller can choose its own default.
		Boolean ans = null;
		String s = getAttributeValueNamed(attrs, name);
		
		if (!("".equals(s)))
		{
			// Only 1 is true and any other integer is false; non-numeric text throws
			// NumberFormatException.
			int i = Integer.parseInt(s);
			if (i == 1)
			{
				ans = true;
			}
			else
			{
				ans = false;
			}
		}
		return (ans);
	}

	protected boolean getAttributeBooleanValueNamed(Attributes attrs, String name, boolean dflt)
	{
		Boolean b = getAttributeBooleanValueNamed(attrs, name);
		boolean ans;
		ans = (null == b)?dflt:b;
		return (ans);
	}
	
	protected Double getAttributeDoubleValueNamed(Attributes attrs, String name)
	{
		String s = getAttributeValueNamed(attrs, name);
		Double ans;
		
		if ("".equals(s))
		{
			ans = null;
		}
		else if (".".equals(s))
		{
			// A lone "." counts as missing, the same as an absent attribute.
			ans = null;
		}
		else
		{
			// Any other text must parse as a double, or NumberFormatException propagates.
			ans = new Double(s);
		}
		return (ans);
	}

	protected double getAttributeDoubleValueNamed(Attributes attrs, String name, double dflt)
	{
		Double d = getAttributeDoubleValueNamed(attrs, name);
		double ans;
		ans = (null == d)?dflt:d;
		return (ans);
	}
	
	protected Integer getAttributeIntegerValueNamed(Attributes attrs, String name)
	{
		String s = getAttributeValueNamed(attrs, name);
		Integer ans;
		
		if ("".equals(s))
		{
			ans = null;
		}
		else
		{
			// Unlike the double reader, a "." value is not accepted here and throws.
			ans = new Integer(s);
		}
		return (ans);
	}

	protected int getAttributeIntegerValueNamed(Attributes attrs, String name, int dflt)
	{
		Integer i = getAttributeIntegerValueNamed(attrs, name);
		int ans;
		ans = (null == i)?dflt:i;
		return (ans);
	}
	
	/**
	 * Creates a FitSpec Transform using the named attributes to provide
	 * the type, averaging option, and parameter.  If any of these attributes
	 * are absent, the provided default values are used.
	 * @param attrs
	 * @param defaultType
	 * @param defaultAveragingOption
	 * @return
	 */
	protected Transform createTransform(Attributes attrs, String defaultType, String defaultAveragingOption)
	{
		String transformType = getAttributeValueNamed(attrs, "transform", defaultType);
		String avgOption = getAttributeValueNamed(attrs, "option", defaultAveragingOption);
		// A missing parameter becomes 0.0, so setParameter always receives a number here.
		double parm = getAttributeDoubleValueNamed(attrs, "parameter", 0.0);
		Transform transform = Transform.createTransformType(transformType);

		transform.setAveragingOption(avgOption);
		transform.setParameter(parm);
		return (transform);
	}

	protected Transform createTransform(Attributes attrs)
	{
		return (createTransform("transform", attrs));
	}

	/**
	 * This variant applies no defaults: absent attributes give empty strings and a null parameter.
	 */
	protected Transform createTransform(String transformAttribName, Attributes attrs)
	{
		String transformType = getAttributeValueNamed(attrs, transformAttribName);
		String avgOption = getAttributeValueNamed(attrs, "option");
		Double parm = getAttributeDoubleValueNamed(attrs, "parameter");
		Transform transform = Transform.createTransformType(transformType);

		transform.setAveragingOption(avgOption);
		transform.setParameter(parm);
		return (transform);
	}
}
