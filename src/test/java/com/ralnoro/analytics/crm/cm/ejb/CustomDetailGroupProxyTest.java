/*
 * Calls the private updateDataDO of CustomDetailGroupProxyImpl through reflection while
 * UIClientTypeHolder holds the HTML client type. It checks that a date range prompt placed in the
 * builder's root group reaches the FieldInfoGroupDO with its date relativity set to "All".
 */
package com.ralnoro.analytics.crm.cm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.cm.client.CustomDetailGroupVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.ci.services.common.promptbuilder.BaseDefinitionVO;
import com.ralnoro.ci.services.common.promptbuilder.DateRangeVO;
import com.ralnoro.ci.services.common.promptbuilder.RootGroupVO;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.prompts.definitions.DateRangeDefinition;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The group that an HTML client's save hands to the store. */
class CustomDetailGroupProxyTest
{
    @Test
    void aDateRangeAddedInTheBuilderOffersAllRelativeDates() throws Exception
    {
        DateRangeVO range = new DateRangeVO();
        range.name = "period";
        CustomDetailGroupVO groupVO = new CustomDetailGroupVO();
        groupVO.builderPrompts = new RootGroupVO();
        // The range is the root group's only child, so it is the definition read back at index 0
        // below.
        groupVO.builderPrompts.children = Arrays.<BaseDefinitionVO>asList(range);
        FieldInfoGroupDO groupDO = new FieldInfoGroupDO();
        Method update = CustomDetailGroupProxyImpl.class.getDeclaredMethod("updateDataDO", FieldInfoGroupDO.class, CustomDetailGroupVO.class);
        update.setAccessible(true);
        // The client type is set just before the invoke and cleared in the finally block, so a
        // call that throws does not leave HTML set for later tests.
        UIClientTypeHolder.set(UIClientTypes.HTML);
        try
        {
            update.invoke(new CustomDetailGroupProxyImpl(), groupDO, groupVO);
        }
        finally
        {
            UIClientTypeHolder.clear();
        }
        DateRangeDefinition added = (DateRangeDefinition) groupDO.getPromptValues().getPromptGroup().getPromptDefinitions(true).get(0);
        assertEquals("All", added.getDateRelativity());
    }
}
