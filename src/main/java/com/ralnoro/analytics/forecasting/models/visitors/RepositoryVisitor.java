/*
 * Base for visitors of a model repository that generate code. Subclasses implement visit for the
 * repository and append to the protected buffer. Callers read the accumulated text through
 * getCodeString or getSasCodeString, which return the same string.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;

public abstract class RepositoryVisitor implements Visitor
{
    private StringBuffer _codeBuffer;

    public RepositoryVisitor()
    {
        _codeBuffer = new StringBuffer();
    }

    public void visit(Visitable visitable)
    {
        throw new VisitorMustImplement(this, visitable); // an error must be thrown
    }

    public abstract void visit(HpfModelRepositoryRmi hpfModelRepository);

    protected StringBuffer getCodeBuffer()
    {
        return _codeBuffer;
    }

    public String getCodeString()
    {
        return _codeBuffer.toString();
    }

    public String getSasCodeString()
    {
        return getCodeString();
    }
}
