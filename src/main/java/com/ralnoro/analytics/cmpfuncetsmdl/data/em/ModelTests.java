/*
 * Keeps a list of test statements: add and addEmpty create TestStmtData children, and loadFromXML
 * fills the list from the holder's Executable TEST code lines.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;

public class ModelTests extends SimpleExpressions {

	public ModelTests() {
		super();
	}

	public ModelTests(EntityDetailsDataHolder xmlData) {
		super();
		loadFromXML( xmlData );
	}

	@Override
	public StmtWExpressionData add(String label, String expression) {
		TestStmtData tm = new TestStmtData( label, expression );
		return super.add( tm );
	}

	@Override
	public StmtWExpressionData addEmpty() {
		TestStmtData tm = new TestStmtData( true );
		return super.add( tm );
	}

	public void loadFromXML( EntityDetailsDataHolder dh ) {
		if( dh == null ) {
			return;
		}
		String key = "TEST";
		String[] codelines = dh.getCodeLine( "Executable", "TEST" );
		if( codelines == null ) {
			return;
		}
		for( int i=0; i<codelines.length; i++ ) {
			// The keyword match ignores case and uses its first occurrence; the text after it has
			// semicolons blanked, is trimmed and overwrites the array slot. Lines without the
			// keyword are parsed unchanged, and a child is kept only if its parse succeeds.
			String c = codelines[i].toUpperCase();
			int idx = c.indexOf( key );
			if( idx != -1 ) {
				codelines[i] = codelines[i].substring( (idx+key.length()), codelines[i].length() ).replace( ';', ' ' ).trim();
			}
			TestStmtData tsd = new TestStmtData();
			if( tsd.loadFromCodeString( codelines[i] ) ) {
				add( tsd );
			}
		}
	}
}
