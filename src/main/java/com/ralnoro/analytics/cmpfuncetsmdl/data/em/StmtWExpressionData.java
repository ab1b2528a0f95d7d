/*
 * Base for one statement made of an optional label and an expression, with the code keyword
 * supplied by each subclass. Setters fire Expression and Label events, appendSasCode renders the
 * statement, and parseCodeString splits a quoted label from the expression when loading. Each
 * instance takes the next number from a static counter as its instanceid.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

public abstract class StmtWExpressionData extends PropertySupport implements Cloneable {

	public static final String PROPERTY_EXPR = "Expression";
	public static final String PROPERTY_LABEL = "Label";

	protected String _expression = "";
	protected String _label = "";
	
	/**
	 * Shared by all subclasses, so ids run 1, 2, 3 in creation order across them, clones included.
	 */
	private static int count = 0;
	private int instanceid;

	
	public StmtWExpressionData() {
		initDefaults();
	}

	public StmtWExpressionData( boolean autoGenName ) {
		initDefaults();
		setLabel( "ExpressionData_" + instanceid );
		createPC();
	}
	
	public StmtWExpressionData( String codeString ) {
		initDefaults();
		loadFromCodeString( codeString );
		createPC();
	}

	public StmtWExpressionData( String label, String expr ) {
		initDefaults();
		setExpression( expr );
		setLabel( label );
		createPC();
	}
	
	protected abstract StmtWExpressionData createIt();

	private void initDefaults() {
		_expression = "";
		_label = "";
		instanceid = ++count;
	}

	public String getExpression() {
		return _expression;
	}

	public void setExpression(String value) {
		String ov = _expression;
		_expression = value;
		if( _pcs != null ) {
			firePropertyChange( PROPERTY_EXPR, ov, _expression );
		}
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String value) {
		String ov = _label;
		_label = value;
		if( _pcs != null ) {
			firePropertyChange( PROPERTY_LABEL, ov, _label );
		}
	}
	
	/**
	 * Returns null for a blank expression; a label is wrapped in double quotes, so label L1 and
	 * expression a>0 give "L1" a>0.
	 */
	public String constructSasCodeContent() {
		StringBuffer sb = new StringBuffer();
		String label = getLabel();
		String expr = getExpression();
		if( ( expr == null ) || ( expr.trim().length() == 0 ) ) {
			return null;
		}

		if( ( label != null ) && ( label.length() != 0 ) ) {
			// print out the label
			sb.append("\"");
			sb.append(label);
			sb.append("\" ");
		}
		sb.append(expr);
		return sb.toString();
	}

	/**
	 * Blank statements write nothing; otherwise the key, a space, the content, " ;" and a newline
	 * go out, then endIndent.
	 */
	public void appendSasCode( String endIndent, StringBuffer sasCode )	{		
		String content = constructSasCodeContent();
		if( ( content == null ) || ( content.trim().length() == 0 ) ) {
			return;
		}
		sasCode.append( getCodeKey());
		sasCode.append(" ");
		sasCode.append( constructSasCodeContent() );
		sasCode.append(" ;\n");
		sasCode.append(endIndent);
	}
	
	
	/**
	 * parseCodeString never returns null, so both fields are always set, expression first, and the
	 * result is always true.
	 */
	public boolean loadFromCodeString( String contents ) {
		String results[] = parseCodeString( contents );
		if( results != null ) {
			setExpression(results[1]);
			setLabel(results[0]);
		}
		return true;
	}
	
	public abstract String getCodeKey();

	/**
	 * The first quote of either kind opens the label and the next of either kind closes it; text
	 * before the opening quote is dropped and later quotes stay in the expression, so "'L1' x>0"
	 * gives L1 and " x>0". Without a closing quote the trimmed input is the expression; null or
	 * blank input gives two empty strings.
	 */
	public static String[] parseCodeString(String codeStr) {
		String label = "";
		String expr = "";
		if( ( codeStr == null )||( codeStr.trim().length() == 0 )) {
			// we are done
		} else {
			codeStr = codeStr.trim();
			// check to see if there's quotes...
			int labelStart = -1;
			int labelEnd = -1;
			for( int i=0; i<codeStr.length(); i++ ) {
				char c = codeStr.charAt(i);
				if( ( c == '\'' )||
					( c == '\"' ) ) {
					if( labelStart == -1 ) {
						labelStart = i;
						continue;
					} else if( labelEnd == -1 ) {
						labelEnd = i;
						continue;
					}
				}
			}
			if( labelEnd != -1 )	{
				expr = codeStr.substring(labelEnd+1, codeStr.length());
			} else {
				expr = codeStr;
			}
			if( ( labelEnd >= 0 )&&
				( (labelStart+1) < codeStr.length() ) ) {
				label = codeStr.substring( labelStart+1, labelEnd );
			}
		}
		String res[] = new String[2];
		res[0] = label;
		res[1] = expr;
		return res;
	}
	
	/**
	 * initDefaults gives the copy its own instanceid before label and expression are copied; no
	 * events fire.
	 */
	public Object clone() {
		StmtWExpressionData retval = null;
		try {
			retval = (StmtWExpressionData)super.clone();
		} catch (Exception e) {
		}
		if( retval != null ) {
			retval.initDefaults();
			retval._expression = _expression;
			retval._label = _label;
		}
		return retval;
	}

	/**
	 * Fields are written directly, so no events fire and instanceid is kept.
	 */
	public void copyValues(Object o) {
		if( o instanceof StmtWExpressionData ) {
			StmtWExpressionData sed = (StmtWExpressionData)o;
			_expression = sed._expression;
			_label = sed._label;
		}
	}
}
