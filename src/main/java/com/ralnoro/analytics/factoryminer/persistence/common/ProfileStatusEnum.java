/*
 * Lists the states a profile moves through, from not run to completed or error, each with a
 * lowercase keyword and a resource tag for its label. Values come back through toStatus by ordinal
 * or by text. Any value that matches no constant raises IllegalArgumentException rather than
 * yielding null.
 */
package com.ralnoro.analytics.factoryminer.persistence.common;

public enum ProfileStatusEnum {
    UNDEFINED("undefined", "undefined.txt"), NOT_RUN("not_run", "profile.status.not.run.txt"), SCHEDULED(
            "scheduled", "run.status.scheduled.txt"), RUNNING("running", "profile.status.running.txt"), COMPLETED(
            "completed", "profile.status.completed.txt"), ERROR("error", "profile.status.error.txt");

    public final String keyword;
    public final String i18nTag;

    ProfileStatusEnum(String value, String i18n) {
        this.keyword = value;
        i18nTag = i18n;
    }

    /**
     * Linear search on ordinal: 4 yields COMPLETED, while 6 or any negative value falls through to
     * the exception.
     */
    public static ProfileStatusEnum toStatus(int ordinal) throws IllegalArgumentException {
        final ProfileStatusEnum[] enumArray = ProfileStatusEnum.values();
        for (final ProfileStatusEnum orderEnum : enumArray) {
            if (orderEnum.ordinal() == ordinal) {
                return orderEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in ProfileStatusEnum ordinal is unknown: " + ordinal);
    }

    /**
     * Accepts the constant name or its keyword, compared case-sensitively, so RUNNING and running
     * both match but Running throws. A null argument equals no name or keyword, so it throws too.
     */
    public static ProfileStatusEnum toStatus(String nameOrKeyword) throws IllegalArgumentException {
        final ProfileStatusEnum[] enumArray = ProfileStatusEnum.values();
        for (final ProfileStatusEnum theEnum : enumArray) {
            if (theEnum.name().equals(nameOrKeyword) || theEnum.keyword.equals(nameOrKeyword)) {
                return theEnum;
            }
        }
        throw new IllegalArgumentException(
                "The passed in ProfileStatusEnum name/keyword is unknown: '" + nameOrKeyword + "'");
    }
}
