package com.ralnoro.rtdm.implementation.ds2codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The parameters of a generated DS2 method, in declaration order, with the code lines that the
 * method needs for them; a parameter that needs no line of a kind gives none.
 */
public abstract class AbstractParameterList implements Iterable<AbstractParameter>
{
    protected final List<AbstractParameter> _contents = new ArrayList<AbstractParameter>();

    @Override
    public Iterator<AbstractParameter> iterator()
    {
        return _contents.iterator();
    }

    public List<String> getDeclarations(DS2Emitter.ParameterEncodingType encoding)
    {
        List<String> retVal = new ArrayList<String>();
        for (AbstractParameter curParam : _contents)
        {
            retVal.add(curParam.getDeclaration(encoding));
        }
        return retVal;
    }

    public List<String> getNativeVariableDeclarations(DS2Emitter.ParameterEncodingType encoding)
    {
        List<String> retVal = new ArrayList<String>();
        for (AbstractParameter curParam : _contents)
        {
            addLine(retVal, curParam.getNativeVariableDeclaration());
        }
        return retVal;
    }

    public List<String> getDecodeStatements(DS2Emitter.ParameterEncodingType encoding)
    {
        List<String> retVal = new ArrayList<String>();
        for (AbstractParameter curParam : _contents)
        {
            addLine(retVal, curParam.getDecodeStatement(encoding));
        }
        return retVal;
    }

    public List<String> getEncodeStatements(DS2Emitter.ParameterEncodingType encoding)
    {
        List<String> retVal = new ArrayList<String>();
        for (AbstractParameter curParam : _contents)
        {
            addLine(retVal, curParam.getEncodeStatement(encoding));
        }
        return retVal;
    }

    /**
     * @return the arguments of a call of the original method: the native variables in parameter
     * order
     */
    public List<String> getNativeVariableReferences()
    {
        List<String> retVal = new ArrayList<String>();
        for (AbstractParameter curParam : _contents)
        {
            retVal.add(curParam.getNativeVariableReference());
        }
        return retVal;
    }

    private static void addLine(List<String> lines, String line)
    {
        if (null != line)
        {
            lines.add(line);
        }
    }
}
