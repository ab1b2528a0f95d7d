/*
 * Converts between the server's integer format codes and a client pair of type code and length. On
 * the server side a non-negative code is a character length, and a negative one names a numeric,
 * percent, date or other format. toServerFormat and toClientFormat reverse each other for the
 * named codes, while unknown values on either side collapse to the CFNOTE default. Static helpers
 * turn a client type into a debug label, a SAS data type name or a SAS format string, and the
 * string constructor reads those data type names back.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * Maps between server format codes and client format types.
 *
 */
public class Format implements Serializable
{
	private static final long serialVersionUID = 8108856125269352871L;

	// server format flags
	public final static int SERVER_FORMAT_VALUE = -1;
	public final static int SERVER_FORMAT_NUM = -2;
	public final static int SERVER_FORMAT_PCT = -3;
	public final static int SERVER_FORMAT_DATE = -4;
	public final static int SERVER_FORMAT_DATETIME = -5;
	public final static int SERVER_FORMAT_CFNOTE = -6;
	public final static int SERVER_FORMAT_COUNT = -10;
	public final static int SERVER_FORMAT_DEFAULT = SERVER_FORMAT_CFNOTE;

	// client format flags
	public final static int CLIENT_FORMAT_STRING = 0;
	public final static int CLIENT_FORMAT_VALUE = 1;
	public final static int CLIENT_FORMAT_NUM = 2;
	public final static int CLIENT_FORMAT_PCT = 3;
	public final static int CLIENT_FORMAT_DATE = 4;
	public final static int CLIENT_FORMAT_DATETIME = 5;
	public final static int CLIENT_FORMAT_CFNOTE = 6;
	public final static int CLIENT_FORMAT_COUNT = 7;
	public final static int CLIENT_FORMAT_NUM_ITEMS = 8;
	public final static int CLIENT_FORMAT_DEFAULT = CLIENT_FORMAT_CFNOTE;

	private int type;
	private int length;

	public Format()
	{
		type = CLIENT_FORMAT_DEFAULT;
		length = 0;
	}
	
	/**
	 * The format of a SAS data type as getSASDataType names it ("string", "numeric" or "date") and
	 * a length; any other data type is the default format.
	 */
	public Format(String sasDataType, int length)
	{
		// Only these three names are recognised; getSASDataType also gives "numeric" for value,
		// percent, count and note types, so those come back as NUM, and "" gives the default. The
		// length is stored for every type, though only strings use it.
		if ("string".equals(sasDataType)) {
			type = CLIENT_FORMAT_STRING;
		} else if ("numeric".equals(sasDataType)) {
			type = CLIENT_FORMAT_NUM;
		} else if ("date".equals(sasDataType)) {
			type = CLIENT_FORMAT_DATE;
		} else {
			type = CLIENT_FORMAT_DEFAULT;
		}
		this.length = length;
	}

	public Format(int serverFormat)
	{
		// toClientFormat sets both type and length: 12 gives STRING with length 12, and -4 gives
		// DATE with length 0.
		this.toClientFormat(serverFormat);
	}
	
	public int getType() { return type; }
	public void setType( int type)
	{
		this.type = type;
	}
	
	public int  getLength(){return length;}
	public void setLength( int length)
	{
		this.length = length;
	}	
	
	public int toServerFormat()
	{
		int format;
		
		switch( type)
		{
		case( CLIENT_FORMAT_STRING):						// character data
			// A string sends its length as the code: length 20 becomes 20, which toClientFormat
			// turns back into STRING 20. A length of 0 gives 0, which still reads back as a
			// string.
			format = length;
			break;
			
		case( CLIENT_FORMAT_VALUE):
			format = SERVER_FORMAT_VALUE;
			break;
			
		case( CLIENT_FORMAT_NUM):
			format = SERVER_FORMAT_NUM;			
			break;
			
		case( CLIENT_FORMAT_PCT):
			format = SERVER_FORMAT_PCT;						
			break;
			
		case( CLIENT_FORMAT_DATE):
			format = SERVER_FORMAT_DATE;			
			break;
			
		case( CLIENT_FORMAT_DATETIME):
			format = SERVER_FORMAT_DATETIME;						
			break;
			
		case( CLIENT_FORMAT_CFNOTE):
			format = SERVER_FORMAT_CFNOTE;			
			break;
			
		case( CLIENT_FORMAT_COUNT):
			format = SERVER_FORMAT_COUNT;			
			break;
			
		// any other client format maps to the server default
		default:
			// NUM_ITEMS (8) has no server code here, so it goes out as -6 and comes back as
			// CFNOTE.
			format = SERVER_FORMAT_DEFAULT;			
			break;
		}
		
		return format;
	}
	
