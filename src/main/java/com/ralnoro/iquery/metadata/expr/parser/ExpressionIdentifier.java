package com.ralnoro.iquery.metadata.expr.parser;

/**
 * One token of an expression's stored text: a run of plain text (a string part), a quoted
 * literal (an escape, whose content is never read for resource references), or, in the subclass
 * {@link ResourceIdentifier}, a <code>&lt;&lt;id&gt;&gt;</code> resource reference.
 */
public class ExpressionIdentifier implements Cloneable {

    static final int STRING = 0;
    static final int ESCAPE = 1;
    static final int RESOURCE = 2;

    private final int _kind;
    private final String _text;
    private final int _startIndex;
    private final int _endIndex;

    ExpressionIdentifier( int kind, String text, int startIndex, int endIndex ) {
	_kind = kind;
	_text = text;
	_startIndex = startIndex;
	_endIndex = endIndex;
    }

    public boolean isString() {
	return _kind == STRING;
    }

    public boolean isResource() {
	return _kind == RESOURCE;
    }

    public boolean isEscape() {
	return _kind == ESCAPE;
    }

    /** The token as it stands in the stored text. */
    public String getText() {
	return _text;
    }

    /** Offset of the token's first character in the expression text. */
    public int getStartIndex() {
	return _startIndex;
    }

    /** Offset just past the token's last character in the expression text. */
    public int getEndIndex() {
	return _endIndex;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    @Override
    public String toString() {
	return _text;
    }
}
