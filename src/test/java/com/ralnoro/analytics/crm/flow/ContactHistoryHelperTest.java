/*
 * Checks the code that ContactHistoryHelper.subjectTableCode writes for a subject that has more
 * keys than the node has variables.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The subject table code written for contact history.
 */
class ContactHistoryHelperTest
{
    /**
     * Builds a date-typed key whose name and SAS name are the same.
     */
    private static VarInfoDO key(String name)
    {
        VarInfoDO key = new VarInfoDO();
        key.setName(name);
        key.setSasName(name);
        key.setType("date");
        return key;
    }

    @Test
    void aSubjectWithMoreKeysThanNodeVariablesGetsARowPerVariable() throws Exception
    {
        IBVariableDO variable = new IBVariableDO();
        variable.setName("CUSTOMER_SINCE");
        variable.setType(2);
        // The subject has two keys, CUSTOMER_SINCE and HOUSEHOLD_SINCE, while the node has a
        // single variable, which matches the first key.
        SubjectDetailsDO details = new SubjectDetailsDO(null, null,
            Arrays.asList(key("CUSTOMER_SINCE"), key("HOUSEHOLD_SINCE")));

        String code = ContactHistoryHelper.subjectTableCode("T", details, null, Arrays.asList(variable));

        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of TableRowsAdd( occurrences. The test expects one row for the one variable.
        assertEquals(1, code.split("TableRowsAdd\\(", -1).length - 1);
    }
}
