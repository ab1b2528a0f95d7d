/*
 * Builds one report section: a two-column table of global contact rules, captioned with the
 * current date-time and time zone name, with one name/label row per rule. Any failure while
 * building the table is caught here and written into the section by handleThrowable, so the
 * inherited addReport, which calls addHeading and then addToReport, still returns normally.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the report section listing the global contact rules.
 */
public class GlobalContactRulesReportBuilder extends FlowReportBuilder {

    public GlobalContactRulesReportBuilder(CIFlow ciFlow, Renderer renderer) {
        super (ciFlow, renderer);
    }

    @Override
    protected List addToReport (MAReportDO report, BaseDO presentDO) throws ApplicationException {
        
        buildGlobalContactRulesTable();

        // No resources are listed for this section; addReport passes the null on in its result.
        return null;
    }

    public String getTitle(BaseDO presentDO) {
        return FlowResources.getResource("globalContactRulesReport.sectionName.txt");
    }

    private void buildGlobalContactRulesTable() {
    	List<String> columnHeadings = new ArrayList<String>();
        try {
            // The zone is the JVM default, taken from a default Calendar.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            Locale locale = LocaleHolder.getLocale();
            // LocaleHolder may hold no locale, so the JVM default is used for the zone name.
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // The daylight-saving display name is selected only while the zone is on daylight time.
            String tzString = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG, locale);
            String validAsOf = FlowResources.getResource("globalContactRulesReport.validAsOf.fmt", new Object [] { TextFormatter.formatDateTime(new Date()), tzString});

            columnHeadings.add(FlowResources.getResource("globalContactRules.nameColumn.txt"));
            columnHeadings.add(FlowResources.getResource("globalContactRules.ruleColumn.txt"));
            // The caption goes in the table heading, and createTable adds the column headings as
            // the first row.
            createTable(validAsOf, columnHeadings, false);
            

            MAConfigBean cm = WebAppContext.getMAConfigBean();
            List<ContactRuleDO> contactRules = cm.getGlobalContactRulesConciseInfo(getSID());

            // A null list leaves a table holding only its heading row.
            if (contactRules != null) {
                for (ContactRuleDO contactRule : contactRules) {
                    // Passing true makes getContactRuleLabel look up resources under the
                    // GlobalContactRule prefix.
                    buildRow(contactRule.getName(), getContactRuleLabel(contactRule, true), 0);
                }
            }
            
        }  catch (Throwable t) {
            // Any partial table already rendered stays, and the error paragraph follows it.
            handleThrowable(t, FlowResources.getResource("globalContactRulesReport.noInfoForTable.txt"));
        }
  
    }
}
