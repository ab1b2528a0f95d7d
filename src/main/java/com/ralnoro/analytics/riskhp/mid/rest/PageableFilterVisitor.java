/*
 * Turns a parsed filter expression into a commons-collections Predicate over VariableTree.Node
 * objects that matches on a node's name or label. During the walk, visitFunction builds one
 * predicate for each contains, eq, in, and or not function and pushes it on a stack. The and and
 * not builders visit their argument functions first and pop what those pushed, so after a full
 * walk the outermost function's predicate is on top, where getFilter pops it. The leaf visitors
 * build nothing; they record the field keyword and the latest literal text in two fields that
 * every parse step shares.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.VariableTree;
import com.ralnoro.commons.expr.BooleanExpression;
import com.ralnoro.commons.expr.DateExpression;
import com.ralnoro.commons.expr.DateTimeExpression;
import com.ralnoro.commons.expr.DottedName;
import com.ralnoro.commons.expr.Expression;
import com.ralnoro.commons.expr.ExpressionVisitor;
import com.ralnoro.commons.expr.Function;
import com.ralnoro.commons.expr.NumberExpression;
import com.ralnoro.commons.expr.SimpleName;
import com.ralnoro.commons.expr.StringExpression;
import com.ralnoro.commons.expr.TimeExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/** 
 * This visitor discovers the filter identifiers and values from parsed filters.
 * 
 * Only a limited set of filter predicates is resolved in this visitor.
 */
public class PageableFilterVisitor implements ExpressionVisitor {

    /**
     * These are the function names visitFunction recognises; EQ also lets parseContainsClause
     * choose exact matching over substring matching.
     */
    private static SimpleName AND = new SimpleName("and");
    private static SimpleName CONTAINS = new SimpleName("contains");
    protected static SimpleName EQ = new SimpleName("eq");
    private static SimpleName IN = new SimpleName("in");
    private static SimpleName NOT = new SimpleName("not");
    
    
    /**
     * Holds the text left by the latest visitString or visitSimpleName; each parse step reads it
     * right after visiting its value arguments.
     */
    private String filterValue;
    // name or label
    private String filterField;
    
    /**
     * @return filter value
     */
    public String getFilterValue() {
        return filterValue;
    }

    /**
     * @return filter field either name or label
     */
    public String getFilterField() {
        return filterField;
    }

    /**
     * Each recognised function visited pushes one entry here, and and or not clauses pop their
     * children's entries, leaving only the enclosing predicate.
     */
    private Stack<Predicate> pstack = new Stack<Predicate>();
    
    /**
     * @return pop the composite predicate from the stack
     */
    public Predicate getFilter() {
        // Removes the entry, so each push can be consumed once; on an empty stack
        // java.util.Stack.pop throws EmptyStackException.
        return pstack.pop();
    }

    @SuppressWarnings("serial")
    public Expression visitFunction(Function function) {
        SimpleName fnName = function.getName();
        // Copy the arguments, since the parse methods remove the field from the list.
        List<Expression> args = new ArrayList<Expression>(function.getArguments());
        
        // Both contains and eq go through parseContainsClause, which tells them apart by the
        // operator. Any other function pushes nothing and its arguments are not visited.
        if (fnName.equals(CONTAINS)) {
            pstack.push(parseContainsClause(fnName, args));
        } else if (fnName.equals(EQ)) {
            pstack.push(parseContainsClause(fnName, args));
        } else if (fnName.equals(IN)) {
            pstack.push(parseInClause(fnName, args));
        } else if (fnName.equals(AND)) {
            pstack.push(parseBooleanExp(fnName, args));
        } else if (fnName.equals(NOT)) {
            pstack.push(parseNotExp(fnName, args));
        }
        return function;
    }
    
