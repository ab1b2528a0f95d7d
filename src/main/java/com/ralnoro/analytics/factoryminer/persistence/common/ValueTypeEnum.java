/*
 * Names the data types a flow property value can hold. BaseFlowPropertyEntity stores the chosen
 * constant's ordinal in its type column and reads it back with toValueType. Keywords here are
 * capitalised type names rather than lowercase tokens.
 */
package com.ralnoro.analytics.factoryminer.persistence.common;

public enum ValueTypeEnum {
    UNDEFINED("undefined", "undefined.txt"), BOOLEAN("Boolean", "valueType.boolean.txt"), DOUBLE(
            "Double", "valueType.double.txt"), INTEGER("Integer", "valueType.integer.txt"), STRING(
            "String", "valueType.string.txt");

    public final String keyword;
    public final String i18nTag;

    ValueTypeEnum(String value, String i18n) {
        keyword = value;
        i18nTag = i18n;
    }

    /**
     * Property rows hold this ordinal, so moving a constant would change the type of every stored
     * value. For example, 2 maps to DOUBLE and 5 throws.
     */
    public static ValueTypeEnum toValueType(int ordinal) throws IllegalArgumentException {
        final ValueTypeEnum[] enumArray = ValueTypeEnum.values();
        for (final ValueTypeEnum orderEnum : enumArray) {
            if (orderEnum.ordinal() == ordinal) {
                return orderEnum;
            }
        }
        throw new IllegalArgumentException("The passed in ValueTypeEnum ordinal is unknown: "
                + ordinal);
    }

    /**
     * Both DOUBLE and Double resolve to the same constant, while double, starting in lowercase,
     * matches neither and throws.
     */
    public static ValueTypeEnum toValueType(String nameOrKeyword) throws IllegalArgumentException {
        final ValueTypeEnum[] enumArray = ValueTypeEnum.values();
        for (final ValueTypeEnum theEnum : enumArray) {
            if (theEnum.name().equals(nameOrKeyword) || theEnum.keyword.equals(nameOrKeyword)) {
                return theEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in ValueTypeEnum name/keyword is unknown: '" + nameOrKeyword + "'");
    }
}
