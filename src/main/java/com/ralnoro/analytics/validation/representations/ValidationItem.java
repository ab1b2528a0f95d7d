/*
 * Holds one rule's id, name and expression, with Lombok generating accessors and equality.
 */
package com.ralnoro.analytics.validation.representations;

import lombok.Data;

/** One validation rule. */
@Data
public class ValidationItem {
    private String id;
    private String name;
    private String expression;
}
