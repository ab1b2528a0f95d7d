package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

public abstract class StmtWOptionsData extends StmtWExpressionData {

	public StmtWOptionsData() {
		super();
	}

	public StmtWOptionsData(boolean autoGenName) {
		super(autoGenName);
	}

	public StmtWOptionsData(String expr) {
		super(expr);
	}

	public StmtWOptionsData(String label, String expr) {
		super(label, expr);
	}

	/**
	 * Looks for a comma followed only by spaces and then '/', the ",/" separator that
	 * appendSasCode writes. For example, "'L' x>1 , / opt" splits into "'L' x>1 " and " opt".
	 * Without the separator, the whole text is the expression and label and the options are empty.
	 * contents must not be null.
	 */
	public boolean loadFromCodeString( String contents ) {
		int delimStart = -1;
		int delimEnd = -1;
		char[] chars = contents.toCharArray();
		for( int i=0; i<chars.length; i++ ) {
			// This is checked before the reset below, so the slash that ends the run of spaces is
			// accepted.
			if( ( delimStart != -1 ) && ( chars[i] == '/' )) {
				delimEnd = i;
				break;
			}
			if( ( delimStart == -1 )&&( chars[i] == ',' ) ) {
				delimStart = i;
			} else if( ( delimStart != -1 )&& ( ! Character.isSpaceChar(chars[i])) ) {
					delimStart = -1;
			}
		}
			
		String options = "";
		String expressionAndLabel = contents;
		if( ( delimStart != -1 ) && ( delimEnd != -1 ) ) {
			expressionAndLabel = contents.substring( 0, delimStart );
			if( delimEnd < contents.length() ) {
				delimEnd++;
			}
			options = contents.substring( delimEnd, contents.length() );
		} 
		
		return loadFromCodeString( expressionAndLabel, options );
		
	}
	
	public boolean loadFromCodeString( String contents, String options ) {
		super.loadFromCodeString(contents);
		loadOptionsFromCodeString(options);
		return true;
	}

	public abstract void loadOptionsFromCodeString( String options );
	
	/**
	 * Options follow " ,/ ", the same separator the parser looks for, e.g. "key  \"L\" x ,/ opt
	 * ;\n".
	 */
	public void appendSasCode(String endIndent, StringBuffer sasCode) {
		String content = constructSasCodeContent();
		if( content == null ) {
			return;
		}
		sasCode.append( getCodeKey() );
		sasCode.append( " " );
		sasCode.append( constructSasCodeContent() );
		String options = constructStringForOptions();
		if( options != null && options.length() > 0 ) {
			sasCode.append( " ,/ ");
			sasCode.append( options );
		}
		sasCode.append(" ;\n");
		sasCode.append(endIndent);
	}
	
	public abstract String constructStringForOptions();
	
}
