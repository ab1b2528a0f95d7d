/*
 * Enumerates the states of a run, including scheduling, pausing, cancellation and exclusion, each
 * carrying a lowercase keyword and a resource tag for display. Both toStatus overloads walk
 * values() and throw IllegalArgumentException on input that fits no constant, so callers never
 * receive null.
 */
package com.ralnoro.analytics.factoryminer.persistence.common;

public enum RunStatusEnum {
    UNDEFINED("undefined", "undefined.txt"), SCHEDULED("scheduled", "run.status.scheduled.txt"), RUNNING(
            "running", "run.status.running.txt"), COMPLETED("completed", "run.status.completed.txt"), FAILED(
            "failed", "run.status.failed.txt"), CANCELED("canceled", "run.status.canceled.txt"), PAUSED(
            "paused", "run.status.paused.txt"), RUN_NEEDED("run_needed",
            "run.status.needs.run.txt"), EXCLUDED("excluded", "run.status.excluded.txt"), ERROR(
            "error", "run.status.error.txt");

    public final String keyword;
    public final String i18nTag;

    RunStatusEnum(String value, String i18n) {
        this.keyword = value;
        i18nTag = i18n;
    }

    /**
     * Ordinal lookup over the ten constants: 7 gives RUN_NEEDED and 10 throws. Numbers map by
     * declaration order, so inserting a constant before another changes what an existing number
     * means.
     */
    public static RunStatusEnum toStatus(int ordinal) throws IllegalArgumentException {
        final RunStatusEnum[] enumArray = RunStatusEnum.values();
        for (final RunStatusEnum orderEnum : enumArray) {
            if (orderEnum.ordinal() == ordinal) {
                return orderEnum;
            }
        }
        throw new IllegalArgumentException("The passed in RunStatusEnum ordinal is unknown: '"
                + ordinal + "'");
    }

    /**
     * Matches either the constant name or the keyword, so RUN_NEEDED and run_needed both resolve;
     * null or unknown text throws.
     */
    public static RunStatusEnum toStatus(String nameOrKeyword) throws IllegalArgumentException {
        final RunStatusEnum[] enumArray = RunStatusEnum.values();
        for (final RunStatusEnum theEnum : enumArray) {
            if (theEnum.name().equals(nameOrKeyword) || theEnum.keyword.equals(nameOrKeyword)) {
                return theEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in RunStatusEnum name/keyword is unknown: '" + nameOrKeyword + "'");
    }
}
