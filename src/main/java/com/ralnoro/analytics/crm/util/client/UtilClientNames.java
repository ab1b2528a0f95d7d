package com.ralnoro.analytics.crm.util.client;

public class UtilClientNames {
	
	 protected static final String g_sDataCharacterType = "C";
	 protected static final String g_sDataNumericType = "N";
	 
	public UtilClientNames() {
		super();
	}
	/**
	 * Null or empty names give "". A name containing both "$" and ".0" anywhere is returned
	 * unchanged. Column types other than "C" and "N" return the name as is, and a null columnType
	 * causes a NullPointerException.
	 */
	public static String makeValidFmtName(String name, boolean isFormat , String columnType) {
		
		if (name == null || name.length() == 0)
			return "";

		// A name containing a dollar sign and ".0" is taken as it is
	if (name.contains("$") && name.contains(".0"))
		{
			return name;
				}
				else
				{
					// Character columns: "$abc.12" has every "$" and "." removed, is cut to 30
					// characters (31 for formats), gets a "." appended, and gets "$" back only if
					// it began with one, giving "$abc12.".
					if(columnType.equals(g_sDataCharacterType))// char column
					{
						boolean dSign = false;
						if(name.charAt(0) == '$')
							dSign = true;
						String newFmtName = name;			
				
						newFmtName = newFmtName.replaceAll("[$]", "");
						// replace . with nothing
						newFmtName = newFmtName.replaceAll("[.]", "");

						int maxLength = 30;
						if(isFormat)
							maxLength = 31;

					// truncate to the maximum length and end with a "."
					if (newFmtName.length() > maxLength)
							newFmtName = newFmtName.substring(0, maxLength) + ".";
						else
							newFmtName = newFmtName + ".";
						if (dSign == true)
					newFmtName = "$" + newFmtName;
				
						return newFmtName;
				}
					if(columnType.equals(g_sDataNumericType)) 
				{
						if (name.trim().startsWith("$") == true)
							name = name.replaceFirst("[$]", "");
					
						String newFmtName = name;		

						// if the first char is a . then remove all dots
						int errorIndex = name.indexOf(".");

					if(errorIndex == 0)
						newFmtName = newFmtName.replaceAll("[.]", "");

						String newFmtName2 = name;			
						String finalNumbers = ""; 
						boolean periodFound = false;
						boolean errorFound = false;

				// No ".", a leading "." or a "." at the end
						if(errorIndex <= 0 || errorIndex == name.length() - 1)
						{
							finalNumbers = ".";
							newFmtName = newFmtName.replaceAll("[.]","");
						}
						else
						{
					// Collect the digits around the "." from the end of the name
							for (int ii = newFmtName2.length() - 1; ii >= 0; ii--) {
								char c = newFmtName2.charAt(ii);
								if(ii == errorIndex && periodFound == false)
								{
									char p = newFmtName2.charAt(ii-1);
							if(Character.isDigit(p))
									{
										periodFound = true;
									}	
									else
									{
										errorFound = true;
										break;
									}
				
								}
								else if(Character.isDigit(c))
								{
								}
								else 
								{
									if(periodFound == false)
										errorFound = true;
									break;
								}
						newFmtName = newFmtName.substring(0, ii);
								finalNumbers = String.valueOf(c) + finalNumbers;
								
							}
					if(errorFound == true)
					{
						// numbers are not correctly placed with the . so remove any numbers
						finalNumbers = "";
					}
				}
				
						// Only the name part is cut to 31 characters (32 for formats); the
						// collected digits are kept whole.
						int maxLength = 31;
						if(isFormat)
							maxLength = 32;
	 
					// truncate to the maximum length
						if (newFmtName.length() > maxLength)
						newFmtName = newFmtName.substring(0, maxLength) + finalNumbers;
						else
							newFmtName = newFmtName + finalNumbers;
				
						return newFmtName;
			
				}


			}

			return name;

	}

	/**
	 * A name is valid only when normalizing leaves it unchanged. An empty name is valid and null
	 * is not.
	 */
	public static boolean isFmtNameValid(String name,boolean isFormat, String columnType)
	{
		String newFmtName = makeValidFmtName(name, isFormat, columnType);
		if(newFmtName.equals(name))
			return true;
		return false;
	}
 
}
