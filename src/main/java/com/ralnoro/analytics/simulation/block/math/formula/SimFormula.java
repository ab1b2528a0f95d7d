/*
 * Wraps the parser to hold one formula expression, its variables and its parsed tree. The expected
 * sequence is setExpression, declare variables, validate, then evaluate and getResult. validate()
 * parses and type-checks the tree once. evaluate() then recomputes it from current variable
 * values. The parser and its variables persist across expression changes. The experiment passed to
 * evaluate() is visible to delegates only while that call runs.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

import com.ralnoro.analytics.simulation.Experiment;

import java.io.StringReader;

public class SimFormula {
    private QSimParser _parser;
    private String _expression;
    private ASTStart _astStart;
    private boolean _wasValidated;
    private Experiment _experiment;

    public static void main(String[] args) {
        System.out.println("Reading from a string input...");
        String exp = "1 + 2 + 3 + 4 + 5 - 5";
        SimFormula f = new SimFormula();
        Variable x = f.declareVariable("x", 1);
        x.setValue(10);
        Variable a = f.declareVariable("Attribute.x", 1);
        a.setValue(5);
        // Each setExpression call replaces the previous expression, so only the last one assigned
        // here is parsed by validate().
        exp = "min(x - 0.5, 5) * 2 + cond(2 < 1, 1, 2)";
        f.setExpression(exp);
        f.setExpression("x");
        exp = "Attribute.x==5";
        f.setExpression(exp);
        try {
            f.validate();
            switch (f.getResult().getValueType()) {
                case ValueHolder.NUMERIC_VALUE:
                    System.out.println("result type:  numeric");
                    break;
                case ValueHolder.BOOLEAN_VALUE:
                    System.out.println("result type:  boolean");
                    break;
                case ValueHolder.STRING_VALUE:
                    System.out.println("result type:  string");
                    break;
                default:
                    System.out.println("result type:  missing");
            }
            // Variables are read at evaluation time, so changing x between evaluate calls needs no
            // new validation.
            for (int i = 1; i <= 10; i++) {
                x.setValue(i);
                f.evaluate(null);
                System.out.println("result = " + f.getResult().getValue());
            }
        } catch (Exception e) {
            System.out.println("Oops.");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts with an empty expression so the parser exists before variables are declared.
     */
    public SimFormula() {
        this("");
    }

    public SimFormula(String expression) {
        setExpression(expression);
    }

    public void setExpression(String expression) {
        _expression = expression;
        // The parser is created only once. The timeNow function is registered only then, and later
        // expressions reuse the same parser and its declared variables through ReInit.
        if (_parser == null) {
            _parser = new QSimParser(new StringReader(expression));
            _parser.getNodeDelegateFactory().registerDelegate(NodeDelegateFactory.FUNCTION_DELEGATE, "timeNow", new TimeNowFunc(new ExperimentHolder()));
        } else {
            _parser.ReInit(new StringReader(expression));
        }
        // Clearing the tree and flag forces a new validate() before evaluate() will run.
        _astStart = null;
        _wasValidated = false;
    }

    public String getExpression() {
        return _expression;
    }

    public void setLazyVariableDeclarer(LazyVariableDeclarer declarer) {
        _parser.setLazyVariableDeclarer(declarer);
    }

    public Variable declareVariable(String id, int type) {
        return _parser.addVariable(id, type);
    }

    public Variable declareVariable(String id, ValueHolder valueHolder) {
        return _parser.addVariable(id, valueHolder);
    }

    public void addVariable(Variable var) {
        // A variable without an id is rejected. Re-adding the very same instance is a no-op, while
        // a different instance under an existing id throws.
        if (var.getId() == null) {
            throw new IllegalArgumentException("Variable has no id");
        }
        Variable existing = _parser.getVariable(var.getId());
        if (existing == null) {
            _parser.addVariable(var);
        } else if (existing != var) {
            throw new IllegalStateException("Variable \"" + var.getId() + "\" already exists");
        }
    }

    public Variable[] getVariables() {
        return _parser.getVariables();
    }

    public Variable removeVariable(String id) {
        return _parser.removeVariable(id);
    }

    public void removeAllVariables() {
        _parser.removeAllVariables();
    }

    public Variable getVariable(String id) {
        return _parser.getVariable(id);
    }

    public void validate() throws ParseException {
        // Start() consumes the parser's input, so a second validation must re-feed the stored
        // expression first.
        if (getValidated()) {
            _parser.ReInit(new StringReader(getExpression()));
        }
        // Reset before parsing so a ParseException or failed check leaves the formula unvalidated.
        _wasValidated = false;
        _astStart = _parser.Start();
        if (!validateImpl(_astStart)) {
            throw new ParseException("Expression is invalid");
        }
        _wasValidated = true;
    }

    /**
     * Validates bottom-up: all children before their parent, stopping at the first invalid child.
     * The root (no parent) is never validated itself, only its subtree, so a null tree or any
     * failing descendant makes the whole formula invalid.
     */
    private boolean validateImpl(SimpleNodeEx node) {
        if (node == null) {
            return false;
        }
        boolean isValid = true;
        int i = 0;
        SimpleNodeEx child;
        while (isValid && i < node.jjtGetNumChildren()) {
            child = (SimpleNodeEx) node.jjtGetChild(i);
            isValid = validateImpl(child);
            i++;
        }
        if (isValid && node.jjtGetParent() != null) {
            isValid = node.validate();
        }
        return isValid;
    }

    public boolean getValidated() {
        return _wasValidated;
    }

    public void evaluate(Experiment experiment) {
        // Exposed through ExperimentHolder only for the duration of update(); the finally block
        // clears it even when evaluation throws.
        _experiment = experiment;
        try {
            if (getValidated()) {
                _astStart.update();
            } else {
                throw new IllegalArgumentException("Formula is not validated.");
            }

        } finally {
            _experiment = null;
        }
    }

    /**
     * Requires a prior validate(), since the tree is null until then. With one top-level child the
     * child holds the result; otherwise the root is returned.
     */
    public ValueHolder getResult() {
        if (_astStart.jjtGetNumChildren() == 1) {
            return (SimpleNodeEx) _astStart.jjtGetChild(0);
        } else {
            return _astStart;
        }
    }

    // Gives delegates access to the experiment passed to the current evaluate() call.
    private class ExperimentHolder {
        public Experiment getExperiment() {
            return _experiment;
        }
    }

    /**
     * Function delegate for timeNow, taking no operands and yielding the current time of the
     * experiment given to evaluate().
     */
    public static class TimeNowFunc extends NodeDelegate {
        private ExperimentHolder _experimentHolder;

        protected TimeNowFunc(ExperimentHolder experimentHolder) {
            _experimentHolder = experimentHolder;
            setMinOperantCount(0);
            setMaxOperantCount(0);
        }

        /**
         * The copy shares the prototype's holder, so it reads the same formula's current
         * experiment.
         */
        public TimeNowFunc(TimeNowFunc protoType) {
            this(protoType._experimentHolder);
        }

        public boolean validate() {
            return true;
        }

        public int getResultType() {
            return ValueType.NUMERIC_VALUE;
        }

        public void perform() {
            // Only meaningful inside evaluate(), when the holder returns the experiment passed
            // there.
            getDelegated().setValue(_experimentHolder.getExperiment().getCurrentTime());
        }
    }

}
