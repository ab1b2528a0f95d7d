/*
 * Method header node that, once its children are compiled, takes the method name, an optional
 * return type and the parameter list from its child nodes. The first child gives the name. The
 * second child is either a returns clause, with no parameters following, or the start of a run of
 * parameters that may hold one returns clause anywhere.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;

import java.util.ArrayList;
import java.util.List;

public class ASTMethodHeader extends ASTDS2
{
    private String _name;
    private ASTType _returnType;
    /**
     * Never cleared, so compile must run only once per node; a second run would add every
     * parameter again.
     */
    private List<ASTParameter> _parameters = new ArrayList<ASTParameter>();
    
    public ASTMethodHeader(Token t)
    {
        super(t);
    }
    
    @Override
    public void compile()
    {
        _name = getArg(0, Required.True).getText();
        
        ASTDS2 arg1 = getArg(1, Required.False);
        if(null != arg1 && arg1 instanceof ASTReturnsClause)
        {
            _returnType = ((ASTReturnsClause)arg1).getDataType();
            // Checks for any node after the type node among the returns clause's own children.
            if(null != _returnType.getNextSibling())
            {
                throw new RDMAssertionException("Invalid DS2 method header - arg(s) after returns clause");
            }
        }
        else
        {
            // From the second child on, a returns clause sets the return type and a second one
            // throws; every other node is cast to ASTParameter, so a node of another class throws
            // ClassCastException.
            _returnType = null;
            
            //then must be parameters and return clause is optional...
            for(ASTDS2 curNode = arg1; curNode != null;
            curNode = (ASTDS2) curNode.getNextSibling())
            {
                if(curNode instanceof ASTReturnsClause)
                {
                    if(null != _returnType)
                    {
                        throw new RDMAssertionException("Invalid DS2 method header - multiple returns clauses");
                    }
                    
                    _returnType = ((ASTReturnsClause)curNode).getDataType();
                }
                else
                {
                    //must be parameter...
                    _parameters.add((ASTParameter)curNode);
                }
            }
        }
    }

    public String getName()
    {
        return _name;
    }
    
    public ASTType getReturnType()
    {
        return _returnType;
    }

    public List<ASTParameter> getParameters()
    {
        return _parameters;
    }

}
