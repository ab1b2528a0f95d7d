/*
 * Translates an assignment node into DS2 source text. When both sides are identifiers and the left
 * one is package-typed, the value is copied through encode/decode. Assigning null to a
 * package-typed identifier marks it missing. Otherwise the right side translates itself with the
 * left side in view and may return the complete statement. If it does not, the static exec builds
 * "lhs = rhs" or an array-element set. For a package-typed identifier that statement is then
 * wrapped in a block that frees the object previously held.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2StringWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

import java.util.ArrayList;

public class OpAssignment extends DS2TranslationTree {

	public OpAssignment(AbstractTreeFactory factory, CompiledTree inVal) { super(factory, inVal); }
	
	//Assume LHS is a self-defined variable
	@Override
	public String exec(ParseTreeContext cxt) {
		// Argument 1 must be an LValue, or the cast throws ClassCastException.
		LValue lhs = (LValue)getArg(1);
		
		DS2TranslationTree rhs = getArg(2);
		boolean lhsIsIdentifier = (lhs instanceof ReferenceIdentifier);
		boolean lhsIsPackage = Utilities.isPackageType(lhs.getDataType());
		boolean rhsIsIdentifier = (rhs instanceof ReferenceIdentifier);
		boolean rhsIsLiteralNull = (rhs instanceof LiteralNull);
		boolean rhsIsLiteralArray = (rhs instanceof LiteralArray);
		
		//special case handling - complex type assignmet to another
		if (lhsIsIdentifier && lhsIsPackage && rhsIsIdentifier) {
			return translatePackageToPackageAssignment(cxt, (ReferenceIdentifier)lhs, (ReferenceIdentifier)rhs) ;
		}
		if (lhsIsIdentifier && lhsIsPackage && rhsIsLiteralNull) {
			return translatePackageToNullAssignment(cxt, (ReferenceIdentifier)lhs) ;
		}
		
		//special case handling - if rhs is LiteralArray, it should have only one dimension
		if (rhsIsLiteralArray) {
			((LiteralArray)rhs).checkDimensions(1);
		}
		// When the right side produces the whole statement itself, that text is returned
		// unchanged, skipping both the static exec and the package wrapping.
		AssignmentRHSResult rhsResult = rhs.execForAssignmentRHS(cxt, lhs);
		if (rhsResult.isTranslationComplete()) {
			return rhsResult.getResult();
		}
		return exec(cxt, lhs, rhsResult.getRHSResult());
	}

	/**
	 * Static so that callers holding an already translated right-hand string can build the
	 * assignment. Array-element targets go through execForSet; all others become the tokens lhs,
	 * "=", rhsValue.
	 */
	public static String exec(ParseTreeContext cxt, DS2TranslationTree lhs, String rhsValue) {
		boolean lhsIsIdentifier = (lhs instanceof ReferenceIdentifier);
		boolean lhsIsPackage = Utilities.isPackageType(lhs.getDataType());
		String returnVal = "";
		
		if (lhs instanceof ReferenceArrayElement) {
			returnVal = ((ReferenceArrayElement)lhs).execForSet(cxt, rhsValue);
		} else {
			returnVal = DS2FormattedWriter.asTokens(new String[]{lhs.exec(cxt), "=", rhsValue});
		}
		//Special case handling - assignment to complex type local/package level variable(as a whole rather than its element)
		if (lhsIsIdentifier && lhsIsPackage) {
			// For package-typed identifiers the plain assignment becomes the body of the block
			// built by translatePackageToExpressionAssignment.
			returnVal = translatePackageToExpressionAssignment(cxt, (ReferenceIdentifier)lhs, returnVal);
		}
		return returnVal;
	}
	
	//special handling for assignments
	private static String translatePackageToPackageAssignment(ParseTreeContext cxt, ReferenceIdentifier lhs, ReferenceIdentifier rhs )
	{
		DS2StringWriter writer = new DS2StringWriter();
		String lhsVarName = lhs.exec(cxt);
		String rhsVarName = rhs.exec(cxt);
		DataTypeMapping.Scope scope;
		// Global identifiers get a package-scope constructor call, and all others a local-scope
		// one.
		if (lhs.isGlobal()) scope = DataTypeMapping.Scope.PACKAGE;
		else scope = DataTypeMapping.Scope.LOCAL;
		DataTypeMapping typeMapping = DataTypeMapping.getMapping(lhs.getDataType());
		// The emitted code first constructs the target if it is null, so the setMissing or decode
		// that follows always acts on an existing object. A null source marks the target missing;
		// otherwise its encoded form is decoded into the target.
		writer.writeIfBegin(DS2FormattedWriter.getMethodCall(null, "null", new String[]{ lhsVarName }));
		writer.writeAssignment(lhsVarName, typeMapping.getCtorCall(scope, new ArrayList<>( 0 )));
		writer.writeNewline();
		writer.writeIfBegin(DS2FormattedWriter.getMethodCall(null, "null", new String[]{ rhsVarName }));
		writer.writeStatement(lhsVarName + ".setMissing(1)");
		writer.writeLine("ELSE");
		writer.writeStatement(lhsVarName + ".decode(" + rhsVarName + ".encode())");

		return writer.toString();
	}

	
	/**
	 * Never assigns a null reference. The target is constructed if absent and then marked missing.
	 */
	private static String translatePackageToNullAssignment(ParseTreeContext cxt, ReferenceIdentifier lhs)
	{
		DS2StringWriter writer = new DS2StringWriter();
		String lhsVarName = lhs.exec(cxt);
		DataTypeMapping.Scope scope;
		if (lhs.isGlobal()) scope = DataTypeMapping.Scope.PACKAGE;
		else scope = DataTypeMapping.Scope.LOCAL;
		DataTypeMapping typeMapping = DataTypeMapping.getMapping(lhs.getDataType());
		writer.writeIfBegin(DS2FormattedWriter.getMethodCall(null, "null", new String[]{ lhsVarName }));
		writer.writeAssignment(lhsVarName, typeMapping.getCtorCall(scope, new ArrayList<>( 0 )));
		writer.writeStatement(lhsVarName + ".setMissing(1)");

		return writer.toString();
	}
	
	//Special handling for complex type local (not element) variable assignment to arbitrary expression
	public static String translatePackageToExpressionAssignment(ParseTreeContext cxt, ReferenceIdentifier lhs, String expression)
	{
		//place assignment expression inside a block, keeping the previous object in _tmp
		//and deleting it afterwards if it is not null
		DS2StringWriter writer = new DS2StringWriter();
		String lhsVarName = lhs.exec(cxt);
		DataTypeMapping typeMapping = DataTypeMapping.getMapping(lhs.getDataType());
		// _tmp is declared inside the new block, so it stays local to it. It holds the old object
		// while the assignment runs, and the delete afterwards is guarded by a null test on _tmp.
		writer.writeBlockBegin();
		//assign the lhs to a variable
		writer.writeDeclaration(typeMapping, "_tmp");
		writer.writeAssignment("_tmp", lhsVarName);
		writer.writeStatement(expression);
		writer.writeNewline();
		writer.writeIfBegin(OperatorMapping.getMapping(33) + DS2FormattedWriter.getMethodCall(null, "null", new String[]{ "_tmp" }));
		writer.write("_tmp.delete();");
		writer.writeBlockEnd();
		return writer.toString();
	}


}
