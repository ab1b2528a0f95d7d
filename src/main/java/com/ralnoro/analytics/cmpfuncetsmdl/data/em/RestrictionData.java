/*
 * A restrict statement: getCodeKey supplies the "restrict " keyword for appendSasCode, and
 * createIt builds a copy from label and expression for SimpleExpressions.copyValues during
 * cloning.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

public class RestrictionData extends StmtWExpressionData {

	public RestrictionData() {
		super();
	}

	public RestrictionData(boolean autoGenName) {
		super(autoGenName);
	}

	public RestrictionData(String codeString) {
		super(codeString);
	}

	public RestrictionData(String label, String expression) {
		super(label, expression);
	}

	public String getCodeKey() {
		return "restrict ";
	}

	protected StmtWExpressionData createIt() {
		return new RestrictionData( getLabel(), getExpression() );
	}

}