	public void toClientFormat(int format)
	{
		// Reset first, so every negative code leaves length at 0.
		length = 0;		// default

		// character data has positive length
		if( format >= 0)
		{
			type = CLIENT_FORMAT_STRING;
			length = format;
		}
		else
		{
			length = 0;		// default
			
			switch( format)
			{
			case( SERVER_FORMAT_VALUE):
				type = CLIENT_FORMAT_VALUE;						
				break;
				
			case( SERVER_FORMAT_NUM):
				type = CLIENT_FORMAT_NUM;						
				break;
				
			case( SERVER_FORMAT_PCT):
				type = CLIENT_FORMAT_PCT;						
				break;
				
			case( SERVER_FORMAT_DATE):
				type = CLIENT_FORMAT_DATE;						
				break;
				
			case( SERVER_FORMAT_DATETIME):
				type = CLIENT_FORMAT_DATETIME;						
				break;
				
			case( SERVER_FORMAT_CFNOTE):
				type = CLIENT_FORMAT_CFNOTE;						
				break;
				
			case( SERVER_FORMAT_COUNT):
				type = CLIENT_FORMAT_COUNT;						
				break;

			// Unknown negative codes such as -7 or -11 become CFNOTE.
			default:
				type = CLIENT_FORMAT_DEFAULT;
				break;
			}
		}
	}
	
	@Override
	public String toString()
	{
		// For example a percent format prints as type=3 (PCT) length=0.
		return String.format("type=%d %s length=%d"
							, type, getTypeAsString( type), length);
	}
	
	// string format for debugging
	public static String getTypeAsString( int type)
	{
		// Also labels NUM_ITEMS, which toServerFormat has no case for; an unknown type such as 9
		// gives (DEFAULT), not the CFNOTE label.
		String typeAsString;
		
		switch( type)
		{
		case( CLIENT_FORMAT_STRING):
			typeAsString = "(STRING)";
			break;
			
		case( CLIENT_FORMAT_VALUE):
			typeAsString = "(VALUE)";	
			break;
			
		case( CLIENT_FORMAT_NUM):
			typeAsString = "(NUM)";						
			break;
			
		case( CLIENT_FORMAT_PCT):
			typeAsString = "(PCT)";						
			break;
			
		case( CLIENT_FORMAT_DATE):
			typeAsString = "(DATE)";								
			break;
			
		case( CLIENT_FORMAT_DATETIME):
			typeAsString = "(DATETIME)";										
			break;
			
		case( CLIENT_FORMAT_CFNOTE):
			typeAsString = "(CFNOTE)";											
			break;
			
		case( CLIENT_FORMAT_COUNT):
			typeAsString = "(COUNT)";											
			break;
			
		case( CLIENT_FORMAT_NUM_ITEMS):
			typeAsString = "(NUMITEMS)";											
			break;
			
		default:
			typeAsString = "(DEFAULT)";
			break;
		}
		
		return typeAsString;
		
	}

	// returns the SAS data type for a client format, or an empty string for unknown formats
	public static String getSASDataType( int type)
	{
		String sasDataType;
		
		switch( type)
		{
		case( CLIENT_FORMAT_STRING):
			sasDataType = "string";
			break;
			
		case( CLIENT_FORMAT_VALUE):
		case( CLIENT_FORMAT_NUM):
		case( CLIENT_FORMAT_PCT):
		case( CLIENT_FORMAT_CFNOTE):
		case( CLIENT_FORMAT_COUNT):
		case( CLIENT_FORMAT_NUM_ITEMS):
			sasDataType = "numeric";
			break;												
			
		case( CLIENT_FORMAT_DATE):
		case( CLIENT_FORMAT_DATETIME):
			sasDataType = "date";
			break;
			
		default:
			// The empty string matches no name in the string constructor, so it maps back to the
			// default format there.
			sasDataType = "";
			break;
		}
		
		return sasDataType;
		
	}
	
	// returns the SAS format for a client format, or an empty string for unknown formats
	public static String getSASFormat( int type, int length)
	{
		String sasFormat;
		
		switch( type)
		{
		case( CLIENT_FORMAT_STRING):
			// Length 12 gives $CHAR12.; the length is not checked, so 0 gives $CHAR0.
			sasFormat = "$CHAR" + length + ".";
			break;
			
		case( CLIENT_FORMAT_VALUE):
			sasFormat = "COMMA.2";					// decimal values
			break;
			
		case( CLIENT_FORMAT_NUM):
			sasFormat = "COMMA.5";					// decimal values
			break;
			
		case( CLIENT_FORMAT_PCT):
			sasFormat = "PERCENT.2";					// fixed 2 decimals
			break;
			
		case( CLIENT_FORMAT_DATE):
			sasFormat = "NLDATE10";				// national language date format
			break;
			
		case( CLIENT_FORMAT_DATETIME):
			sasFormat = "NLDATM9";				// national language datetime format
			break;
			
		case( CLIENT_FORMAT_CFNOTE):
			// CFNOTE uses the same two-decimal format as VALUE.
			sasFormat = "COMMA.2";
			break;
			
		case( CLIENT_FORMAT_COUNT):
			sasFormat = "COMMA.0";					// shows up as comma separated integer
			break;
			
		case( CLIENT_FORMAT_NUM_ITEMS):
			sasFormat = "COMMA.0";
			break;

		default:
			sasFormat = "";
			break;
		}
			
		return sasFormat;
	}		

}