    @SuppressWarnings("serial")
    private Predicate parseNotExp(SimpleName op, List<Expression> args) {
        final Predicate[] delegate = new Predicate[] {null};
        // Each argument must be a recognised function so that it pushes the predicate popped here;
        // with several arguments only the last one's predicate is kept.
        for (Expression arg : args) {
            op.accept(this);
            arg.accept(this);
            // There should be only one expression in args.
            delegate[0] = pstack.pop();
        }
        
        return new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                // Inverts the delegate: not(contains(name, 'rate')) accepts a node named Price and
                // rejects one named InterestRate.
                return ! delegate[0].evaluate(object);
            }
        };
    }

    @SuppressWarnings("serial")
    private Predicate parseBooleanExp(SimpleName op, List<Expression> args) {
        // Clauses are checked in argument order and evaluation stops at the first false one; an
        // and with no arguments accepts every node.
        final List<Predicate> clauses = new ArrayList<Predicate>();
        
        boolean firstTime = true;
        for (Expression arg : args) {
            // The operator name is visited only between arguments, never before the first.
            if (! firstTime) {
                op.accept(this);
            }
            arg.accept(this);
            
            // The popped entry is the predicate the argument function just pushed, so every
            // argument must be a recognised function.
            clauses.add(pstack.pop());
            firstTime = false;
        }
        
        return new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                for (Predicate clause : clauses) {
                    if (! clause.evaluate(object)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
    
    @SuppressWarnings("serial")
    protected Predicate parseInClause(SimpleName op, List<Expression> args) {
        // Each remaining argument is visited and its text copied out at once, because the next
        // visit overwrites filterValue.
        final List<String> options = new ArrayList<String>();
        
        // Remove the field from the expression list.
        Expression fieldName = args.remove(0);
        // Clearing first means a first argument that is neither name nor label leaves field null,
        // and the predicate then rejects every node.
        filterField = null;
        fieldName.accept(this);
        // Copied into a final local so the predicate keeps the field after later parse steps
        // change filterField.
        final String field = filterField;
        
        op.accept(this);
        
        for (Expression arg : args) {
            arg.accept(this);
            options.add(filterValue);
        }
        cleanUp();
        
        return new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                // The cast means the predicate may only be applied to VariableTree.Node objects;
                // anything else throws ClassCastException.
                VariableTree.Node node = (VariableTree.Node )object;
                
                String value;
                
                if (StringUtils.equalsIgnoreCase(field, "name")) {
                    value = node.getName();
                } else if (StringUtils.equalsIgnoreCase(field, "label")) {
                    value = node.getLabel();
                } else {
                    // Unknown node field.
                    return false;
                }
                
               // A null or empty node value never matches, even if an option is empty.
               if (StringUtils.isEmpty(value)) {
                   return false;
               }
                
                // Search through possible field list
                for (final String option : options) {
                    // Options match the whole value ignoring case: in(label, 'Rate', 'FX') accepts
                    // a node labelled fx.
                    if (StringUtils.equalsIgnoreCase(option, value)) {
                        return true;
                    }
                }
                return false;
            }    
        };
    }
    

    @SuppressWarnings("serial")
    protected Predicate parseContainsClause(SimpleName op, List<Expression> args) {
        // Remove the field from the expression list.
        Expression fieldName = args.remove(0);
        
        filterField = null;
        fieldName.accept(this);
        // The value arguments are visited after the operator, so the literal overwrites the
        // operator text that visitSimpleName stored in filterValue.
        op.accept(this);
        
        // The remaining args are expected to be a single literal expression
        // that sets the filter value
        for (Expression arg : args) {
            arg.accept(this);
        }
        
        // Capture the filter value
        final String value = filterValue;
        // eq compares the whole value and contains looks for a substring, both ignoring case.
        final boolean exact = EQ.equals(op);
        
        // The value was already copied into a local, so the predicate keeps it whatever a subclass
        // hook does; with the default hook, filterValue still equals value for the blank check.
        cleanUp();
        
        // This check runs before the field is examined, so a null, empty or whitespace-only value
        // such as contains(name, ' ') accepts every node, even when the field is unknown.
        if (StringUtils.isBlank(filterValue)) {
            // Accept anything!
            return new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                    return true;
                }
            };
        }
        
        if (StringUtils.equalsIgnoreCase(filterField, "name")) {
            return new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                     VariableTree.Node node = (VariableTree.Node )object;
                     // With value rate and node name InterestRate, contains matches but eq does
                     // not; eq would match RATE. A null node name matches neither.
                     return exact ? StringUtils.equalsIgnoreCase(node.getName(), value)
                             : StringUtils.containsIgnoreCase(node.getName(), value);
                }    
            };
            
        } else if (StringUtils.equalsIgnoreCase(filterField, "label")) {
            return new Predicate() {
                @Override
                public boolean evaluate(Object object) {
                     VariableTree.Node node = (VariableTree.Node )object;
                     return exact ? StringUtils.equalsIgnoreCase(node.getLabel(), value)
                             : StringUtils.containsIgnoreCase(node.getLabel(), value);
                }    
            };
            
        } else {
            // Unknown field supplied. Default to nothing
            return new Predicate() {
                // An unknown field with a non-blank value rejects every node.
                @Override
                public boolean evaluate(Object object) {
                    return false;
                }
            };
        }
    }

    /**
     * Clean up after using predicate clause values. Do nothing default.
     */
    protected void cleanUp() {
    }

    /**
     * The literal text is stored as is, keeping its case, since matching ignores case later.
     */
    public Expression visitString(StringExpression string) {
        // This should be a filter value.
        filterValue = string.getText();
        return string;
    }

    public Expression visitSimpleName(SimpleName name) {
        String text = name.getText();
        // The field keywords are matched ignoring case and stored in lower case. Any other name,
        // operator names visited by the parse methods included, becomes the filter value, so a
        // bare name argument serves as a value.
        if ("name".equalsIgnoreCase(text)) {
            filterField = "name";
        } else if ("label".equalsIgnoreCase(text)) {
            filterField = "label";
        } else {
            // Any other simple name is taken as the filter value.
            filterValue = text;
        }
        return name;
    }

    /**
     * Numbers, dotted names, booleans, dates, datetimes and times are returned unchanged and set
     * neither field, so they supply no field or value.
     */
    public Expression visitNumber(NumberExpression number) {
        return number;
    }

    public Expression visitDottedName(DottedName name) {
        return name;
    }

    public Expression visitBoolean(BooleanExpression bool) {
        return bool;
    }

    public Expression visitDate(DateExpression date) {
        return date;
    }

    public Expression visitDateTime(DateTimeExpression dttm) {
        return dttm;
    }

    public Expression visitTime(TimeExpression time) {
        return time;
    }

}
