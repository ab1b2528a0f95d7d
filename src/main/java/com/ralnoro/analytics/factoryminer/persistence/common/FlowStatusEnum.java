/*
 * Lists the lifecycle states of a flow, each pairing a lowercase keyword with a resource tag for
 * its display text. Callers turn a number or a text token back into a constant through the two
 * toStatus lookups. Both lookups throw IllegalArgumentException when nothing matches, so they
 * never return null.
 */
package com.ralnoro.analytics.factoryminer.persistence.common;

public enum FlowStatusEnum {
    UNDEFINED("undefined", "undefined.txt"), HIDDEN("hidden", "flow.status.hidden.txt"), UNDER_DEV(
            "under_dev", "flow.status.under.dev.txt"), IN_USE("in_use", "flow.status.in.use.txt"), ARCHIVED(
            "archived", "flow.status.archived.txt");

    public final String keyword;
    public final String i18nTag;

    FlowStatusEnum(String value, String i18n) {
        this.keyword = value;
        i18nTag = i18n;
    }

    /**
     * Scans values() for the constant with a matching ordinal, so 3 gives IN_USE while 5 or -1
     * throws. Inserting a constant before another shifts that constant's number.
     */
    public static FlowStatusEnum toStatus(int ordinal) throws IllegalArgumentException {
        final FlowStatusEnum[] enumArray = FlowStatusEnum.values();
        for (final FlowStatusEnum theEnum : enumArray) {
            if (theEnum.ordinal() == ordinal) {
                return theEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in FlowStatusEnum ordinal is unknown: " + ordinal);
    }

    /**
     * Matches either the constant name or its keyword, case-sensitively, so IN_USE and in_use both
     * resolve but In_Use throws.
     */
    public static FlowStatusEnum toStatus(String nameOrKeyword) throws IllegalArgumentException {
        final FlowStatusEnum[] enumArray = FlowStatusEnum.values();
        for (final FlowStatusEnum theEnum : enumArray) {
            if (theEnum.name().equals(nameOrKeyword) || theEnum.keyword.equals(nameOrKeyword)) {
                return theEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in FlowStatusEnum name/keyword is unknown: '" + nameOrKeyword + "'");
    }
}
