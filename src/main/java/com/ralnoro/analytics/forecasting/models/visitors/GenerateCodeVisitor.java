/*
 * Base for model visitors that build generated code into one buffer: subclasses append to it in
 * their visit methods, and callers read the accumulated text afterwards through either getter.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public abstract class GenerateCodeVisitor extends ModelVisitor
{
    private StringBuffer _codeBuffer;

    public GenerateCodeVisitor()
    {
        _codeBuffer = new StringBuffer();
    }

    public void visit(Visitable visitable)
    {
        throw new VisitorMustImplement(this, visitable); // an error must be thrown
    }

    public String getSasCodeString()
    {
        return getCodeString();
    }

    public String getCodeString()
    {
        return _codeBuffer.toString();
    }

    protected StringBuffer getCodeBuffer()
    {
        return _codeBuffer;
    }

}
