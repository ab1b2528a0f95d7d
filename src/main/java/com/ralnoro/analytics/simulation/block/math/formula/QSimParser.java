/*
 * Turns formula text into a node tree by recursive descent over one in-memory string. ReInit loads
 * the whole reader into _text and resets the cursor _pos. Start then parses from that cursor, and
 * every parse method advances the same cursor, so a second Start without ReInit finds no text left
 * and returns an empty start node. Names are resolved while parsing, against registered variables
 * or the lazy declarer. Operators and calls get their delegates from the factory, so unknown names
 * and wrong operand counts fail as ParseException.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a formula into a tree of ASTStart, ASTFunNode (operators and functions, computed by the
 * delegates of the node delegate factory), ASTVarNode (declared variables) and ASTConstant
 * (numbers, strings in double quotes, true and false). Operators, loosest first: || ; && ; == != ;
 * &lt; &gt; &lt;= &gt;= ; + - ; * / % ; unary - and !. A function call is name(arg, ...).
 * Variable names may contain dots (Attribute.x).
 */
public class QSimParser {
    private static final int JJT_START = 0;
    private static final int JJT_FUN = 1;
    private static final int JJT_VAR = 2;
    private static final int JJT_CONST = 3;

    /**
     * One factory per parser, exposed by getNodeDelegateFactory. function() asks it for a delegate
     * for every operator and call name.
     */
    private final NodeDelegateFactory _factory = new DefaultNodeDelegateFactory();
    /**
     * Insertion order is kept, so getVariables returns variables in the order they were first
     * added. Adding an id that is already taken replaces the variable but keeps its original
     * position.
     */
    private final Map<String, Variable> _variables = new LinkedHashMap<String, Variable>();
    private LazyVariableDeclarer _declarer;
    private String _text;
    /**
     * Zero-based cursor into _text shared by all parse methods. Error messages report it plus one
     * as the column, so a failure with _pos at 4 reports column 5.
     */
    private int _pos;

    public QSimParser(Reader reader) {
        ReInit(reader);
    }

    /**
     * Reads the reader to its end before any parsing, and an IOException is rethrown unchecked as
     * IllegalStateException. Registered variables are kept across calls.
     */
    public void ReInit(Reader reader) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[256];
        try {
            for (int n; (n = reader.read(buf)) > 0;) {
                sb.append(buf, 0, n);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        _text = sb.toString();
        _pos = 0;
    }

    public NodeDelegateFactory getNodeDelegateFactory() {
        return _factory;
    }

    public void setLazyVariableDeclarer(LazyVariableDeclarer declarer) {
        _declarer = declarer;
    }

    public Variable addVariable(String id, int type) {
        return addVariable(new Variable(id, type));
    }

    public Variable addVariable(String id, ValueHolder valueHolder) {
        return addVariable(new Variable(id, valueHolder));
    }

    public Variable addVariable(Variable var) {
        _variables.put(var.getId(), var);
        return var;
    }

    public Variable getVariable(String id) {
        return _variables.get(id);
    }

    public Variable[] getVariables() {
        return _variables.values().toArray(new Variable[_variables.size()]);
    }

    public Variable removeVariable(String id) {
        return _variables.remove(id);
    }

    public void removeAllVariables() {
        _variables.clear();
    }

    /**
     * Parses the whole input into a tree under an ASTStart node.
     */
    public ASTStart Start() throws ParseException {
        // Blank or empty text gives a start node with no children rather than an error.
        ASTStart start = new ASTStart(this, JJT_START);
        skipBlanks();
        if (_pos < _text.length()) {
            addChild(start, 0, parseOr());
        }
        skipBlanks();
        // Anything left after a complete expression is an error. For "1 2" the expression stops
        // after 1 and the message quotes "2".
        if (_pos < _text.length()) {
            throw error("Unexpected \"" + _text.substring(_pos) + "\"");
        }
        return start;
    }

    private ParseException error(String message) {
        return new ParseException(message + " at column " + (_pos + 1) + " of \"" + _text + "\"");
    }

    /**
     * Sets both links, so each child can reach its parent and the parent can reach the child by
     * index.
     */
    private static void addChild(SimpleNode parent, int i, SimpleNode child) {
        parent.jjtAddChild(child, i);
        child.jjtSetParent(parent);
    }

    private void skipBlanks() {
        while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
            _pos++;
        }
    }

