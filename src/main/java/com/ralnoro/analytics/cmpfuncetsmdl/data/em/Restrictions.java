/*
 * Keeps a list of restrict statements, with add and addEmpty creating RestrictionData children.
 * The list can be filled from raw code text split on semicolons or from the holder's Executable
 * RESTRICT code lines.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.utils.StringUtils;

import java.util.StringTokenizer;

public class Restrictions extends SimpleExpressions {

	public Restrictions() {
		super();
	}

	public Restrictions(EntityDetailsDataHolder xmlData) {
		super();
		clear();
		loadFromXML(xmlData);
	}

	public StmtWExpressionData add(String label, String expression) {
		RestrictionData rd = new RestrictionData( label, expression );
		return super.add( rd );
	}
	
	public StmtWExpressionData addEmpty() {
		RestrictionData rd = new RestrictionData(true);
		return super.add(rd);
	}

	/**
	 * Each semicolon-separated piece may yield several label/expression pairs from
	 * StringUtils.getLabelAndExpr; null entries are skipped and the rest are added in order.
	 */
	public void loadFromSasCode(String codeString) {
		StringTokenizer codelines = new StringTokenizer( codeString, ";" );
		String key = "RESTRICT";
		while ( codelines.hasMoreElements() ) {
			String codeline = (String)codelines.nextElement();
			String uCodeline = codeline.toUpperCase();
			StringUtils.ExprLabel[] exprLabels = StringUtils.getLabelAndExpr( codeline );
			for( int i=0; i<exprLabels.length; i++ ) {
				if( exprLabels[i] != null ) {
					add( exprLabels[i].getLabel(), exprLabels[i].getExpression() );
				}
			}
		}
	}
	public void loadFromXML( EntityDetailsDataHolder dh ) {
		if( dh == null ) {
			return;
		}
		String[] codelines = dh.getCodeLine( "Executable", "RESTRICT" );
		String key = "RESTRICT";
		if( codelines == null ) {
			return;
		}
		for( int i=0; i<codelines.length; i++ ) {
			String codeString = codelines[i];
			// Upper-casing only the search copy makes the keyword match case-insensitive while
			// keeping the expression's own case.
			String uCodeString = codeString.toUpperCase();
			// find the keyword in the codeString and extract out the expression
			int startString = uCodeString.indexOf( key );
			if( startString != -1 )	{
				codeString = codeString.substring( startString + key.length(), codeString.length() );
			}
			// Semicolons become spaces and blank results are skipped; for "restrict 'L1' a+b=1;"
			// the remaining text gives label L1 and expression " a+b=1".
			codeString = codeString.replace( ';', ' ' );
			if( codeString.trim().length() == 0 ) {
				continue;
			}
			add( new RestrictionData(codeString) );
		}
	}

}
