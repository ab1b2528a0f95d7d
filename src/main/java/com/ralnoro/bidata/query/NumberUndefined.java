package com.ralnoro.bidata.query;

/**
 * The number that stands for "not known" where a length or a count is given as a Number (a
 * column length that could not be looked up, a formatted length that no format gives). Its one
 * instance is UNDEFINED_NUMBER; read as a number it is NaN (and 0 as an integer).
 */
public final class NumberUndefined extends Number
{
	private static final long serialVersionUID = 1L;

	public static final NumberUndefined UNDEFINED_NUMBER = new NumberUndefined();

	private NumberUndefined()
	{
	}

	@Override
	public int intValue()
	{
		return (int) doubleValue();
	}

	@Override
	public long longValue()
	{
		return (long) doubleValue();
	}

	@Override
	public float floatValue()
	{
		return Float.NaN;
	}

	@Override
	public double doubleValue()
	{
		return Double.NaN;
	}

	@Override
	public String toString()
	{
		return String.valueOf(doubleValue());
	}
}
