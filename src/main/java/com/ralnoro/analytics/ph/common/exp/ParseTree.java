/*
 * Base node class for a small expression language, whose trees are built by the ANTLR-generated
 * ExpressionParser as instances of this class. Compiling a text appends a missing ";", lexes and
 * parses it as a statement list or a single statement, marks the top node as root, then
 * type-checks in two passes: child-first computeNodeType, then parent-first error checks, before
 * applying the caller's expected type. Running a root pushes a scope and runs each sibling
 * statement through execSelf, which picks a typed getter from the expected type; the default
 * getters hand the node to ParseTreeConverter. Static helpers parse without type checking to
 * collect, test or rename variable references and to gather user-defined function calls. The
 * compile context's return-type stack and symbol-table scopes are pushed and popped in matched
 * pairs, with the pops in finally blocks.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.CommonAST;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.CaseInsensitiveSet;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.antlr.ExpressionLexer;
import com.ralnoro.analytics.ph.common.exp.antlr.ExpressionParser;
import com.ralnoro.analytics.ph.common.exp.exception.ANTLRSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.DataTypeConversionUnexpectedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NumArgsSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.ReturnEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ReturnNotFoundSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.UnreachableCodeSemanticException;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ParseTree
    extends CommonAST
    implements Serializable
{
    private static final long serialVersionUID = -536804884L;

	/**
	 * Full expression text, including any ";" that was appended; the shown code sets it only on
	 * the root returned by the string-based compile and construct paths, and equals compares it.
	 */
	private String m_exp                = null;
    /**
     * True only for the node returned by parser.getAST() in constructParseTree; it makes exec open
     * a scope and catch "return", and it is required by rootComputeNodeType.
     */
    private boolean m_isRoot            = false;

    /**
     * m_actualType: The result from evaluating this expression before any data conversions are done.
     */
    private ParseTreeType m_actualType;
    /**
     * m_expectedType: The required result of this expression. May require data conversion
     */
    private ParseTreeType m_expectedType;

    /**
     * Token position copied in the token constructor; nodes made by the no-arg constructor keep 0
     * for both. getReferenceLocations turns the pair into an offset in the whole text.
     */
    private int m_line;
    private int m_col;
    
    //Used by the ANTLR parser to create AST nodes
    public ParseTree(Token t) 
    {
        super(t);
        
        m_line = t.getLine();
        m_col = t.getColumn();
    }

    public ParseTree()
    {
        // Nodes built this way get the text "Root" and no line or column information.
        this.setText("Root");
    }

    public int getLine()
    {
    	return m_line;
    }

    public int getColumn()
    {
    	return m_col;
    }

    protected void setExpression(String exp)
    {
    	m_exp = exp;
    }

    public String getExpression()
    {
    	return m_exp;
    }

    private void setIsRoot(boolean val)
    {
        m_isRoot = val;
    }

    /**
     * Sets the context's text before lexing, so parse errors report the text with its ";". For
     * example, "a + 1" is compiled as "a + 1;".
     */
    public static ParseTree compileExpression(String exp, ParseTreeCompileContext cxt, ParseTreeType expectedType)
    	throws SemanticException
    {
        //Automatically append ";" to expression
        if (!exp.endsWith(";"))
        {
            exp = exp + ";";
        }

        cxt.setExp(exp);

        ExpressionLexer lexer = new ExpressionLexer(new StringReader(exp));

    	ParseTree retVal = compileExpression(lexer, cxt, expectedType);
    	retVal.setExpression(exp);
    	
    	return retVal;
    }

    /**
     * This overload does not set m_exp; only the String overload does. The finally block pops both
     * the return type and the scope even when parsing or type checking throws, so the context is
     * left balanced.
     */
    public static ParseTree compileExpression(TokenStream lexer, ParseTreeCompileContext cxt, ParseTreeType expectedType)
    	throws SemanticException
    {
    	ParseTree parseTree = null;

    	// The expected type is pushed on the return type stack for the duration of the compile.
    	try
    	{
    		cxt.returnTypePush(expectedType);
    		cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);

    		parseTree = constructParseTree(lexer, cxt);

    		// Type checking must run first, because setExpectedType verifies a conversion from the
    		// actual type that this step computes.
    		parseTree.rootComputeNodeType(cxt, expectedType);

    		// With a null or ANY expected type, the expected type stays equal to the computed
    		// type, since setDataType sets both.
    		if (expectedType != null && !expectedType.isAny())
    		{
    			parseTree.setExpectedType(expectedType);
    		}
    	}
    	finally
    	{
    		cxt.returnTypePop();
    		cxt.getSymbolTable().popScope();
    	}
    	
    	return parseTree;
    }

    /**
     * Code nodes allow writes and several statements, and they pass no expected type. Because of
     * this, the missing-result check in statementBlockComputeNodeType never fires for them.
     */
    public static ParseTree compileExpressionForCodeNode(String exp, VariableList varList, FunctionTable userDefinedFunctionTable)
    	throws SemanticException
    {
    	return compileExpression(exp,
    							 new ParseTreeCompileContext(varList, userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.VALID),
    							 null);
    }

    public static ParseTree compileExpressionForAssignmentNode(String varName, String rhs, VariableList varList,
    														   FunctionTable userDefinedFunctionTable)
    	throws SemanticException
    {
    	// Builds a single assignment statement, for example "x = a + 1;", and parses it with
    	// multiple statements disallowed.
    	return compileExpression(varName + " = " + rhs + ";",
   							 	 new ParseTreeCompileContext(varList, userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.INVALID),
   							 	 ParseTreeType.ANY);
    }

    public static ParseTree compileExpressionForTransition(String exp, VariableList varList, FunctionTable userDefinedFunctionTable)
        							   throws SemanticException
    {
    	// Transition guards are read-only but may hold several statements. Their result must be
    	// convertible to BOOL, or setExpectedType throws a SemanticException.
    	return compileExpression(exp,
				 				 new ParseTreeCompileContext(varList, userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.INVALID, ParseTreeCompileContext.MultiStatement.VALID),
				 				 ParseTreeType.BOOL);
    }

    public static ParseTree compileExpressionForGlobalVariableValue(String exp, ParseTreeType type)
        							   throws SemanticException
    {
    	// Uses a fresh variable list from VariableListLoader and an empty FunctionTable, and
    	// allows neither writes nor multiple statements.
    	return compileExpression(exp,
				 				 new ParseTreeCompileContext(VariableListLoader.createVariableList(), new FunctionTable(),
                                                             ParseTreeCompileContext.WriteOperations.INVALID, ParseTreeCompileContext.MultiStatement.INVALID),
				 				 type);
    }

    public static void analyzeReferences(String exp, ParseTreeCompileContext cxt,
                                         Set<String> resolvedReferences, Set<String> unresolvedReferences)
        throws SemanticException
    {
        // Parses without type checking, then sorts each reference by whether the context's symbol
        // table can resolve it.
        analyzeReferences(constructParseTree(exp, cxt), cxt, resolvedReferences, unresolvedReferences);
    }

    static public Set<String> getAllReferences(String exp)
        throws SemanticException
    {
        // A HashSet, so repeated references to the same name give one entry, and names are
        // compared exactly as written.
        Set<String> refs = new HashSet<String>();

        getAllReferences(constructParseTree(exp,
                                            new ParseTreeCompileContext(VariableListLoader.createVariableList(), new FunctionTable(),
                                                                        ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.VALID)),
                         refs);

        return refs;
    }

    static public boolean isReferenced(String exp, String varName)
        throws SemanticException
    {
        Set<String> refs = new HashSet<String>();

        getAllReferences(constructParseTree(exp,
                new ParseTreeCompileContext(VariableListLoader.createVariableList(), new FunctionTable(),
                                            ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.VALID)),
                refs);

        // The match is exact string equality on the reference text.
        return refs.contains(varName);
    }

    /**
     * Rewrites oldExp in place and returns the number of replaced references. Positions are
     * 1-based offsets in the whole text, so subtracting one gives the 0-based start. Example:
     * renaming "a" to "xy" in "a + ab;": "a" at position 1 gives endCol 0, so "" and then "xy" are
     * appended and startCol becomes 1. "ab" is keyed under its own name and stays untouched.
     * Appending the rest gives "xy + ab;", and the method returns 1.
     */
    static public int changeReference(StringBuffer oldExp, String oldVarName, String newVarName)
        throws SemanticException
    {
        int nChanges = 0;
        // Need to rewrite the expression
        StringBuffer newExp = new StringBuffer();
        int startCol = 0;
        Map<String, Collection<Integer>> refLocations = new HashMap<String, Collection<Integer>>();
        
        // The ";" that constructParseTree may append goes at the end of its own copy of the text,
        // so the offsets still match oldExp.
        getReferenceLocations(constructParseTree(oldExp.toString(),
                new ParseTreeCompileContext(VariableListLoader.createVariableList(), new FunctionTable(), 
                                            ParseTreeCompileContext.WriteOperations.VALID, ParseTreeCompileContext.MultiStatement.VALID)),
                oldExp.toString(), refLocations);

        Collection<Integer> refs = refLocations.get(oldVarName);

        // Assume that refs are given to us in ascending order
        if (refs != null)
        {
            for (Integer curLoc : refs)
            {
                nChanges++;
                int endCol = curLoc.intValue() - 1;
                newExp.append(oldExp.substring(startCol, endCol));
                newExp.append(newVarName);
                startCol = endCol + oldVarName.length();
            }
        }
        
        // Write the remaining
        newExp.append(oldExp.substring(startCol));
        
        // The buffer's contents are replaced rather than the buffer itself, so the caller sees the
        // new text through the same StringBuffer.
        oldExp.delete(0, oldExp.length());
        oldExp.append(newExp);
        
        return nChanges;
    }

    /**
     * Pre-order walk over the subtree. Each distinct signature is added once, checked with
     * List.contains, so refs keeps the order in which signatures were first seen.
     */
    public static void getUserDefinedFunctionCalls(ParseTree node, List<FunctionSignature> refs)
        throws SemanticException
    {
        if (node instanceof FnCall)
        {
            FnCall fnCallNode = (FnCall) node;
            FunctionCall fnCall = fnCallNode.getFunctionCall();

            if (fnCall instanceof FunctionCallUserDefined)
            {
                FunctionCallUserDefined udf = (FunctionCallUserDefined) fnCall;
                if (!refs.contains(udf._fnSig))
                {
                    refs.add(udf._fnSig);
                }
            }
        }

        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            getUserDefinedFunctionCalls(curNode, refs);
        }
    }

    public static Exception getUserDefinedFunctionCalls(String exp, CaseInsensitiveSet refs, Logger logger)
    { // Never throws; on a parse error the exception is logged and returned,
      // and the UDF list is left as if the expression had none.
        ParseTree node = null;
        
        try 
        {
            node = constructParseTree(exp,
                                           new ParseTreeCompileContext(VariableListLoader.createVariableList(), 
                                                                       new FunctionTable(), 
                                                                       ParseTreeCompileContext.WriteOperations.VALID, 
                                                                       ParseTreeCompileContext.MultiStatement.VALID));                    
        }
        catch (Exception ex)
        {
           if (null != ex)
           {
              logger.warn("Error encountered attempting to find user-defined function calls in expression '" 
                          + (null == exp ? "<null>" : exp) 
                          + "'. Treating expression as if it contains no UDFs.", ex);
           }
           
           return ex;
        } 
        
        // Reached only when parsing succeeded. Names are added to the caller's set, and the method
        // returns null to signal success.
        getUserDefinedFunctionCalls(node, refs); 
        
        return null;
    }

    /**
     * Same walk as the List overload, but it records the text of each user-defined FunctionCall
     * rather than its signature.
     */
    private static void getUserDefinedFunctionCalls(ParseTree node, CaseInsensitiveSet refs)
    { 
        if (node instanceof FnCall)
        {
            FnCall fnCallNode = (FnCall) node;
            FunctionCall fnCall = fnCallNode.getFunctionCall();

            if (fnCall instanceof FunctionCallUserDefined)
            {
                refs.add(fnCall.getText());
            }
        }

        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            getUserDefinedFunctionCalls(curNode, refs);
        } 
    }

    /**
     * For a root, the statements form a sibling chain that starts at this node, so the loop runs
     * this node and every later sibling. The value is that of the last statement. A
     * ReturnEvaluationException raised at any depth ends the run with its value. Non-root nodes
     * just run themselves, so a return raised below them propagates up to the enclosing root.
     */
    public final Object exec(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
    	if (m_isRoot)
    	{
    		// ReturnEvaluationException due to a "return" statement may be raised from anywhere to end execution.
    		// Trap it here.
    		try
    		{
    			cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);
    			
	    		Object retVal = null;
		    	for (ParseTree curStm = this; (curStm != null); curStm = (ParseTree) curStm.getNextSibling())
		    	{
		    		retVal = curStm.execSelf(cxt);
		    	}

		    	return retVal;
    		}
    		catch (ReturnEvaluationException ex)
    		{
    			return ex.getValue();
    		}
    		finally
    		{
    			cxt.getSymbolTable().popScope();
    		}
    	}
    	else
    	{
    		return execSelf(cxt);
    	}
    }

    /**
     * When the result is null, its type cannot be read from the value, so the node's expected type
     * stands in. Any conversion error is replaced by
     * DataTypeConversionUnexpectedEvaluationException built from m_exp.
     */
    public final Object execAs(ParseTreeExecutionContext cxt, ParseTreeType expectedType)
        throws EvaluationException
    {
        Object retVal = exec(cxt);
        ParseTreeType fromType;
        
        if (null == retVal)
        {
            fromType = getExpectedType();
        }
        else
        {
            fromType = ParseTreeType.valueOfData(retVal); 
        }
        
        if (fromType != expectedType)
        {
        	try
        	{
        		retVal = ParseTreeConverter.convert(cxt, this.getText(), expectedType, fromType, retVal);
        	}
        	catch (EvaluationException e)
        	{
        		throw new DataTypeConversionUnexpectedEvaluationException(m_exp, expectedType, fromType);
        	}
        }

        return retVal;
    }

    /**
     * Dispatch uses the expected type, not the actual type, so a conversion set by setExpectedType
     * is carried out by the chosen typed getter. Subclasses can override any getter.
     */
    protected Object execSelf(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        ParseTreeType dType = getExpectedType();

        if (dType.isNoType())
        {
        	// Void statements run only for their effect, and their value is always null.
        	getVoidValue(cxt);
        	return null;
        }
        else if (dType.isArray())
        {
            return getArrayValue(cxt);
        }
        else if (dType.isInt())
        {
            // Every integer result is boxed as a Long.
            return new Long(getLongValue(cxt));
        }
        else if (dType.isBoolean())
        {
        	return getBooleanValue(cxt);
        }
        else if (dType.isDate())
        {
            return getDateValue(cxt);
        }
        else if (dType.isTime())
        {
            return getTimeValue(cxt);
        }
        else if (dType.isFloat())
        {
        	// An infinite, NaN or ±Double.MAX_VALUE result is reported as a null value rather than
        	// returned. For example, 1.0/0 gives Infinity, which execAndAllowNull turns into null.
        	double val = getDoubleValue(cxt);
        	
        	if (doubleIsOutOfRange(val)) 
        	{
        		throw new NullValueEvaluationException(null);
        	}
        	
            return new Double(val);
        }
        else if (dType.isString())
        {
            return getStringValue(cxt);
        }
        else if (dType.isTable())
        {
        	return getTableValue(cxt);
        }
        else
        {
            // Reached when the expected type is none of the kinds tested above.
            throw new RDMAssertionException("Invalid data type");
        }
    }

    /**
     * Both extreme finite values count as out of range. For example, -Double.MAX_VALUE returns
     * true, while Double.MIN_VALUE (the smallest positive value) returns false.
     */
    protected static boolean doubleIsOutOfRange(double val)
    {
    	return Double.isInfinite(val) || Double.isNaN(val) || (val == Double.MAX_VALUE) || (val == -Double.MAX_VALUE);
    }

    protected void getVoidValue(ParseTreeExecutionContext cxt)
    		throws EvaluationException
    {
    	// There is no default conversion to void, so any node whose expected type is no-type must
    	// supply this method.
    	throw new RDMAssertionException("getVoidValue() must always be provided by derived class");
    }

    /**
     * Each default typed getter hands this node to ParseTreeConverter, which produces the value in
     * the requested type.
     */
    protected long getLongValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToLong(cxt, this);
    }

    protected double getDoubleValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToDouble(cxt, this);
    }
    
    protected String getStringValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToString(cxt, this);
    }

    protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToBoolean(cxt, this);
    }
    
    protected Calendar getDateValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToDate(cxt, this);
    }
    
    protected TimeValue getTimeValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToTime(cxt, this);
    }

    protected List<Object> getArrayValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        return ParseTreeConverter.convertToArray(cxt, this);
    }

    protected RTDMTable getTableValue(ParseTreeExecutionContext cxt)
    	throws EvaluationException
    {
        return ParseTreeConverter.convertToTable(cxt, this);
    }

    // rootComputeNodeType is only called on the root ParseTree object.
    // It is responsible for doing compute node for children first and for handling
    // all parent first processing.
    protected final ParseTreeType rootComputeNodeType(ParseTreeCompileContext cxt, ParseTreeType expectedType)
        throws SemanticException
    {
        // Only the root may start a check of the whole block. The root is also the first statement
        // of the sibling chain, so it is passed as firstNode.
        if (!m_isRoot)
        {
            throw new RDMAssertionException("rootComputeNodeType() called on non-root node.");
        }
        
        return statementBlockComputeNodeType(cxt, expectedType, this);
    }

    /**
     * Runs in three phases over the sibling chain from firstNode: type every subtree, run the
     * parent-first checks, then derive the block's type. The result is stored on this node, which
     * for the root is also firstNode.
     */
    protected final ParseTreeType statementBlockComputeNodeType(ParseTreeCompileContext cxt, ParseTreeType expectedType, ParseTree firstNode)
    	throws SemanticException
    {
    	// First, let's traverse through children and call 'computeNodeType'.
        
        for (ParseTree curNode = firstNode; (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            // Token type 24 opens a new local scope
            int nodeType = curNode.getType();
            boolean newSymbolContext = (nodeType == 24);
            
            // The scope is pushed only around this statement's subtree, so symbols declared inside
            // it are gone before the next statement is typed.
            if (newSymbolContext)
            {
	            cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);
            }
    	           
            // Post-order: every child is typed before its parent's computeNodeType runs.
            traverseChildFirst(curNode, cxt);

            if (newSymbolContext)
            {
	            cxt.getSymbolTable().popScope();
            }
        }
    	
        // Next, let's traverse through children to do 'parentFirstErrorCheck'

        for (ParseTree curNode = firstNode; (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            // This pass starts only after all statements are typed, so the checks can read the
            // type of any node. Each node gets check, then enter, then its children, then exit.
            curNode.parentFirstErrorCheck(cxt);
            curNode.parentFirstErrorCheckEnter(cxt);
            traverseParentFirst(curNode, cxt);
            curNode.parentFirstErrorCheckExit(cxt);
        }
    	
        // Next, collect every statement except empty ones into nodeList.
        
        List<ParseTree> nodeList = new ArrayList<ParseTree>();
        
        // Follows the sibling link field directly, which is the same chain that getNextSibling
        // returns.
        for (ParseTree curStm = firstNode; (curStm != null); curStm = (ParseTree) curStm.right)
        {
        	if (curStm instanceof StmEmpty)
        	{
        		continue;
        	}
            nodeList.add(curStm);
        }
        
        // Set the data type of the overall statement list from the last statement.
        // Intermediate statements must have Void data type; otherwise the code after them is unreachable.
        
        if (!nodeList.isEmpty())
        {
	        // Empty statements were skipped, so lastStm is the last real statement.
	        ParseTree lastStm = nodeList.get(nodeList.size() - 1);
	        ParseTreeType lastStmType = lastStm.getDataType();
	        
	        if (lastStmType != ParseTreeType.VOID)
	        {
		        setDataType(lastStmType);
	        }
	        else if (lastStm instanceof StmExpression)
	        {
	            lastStmType = lastStm.left().getDataType();
	            setDataType(lastStmType);
	        }
	        else
	        {
		        setDataType(ParseTreeType.VOID);
	        }
	
	        // A block that yields nothing fails when the caller asked for a non-void result.
	        if ((getDataType() == ParseTreeType.VOID) && (expectedType != null) && (expectedType != ParseTreeType.VOID))
	        {
	        	throw new ReturnNotFoundSemanticException(this);
	        }

	        // For example, in a three-statement list only the middle statement is checked here.
	        for (int ndx = 1; ndx < (nodeList.size() - 1); ndx++)
	        {
		        ParseTree curStm = nodeList.get(ndx);
		        if (curStm.getDataType() != ParseTreeType.VOID)
		        {
		        	throw new UnreachableCodeSemanticException(curStm);
		        }
	        }
        }
        
    	return getDataType();
    }
    
    /**
     * Recursive post-order walk with the same scope handling as the top-level loop.
     * computeNodeType runs on node itself only after all of its children.
     */
    private void traverseChildFirst(ParseTree node, ParseTreeCompileContext cxt)
	{
        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            // Token type 24 opens a new local scope
            int nodeType = curNode.getType();
            boolean newSymbolContext = (nodeType == 24);
            
            if (newSymbolContext)
            {
	            cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);
            }
    	           
            traverseChildFirst(curNode, cxt);

            if (newSymbolContext)
            {
	            cxt.getSymbolTable().popScope();
            }
        }

        node.computeNodeType(cxt);
	}

    /**
     * Pre-order walk over descendants only; the caller has already run the hooks for node itself.
     */
    private void traverseParentFirst(ParseTree node, ParseTreeCompileContext cxt)
	{
        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            curNode.parentFirstErrorCheck(cxt);
            curNode.parentFirstErrorCheckEnter(cxt);
            traverseParentFirst(curNode, cxt);
            curNode.parentFirstErrorCheckExit(cxt);
        }
	}

    /**
     * Default type is VOID; node kinds with a value are expected to override this.
     */
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    	throws SemanticException
    {
    	return setDataType(ParseTreeType.VOID);
    }

    protected void parentFirstErrorCheckEnter(ParseTreeCompileContext cxt)
    	throws SemanticException
    {
    }

    protected void parentFirstErrorCheck(ParseTreeCompileContext cxt)
    	throws SemanticException
    {
    }

    protected void parentFirstErrorCheckExit(ParseTreeCompileContext cxt)
    	throws SemanticException
    {
    }

    /**
     * Sets both the actual and the expected type, so any earlier setExpectedType is overwritten.
     * Types must therefore be computed before expected types are applied. A null type is allowed
     * only for LiteralNull or for an expression statement that wraps one.
     */
    protected final ParseTreeType setDataType(ParseTreeType type)
    {
    	// A null data type is only allowed for the LiteralNull node type
    	
    	if (type.isNull())
    	{
    		ParseTree testNode = this;
    		
    		if (this instanceof StmExpression)
    		{
    			testNode = (ParseTree) ((StmExpression) this).getFirstChild();
    		}
    		if (!(testNode instanceof LiteralNull))
    		{
    			throw new RDMAssertionException("Data type may be null only for null literal");
    		}
    	}
    	
        m_actualType = type;
        m_expectedType = m_actualType;
        
        return m_actualType;
    }

    public final ParseTreeType getDataType()
    {
        return m_actualType;
    }
    
    /**
     * Number of array dimensions: 1 for an array type, otherwise 0.
     */
    protected int getDimensions()
    {
        return m_actualType.isArray() ? 1 : 0;
    }
    
    protected void setExpectedType(ParseTreeType expectedType)
        throws SemanticException
    {
    	// Throws a SemanticException when the actual type cannot convert to the requested type.
    	// With ANY, the expected type stays as setDataType left it.
    	ParseTreeConverter.verifyConversion(m_actualType, expectedType, this);
    	
    	if (!expectedType.isAny())
    	{
            m_expectedType = expectedType;
    	}
    }

    protected final ParseTreeType getExpectedType()
    {
        return m_expectedType;
    }

    private static void analyzeReferences(ParseTree node, ParseTreeCompileContext cxt,
                                          Set<String> resolvedReferences, Set<String> unresolvedReferences)
    {
        if (node instanceof ReferenceIdentifier)
        {
            // Resolution failure is signalled by an EvaluationException. The walk pushes no
            // scopes, so names are looked up in whatever scopes the context's symbol table
            // currently holds.
            try
            {
                ((ReferenceIdentifier) node).getVariable(cxt.getSymbolTable());
                resolvedReferences.add(node.getText());
            }
            catch (EvaluationException ex)
            {
                unresolvedReferences.add(node.getText());
            }
        }

        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            analyzeReferences(curNode, cxt, resolvedReferences, unresolvedReferences);
        }
    }

    static private void getAllReferences(ParseTree node, Set<String> refs)
    {
        // Pre-order walk; every ReferenceIdentifier contributes its text.
        if (node instanceof ReferenceIdentifier)
        {
            refs.add(node.getText());
        }

        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            getAllReferences(curNode, refs);
        } 
    }

    // Records the 1-based position in the whole text of every variable reference, keyed by variable name
    static private void getReferenceLocations(ParseTree node, String exp, Map<String, Collection<Integer>> refLocations)
    {
        if (node instanceof ReferenceIdentifier)
        {
            Utilities.multiValueMapAdd(refLocations, node.getText(), 
                                       new Integer(lineStartOffset(exp, node.getLine()) + node.getColumn()));
        }

        for (ParseTree curNode = (ParseTree) node.getFirstChild(); (curNode != null); curNode = (ParseTree) curNode.getNextSibling())
        {
            getReferenceLocations(curNode, exp, refLocations);
        } 
    }

    // Offset in exp of the first character of the given 1-based line
    private static int lineStartOffset(String exp, int line)
    {
        int offset = 0;
        for (int n = 1; n < line; n++)
        {
            offset = exp.indexOf('\n', offset) + 1;
        }
        return offset;
    }

    /**
     * Same preparation as compileExpression, but without type checking, pushing any scope or
     * setting an expected type.
     */
    private static ParseTree constructParseTree(String exp, ParseTreeCompileContext cxt)
        throws SemanticException
    {
        //Automatically append ";" to expression
        if (!exp.endsWith(";"))
        {
            exp = exp + ";";
        }

        cxt.setExp(exp);

        ExpressionLexer lexer = new ExpressionLexer(new StringReader(exp));

    	ParseTree parseTree = constructParseTree(lexer, cxt);
    	parseTree.setExpression(exp);
    	
    	return parseTree;
    }

    private static ParseTree constructParseTree(TokenStream lexer, ParseTreeCompileContext cxt)
        throws SemanticException
    {
        try
        {
            ExpressionParser parser = new ExpressionParser(lexer);
            // Makes the parser build every AST node as this class, which the casts throughout
            // depend on.
            parser.setASTNodeClass("com.ralnoro.analytics.ph.common.exp.ParseTree");

            // The multi-statement option chooses which grammar rule is parsed: a statement list or
            // a single statement.
            if (cxt.getMultiStatementOption() == ParseTreeCompileContext.MultiStatement.VALID)
            {
                parser.statement_list();
            }
            else
            {
                parser.statement();
            }
            
            ParseTree parseTree = (ParseTree) parser.getAST();
            parseTree.setIsRoot(true);
            return parseTree;
        }
        catch (RDMAssertionException ex)
        {
            // No line number information available
            throw new RDMAssertionException(ex.getMessage() + "\nExp=\"" + cxt.getExp() + "\"");
        }
        catch (RecognitionException ex)
        {
            // Parse errors keep the parser's line and column; token-stream errors below have no
            // position and report 0, 0.
            throw new ANTLRSemanticException(ex.getLine(), ex.getColumn(), cxt.getExp(), ex);
        }
        catch (TokenStreamException ex)
        {
            throw new ANTLRSemanticException(0, 0, cxt.getExp(), ex);
        }
    }

    /**
     * Requires exactly nExpectedArgs children.
     */
    protected final void checkNumArgs(int nExpectedArgs)
    	throws NumArgsSemanticException
    {
    	checkNumArgs(nExpectedArgs, nExpectedArgs);
    }

    protected final void checkNumArgs(int nMinExpectedArgs, int nMaxExpectedArgs)
    	throws NumArgsSemanticException
    {
    	int nActualArgs = getNumArgs();
    	// Both bounds are inclusive. For example, with min 1 and max 3, four children throw.
    	if ((nActualArgs < nMinExpectedArgs) || (nActualArgs > nMaxExpectedArgs))
    	{
    		throw new NumArgsSemanticException(this, nMinExpectedArgs, nActualArgs);
    	}
    }

    /**
     * Counts direct children only; grandchildren are not included.
     */
    protected final int getNumArgs()
    {
    	int result = 0;
    	
    	for (ParseTree node = (ParseTree) getFirstChild(); node != null; node = (ParseTree) node.getNextSibling())
    	{
    		result++;
    	}
    	
    	return result;
    }

    protected final ParseTree left()
    {
        return left(false);
    }

    /**
     * Positional access to the first child. A missing child gives null only when isOptional is
     * true; otherwise it throws an assertion.
     */
    protected final ParseTree left(boolean isOptional)
    {
        ParseTree node = (ParseTree) getFirstChild();
        
        if (node == null && !isOptional)
        {
            throw new RDMAssertionException("First argument not supplied");
        }
        
        return node;
    }

    protected final ParseTree right()
    {
        return right(false);
    }
    
    protected final ParseTree right(boolean isOptional)
    {
        // Calls the non-optional left(), so a missing first child throws even when isOptional is
        // true.
        ParseTree node = (ParseTree) left().getNextSibling();
        
        if (node == null && !isOptional)
        {
            throw new RDMAssertionException("Second argument not supplied");
        }
        
        return node;
    }

    protected final ParseTree third()
    {
        return third(false);
    }
    
    protected final ParseTree third(boolean isOptional)
    {
        ParseTree node = null;
        
        // A missing second child makes the third null, which then throws unless isOptional is
        // true.
        ParseTree right = right(true);
        
        if (null != right)
        {
            node = (ParseTree) right.getNextSibling();
        }
        
        if (node == null && !isOptional)
        {
            throw new RDMAssertionException("Third argument not supplied");
        }
        
        return node;
    }

    protected double convertToDouble(ParseTreeExecutionContext cxt, ParseTreeType valExpectedType, Object val)
        throws EvaluationException
    {
    	// Passes this node's text along with the value and its expected type.
    	return ParseTreeConverter.convertToDouble(cxt, this.getText(), valExpectedType, val);
    }

    public static boolean canConvert(ParseTreeType nodeType, ParseTreeType destinationType)
    {
    	boolean canConvert = false;
    	
    	try
    	{
    		// Passes no node. Any SemanticException from the check simply means false.
    		ParseTreeConverter.verifyConversion(nodeType, destinationType, null);
    		canConvert = true;
    	}
    	catch (SemanticException ex)
    	{
    		canConvert = false;
    	}
    	
    	return canConvert;
    }

    /**
     * Calls execSelf directly, so a root's scope and return handling do not apply here. A
     * null-value failure, such as a float result of NaN, becomes null.
     */
    public static Object execAndAllowNull(ParseTree node, ParseTreeExecutionContext cxt)
    	throws EvaluationException
    {
    	Object result = null;
    	
    	try
    	{
    		result = node.execSelf(cxt);
    	}
    	catch (NullValueEvaluationException ex)
    	{
    	}

    	return result;
    }

    protected static Object execAndAllowNullLiteral(ParseTree node, ParseTreeExecutionContext cxt)
    	throws EvaluationException
    {
    	// Only a literal null node short-circuits; a null arising elsewhere still raises its
    	// exception.
    	if (node instanceof LiteralNull)
    	{
    		return null;
    	}
    	else
    	{
    		return node.execSelf(cxt);
    	}
    }

    /**
     * Compares this node and then its direct children pairwise, one level deep, so deeper
     * descendants do not affect the result. The child lists must also have the same length.
     */
    @Override
    public boolean equals(Object rhsObj)
    {
        if (!(rhsObj instanceof ParseTree))
        {
            return false;
        }

        ParseTree rhs = (ParseTree) rhsObj;
        
        if (!_equals(rhs))
        {
        	return false;
        }

        // The root was compared above; now compare its children.
        ParseTree thisNode = (ParseTree) this.getFirstChild();
        ParseTree rhsNode = (ParseTree) rhs.getFirstChild();
        
        while ((thisNode != null) && (rhsNode != null))
        {
        	if (!thisNode._equals(rhsNode))
        	{
        		return false;
        	}
        	
        	thisNode = (ParseTree) thisNode.getNextSibling();
        	rhsNode = (ParseTree) rhsNode.getNextSibling();
        }
        
        return (thisNode == null) && (rhsNode == null);
    }
    
    private boolean _equals(Object rhsObj)
    {
        if (!(rhsObj instanceof ParseTree))
        {
            return false;
        }

        ParseTree rhs = (ParseTree) rhsObj;
        
        // m_exp is compared in a null-safe way, along with the root flag and both types. Node text
        // and token type are not compared.
        return (((m_exp == null) && (rhs.m_exp == null)) || ((m_exp != null) && m_exp.equals(rhs.m_exp))) &&
               m_isRoot == rhs.m_isRoot &&
               m_actualType.equals(rhs.m_actualType) &&
               m_expectedType.equals(rhs.m_expectedType);
    }
}
