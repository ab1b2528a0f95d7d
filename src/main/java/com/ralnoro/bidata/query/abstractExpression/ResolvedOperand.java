/*
 * Holds one resolved piece of a generated SAS expression: its text, the kind of operand it is, the
 * type it yields, and flags for parentheses, padding and length statements. Static factories
 * choose the kind, result type and flags, so callers use them instead of the package-private
 * constructors. Resolution code can read the value back as plain text, as parenthesized text, or
 * through getAsParameter when the operand is an argument to another call. For SAS code operands,
 * that argument form is the working column name rather than the code. Apart from dependent SAS
 * code, which has a setter, the state is fixed once the operand is constructed.
 */
package com.ralnoro.bidata.query.abstractExpression;

public class ResolvedOperand
{
    /**
     * Kind of operand, chosen by the factory and tested by isType, isComplex,
     * isConditionalExpression, isStringConstant and getAsParameter.
     */
    public static enum OperandType
    {
        unknown, keyword, stringconstant, conditional, sascode, sasclause, namedcolumn, externalcolumnidentifier, sasformat, sasinformat
    }

    /**
     * Value type the operand yields. Keywords, unknowns and external column identifiers use none,
     * and the SAS code and clause factories take it from the caller.
     */
    public static enum ResultType
    {
        unknown, string, number, bool, date, time, none
    }

    /**
     * Creates ResolvedOperand from {@code keyword}. The keyword is added to a clause
     * verbatim.
     * 
     * @param keyword
     *            keyword text
     * @return ResolvedOperand for the keyword
     */
    public static ResolvedOperand createKeyword(final String keyword)
    {
        return new ResolvedOperand(OperandType.keyword, keyword, false, ResultType.none, false, false);
    }

    /**
     * Named columns are marked padded and keep the result type the caller gives.
     */
    public static ResolvedOperand createNamedColumn(final String resolvedValue, final ResultType resultType)
    {
        return new ResolvedOperand(OperandType.namedcolumn, resolvedValue, false, resultType, true, false);
    }

    /**
     * Unknown operands keep their text as given, yield no result type and are not padded.
     */
    public static ResolvedOperand createUnknown(final String resolvedValue)
    {
        return new ResolvedOperand(OperandType.unknown, resolvedValue, false, ResultType.none, false, false);
    }

    /**
     * External column identifiers are padded like named columns but carry no result type.
     */
    public static ResolvedOperand createExternalColumnIdentifier(final String resolvedValue)
    {
        return new ResolvedOperand(OperandType.externalcolumnidentifier, resolvedValue, false, ResultType.none, true, false);
    }

    /**
     * Formats yield string and informats yield number; only the informat is quoted when used as a
     * parameter (see getAsParameter).
     */
    public static ResolvedOperand createSASFormat(final String sasFormat)
    {
        return new ResolvedOperand(OperandType.sasformat, sasFormat, false, ResultType.string, false, false);
    }

    public static ResolvedOperand createSASInformat(final String sasInformat)
    {
        return new ResolvedOperand(OperandType.sasinformat, sasInformat, false, ResultType.number, false, false);
    }

    /**
     * Creates ResolvedOperand from {@code constant}. The value is a string constant
     * that is expected to carry its enclosing single quotes.
     * 
     * @param constant
     *            string constant
     * @return ResolvedOperand for string constant
     */
    public static ResolvedOperand createStringConstant(final String constant)
    {
        return new ResolvedOperand(OperandType.stringconstant, constant, false, ResultType.string, false, false);
    }

    /**
     * @param dependentSASCode
     *            SAS code that is required to precede this expression
     * @param resolvedExprWorkingColumnName
     *            SAS working column name assigned to the data step code expression result
     * @param includesLength
     *            whether the SAS code includes a length statement
     * @return ResolvedOperand for the SAS code
     */
    public static ResolvedOperand createSASCode(final String dependentSASCode, final ResultType resultType, final String resolvedExprWorkingColumnName, final boolean includesLength)
    {
        // The code goes into the resolved value, so getSASCodeStatements returns it. The working
        // column name becomes the parameter value that getAsParameter hands to an enclosing
        // expression. The operand is marked padded.
        return new ResolvedOperand(OperandType.sascode, dependentSASCode, false, resultType, true, resolvedExprWorkingColumnName, includesLength);
    }

    public static ResolvedOperand createSASCodeConditional(final String dependentSASCode, final ResultType resultType, final String resolvedExprWorkingColumnName)
    {
        // Same as createSASCode, but typed conditional and never flagged as including a length
        // statement. isComplex is false for it, yet getSASCodeStatements still returns its code.
        return new ResolvedOperand(OperandType.conditional, dependentSASCode, false, resultType, true, resolvedExprWorkingColumnName, false);
    }

    public static ResolvedOperand createSASClause(final String resolvedValue, final ResultType resultType)
    {
        // Plain clause with no parentheses and no padding.
        return new ResolvedOperand(OperandType.sasclause, resolvedValue, false, resultType, false, false);
    }

    public static ResolvedOperand createSASClause(final String resolvedValue, final ResultType resultType, final boolean isPadded)
    {
        return new ResolvedOperand(OperandType.sasclause, resolvedValue, false, resultType, isPadded, false);
    }

    public static ResolvedOperand createSASClauseThatMustBeEnclosed(final String resolvedValue, final ResultType resultType)
    {
        // Enclosed clauses are wrapped in parentheses wherever toString or getAsParameter is used,
        // which keeps their internal order when embedded in a larger expression.
        // toStringWithoutParens and getResolvedValue still return the bare text.
        return new ResolvedOperand(OperandType.sasclause, resolvedValue, true, resultType, false, false);
    }

