/*
 * Checks that BusinessContextPromptAdapter turns a BusinessContextDO into groups of prompt values
 * and reads single groups back into a business context. Before each test the static
 * WebAppContext.mAConfigBean is set to null, and afterwards it is put back, because that static
 * field is shared across tests. The helpers find a group by one of the prompt names it defines and
 * read a prompt's current value. The first test follows settings out and back; the second checks
 * that reading back one group keeps settings held only in the other groups.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The business context's prompts as MABusinessContextComponent asks the adapter for them. No configuration bean is
 * set here (no host; one that an earlier test's host left is put aside), so the adapter offers the options of every
 * product, as it does when it cannot ask for licences.
 */
class BusinessContextPromptAdapterTest {

    /**
     * Holds whatever bean was in the static field before the test, possibly null, so that it can
     * be put back.
     */
    private com.ralnoro.analytics.crm.ma.ejb.MAConfigBean hostsBean;

    @BeforeEach
    void putAsideTheConfigurationBean() {
        hostsBean = WebAppContext.mAConfigBean;
        // The restore runs as an @AfterEach method, so the bean returns even when a test fails.
        WebAppContext.mAConfigBean = null;
    }

    @AfterEach
    void restoreTheConfigurationBean() {
        WebAppContext.mAConfigBean = hostsBean;
    }

    /**
     * Returns the first group that defines the named prompt. A name found in no group fails the
     * test at once with that name, rather than with a null pointer later.
     */
    private static PromptValuesInterface group(List<PromptValuesInterface> groups, String option) {
        for (PromptValuesInterface values : groups) {
            if (null != values.getPromptDefinition(option, true)) {
                return values;
            }
        }
        throw new AssertionError("no prompt " + option);
    }

    /**
     * Looks the definition up again in the same group and returns the value currently held for it.
     */
    private static Object value(PromptValuesInterface values, String option) throws Exception {
        return values.getPromptValue(values.getPromptDefinition(option, true));
    }

    @Test
    void businessContextPromptsCarryItsSettingsAndReadBack() throws Exception {
        BusinessContextDO bc = new BusinessContextDO();
        bc.setApprovedCampaignsReadOnly(true);
        bc.setTreatmentColumnsShowName(true);
        bc.setUseExternalTreatmentList(true);
        // This operate type is expected back unchanged as the options group's
        // MA_LOGIC_AND_NODE_OPERATE_TYPE value.
        bc.setLogicAndNodeOperateType(FlowConst.INTERSECT_AND_NODE);
        StatisticalCalculatorDO calculator = new StatisticalCalculatorDO();
        // Method and nominal power level on the calculator are expected to show up in the power
        // group as MA_PS_METHOD and MA_PS_NOMINAL_POWER.
        calculator.setMethod("FISHER");
        calculator.setNominalPowerLevel(Integer.valueOf(1));
        bc.setStatisticalCalculator(calculator);

        SID sid = new SID("sid1");
        // The English locale lets the label check below compare with fixed English text.
        List<PromptValuesInterface> groups = new BusinessContextPromptAdapter(sid, bc).toPromptValues(Locale.ENGLISH);

        // options, treatments, power and sample size, control groups (no LASR prompts without their setting)
        assertEquals(4, groups.size());
        PromptValuesInterface options = group(groups, "MA_APPROVAL_OPEN_AS_READ_ONLY");
        assertEquals(Boolean.TRUE, value(options, "MA_APPROVAL_OPEN_AS_READ_ONLY"));
        PromptDefinitionInterface readOnly = options.getPromptDefinition("MA_APPROVAL_OPEN_AS_READ_ONLY", true);
        assertEquals("Open approved campaigns as read-only", readOnly.getPromptLabel(Locale.ENGLISH));
        assertEquals(FlowConst.INTERSECT_AND_NODE, value(options, "MA_LOGIC_AND_NODE_OPERATE_TYPE"));

        PromptValuesInterface treatments = group(groups, "MA_TMT_TREATMENT_TYPE");
        // The test expects the external-list flag to appear as the treatment type
        // "EXTERNAL_TREATMENT" and the show-name flag as display-by value 1.
        assertEquals("EXTERNAL_TREATMENT", value(treatments, "MA_TMT_TREATMENT_TYPE"));
        assertEquals(Integer.valueOf(1), value(treatments, "MA_TMT_TD_DISPLAYTREATMENTSBY"));
        // the external treatments' table prompt stands in the external choice
        assertTrue(null != treatments.getPromptDefinition("MA_ETMT_LIBRARY", true));

        PromptValuesInterface power = group(groups, "MA_PS_METHOD");
        assertEquals("FISHER", value(power, "MA_PS_METHOD"));
        assertEquals(Integer.valueOf(1), value(power, "MA_PS_NOMINAL_POWER"));

        // the values read back into a business context
        BusinessContextPromptAdapter reader = new BusinessContextPromptAdapter(sid, new BusinessContextDO());
        // Only the treatments group is given here, so only treatment settings are checked on the
        // result.
        BusinessContextDO read = reader.updateFromPromptValues(treatments);
        assertTrue(read.getUseExternalTreatmentList());
        assertTrue(read.getTreatmentColumnsShowName());
        // The same reader is used for the power group, and the calculator's method and power are
        // checked on what it returns.
        read = reader.updateFromPromptValues(power);
        assertEquals("FISHER", read.getStatisticalCalculator().getMethod());
        assertEquals(Integer.valueOf(1), read.getStatisticalCalculator().getNominalPowerLevel());
    }

    @Test
    void savingOneGroupKeepsTheSettingsOfOptionsNotShown() throws Exception {
        BusinessContextDO bc = new BusinessContextDO();
        bc.setApprovedCampaignsReadOnly(true);
        bc.setTreatmentColumnsShowName(true);

        SID sid = new SID("sid1");
        BusinessContextPromptAdapter adapter = new BusinessContextPromptAdapter(sid, bc);
        // Only the power group is taken, so neither the read-only option nor the show-name setting
        // is among the values read back.
        PromptValuesInterface power = group(adapter.toPromptValues(Locale.ENGLISH), "MA_PS_METHOD");

        // Both flags are expected to stay true even though no prompt in the group carries them, so
        // settings outside the group must come through from bc.
        BusinessContextDO read = adapter.updateFromPromptValues(power);
        assertTrue(read.getApprovedCampaignsReadOnly());
        assertTrue(read.getTreatmentColumnsShowName());
    }
}
