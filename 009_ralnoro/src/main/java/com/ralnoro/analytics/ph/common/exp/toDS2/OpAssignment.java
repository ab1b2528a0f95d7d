package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2StringWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

import java.util.ArrayList;
import java.util.List;

public class OpAssignment extends DS2TranslationTree
{
    public OpAssignment (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    public String exec (ParseTreeContext cxt)
    {
        // Left hand side is reference
        LValue lhs = (LValue)getArg(1);
        // Right hand side
        DS2TranslationTree rhs = getArg(2);
        
        // An identifier-to-identifier assignment of package type gets a null-guarded construction
        // instead of a plain "=".
        if ((lhs instanceof ReferenceIdentifier) && 
            (rhs instanceof ReferenceIdentifier) &&
            Utilities.isPackageType(lhs.getDataType()))
        {
            return translatePackageAssignment(cxt, (ReferenceIdentifier) lhs, (ReferenceIdentifier) rhs);
        }
        else if (rhs instanceof LiteralArray)
        {
            ((LiteralArray)rhs).checkDimensions(1);
        }
            
        AssignmentRHSResult rhsResult = rhs.execForAssignmentRHS(cxt, lhs);

        // Results already complete, such as array fills and parameterized table calls, are
        // returned as is. Others are wrapped as lhs = rhs.
        if (rhsResult.isTranslationComplete()) return rhsResult.getResult();
        else return exec(cxt, lhs, rhsResult.getRHSResult());
    }

    /**
     * Writes the assignment of the translated right hand side value to the left hand side.
     */
    public static String exec (ParseTreeContext cxt, DS2TranslationTree lhs, String rhsValue)
    {
        if (lhs instanceof ReferenceArrayElement)
        {
            // array element assignments are translated by the element reference
            return ((ReferenceArrayElement)lhs).execForSet(cxt, rhsValue);
        }
        else
        {
            return DS2FormattedWriter.asTokens(lhs.exec(cxt), "=", rhsValue);
        }
    }
    
    /**
     * Translate an assignment expression whose data type is of package type
     * 
     * @param cxt the parse tree context
     * @param lhs the left hand side of the assignment
     * @param rhs the right hand side of the assignment
     * @return The translated assignment statement
     */
    private static String translatePackageAssignment (ParseTreeContext cxt, ReferenceIdentifier lhs, ReferenceIdentifier rhs)
    {
        DS2StringWriter writer = new DS2StringWriter();
        
        String lhsVarName = lhs.exec(cxt);
        String rhsVarName = rhs.exec(cxt);
        DataTypeMapping.Scope scope;
        // A global target is constructed in package scope, and a local one in local scope.
        if (lhs.isGlobal())
        {
            scope = DataTypeMapping.Scope.PACKAGE;
        }
        else
        {
            scope = DataTypeMapping.Scope.LOCAL;
        }
        
        DataTypeMapping typeMapping = DataTypeMapping.getMapping(lhs.getDataType());
        
        // Check for not null assignment
        List<String> ctorArgs = new ArrayList<String>();
        
        // The source variable is the only constructor argument.
        ctorArgs.add(rhsVarName);
        
        // 33 is the NOT operator
        writer.writeIfBegin(
                OperatorMapping.getMapping(33) + 
                DS2StringWriter.getMethodCall(null, "null", rhsVarName));
            
            writer.writeAssignment(lhsVarName, typeMapping.getCtorCall(scope, ctorArgs));
        
        writer.writeLine("ELSE");
            writer.writeAssignment(lhsVarName, "NULL");
        
        return writer.toString();
    }
}
