package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: Tasks.
 * Only the members that the suite calls; no server is reached here.
 */
public enum Tasks {

    TASK_APPEND_TABLE, TASK_SUMMARY, TASK_TABLEINFO, TASK_FREQUENCY, TASK_COLUMNINFO, TASK_FETCHROWS, TASK_NUMROWS, TASK_DISTINCT_VALUES, TASK_DISTINCT_COUNT, TASK_MDSUMMARY, TASK_CROSSTAB, TASK_SERVERINFO, TASK_SERVERVERSION, TASK_TOPK, TASK_GROUPBY;
}
