/*
 * Bundles the context that operands need while resolving a calculation into SAS clauses: the named
 * columns, a unique identifier provider, the error handler that receives resolution errors, the
 * expression character set and the undefined number length. Values are stored by reference as
 * passed in. Only the named column list can be replaced after construction, through its setter.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;

import java.nio.charset.Charset;
import java.util.List;

public class CalculationSupportInfo
{
    public CalculationSupportInfo(final List<NamedColumnInterface> namedColumnList, final UniqueIdentifierProvider uniqueIdentifierProvider, final DataErrorHandlerInterface dataErrorHandler,
            final Charset expressionCharset, final int undefinedNumberLength)
    {
        this._namedColumnList = namedColumnList;
        this._uniqueIdentifierProvider = uniqueIdentifierProvider;
        this._dataErrorHandler = dataErrorHandler;
        this._expressionCharset = expressionCharset;
        this._undefinedNumberLength = undefinedNumberLength;
    }

    /**
     * @return The list of named columns associated with the calculation expression.
     */
    public List<NamedColumnInterface> getNamedColumnList()
    {
        return this._namedColumnList;
    }

    /**
     * Replaces the list reference; code holding the old list keeps it.
     */
    public void setNamedColumnList(final List<NamedColumnInterface> namedColumnList)
    {
        this._namedColumnList = namedColumnList;
    }

    public UniqueIdentifierProvider getUniqueIdentifierProvider()
    {
        return this._uniqueIdentifierProvider;
    }

    public DataErrorHandlerInterface getDataErrorHandler()
    {
        return this._dataErrorHandler;
    }

    public Charset getExpressionCharset()
    {
        return this._expressionCharset;
    }

    public int getUndefinedNumberLength()
    {
        return this._undefinedNumberLength;
    }

    private List<NamedColumnInterface> _namedColumnList              = null;
    private UniqueIdentifierProvider   _uniqueIdentifierProvider     = null;
    private DataErrorHandlerInterface  _dataErrorHandler             = null;
    private Charset                    _expressionCharset            = null;
    private int                        _undefinedNumberLength;
}
