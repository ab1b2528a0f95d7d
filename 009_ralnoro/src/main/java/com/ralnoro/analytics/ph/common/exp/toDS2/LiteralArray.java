package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.ArrayLiteralDimensionalityException;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.ArrayLiteralNotSupportedException;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

/**
 * Array literal node. It translates only as an assignment's right side or through
 * assign1dToTempVar.
 */
public class LiteralArray extends DS2TranslationTree
{
    /**
     * The number of dimensions of this array literal.
     */
    private final int _dimensions;
    
    /**
     * The type of the elements of this array literal.
     * For an array that contains both null and a non-null type, this will be the non-null type (e.g. integer).
     * In the case of an empty array (i.e. []) this will be ParseTreeType.NULL.
     * In the case of the first dimension of a jagged array (either of 1, 2, or more dimensions), if any child is NULL,
     * then this will be ParseTreeType.NULL.  For any further jagged dimensions, the elements may be ParseTreeType.NULL.
     */
    private final ParseTreeType _elementType;
    
    public LiteralArray (AbstractTreeFactory factory, com.ralnoro.analytics.ph.common.exp.LiteralArray inVal)
    {
        super(factory, inVal);
        
        _dimensions = inVal.getDimensions();
        _elementType = inVal.computeElementType();
    }

    /**
     * @return the type of of the elements of this array literal.
     */
    public ParseTreeType getElementType () { return _elementType; }

    @Override
    public int getDimensions () { return _dimensions; }

    
    @Override
    public String exec (ParseTreeContext cxt)
    {
        // Array literals are only supported on the right hand side of an assignment
        throw new ArrayLiteralNotSupportedException("");
    }
    
    @Override
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, LValue lhs)
    {
        StringBuilder buf = new StringBuilder();
        
        // Each element becomes its own add call on the target, one statement per line. An empty
        // literal yields an empty string.
        for (DS2TranslationTree curNode: getChildren())
        {
            AssignmentRHSResult nodeResult = curNode.execForAssignmentRHS(cxt, lhs);
            
            buf.append(Utilities.getArrayAddMethodCall(lhs.exec(cxt), nodeResult.getRHSResult()));
            buf.append(";\n");
        }
        
        // true because the add calls are complete statements, so no "lhs =" is wrapped around
        // them.
        return new AssignmentRHSResult(buf.toString(), true);
    }

    /**
     * Checks that this array literal has the expected number of dimensions
     * @param nExpected the expected number of dimensions
     */
    public void checkDimensions (int nExpected)
    {
        // Only an exact match passes. Both fewer and more dimensions throw.
        if (_dimensions != nExpected)
        {
            throw new ArrayLiteralDimensionalityException(nExpected, _dimensions);
        }
    }
    
    /**
     * Emits temp array variable and initialization for this 1-d array literal
     * @param cxt the parse tree context
     * @param varName the name of the temp array variable
     * @return the DS2 code declaring and filling the temp array variable
     */
    public String assign1dToTempVar (ParseTreeContext cxt, String varName)
    {
        checkDimensions(1);
        
        DataTypeMapping dtMapping;
        // ANY is rejected because a single DS2 array declaration must cover every element.
        if (_elementType == ParseTreeType.ANY) throw new RDMAssertionException("Elements of 1-d array literal must all be the same data type");
        else if (_elementType == ParseTreeType.NULL)
        {
            // Empty contents not allowed, but can assign it to a NULL value, which is most cheaply mapped to an array of anything type
            dtMapping = DataTypeMapping.ANY_A;
        }
        else
        {
            // Map table column type to DS2 var declaration type
            dtMapping = DataTypeMapping.getMapping(ParseTreeType.valueOf(_elementType, true));
        }

        StringBuilder buf = new StringBuilder();

        
        // Declare the array variable
        buf.append(dtMapping.getNativeVariableDeclaration(varName, DataTypeMapping.DeclarationSyntax.CTOR) + "\n");

        // Emit code to fill array variable
        for (DS2TranslationTree curNode: getChildren())
        {
            // Elements use plain exec, so a nested array literal throws
            // ArrayLiteralNotSupportedException here.
            buf.append(Utilities.getArrayAddMethodCall(varName, curNode.exec(cxt)) + ";\n");
        }

        return buf.toString();
    }
}
