/*
 * Translates a two-table inner-join function call into DS2 text. The constructor checks that the
 * first two arguments are table identifiers and the third and fourth are string literals, and
 * keeps their values. getArguments rewrites the columns and where arguments into DS2 form and puts
 * the two quoted table names in front. exec always throws, so only execForAssignmentRHS can
 * produce output. When the where clause has parameters, that method wraps the call in a block that
 * declares and fills a scratch string variable first.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.FunctionArgumentMustBeIdentifierException;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.FunctionNotSupportedOutsideAssignmentException;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2StringWriter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;

import java.util.List;

/**
 * Represents the TABLE.INNERJOIN( ) built-in function.
 */
public class FnTableInnerJoin extends FnGenericStaticPackage
{
    // Name of scratch variable to use for performing nested queries
    private static final String _tempVarName = "_tempWhereClause";
    
    // The 1-based index of the where and columns args
    private final int _whereClauseArgNum;
    /**
     * Fixed at 3 and 4 by the constructor. They are 1-based, so each list index is one less.
     */
    private final int _columnsClauseArgNum;
    
    // The actual names of the tables to join
    private final String _table1Name;
    /**
     * Undelimited identifier names, emitted later inside single quotes.
     */
    private final String _table2Name;

    // The string literal arguments
    private final String _columnsClause;
    /**
     * Raw text of the string literals. The columns and where clauses are parsed again into DS2 on
     * each translation.
     */
    private final String _whereClause;

    /**
     * Throws FunctionArgumentMustBeIdentifierException if argument 1 or 2 is not a plain
     * identifier. Throws the string-constant exception from the shared helper if argument 3 or 4
     * is not a string literal.
     */
    public FnTableInnerJoin (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);

        int argNum = 1;
        DS2TranslationTree table1Node = getArg(argNum);
        if (!(table1Node instanceof ReferenceIdentifier)) throw new FunctionArgumentMustBeIdentifierException(getText(),  argNum);
        _table1Name = ((ReferenceIdentifier)table1Node).getUndelimitedName();

        argNum = 2;
        DS2TranslationTree table2Node = getArg(argNum);
        if (!(table2Node instanceof ReferenceIdentifier)) throw new FunctionArgumentMustBeIdentifierException(getText(),  argNum);
        _table2Name = ((ReferenceIdentifier)table2Node).getUndelimitedName();
        
        argNum = 3;
        _columnsClauseArgNum = argNum;
        // Reuses FnTableSelect's checker, so a non-literal columns argument fails here rather than
        // at translation time.
        _columnsClause = FnTableSelect.getStringLiteralArgValue(this, _columnsClauseArgNum);

        argNum = 4;
        _whereClauseArgNum = argNum;
        _whereClause = FnTableSelect.getStringLiteralArgValue(this, _whereClauseArgNum);
    }

    @Override
    public List<String> getArguments (ParseTreeContext cxt)
    {
        List<String> args = super.getArguments(cxt);

        // Both set calls use the original 1-based positions minus one, so they must run before the
        // table names are prepended, which shifts every entry by two.
        WhereClauseDS2 whereClauseDS2 = createWhereClause(cxt);

        // Construct the where clause arg
        args.set(_whereClauseArgNum -1, FnTableSelect.getFinalWhereClause(whereClauseDS2));

        ColumnsClauseDS2 columnsClauseDS2 = new ColumnsClauseDS2(_columnsClause, cxt.getSymbolTable());
        args.set(_columnsClauseArgNum -1, columnsClauseDS2.getDS2ColumnsClause());

        // Prepend the quoted table names, table1 first
        args.add(0, "'" +_table2Name + "'");
        // Table2 is inserted at index 0 first and table1 after it, leaving table1 at index 0 and
        // table2 at 1. The where text then moves from index 3 to index 5.
        args.add(0, "'" + _table1Name + "'");

        return args;
    }

    private WhereClauseDS2 createWhereClause (ParseTreeContext cxt)
    {
        return new WhereClauseDS2(_whereClause, _table1Name, _table2Name, cxt.getSymbolTable());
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
        WhereClauseDS2 whereClause = createWhereClause(cxt);
        // Without parameters the call text is returned incomplete, and the assignment node writes
        // the lhs = rhs line itself.
        if (!whereClause.hasParameters()) return new AssignmentRHSResult(super.exec(cxt), false);
        
        // Build the output DS2 statement using a formatted writer to make formatted code more readable.
        DS2StringWriter writer = new DS2StringWriter();
        writer.writeBlockBegin();

        writer.writeDeclaration(DataTypeMapping.STRING, _tempVarName);
        // Must follow the declaration and come before the assignment, because getArguments puts
        // this variable's name in the where argument when the clause has parameters.
        whereClause.emit(writer, _tempVarName);
        writer.writeAssignment(lhs.exec(cxt), super.exec(cxt));
        
        writer.writeBlockEnd();
        // Marked complete because the block already contains the assignment to lhs.
        return new AssignmentRHSResult(writer.toString(), true);
    }
}
