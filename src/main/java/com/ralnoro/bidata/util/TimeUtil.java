package com.ralnoro.bidata.util;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions of the data layer.
 */
public class TimeUtil
{
	/**
	 * Parses a time in the C asctime form, as the LASR server gives the time of a table
	 * ("Thu Dec  3 09:53:43 2015"), into a Date of the local time zone. A null time gives null; a
	 * time that does not parse gives null and a warning to the handler.
	 */
	public static Date parseAscTimeIntoJavaDate(String ascTime, DataErrorHandlerInterface dataErrorHandler)
	{
		if (ascTime == null)
		{
			return null;
		}
		// asctime pads a day below 10 with a second blank
		String normalized = ascTime.trim().replaceAll("\\s+", " ");
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
		format.setLenient(false);
		try
		{
			return format.parse(normalized);
		}
		catch (ParseException e)
		{
			if (dataErrorHandler != null)
			{
				dataErrorHandler.addError(new DataError(ErrorLevel.Warn, ErrorType.ParseError, e));
			}
			return null;
		}
	}
}
