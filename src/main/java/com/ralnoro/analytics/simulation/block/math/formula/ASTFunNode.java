/*
 * Parse-tree node for a function call whose work is done by its NodeDelegate. validate() fixes the
 * node's value type from the delegate's result type. update() then runs the delegate, which writes
 * the result back into this node. The delegate must be attached before validation, or validation
 * fails.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

import java.lang.reflect.Method;

public class ASTFunNode extends SimpleNodeEx {
    private Method _function;
    private Object[] _values;
    private Object _target;

    public ASTFunNode(int id) {
        super(id);
    }

    public ASTFunNode(QSimParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(QSimParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public void setFunction(Method function) {
        _target = null;
    }

    public Method getFunction() {
        return null;
    }

    /**
     * Needs a delegate, so it runs only after a successful validate(); the delegate's perform()
     * stores its result on this node.
     */
    public void calc() {
        getDelegate().perform();
    }

    public void update() {
        calc();
    }

    public boolean validate() {
        NodeDelegate nd = getDelegate();
        if (nd == null) {
            return false;
        }
        // Typing the node before the delegate validates means a holder of another type already on
        // this node makes setValueType throw IllegalStateException.
        setValueType(nd.getResultType());
        return nd.validate();
    }
}
