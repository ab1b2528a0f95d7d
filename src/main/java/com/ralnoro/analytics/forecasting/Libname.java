/*
 * Wraps a SAS library name that has passed the SASName check and a length limit of eight
 * characters. It compares names without regard to case, and offers a static check for names before
 * any object is built.
 */
package com.ralnoro.analytics.forecasting;

public class Libname
{
	private String _string;

	public Libname(String name) throws SASNameException
	{
		// The new object is dropped, so this line counts only for what SASName's constructor
		// throws.
		new SASName(name);

		// there's more to SAS libname checking that just the name
		if (name.length() > 8)
			throw new SASNameException(name + " exceeds maximum libname length of 8 characters", 198, new String[]{name});

		_string = name;
	}
	public String toString()
	{
		return _string;
	}

	public boolean equals(Object obj)
	{
		boolean result = false;

		if ((obj instanceof Libname) && (obj != null))
		{
			Libname objLibname = (Libname)obj;

			if (objLibname._string.equalsIgnoreCase(_string))
				result = true;
		}

		return result;
	}

	public int hashCode()
	{
		// Folds case the same way the comparison does, so equal libnames hash alike.
		int h = 0;
		for (int i = 0; i < _string.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(_string.charAt(i)));
		return h;
	}

	static public boolean isNameValid(String name)
	{
		return (SASName.isNameValid(name) && name.length() <= 8);
	}

	public void setName(String name) throws SASNameException
	{
		if (!isNameValid(name))
			throw new SASNameException("Not a valid libname", 198, new String[]{name});

		_string = name;
	}

	static public void main(String[] argv)
	{
		try
		{
			Libname libname = new Libname("Patrick");
			// Squidward has nine characters, so this second construction throws and its message is
			// printed; Patrick, at seven, passes.
			libname = new Libname("Squidward");
		}
		catch (SASNameException sex)
		{
			System.out.println(sex.getMessage());
		}
	}
}
