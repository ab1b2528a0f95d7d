package com.ralnoro.analytics.simulation.matching;

public class RuleEntry {

    public enum Directive {

        /**
         * toString gives the text stored as a directive; PARAMETER and SOLVE stay upper case while
         * the others are capitalised, so "Input" but "PARAMETER".
         */
        INPUT("Input"), OUTPUT("Output"), CONSTRAINT("Constraint"), MINIMIZING("Minimizing"), MAXIMIZING("Maximizing"), VARIABLE("Variable"), PARAMETER("PARAMETER"), SOLVE("SOLVE");
        String _nicerString;

        Directive(String nicerString) {
            _nicerString = nicerString;
        }

        public String toString() {
            return _nicerString;
        }
    };

    public enum SetOperator {

        IN, NOT_IN
    };

    public enum ReservedNames {

        EntityType, Size, InputList, OutputList, ConstraintList, ObjectiveList
    }

    /**
     * These are the types that can be used in the condition, action and
     * objective of a rule entry
     */
    public enum Types {

        /**
         * setType accepts any string; nothing here checks it against these names.
         */
        Number, String, Boolean, Entity, EntityGroup, NumberGroup, StringGroup, BooleanGroup
    }
    /**
     * The string for the directive INPUT
     */
    public static final String INPUT = Directive.INPUT.toString();
    /**
     * The string for the directive OUTPUT
     */
    public static final String OUTPUT = Directive.OUTPUT.toString();
    /**
     * The string for the directive CONSTRAINT
     */
    public static final String CONSTRAINT = Directive.CONSTRAINT.toString();
    /**
     * These constants hold the toString text, so directive strings must match that exact case to
     * compare equal. There is no constant for SOLVE.
     */
    public static final String MINIMIZING = Directive.MINIMIZING.toString();
    public static final String MAXIMIZING = Directive.MAXIMIZING.toString();
    public static final String VARIABLE = Directive.VARIABLE.toString();
    public static final String PARAMETER = Directive.PARAMETER.toString();

    /*
     * The directive
     */
    protected String _directive;

    /*
     * The name of the variable member, must be unique
     */
    protected String _name;

    /*
     * Value type
     */
    protected String _valueType;

    /*
     * Expression of the constraint, objectives, or input/output description to
     * build up the condition
     */
    protected String _expression;

    /**
     * All fields stay null until set.
     */
    public RuleEntry() {
    }

    /*
     * Creates a variable member for a rule.
     */
    public RuleEntry(String directive, String name, String type, String expression) {
        _directive = directive;
        _name = name;
        _valueType = type;
        _expression = expression;
    }

    public RuleEntry(String name, String type, String expression) {
        // An entry built this way has a null directive.
        this(null, name, type, expression);
    }

    public void setDirective(String directive) {
        _directive = directive;
    }

    public String getDirective() {
        return _directive;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setType(String valueType) {
        _valueType = valueType;
    }

    public String getType() {
        return _valueType;
    }

    public void setExpression(String expression) {
        _expression = expression;
    }

    public String getExpression() {
        return _expression;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", for example "directive = null; type = Number; name = x;
        // expression = a > 0".
        StringBuffer str = new StringBuffer();
        str.append("directive = ");
        str.append(getDirective());
        str.append("; ");
        str.append("type = ");
        str.append(getType());
        str.append("; ");
        str.append("name = ");
        str.append(getName());
        str.append("; ");
        str.append("expression = ");
        str.append(getExpression());

        return str.toString();
    }

}
