package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableToStringInterface;

import java.util.Locale;

import javax.annotation.concurrent.Immutable;

/**
 * Represents any error that occurs within the Business Model that prevents the successful identification of business model resources.
 *
 */
@SASScope("ALL")
@Immutable
public class ResourceIdentificationError implements LocalizableToStringInterface {
	private final String EMPTY_STRING = "";
	private final MessageFormatter _errorMessage;
	private final ResourceScope _scope;
	/**
	 * Both indices are -1 when unknown. The end index is exclusive, so a resource covering
	 * characters 4 through 9 has start 4 and end 10.
	 */
	private final int _startIndex;
	private final int _endIndex;
	
	/**
	 * @param errorMessage
	 * @param scope
	 * @param startIndex
	 * @param endIndex
	 */
	@SASScope
	public ResourceIdentificationError(MessageFormatter errorMessage, ResourceScope scope, 
			int startIndex, int endIndex) {
		super();
		// The formatter is stored as given, not copied.
		_errorMessage = errorMessage;
		_scope = scope;
		_startIndex = startIndex;
		_endIndex = endIndex;
	}
	
	/**
	 * Returns the error message describing the problem encountered during resolution. 
	 * @return the message
	 */
	public MessageFormatter getErrorMessage() {
		return _errorMessage;
	}
	
	/**
	 * Returns the scope that failed to resolve a resource
	 * @return the ResourceScope
	 */
	public ResourceScope getScope() {
		return _scope;
	}
	
	/**
	 * Returns the index pointing to the beginning of the resource, or -1 if the index does not exist or is unknown.
	 * @return the start index, or -1 if unknown or does not exist
	 */
	public int getStartIndex() {
		return _startIndex;
	}
	
	
	/**
	 * Returns the index pointing to the end of the resource, or -1 if the index does not exist or is unknown.  The endIndex is non-inclusive.
	 * @return the end index, or -1 if unknown or does not exist
	 */
	public int getEndIndex() {
		return _endIndex;
	}

	/**
	 * Returns a string representation of the error.
	 * 
	 * @return the error message
	 */
    @Override
    @SASScope
    public String toString() {
        // Passes a null locale and leaves its handling to toString(Locale).
        return toString(null);
    }

    /**
	 * Returns the String representation of the localized error message.
	 * 
	 * @param locale the locale used when formatting the message
	 * @return the error message
	 */
    @Override
    @SASScope
    public String toString(Locale locale) {
        // Never returns null: an error without a message renders as an empty string.
        if (_errorMessage == null) {
            return EMPTY_STRING;
        }
        return _errorMessage.toString(locale);
    }	
	

}
