/*
 * A call expression for a server function or operator, holding the function, its own list of
 * arguments and a fixed expression type. The list and array constructors take the type from the
 * last argument. Resource replacement, cloning and reference gathering all work slot by slot on
 * that argument list. toString prints the function's syntax token followed by the arguments in
 * parentheses.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of one of the server's functions (or operators, such as <code>=</code>) on argument
 * expressions.
 */
public class FunctionCall extends AbstractExpression
{
    private Function _function;
    private List<ExpressionInterface> _arguments = new ArrayList<ExpressionInterface>();
    private int _expressionType;

    public FunctionCall(Function function, List<ExpressionInterface> arguments, int expressionType)
    {   _function = function;
        // The arguments are copied into this call's own list, so later changes to the caller's
        // list do not reach it; getArguments, however, hands out this live list.
        _arguments.addAll(arguments);
        _expressionType = expressionType;
    }

    /** A call whose type is that of its last argument (the value that a wrapper or a CASE gives). */
    public FunctionCall(Function function, List<ExpressionInterface> arguments)
    {   this(function, arguments, arguments.isEmpty() ? 0 : arguments.get(arguments.size() - 1).getExpressionType());
    }

    /**
     * The array is wrapped as a list, so the type comes from its last element, and an empty array
     * gives type 0.
     */
    public FunctionCall(Function function, ExpressionInterface[] arguments)
    {   this(function, java.util.Arrays.asList(arguments));
    }

    public Function getFunction()
    {   return _function;
    }

    public List<ExpressionInterface> getArguments()
    {   return _arguments;
    }

    public int getExpressionType()
    {   return _expressionType;
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {   replaceResource(oldResource, newResource, model, true);
    }

    /**
     * An argument is swapped only when it is the old resource itself, compared by identity, and
     * only when the new resource is an expression; otherwise the argument stays as it is.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {   for (int i = 0; i < _arguments.size(); i++)
        {   if (_arguments.get(i) == oldResource && newResource instanceof ExpressionInterface)
                _arguments.set(i, (ExpressionInterface) newResource);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {   FunctionCall clone = (FunctionCall) super.clone();
        // super.clone copies only the reference to the list, so without a fresh list both calls
        // would share and change the same arguments.
        clone._arguments = new ArrayList<ExpressionInterface>();
        for (ExpressionInterface argument : _arguments)
            clone._arguments.add(cloneReferencedExpression(argument));
        return clone;
    }

    @Override
    public String toString()
    {   StringBuilder buf = new StringBuilder(_function == null ? "" : _function.getSyntaxToken()).append('(');
        for (int i = 0; i < _arguments.size(); i++)
            buf.append(i > 0 ? ", " : "").append(_arguments.get(i));
        return buf.append(')').toString();
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {   intoList.addAll(_arguments);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {   for (int i = 0; i < _arguments.size(); i++)
            _arguments.set(i, replace(_arguments.get(i), oldObject, newObject));
    }

    @Override
    protected String getDefinitionElementName()
    {   return "FunctionCallExpr";
    }
}
