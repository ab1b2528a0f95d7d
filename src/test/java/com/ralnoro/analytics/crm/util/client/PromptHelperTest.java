/*
 * Passes two field descriptions through PromptHelper.toPromptValues into an empty prompt group and
 * counts the entries the group receives.
 */
package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.groups.PromptGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PromptHelperTest {

    @Test
    void aTextOrListFieldIsSkippedAndTheOthersAreStillConverted() {
        FieldInfoDO textOrList = new FieldInfoDO("Region");
        textOrList.setDataType(4);
        FieldInfoDO text = new FieldInfoDO("Owner");
        text.setDataType(2);
        List<FieldInfoDO> fields = new ArrayList<FieldInfoDO>();
        fields.add(textOrList);
        fields.add(text);
        PromptGroup group = new PromptGroup();

        PromptHelper.toPromptValues(new PromptValues(), group, null, null, fields, false, Locale.US);

        // Two fields go in and one entry comes out: Region, with data type 4, is dropped, and
        // Owner, with type 2, becomes the group's only entry.
        assertEquals(1, group.getPromptDefinitionsAndSubgroups().size());
    }
}
