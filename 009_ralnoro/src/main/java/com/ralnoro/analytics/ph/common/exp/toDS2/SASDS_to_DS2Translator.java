package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;

/**
 * Parse SASDS expressions and translate to DS2 program blocks
 *
 */
public class SASDS_to_DS2Translator {
	/**
	 * Indicates whether a context is available to the generated DS2 code.
	 */
	public enum UseContext {
		NO,
		YES }
	
	/**
	 * Indicates whether a context is available to the generated DS2 code.
	 */
	private final UseContext  _useContext;
	
	public SASDS_to_DS2Translator(UseContext useContext) {
		_useContext = useContext;
	}
	
	/**
	 * Create equivalent DS2 for SAS
	 * 
	 * @param expectedType expected return type from SASDS expression 
	 * @param input SAS expression that will be translated
	 * @param isCodeNode - whether expression is a code node. 
	 * @return DS2 translation of input expression
	 */
	public String translate(ParseTreeType expectedType, String input, boolean isCodeNode) {
		// A null symbol table means a fresh local-block table is created for compilation.
		return translate(expectedType, input, isCodeNode, null);
	}

	/**
	 * Create ParseTreeCompileContext based on symTbl passed in
	 * @param symTbl
	 * @return ParseTreeCompileContext instance
	 */
	private ParseTreeCompileContext createCompileContext(SymbolTable symTbl) {
		if (null == symTbl) {
			// A new table and function table are made on every call, so variables from one
			// translation are not visible to the next.
			symTbl = new SymbolTable(SymbolTable.ScopeType.LocalBlock, VariableListLoader.createVariableList(), new FunctionTable());
		}
		
		// Write operations and multiple statements are both accepted by this context.
		return new ParseTreeCompileContext(symTbl, ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.VALID);
	}
	
	/**
	 * Create ParseTree from SASDS expression
	 * @param expectedType expected return type from SASDS expression 
	 * @param input SAS expression that will be compiled
	 * @param isCodeNode - whether expression is a code node. 
	 * @param symTbl symbol table to add expression variables to (can be null)
	 * @return CompiledTree
	 */
	public CompiledTree compile(ParseTreeType expectedType, String input, boolean isCodeNode, SymbolTable symTbl) {
		ParseTreeCompileContext compileContext = createCompileContext(symTbl);

		// Code nodes are parsed without expectedType; it applies only to plain expressions.
		if (isCodeNode) {
			return RTDMCompiler.parseExpressionForCodeNode(input, compileContext);
		} else {
			return RTDMCompiler.parseExpression(input, compileContext, expectedType);
		}		
	}
	
	/**
	 * Create equivalent DS2 for SAS
	 * 
	 * @param expectedType expected return type from SASDS expression 
	 * @param input SAS expression that will be translated
	 * @param isCodeNode - whether expression is a code node. 
	 * @param symTbl symbol table to add expression variables to (can be null)
	 * @return DS2 translation of input expression
	 */
	public String translate(ParseTreeType expectedType, String input, boolean isCodeNode, SymbolTable symTbl) {
		
		CompiledTree compiledTree = compile(expectedType, input, isCodeNode, symTbl);
		
		// The same symTbl is passed on. When it is null, compile and translate each build their
		// own separate new table.
		return translate(symTbl, compiledTree);

	}
	
	/**
	 * The isCodeNode flag still selects the parse path; otherwise this behaves like the
	 * four-argument translate.
	 */
	public String translateForCodeNode(ParseTreeType expectedType, String input, boolean isCodeNode, SymbolTable symTbl) {
		
		CompiledTree compiledTree = compile(expectedType, input, isCodeNode, symTbl);
		
		return translate(symTbl, compiledTree);

	}
	
	/**
	 * Translate compiled tree into DS2
	 * @param symTbl symbol table to add expression variables to (can be null)
	 * @param inTree parse tree returned from compile/parseExpression
	 * @return DS2 program block for inTree
	 */
	public String translate(SymbolTable symTbl, CompiledTree inTree) {
		
		AbstractTreeFactory factory = new DS2TranslationTreeFactory();
		// The cast requires the factory to return a DS2TranslationTree for the root of the
		// compiled tree.
		DS2TranslationTree translatorTree = (DS2TranslationTree) factory.createClass(inTree);
		
		// The context flag is set on the root node before exec produces the DS2 code.
		translatorTree.setContextAvailable(_useContext == UseContext.YES);

		ParseTreeCompileContext compileContext = createCompileContext(symTbl);

		return translatorTree.exec(compileContext);
	}

	
}