    public static ResolvedOperand createSASStringClauseThatMustBeEnclosed(final String resolvedValue, final boolean isPadded)
    {
        return new ResolvedOperand(OperandType.sasclause, resolvedValue, true, ResultType.string, isPadded, false);
    }

    /**
     * The parameter value is computed here from the resolved value and the wrapping flag, so both
     * must be assigned first. Computing it earlier would capture the text null instead of the
     * value. With wrapping on, a value a + b is stored as (a + b).
     */
    ResolvedOperand(final OperandType type, final String resolvedValue, final boolean requiresWrappingParenthesisToMaintainOrder, final ResultType resultType, final boolean isPadded, final boolean includesLength)
    {
        this._type = type;
        this._resolvedValue = resolvedValue;
        this._requiresWrappingParenthesisToMaintainOrder = requiresWrappingParenthesisToMaintainOrder;
        this._resultType = resultType;
        this._asParameterValue = toStringWithParensIfNeeded();
        this._isPadded = isPadded;
        this._includesLength = includesLength;
    }

    /**
     * Takes the parameter value directly. The SAS code factories use this to make it the working
     * column name instead of the text.
     */
    ResolvedOperand(final OperandType type, final String resolvedValue, final boolean requiresWrappingParenthesisToMaintainOrder, final ResultType resultType, final boolean isPadded, final String resultValueName, final boolean includesLength)
    {
        this._type = type;
        this._resolvedValue = resolvedValue;
        this._requiresWrappingParenthesisToMaintainOrder = requiresWrappingParenthesisToMaintainOrder;
        this._resultType = resultType;
        this._asParameterValue = resultValueName;
        this._isPadded = isPadded;
        this._includesLength = includesLength;
    }

    @Override
    public String toString()
    {
        return toStringWithParensIfNeeded();
    }

    /**
     * Example: with wrapping on, x*2 yields (x*2); with wrapping off, the value is returned
     * unchanged.
     */
    public String toStringWithParensIfNeeded()
    {
        final StringBuilder stringBuilder = new StringBuilder();

        if (this._requiresWrappingParenthesisToMaintainOrder)
        {
            stringBuilder.append('(');
        }

        stringBuilder.append(this._resolvedValue);

        if (this._requiresWrappingParenthesisToMaintainOrder)
        {
            stringBuilder.append(')');
        }

        return stringBuilder.toString();
    }

    /**
     * Dependent code starts as the empty string and changes only here. The SAS code factories
     * store their code in the resolved value, not in this field.
     */
    public void setDependentSASCode(final String dependentSASCode)
    {
        this._dependentSASCode = dependentSASCode;
    }

    public String getDependentSASCode()
    {
        return this._dependentSASCode;
    }

    public ResultType getResultType()
    {
        return this._resultType;
    }

    public boolean getIncludesLengthInSasCode()
    {
        return this._includesLength;
    }

    public String getResolvedValue()
    {
        return this._resolvedValue;
    }

    public boolean isConditionalExpression()
    {
        return OperandType.conditional.equals(this._type);
    }

    public boolean isType(final OperandType type)
    {
        return type == this._type;
    }

    public boolean isStringConstant()
    {
        return OperandType.stringconstant.equals(this._type);
    }

    /**
     * Only sascode counts as complex; conditional operands answer false here even though they also
     * carry code.
     */
    public boolean isComplex()
    {
        return OperandType.sascode.equals(this._type);
    }

    public boolean isresultType(final ResultType resultType)
    {
        return this._resultType == resultType;
    }

    public String getAsParameter()
    {
        String returnValue = null;
        // Informats are quoted as a parameter, so a value X becomes 'X'. Every other kind returns
        // the value fixed at construction: already parenthesized if required, or the working
        // column name for SAS code.
        switch (this._type)
        {
            case sasinformat:
                returnValue = "'" + this._asParameterValue + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                break;
            default:
                returnValue = this._asParameterValue;
                break;
        }
        return returnValue;
    }

    public boolean getRequiresWrappingParenthesisToMaintainOrder()
    {
        return this._requiresWrappingParenthesisToMaintainOrder;
    }

    public String toStringWithoutParens()
    {
        return this._resolvedValue;
    }

    public String getSASCodeStatements()
    {
        // Only sascode and conditional operands carry statements; every other kind yields an empty
        // string rather than its text.
        if (!isComplex() && !isConditionalExpression())
        {
            return ""; //$NON-NLS-1$
        }

        return this._resolvedValue;
    }

    public int getStringConstantLength()
    {
        if (isStringConstant())
        {
            // strip leading and trailing single quotes
            if (this._resolvedValue.length() >= 2)
            {
                // Example: 'abc' has length 5 and gives 3. Operands that are not string constants,
                // and values shorter than two characters, give 0.
                return this._resolvedValue.length() - 2;
            }
        }
        return 0;
    }

    public boolean isPadded()
    {
        return this._isPadded;
    }

    /**
     * Text placed in a clause; for SAS code operands this is the code itself.
     */
    private String _resolvedValue;

    private String _dependentSASCode = ""; //$NON-NLS-1$

    private boolean _requiresWrappingParenthesisToMaintainOrder;

    /**
     * Value handed to enclosing calls through getAsParameter, fixed at construction.
     */
    private String _asParameterValue;

    private OperandType _type;

    private ResultType _resultType;

    private boolean _isPadded = false;

    private boolean _includesLength;
}
