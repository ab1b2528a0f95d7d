package com.ralnoro.bidata.packager;

/**
 * A value of a cell of a package: a value of the data, or one of the three cells that hold none
 * (a rolled-up total, the "other" row of a rank, a missing value), whose value is null.
 */
public class PackageResultDataValue
{
	private enum Kind { VALUE, ROLLED_UP, OTHER, MISSING }

	private static final PackageResultDataValue ROLLED_UP = new PackageResultDataValue(Kind.ROLLED_UP);
	private static final PackageResultDataValue OTHER = new PackageResultDataValue(Kind.OTHER);
	private static final PackageResultDataValue MISSING = new PackageResultDataValue(Kind.MISSING);

	private final Kind _kind;
	private final Object _value;

	public PackageResultDataValue(Object value)
	{
		_kind = Kind.VALUE;
		_value = value;
	}

	private PackageResultDataValue(Kind kind)
	{
		_kind = kind;
		_value = null;
	}

	public static PackageResultDataValue getRolledUpInstance()
	{
		return ROLLED_UP;
	}

	public static PackageResultDataValue getOtherInstance()
	{
		return OTHER;
	}

	public static PackageResultDataValue getMissingInstance()
	{
		return MISSING;
	}

	/** The value of the data; null for a rolled-up, other or missing cell. */
	public Object getValue()
	{
		return _value;
	}

	public String toString()
	{
		return _kind == Kind.VALUE ? String.valueOf(_value) : _kind.name();
	}
}