    /** Consumes the first of the operators that stands next, or returns null. */
    private String accept(String... ops) {
        // Blanks are skipped first, so operators may be surrounded by spaces. Callers list longer
        // operators before shorter ones that share a prefix, as with "<=" before "<".
        skipBlanks();
        for (String op : ops) {
            if (_text.startsWith(op, _pos)) {
                // a one-character operator must not be the start of a two-character one
                if (op.length() == 1 && _pos + 1 < _text.length() && _text.charAt(_pos + 1) == '='
                        && "<>!=".indexOf(op.charAt(0)) >= 0) {
                    // At "!=" this skip stops accept("-", "!") from taking the "!" as negation and
                    // leaving "=" behind.
                    continue;
                }
                _pos += op.length();
                return op;
            }
        }
        return null;
    }

    /**
     * An unknown symbol, or an operand count outside the delegate's min and max range, raises
     * ParseException before any node is built.
     */
    private SimpleNodeEx function(String symbol, List<SimpleNodeEx> operands) throws ParseException {
        NodeDelegate delegate = _factory.createFunctionDelegate(symbol);
        if (delegate == null) {
            throw error("Unknown function or operator \"" + symbol + "\"");
        }
        if (operands.size() < delegate.getMinOperantCount() || operands.size() > delegate.getMaxOperantCount()) {
            throw error("Wrong number of operands for \"" + symbol + "\"");
        }
        ASTFunNode node = new ASTFunNode(this, JJT_FUN);
        for (int i = 0; i < operands.size(); i++) {
            addChild(node, i, operands.get(i));
        }
        node.setDelegate(delegate);
        return node;
    }

    private SimpleNodeEx binary(String op, SimpleNodeEx left, SimpleNodeEx right) throws ParseException {
        List<SimpleNodeEx> operands = new ArrayList<SimpleNodeEx>();
        operands.add(left);
        operands.add(right);
        return function(op, operands);
    }

    /**
     * Each precedence level loops, so operators of one level associate to the left: "a - b - c"
     * builds -( -(a, b), c ).
     */
    private SimpleNodeEx parseOr() throws ParseException {
        SimpleNodeEx left = parseAnd();
        for (String op; (op = accept("||")) != null;) {
            left = binary(op, left, parseAnd());
        }
        return left;
    }

    private SimpleNodeEx parseAnd() throws ParseException {
        SimpleNodeEx left = parseEquality();
        for (String op; (op = accept("&&")) != null;) {
            left = binary(op, left, parseEquality());
        }
        return left;
    }

    private SimpleNodeEx parseEquality() throws ParseException {
        SimpleNodeEx left = parseRelational();
        for (String op; (op = accept("==", "!=")) != null;) {
            left = binary(op, left, parseRelational());
        }
        return left;
    }

    private SimpleNodeEx parseRelational() throws ParseException {
        SimpleNodeEx left = parseAdditive();
        for (String op; (op = accept("<=", ">=", "<", ">")) != null;) {
            left = binary(op, left, parseAdditive());
        }
        return left;
    }

    private SimpleNodeEx parseAdditive() throws ParseException {
        SimpleNodeEx left = parseMultiplicative();
        for (String op; (op = accept("+", "-")) != null;) {
            left = binary(op, left, parseMultiplicative());
        }
        return left;
    }

    private SimpleNodeEx parseMultiplicative() throws ParseException {
        SimpleNodeEx left = parseUnary();
        for (String op; (op = accept("*", "/", "%")) != null;) {
            left = binary(op, left, parseUnary());
        }
        return left;
    }

    /**
     * Recursion lets prefix operators stack and bind tighter than any binary operator: "-2 * 3" is
     * (-2) * 3. Negation looks up the same "-" symbol as subtraction, with one operand, so that
     * delegate's operand range decides whether it is accepted.
     */
    private SimpleNodeEx parseUnary() throws ParseException {
        String op = accept("-", "!");
        if (op != null) {
            List<SimpleNodeEx> operands = new ArrayList<SimpleNodeEx>();
            operands.add(parseUnary());
            return function(op, operands);
        }
        return parsePrimary();
    }

