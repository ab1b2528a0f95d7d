/*
 * Orders update states from INVALID, lowest, to UP_TO_DATE, highest, matching declaration order,
 * which isLower checks case by case.
 */
package com.ralnoro.analytics.ets.tsx.update;

public enum UpdateStatus {
    
    INVALID,
    FAILED,
    UPDATE_NEEDED,
    UPDATE_IN_PROGRESS,
    UP_TO_DATE;

    /**
     * Strict: equal states give false and any state is lower than null; for example
     * FAILED.isLower(UP_TO_DATE) is true, the reverse false.
     */
    public boolean isLower(UpdateStatus updateStatus) {
        boolean isLower = false;
        if (this != null && updateStatus == null) {
            isLower = true;
        }
        else if (this == UPDATE_IN_PROGRESS && updateStatus == UP_TO_DATE) {
            isLower = true;
        }
        else if (this == UPDATE_NEEDED && (updateStatus == UPDATE_IN_PROGRESS || updateStatus == UP_TO_DATE)) {
            isLower = true;
        }
        else if (this == FAILED && (updateStatus == UPDATE_NEEDED || updateStatus == UPDATE_IN_PROGRESS || updateStatus == UP_TO_DATE)) {
            isLower = true;
        }
        else if (this == INVALID && (updateStatus == FAILED || updateStatus == UPDATE_NEEDED || updateStatus == UPDATE_IN_PROGRESS || updateStatus == UP_TO_DATE)) {
            isLower = true;
        }
        return isLower;
    }
}
