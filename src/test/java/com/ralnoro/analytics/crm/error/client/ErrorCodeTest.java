package com.ralnoro.analytics.crm.error.client;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class ErrorCodeTest
{
    /** The histogram's variable-and-type error has its own message, not the counts-table one. */
    @Test
    void histogramVariableAndTypeErrorHasItsOwnMessage()
    {
        assertNotEquals(ErrorCodeHelper.getErrorMessage(ErrorCode.META_HISTO_ERROR_CREATING_COUNTS_TABLE),
            ErrorCodeHelper.getErrorMessage(ErrorCode.META_HISTO_ERROR_GETTING_VAR_AND_TYPE));
    }
}
