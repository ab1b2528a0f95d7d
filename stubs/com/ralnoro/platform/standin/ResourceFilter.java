/* Part of the stand-ins for the platform's folders and files services (servers not available here). */
package com.ralnoro.platform.standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The filter expressions of the platform's collections, such as
 * {@code and(eq(name,'x'),contains(properties.type,'y'))}, as a predicate on a resource: its
 * properties are read from its JSON form, a dotted name going into nested objects.
 */
final class ResourceFilter {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String text;
    private int pos;

    private ResourceFilter(String text) {
        this.text = text;
    }

    static <T> Predicate<T> parse(String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return resource -> true;
        }
        ResourceFilter parser = new ResourceFilter(filter.trim());
        Predicate<Map<String, Object>> predicate = parser.expression();
        return resource -> predicate.test(MAPPER.convertValue(resource, Map.class));
    }

    private Predicate<Map<String, Object>> expression() {
        String function = word();
        expect('(');
        Predicate<Map<String, Object>> result;
        switch (function) {
            case "and":
            case "or": {
                List<Predicate<Map<String, Object>>> operands = new ArrayList<>();
                operands.add(expression());
                while (peek() == ',') {
                    pos++;
                    operands.add(expression());
                }
                boolean and = function.equals("and");
                result = resource -> and ? operands.stream().allMatch(p -> p.test(resource))
                        : operands.stream().anyMatch(p -> p.test(resource));
                break;
            }
            case "not": {
                Predicate<Map<String, Object>> operand = expression();
                result = operand.negate();
                break;
            }
            case "isNull": {
                String property = word();
                result = resource -> value(resource, property) == null;
                break;
            }
            default: {
                String property = word();
                List<String> values = new ArrayList<>();
                while (peek() == ',') {
                    pos++;
                    values.add(literal());
                }
                result = comparison(function, property, values);
            }
        }
        expect(')');
        return result;
    }

    private static Predicate<Map<String, Object>> comparison(String function, String property, List<String> values) {
        String first = values.isEmpty() ? null : values.get(0);
        return resource -> {
            Object found = value(resource, property);
            String actual = found == null ? null : found.toString();
            switch (function) {
                case "eq":
                    return Objects.equals(actual, first);
                case "ne":
                    return !Objects.equals(actual, first);
                case "in":
                    return values.contains(actual);
                case "contains":
                    return actual != null && first != null && actual.contains(first);
                case "startsWith":
                    return actual != null && first != null && actual.startsWith(first);
                case "endsWith":
                    return actual != null && first != null && actual.endsWith(first);
                default:
                    throw new IllegalArgumentException("Unknown filter function " + function);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Object value(Map<String, Object> resource, String property) {
        Object current = resource;
        for (String part : property.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return current;
    }

    private String word() {
        skipSpaces();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                || text.charAt(pos) == '_' || text.charAt(pos) == '@')) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String literal() {
        skipSpaces();
        char quote = text.charAt(pos);
        if (quote != '\'' && quote != '"') {
            return word();
        }
        StringBuilder value = new StringBuilder();
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                if (pos < text.length() && text.charAt(pos) == quote) {
                    value.append(quote);
                    pos++;
                } else {
                    return value.toString();
                }
            } else {
                value.append(c);
            }
        }
        throw new IllegalArgumentException("Unterminated value in filter " + text);
    }

    private char peek() {
        skipSpaces();
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new IllegalArgumentException("Expected '" + c + "' at " + pos + " in filter " + text);
        }
        pos++;
    }

    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }
}
