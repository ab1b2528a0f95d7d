/*
 * Wraps one CalculationKeyword as an operand in a calculation tree and turns it into SAS keyword
 * text when the calculation clause is built. Instances built from a token map unrecognized text to
 * the unknown keyword. Equality and hashing depend on the keyword alone, so the shared static
 * instances equal any fresh instance with the same keyword. Only some keywords resolve to text;
 * the rest report a severe error through the support info's error handler and yield null.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.abstractExpression.ConstantModifiers;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.abstractExpression.ResolvedOperand;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.List;

public class CalculationKeywordOperand implements CalculationOperandInterface, OperandInterface
{

    /**
     * Copy constructor that shares the keyword; enum constants are immutable, so this gives an
     * independent copy.
     */
    public CalculationKeywordOperand(final CalculationKeywordOperand that)
    {
        this._keyword = that._keyword;
    }

    public CalculationKeywordOperand(final String operandToken)
    {
        // Unrecognized tokens and null become CalculationKeyword.unknown, which
        // constructCalculationClause does not resolve.
        this._keyword = CalculationKeyword.getCalculationKeyword(operandToken);
    }

    public CalculationKeywordOperand(final CalculationKeyword operandToken)
    {
        this._keyword = operandToken;
    }

    public CalculationOperandInterface makeCopy()
    {
        return new CalculationKeywordOperand(this);
    }

    @Override
    public String toString()
    {
        return this._keyword.toString();
    }

    /**
     * Returns a new instance on each call, unlike the shared constants below.
     */
    public static CalculationKeywordOperand getMissingInstance()
    {
        return new CalculationKeywordOperand(CalculationKeyword.missing);
    }

    @Override
    public boolean equals(final Object aThat)
    {
        if (this == aThat)
            return true;

        if (!(aThat instanceof CalculationKeywordOperand))
            return false;

        final CalculationKeywordOperand that = (CalculationKeywordOperand) aThat;
        // Equality by keyword alone, so two instances built from the same token are equal.
        return EqualsUtil.areEquals(this._keyword, that._keyword);
    }

    @Override
    public int hashCode()
    {
        // A null keyword, possible only through the enum constructor, hashes to 0.
        int result = 0;

        if (this._keyword != null)
            result += this._keyword.hashCode();

        return result;
    }

    @Override
    public ResolvedOperand constructCalculationClause(final CalculationSupportInfo calculationSupportInfo, final List<String> calculatedColumnsReferredToList, final String workColumnName)
    {
        ResolvedOperand resolvedOperand = null;

        // Each resolved keyword maps to its own name as text, except missing, which becomes
        // MISSING. Example: the keyword LEADING_AND_TRAILING resolves to a keyword operand with
        // that same text.
        if (this._keyword.equals(CalculationKeyword.missing))
        {
            resolvedOperand = ResolvedOperand.createKeyword("MISSING"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.ALL))
        {
            resolvedOperand = ResolvedOperand.createKeyword("ALL"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.LEADING))
        {
            resolvedOperand = ResolvedOperand.createKeyword("LEADING"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.TRAILING))
        {
            resolvedOperand = ResolvedOperand.createKeyword("TRAILING"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.LEADING_AND_TRAILING))
        {
            resolvedOperand = ResolvedOperand.createKeyword("LEADING_AND_TRAILING"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.FIRST))
        {
            resolvedOperand = ResolvedOperand.createKeyword("FIRST"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.LAST))
        {
            resolvedOperand = ResolvedOperand.createKeyword("LAST"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.TIME))
        {
            resolvedOperand = ResolvedOperand.createKeyword("TIME"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.DATE))
        {
            resolvedOperand = ResolvedOperand.createKeyword("DATE"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.DATETIME))
        {
            resolvedOperand = ResolvedOperand.createKeyword("DATETIME"); //$NON-NLS-1$
        }
        else if (this._keyword.equals(CalculationKeyword.DOUBLE))
        {
            resolvedOperand = ResolvedOperand.createKeyword("DOUBLE"); //$NON-NLS-1$
        }
        else
        {
            // NONE, MIN, MAX, the OPERAND_ keywords, EPSILON and every lowercase keyword other
            // than missing end up here. A severe InvalidInternalState error is added through
            // calculationSupportInfo, which must be non-null on this path, and the returned
            // operand is null.
            final String message = "Unable to resolve calculation keyword"; //$NON-NLS-1$
            Exception dbException = null;

            String fullMessage = message;
            dbException = new Exception(fullMessage + this._keyword.toString());

            final DataError error = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, dbException);
            calculationSupportInfo.getDataErrorHandler().addError(error);
        }

        return resolvedOperand;
    }

    @Override
    public String getExpressionAsString()
    {
        return toString();
    }

    @Override
    public void cleanExpressionForConstantModifiers(final ConstantModifiers constantModifiers)
    {
        // no change
    }

    @Override
    public boolean isOnlyConstants()
    {
        // Keyword operands never count as constant-only.
        return false;
    }

    /**
     * Assigned only in the constructors, so the shared static instances keep their keyword.
     */
    private CalculationKeyword _keyword;

    /**
     * Shared instances for common keywords; through equals they match freshly built operands with
     * the same keyword.
     */
    public static final CalculationKeywordOperand ALL_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.ALL);
    public static final CalculationKeywordOperand NONE_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.NONE);
    public static final CalculationKeywordOperand MIN_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.MIN);
    public static final CalculationKeywordOperand MAX_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.MAX);

    public static final CalculationKeywordOperand LEADING_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.LEADING);
    public static final CalculationKeywordOperand TRAILING_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.TRAILING);
    public static final CalculationKeywordOperand LEADING_AND_TRAILING_KEYWORD = new CalculationKeywordOperand(CalculationKeyword.LEADING_AND_TRAILING);
}
