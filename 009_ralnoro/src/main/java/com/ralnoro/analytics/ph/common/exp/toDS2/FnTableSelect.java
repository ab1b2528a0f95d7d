/*
 * Translates a single-table select function call into DS2 text, using argument 1 as the table
 * identifier, 2 as the columns literal and 3 as the where literal. getArguments replaces the
 * columns and where arguments with their DS2 forms. execForAssignmentRHS returns the call alone
 * when the where clause has no parameters. Otherwise it returns a block that declares a string
 * scratch variable, lets the where-clause helper fill it, and assigns the call result to the
 * left-hand side. exec always throws. Two static helpers validate literal arguments and choose the
 * where text; FnTableInnerJoin uses them too.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.FunctionArgumentMustBeIdentifierException;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.FunctionArgumentMustBeStringConstantException;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.FunctionNotSupportedOutsideAssignmentException;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2StringWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

import java.util.List;

/**
 * Represents the TABLE.select( ) built-in function.
 */
public class FnTableSelect extends FnGenericStaticPackage
{
    // Name of scratch variable to use for performing nested queries
    private static final String _tempVarName = "_tempWhereClause";
    
    // The 1-based index of the where and columns select args
    private final int _columnsClauseArgNum = 2;
    /**
     * 1-based positions. getArguments subtracts one to index the argument list.
     */
    private final int _whereClauseArgNum = 3;
    
    // The actual name of the table to query
    private final String _tableName;

    // The string literal arguments
    private final String _whereClause;
    /**
     * Raw literal contents, checked in the constructor and parsed again on every translation.
     */
    private final String _columnsClause;

    public FnTableSelect (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);

        // Only an identifier is accepted for the table; any other node throws with argument number
        // 1.
        DS2TranslationTree tableNode = getArg(1);
        if (!(tableNode instanceof ReferenceIdentifier)) throw new FunctionArgumentMustBeIdentifierException(getText(),  1);
        _tableName = ((ReferenceIdentifier)tableNode).getUndelimitedName();

        // Columns is read before where, so a bad columns argument is the one reported when both
        // are wrong.
        _columnsClause = getStringLiteralArgValue(this, _columnsClauseArgNum);
        _whereClause = getStringLiteralArgValue(this, _whereClauseArgNum);
    }

    /**
     * Return the string literal argument found at position argNum. Throws an exception if not a string.
     */
    protected static String getStringLiteralArgValue (FnGenericStaticPackage fnNode, int argNum)
    {
        DS2TranslationTree argNode = fnNode.getArg(argNum);
        // Only a LiteralString node passes; any other expression, even one yielding a string,
        // throws with the function text and position.
        if (!(argNode instanceof LiteralString)) throw new FunctionArgumentMustBeStringConstantException(fnNode.getText(),  argNum);
        return ((LiteralString)argNode).getSASDSValue();
    }

    protected static String getFinalWhereClause (WhereClauseDS2 whereClause)
    {
        // With no parameters the SQL text is inlined. Otherwise the scratch variable's name is
        // returned, which the caller must declare and fill before the call runs.
        if (! whereClause.hasParameters()) return whereClause.generateSQLString();
        else return _tempVarName;
    }

    @Override
    public List<String> getArguments (ParseTreeContext cxt)
    {
        List<String> args = super.getArguments(cxt);

        // A new WhereClauseDS2 is built per call, so getArguments and execForAssignmentRHS each
        // parse the clause separately.
        WhereClauseDS2 whereClauseDS2 = createWhereClauseDS2(cxt);

        // Construct the where clause arg
        args.set(_whereClauseArgNum - 1, getFinalWhereClause(whereClauseDS2));

        // "*" becomes the quoted '*'. Any other list is split against the symbol table, and the
        // delimited names are joined with ", " inside single quotes. A computed column throws.
        ColumnsClauseDS2 columnsClauseDS2 = new ColumnsClauseDS2(_columnsClause, cxt.getSymbolTable());
        args.set(_columnsClauseArgNum - 1, columnsClauseDS2.getDS2ColumnsClause());

        return args;
    }

    private WhereClauseDS2 createWhereClauseDS2 (ParseTreeContext cxt)
    {
        return new WhereClauseDS2(_whereClause, _tableName, cxt.getSymbolTable());
    }

    @Override 
    public String exec (ParseTreeContext cxt)
    {
        // Raised for any use outside an assignment right-hand side.
        throw new FunctionNotSupportedOutsideAssignmentException(_sasdsFnName);
    }

    @Override 
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, LValue lhs)
    {
        WhereClauseDS2 whereClause = createWhereClauseDS2(cxt);
        // The result is marked incomplete here, so the assignment node writes the plain lhs = rhs
        // line.
        if (! whereClause.hasParameters()) return new AssignmentRHSResult(super.exec(cxt), false);
        
        // Build the output DS2 statement using a formatted writer to make formatted code more readable.
        DS2StringWriter writer = new DS2StringWriter();
        writer.writeBlockBegin();

        writer.writeDeclaration(DataTypeMapping.STRING, _tempVarName);
        // Fills the scratch variable declared just above; the call written next reads it through
        // the where argument.
        whereClause.emit(writer, _tempVarName);
        writer.writeAssignment(lhs.exec(cxt), super.exec(cxt));
        
        writer.writeBlockEnd();
        // Complete, since the block already performs the assignment to lhs.
        return new AssignmentRHSResult(writer.toString(), true);
    }
}
