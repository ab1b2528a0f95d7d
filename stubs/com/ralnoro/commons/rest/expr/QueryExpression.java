package com.ralnoro.commons.rest.expr;

import com.ralnoro.commons.antlr.ParseException;
import com.ralnoro.commons.expr.BooleanExpression;
import com.ralnoro.commons.expr.DottedName;
import com.ralnoro.commons.expr.Expression;
import com.ralnoro.commons.expr.Function;
import com.ralnoro.commons.expr.NumberExpression;
import com.ralnoro.commons.expr.SimpleName;
import com.ralnoro.commons.expr.StringExpression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's REST filter parameter parser (outside code): it parses a filter such
 * as and(contains(name,'rate'),eq(label,"Rate 1")) into an expression; the field names must be
 * among those the resource allows. No filter parses as and(), which accepts everything.
 */
public class QueryExpression {

    private final List<String> allowedNames;

    public QueryExpression(String[] allowedNames) {
        this.allowedNames = Arrays.asList(allowedNames);
    }

    public Expression build(HttpServletRequest request, String parameter) throws ParseException {
        return parse(request.getParameter(parameter));
    }

    public Expression parse(String filter) throws ParseException {
        if (filter == null || filter.trim().isEmpty()) {
            return new Function(new SimpleName("and"), Collections.<Expression>emptyList());
        }
        Parser parser = new Parser(filter);
        Expression expression = parser.expression();
        parser.skipBlanks();
        if (parser.pos < filter.length()) {
            throw new ParseException("Unexpected text at " + parser.pos + ": " + filter);
        }
        return expression;
    }

    private final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipBlanks() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        Expression expression() throws ParseException {
            skipBlanks();
            if (pos >= text.length()) {
                throw new ParseException("Missing expression: " + text);
            }
            char c = text.charAt(pos);
            if (c == '\'' || c == '"') {
                return new StringExpression(quoted(c));
            }
            if (Character.isDigit(c) || c == '-' || c == '.') {
                int start = pos++;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || "+-.eE".indexOf(text.charAt(pos)) >= 0)) {
                    pos++;
                }
                return new NumberExpression(text.substring(start, pos));
            }
            if (Character.isJavaIdentifierStart(c)) {
                int start = pos;
                while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                String name = text.substring(start, pos);
                skipBlanks();
                if (pos < text.length() && text.charAt(pos) == '(') {
                    pos++;
                    List<Expression> arguments = new ArrayList<Expression>();
                    skipBlanks();
                    if (pos < text.length() && text.charAt(pos) == ')') {
                        pos++;
                    } else {
                        while (true) {
                            arguments.add(expression());
                            skipBlanks();
                            if (pos >= text.length()) {
                                throw new ParseException("Missing ) in " + text);
                            }
                            char next = text.charAt(pos++);
                            if (next == ')') {
                                break;
                            }
                            if (next != ',') {
                                throw new ParseException("Expected , or ) at " + (pos - 1) + ": " + text);
                            }
                        }
                    }
                    return new Function(new SimpleName(name), arguments);
                }
                if ("true".equals(name) || "false".equals(name)) {
                    return new BooleanExpression(name);
                }
                if (name.indexOf('.') >= 0) {
                    return new DottedName(name);
                }
                if (!allowedNames.contains(name)) {
                    throw new ParseException("The filter cannot use " + name);
                }
                return new SimpleName(name);
            }
            throw new ParseException("Unexpected character at " + pos + ": " + text);
        }

        private String quoted(char quote) throws ParseException {
            StringBuilder value = new StringBuilder();
            pos++;
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == quote) {
                    if (pos < text.length() && text.charAt(pos) == quote) {
                        value.append(quote);
                        pos++;
                        continue;
                    }
                    return value.toString();
                }
                value.append(c);
            }
            throw new ParseException("Missing closing quote in " + text);
        }
    }
}
