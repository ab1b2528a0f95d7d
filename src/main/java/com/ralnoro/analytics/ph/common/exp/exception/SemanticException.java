package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

import java.util.Locale;

/**
 * An ParserException related to compiling/preparing to execute ARM2-IAA modules
 */
public class SemanticException extends ParserException
{
    /**
     * Constructs a SemanticException without a parse tree or a nested exception.
     */
    protected SemanticException(final int line, final int column)
    {
        this(line, column, null);
    }

    /**
     * Constructs an SemanticException from a line number and column number that
     * reference specific location in the ARM2 program where a compiler error occurred.
     *
     * @param line Line within the arm2 program where the error occurs
     * @param column Column within the arm2 program where the error occurs
     * @param nestedException the exception related to this exception.  May be null
     * */
    public SemanticException(final int line, final int column, final Throwable nestedException)
    {
        // With no parse node, getLine and getColumn return these stored values. getText returns an
        // empty string, so getMessage uses the short preamble.
        super(nestedException);
        _parseNode = null;
        _line = line;
        _column = column;
    }

    /**
     * Constructs a SemanticException from a parse tree.
     * Does not include a nested exception.
     */
    protected SemanticException(final ParseTree parseNode)
    {
        this(parseNode, null);
    }

    /**
     * Constructs a SemanticException from a parse tree and a nested exception.
     *
     * @param parseNode The node from the parse tree related to the exception
     * @param nestedException the exception related to this exception.  May be null.
     */
    public SemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        super(nestedException);
        _parseNode = parseNode;
        // These are never read while a parse node is set, because the location is asked of the
        // node. If parseNode is null, the location reads as line 0, column 0.
        _line = 0;
        _column = 0;
    }
    
    /**
     * Line number where the error occurred in the ARM2 program
     *
     * @return The line number in the ARM2 program where the error occurred
     */
    public int getLine()
    {
        // The node's own position takes priority over the stored line.
        return null == _parseNode ? _line : _parseNode.getLine();
    }

    /**
     * Column number where the error occurred in the ARM2 program.
     *
     * @return The column number in the ARM2 program where the error occurred
     */
    public int getColumn()
    {
        return null == _parseNode ? _column : _parseNode.getColumn();
    }

    public String getText()
    {
        // Returns an empty string, not null, when there is no node. That selects the short
        // preamble in getMessage.
        return null == _parseNode ? "" : _parseNode.getText();
    }

    /**
     * Returns a localized message intended to be presented to the user that contains additional
     * information about the exception.
     *
     * @param locale the Locale for which a localized message is wanted
     * @return Localized message presented to the user
     *
     * @see ParserException#getMessage(Locale)
     */
    @Override
    public String getMessage(final Locale locale)
    {
    	final String token = getText();
    	String preambleMsg = null;
    	// Without token text only the line and column can be reported. Otherwise the token text is
    	// included as well.
    	if ((token == null) || token.isEmpty())
    	{
    		final ShortSemanticExceptionPreamble exPreamble = new ShortSemanticExceptionPreamble(getLine(), getColumn());
            preambleMsg = exPreamble.getMessage(locale);
    	}
    	else
    	{
    		final SemanticExceptionPreamble exPreamble = new SemanticExceptionPreamble(getLine(), getColumn(), getText());
            preambleMsg = exPreamble.getMessage(locale);
    	}
        
        // The location preamble, one space, then the subclass-specific message, all in the same
        // locale.
        return preambleMsg + " " + super.getMessage(locale);
    }

    /**
     * Returns a message suitable for logging.
     *
     * @see ParserException#getMessage()
     */
    @Override
    public String getMessage()
    {
        // Logging text is always English, whatever the default locale is.
        return getMessage(Locale.ENGLISH);
    }

    /**
     * Returns a localized message intended to be presented to the user that contains additional
     * information about the exception.
     *
     * @see ParserException#getLocalizedMessage()
     */
    @Override
    public String getLocalizedMessage()
    {
        // User-facing text follows the JVM default locale.
        return getMessage(Locale.getDefault());
    }

    // Node from the parse tree related to this exception
    private final ParseTree _parseNode;

    // Line where the error occurred
    private final int _line;

    // Column where the error ocurred
    private final int _column;

    /**
     * Changing this value makes previously serialized instances incompatible on deserialization.
     */
    private static final long serialVersionUID = -536804884;
}
