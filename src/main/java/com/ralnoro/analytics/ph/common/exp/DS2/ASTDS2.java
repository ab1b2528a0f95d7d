/*
 * Base node for the DS2 syntax tree: it extends the ANTLR CommonAST, keeps the source line and
 * column of its token, and gives subclasses an empty compile hook to override. It also gives them
 * helpers to fetch child nodes by position and to check token types. Trees are compiled children
 * first, so a subclass's compile can read values its children have already set, and problems are
 * raised as RDMAssertionException.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.CommonAST;
import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.DS2.antlr.DS2Parser;

public class ASTDS2 extends CommonAST
{
    private static final long serialVersionUID = 8249045156909383787L;

    /**
     * Tells getArg whether the child it looks for must exist; True turns a missing child into an
     * exception.
     */
    protected enum Required { False, True }

    private int m_line;
    private int m_col;

    /**
     * Line and column come from the token here; the no-argument constructor leaves both at zero.
     */
    public ASTDS2(Token t)
    {
        super(t);
        m_line = t.getLine();
        m_col = t.getColumn();
    }

    public ASTDS2()
    {
        setText("Base");
    }

    public int getLine()
    {
        return m_line;
    }

    public int getColumn()
    {
        return m_col;
    }

    public void compile()
    {
    }

    /**
     * Strips the package from the class name and appends the token type string and text;
     * DS2CompiledPackage.traverse logs this for each node.
     */
    public String getDescription()
    {
        String className = getClass().getName();
        className = className.substring(className.lastIndexOf(".")+1);
        return className + ": " + getTokenTypeString(getType()) + ", \"" + getText() + "\"";
    }

    /**
     * Walks the sibling chain from the first child, counting from zero, so ndx 1 returns the
     * second child; a missing child gives null unless required, and the message then shows the
     * one-based position, so ndx 1 reads Argument 2.
     */
    protected ASTDS2 getArg(int ndx, Required required)
    {
        ASTDS2 retVal = null;
        int count = 0;
        for (ASTDS2 curNode = (ASTDS2) getFirstChild(); curNode != null;
                curNode = (ASTDS2) curNode.getNextSibling())
        {
            if(count == ndx)
            {
                retVal = curNode;
                break;
            }
            count++;
        }
        
        if(null == retVal && required == Required.True)
        {
            throw new RDMAssertionException("Argument " + (ndx+1) + " is required, but was not found.");
        }
        return retVal;
    }
    
    protected void assertTokenType(int expectedType)
    {
        if(getType() != expectedType)
        {
            throw new RDMAssertionException(
                    "Token type " + getTokenTypeString(expectedType) + " expected, " + 
                    getTokenTypeString(getType()) + " found.");
        }
    }
    
    /**
     * The type is used directly as an index into the parser's token name table, so a type outside
     * that table throws an array index exception.
     */
    public static String getTokenTypeString(int type)
    {
        return DS2Parser._tokenNames[type] + "(" + type + ")";
    }
}
