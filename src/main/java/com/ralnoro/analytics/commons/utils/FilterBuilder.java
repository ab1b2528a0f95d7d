/*
 * Builds filter text by concatenation: the three comparison builders each make one term, and the
 * and/or builders join terms, so nesting works by passing built strings back in.
 */
package com.ralnoro.analytics.commons.utils;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Builds the filter expressions that the REST collections take, such as
 * {@code and(eq(name,'x'),ne(id,'y'))}.
 */
@Component
public class FilterBuilder {

    public String buildEqualityFilter(String property, String value, boolean quote) {
        return "eq(" + property + "," + value(value, quote) + ")";
    }

    public String buildNonEqualityFilter(String property, String value, boolean quote) {
        return "ne(" + property + "," + value(value, quote) + ")";
    }

    public String buildContainsFilter(String property, String value, boolean quote) {
        return "contains(" + property + "," + value(value, quote) + ")";
    }

    public String buildAndFilter(String... filters) {
        return combine("and", filters);
    }

    public String buildOrFilter(String... filters) {
        return combine("or", filters);
    }

    private static String combine(String operator, String... filters) {
        // A single filter is returned bare, so buildAndFilter("eq(a,1)") gives eq(a,1), two give
        // and(eq(a,1),ne(b,2)), and none give and().
        return filters.length == 1 ? filters[0] : operator + "(" + Arrays.stream(filters).collect(Collectors.joining(",")) + ")";
    }

    private static String value(String value, boolean quote) {
        if (!quote) {
            return value;
        }
        // Embedded single quotes are doubled, so O'Brien becomes 'O''Brien', and null becomes '';
        // unquoted values go in raw, with null as the text null.
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }
}
