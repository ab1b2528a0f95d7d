package com.ralnoro.iquery.metadata.expr.iqtextparser;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed predicate: a comparison of two operands, an AND or OR of predicates, a
 * NOT of one, or an operand (expression text, with its <code>&lt;&lt;id&gt;&gt;</code> references).
 */
public class ParsedNode {

    public enum Kind { OPERAND, COMPARISON, AND, OR, NOT }

    private final Kind _kind;
    private final String _text;
    private final List<ParsedNode> _children = new ArrayList<ParsedNode>();

    /** For an operand its text; for a comparison its operator; otherwise null. */
    ParsedNode(Kind kind, String text, ParsedNode... children) {
        _kind = kind;
        _text = text;
        for (ParsedNode child : children)
            _children.add(child);
    }

    public Kind getKind() {
        return _kind;
    }

    public String getText() {
        return _text;
    }

    public List<ParsedNode> getChildren() {
        return _children;
    }

    @Override
    public String toString() {
        switch (_kind) {
        case OPERAND: return _text;
        case COMPARISON: return _children.get(0) + " " + _text + " " + _children.get(1);
        case NOT: return "NOT (" + _children.get(0) + ")";
        default:
            StringBuilder buf = new StringBuilder("(");
            for (int i = 0; i < _children.size(); i++)
                buf.append(i > 0 ? " " + _kind + " " : "").append(_children.get(i));
            return buf.append(')').toString();
        }
    }
}
