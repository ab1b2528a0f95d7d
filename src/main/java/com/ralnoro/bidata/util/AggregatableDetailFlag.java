package com.ralnoro.bidata.util;

/**
 * What the detail data targeted by an interaction (a filter or a brush) aggregates on: measures,
 * distinct counts, both (addFlag joins two flags), neither (INDETERMINATE) or nothing because of
 * an error (ERROR). A flag is a set of bits; the constants are never changed.
 */
public final class AggregatableDetailFlag
{
	public static final AggregatableDetailFlag INDETERMINATE = new AggregatableDetailFlag(0);
	public static final AggregatableDetailFlag ERROR = new AggregatableDetailFlag(1);
	public static final AggregatableDetailFlag IS_MEASURE = new AggregatableDetailFlag(2);
	public static final AggregatableDetailFlag IS_DISTINCTCOUNT = new AggregatableDetailFlag(4);

	private final int _bits;

	private AggregatableDetailFlag(int bits)
	{
		_bits = bits;
	}

	/**
	 * @return a new flag holding the bits of this flag and of the other one
	 */
	public AggregatableDetailFlag addFlag(AggregatableDetailFlag other)
	{
		return new AggregatableDetailFlag(_bits | other._bits);
	}

	/**
	 * @return true where this flag holds all bits of the other one (INDETERMINATE only matches
	 * INDETERMINATE)
	 */
	public boolean isFlag(AggregatableDetailFlag other)
	{
		if (other._bits == 0)
		{
			return _bits == 0;
		}
		return (_bits & other._bits) == other._bits;
	}

}