    private SimpleNodeEx parsePrimary() throws ParseException {
        skipBlanks();
        if (_pos >= _text.length()) {
            throw error("Unexpected end");
        }
        char c = _text.charAt(_pos);
        if (c == '(') {
            _pos++;
            SimpleNodeEx inner = parseOr();
            if (accept(")") == null) {
                throw error("Missing \")\"");
            }
            return inner;
        }
        // A string runs to the next double quote with no escape handling, so a quote cannot appear
        // inside it. "ab" in quotes yields the constant ab.
        if (c == '"') {
            int end = _text.indexOf('"', _pos + 1);
            if (end < 0) {
                throw error("Unterminated string");
            }
            ASTConstant node = new ASTConstant(this, JJT_CONST);
            node.setValue(_text.substring(_pos + 1, end));
            _pos = end + 1;
            return node;
        }
        // A number is a run of digits and dots. ".5" is accepted, while "1.2.3" reaches
        // Double.parseDouble and fails as a bad number.
        if (Character.isDigit(c) || c == '.') {
            int start = _pos;
            while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) {
                _pos++;
            }
            // An exponent is consumed only when digits follow the optional sign. For "2e" the
            // cursor backs up to the e, the number is 2, and the leftover e later fails the parse.
            if (_pos < _text.length() && (_text.charAt(_pos) == 'e' || _text.charAt(_pos) == 'E')) {
                int mark = _pos++;
                if (_pos < _text.length() && (_text.charAt(_pos) == '+' || _text.charAt(_pos) == '-')) {
                    _pos++;
                }
                if (_pos < _text.length() && Character.isDigit(_text.charAt(_pos))) {
                    while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos))) {
                        _pos++;
                    }
                } else {
                    _pos = mark;
                }
            }
            ASTConstant node = new ASTConstant(this, JJT_CONST);
            try {
                node.setValue(Double.parseDouble(_text.substring(start, _pos)));
            } catch (NumberFormatException ex) {
                throw error("Bad number \"" + _text.substring(start, _pos) + "\"");
            }
            return node;
        }
        // Identifier characters and dots form one name, so "Attribute.x" is a single variable or
        // function name.
        if (Character.isJavaIdentifierStart(c)) {
            int start = _pos;
            while (_pos < _text.length()
                    && (Character.isJavaIdentifierPart(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) {
                _pos++;
            }
            String name = _text.substring(start, _pos);
            // A "(" after the name, even after spaces, makes it a call. "f()" has no operands, and
            // "f(a, b)" has two, each a full expression.
            if (accept("(") != null) {
                List<SimpleNodeEx> operands = new ArrayList<SimpleNodeEx>();
                if (accept(")") == null) {
                    do {
                        operands.add(parseOr());
                    } while (accept(",") != null);
                    if (accept(")") == null) {
                        throw error("Missing \")\"");
                    }
                }
                return function(name, operands);
            }
            // Checked before variable lookup, so a variable registered as true or false is never
            // reached.
            if (name.equals("true") || name.equals("false")) {
                ASTConstant node = new ASTConstant(this, JJT_CONST);
                node.setValue(Boolean.valueOf(name));
                return node;
            }
            Variable var = _variables.get(name);
            // A name the declarer supplies is added to _variables, so later occurrences resolve
            // without asking it again. A null from the declarer leaves the name unknown.
            if (var == null && _declarer != null) {
                var = _declarer.declare(name);
                if (var != null) {
                    addVariable(var);
                }
            }
            if (var == null) {
                throw error("Unknown variable \"" + name + "\"");
            }
            ASTVarNode node = new ASTVarNode(this, JJT_VAR);
            // A variable created as MISSING_VALUE has no holder, so its node is left without one.
            if (var.getValueHolder() != null) {
                node.setValueHolder(var.getValueHolder());
            }
            return node;
        }
        // Any other character fails here, such as "@" or an operator in operand position, as in "*
        // 2".
        throw error("Unexpected \"" + c + "\"");
    }
}
