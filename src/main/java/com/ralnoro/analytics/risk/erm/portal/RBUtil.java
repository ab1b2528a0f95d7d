/*
 * Resource string helpers and the translation pass applied to portal text.
 * substituteTranslatedText replaces {ENTITY_NAME} with the current entity's display name and each
 * {TRANS_...} placeholder with its localized resource string. The caller chooses XML-aware or
 * plain replacement. Each replacement runs once over the whole string in the listed order, and
 * every resource is looked up on each call whether or not its placeholder occurs.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.text.MessageFormat;

public class RBUtil {

    public static String getStringResource(String resKey, Object [] args) {
        String pattern = RB.getStringResource(resKey);
        // The resource is used as a MessageFormat pattern, so {0} and similar slots are filled
        // from args; a pattern "Dashboard for {0}" with args {"Retail"} gives "Dashboard for
        // Retail". Single quotes in the pattern follow MessageFormat quoting rules.
        return MessageFormat.format(pattern, args);
    }

    public static String getStringResource(String resKey) {
        return RB.getStringResource(resKey);
    }

    private RBUtil() {
    }

    static String substituteTranslatedText(String str, boolean withinXML, Context context) {

        // The name is read once and used both for {ENTITY_NAME} and as argument {0} of the ALM
        // description pattern.
        String currentEntityName = context.getCurrentEntity().getDisplayName();

        // Because this runs first, an {ENTITY_NAME} inside a translated string inserted later
        // stays unreplaced.
        str = substitute(str, "{ENTITY_NAME}", currentEntityName, withinXML);

        str = substitute(str, "{TRANS_ANALYSIS_WIZARD}", getStringResource("AnalysisWizard.txt"), withinXML);
        str = substitute(str, "{TRANS_MY_LINKS}", getStringResource("MyLinks.txt"), withinXML);
        str = substitute(str, "{TRANS_STRESS_TESTS}", getStringResource("StressTests.txt"), withinXML);
        str = substitute(str, "{TRANS_EARNINGS_AT_RISK}", getStringResource("EarningsAtRisk.txt"), withinXML);

        // Wraps the entity name as the single MessageFormat argument for the description resource.
        String [] entitySub = new String [] { currentEntityName };
        // The page-name and dashboard placeholders both map to the same ALMDashboardName.txt
        // resource.
        str = substitute(str, "{TRANS_ALM_PAGE_NAME}", getStringResource("ALMDashboardName.txt"), withinXML);
        str = substitute(str, "{TRANS_ALM_PAGE_DESCRIPTION}", getStringResource("ALMDashboardDescription.fmt.txt", entitySub), withinXML);

        str = substitute(str, "{TRANS_ALM_DASHBOARD}", getStringResource("ALMDashboardName.txt"), withinXML);
        str = substitute(str, "{TRANS_ALM_TRANSFER_RATE}", getStringResource("ALMTransferRate.txt"), withinXML);
        str = substitute(str, "{TRANS_ALM_LIQUIDITY_GAP}", getStringResource("ALMLiquidityGap.txt"), withinXML);
        str = substitute(str, "{TRANS_ALM_REPORTS}", getStringResource("ALMReports.txt"), withinXML);
        str = substitute(str, "{TRANS_ALM_REPRICING_GAP}", getStringResource("ALMRepricingGap.txt"), withinXML);

        str = substitute(str, "{TRANS_MRA_PAGE_NAME}", getStringResource("MRAPortalPageName.txt"), withinXML);
        str = substitute(str, "{TRANS_MRA_DASHBOARD}", getStringResource("MRADashboardName.txt"), withinXML);
        str = substitute(str, "{TRANS_MRA_VALUE_AT_RISK}", getStringResource("MRAValueAtRisk.txt"), withinXML);
        str = substitute(str, "{TRANS_MRA_TOP_RISK_FACTORS}", getStringResource("MRATopRiskFactors.txt"), withinXML);
        str = substitute(str, "{TRANS_MRA_LINKS}", getStringResource("MRALinks.txt"), withinXML);
        str = substitute(str, "{TRANS_MRA_LINKS_MARKET_RISK_REPORTS}", getStringResource("MRALinkMarketRiskReports.txt"), withinXML);

        str = substitute(str, "{TRANS_FRA_PAGE_NAME}", getStringResource("FRAPortalPageName.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_DASHBOARD}", getStringResource("FRADashboardName.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_KEY_FINANCIAL_RATIOS}", getStringResource("MRAValueAtRisk.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_RISK_CONTRIBUTIONS}", getStringResource("FRARiskContributionsPieChart.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_RISK_ADJUSTED_PROFITABILITY}", getStringResource("FRARiskAdjustedProfitability.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_LINKS}", getStringResource("FRAFirmwideRiskLinks.txt"), withinXML);
        str = substitute(str, "{TRANS_FRA_LINKS_FIRMWIDE_RISK_REPORTS}", getStringResource("FRALinkFirmwideRiskReports.txt"), withinXML);
        
        str = substitute(str, "{TRANS_CRA_PAGE_NAME}", getStringResource("CRAPortalPageName.txt"), withinXML);
        str = substitute(str, "{TRANS_CRA_DASHBOARD}", getStringResource("CRADashboardName.txt"), withinXML);
        str = substitute(str, "{TRANS_CRA_LINKS}", getStringResource("CRALinks.txt"), withinXML);
        str = substitute(str, "{TRANS_CRA_REPORTS}", getStringResource("CRAReports.txt"), withinXML);
        
        return str;
    }

    /**
     * withinXML selects the XML-aware replacement for text bound for markup and the plain one
     * otherwise; getDashboardName passes false.
     */
    private static String substitute(String str, String replaceThis, String withThis, boolean withinXML) {
        String out = null;
        if (withinXML) {
            out = Utils.replaceAllWithinXML(str, replaceThis, withThis);
        } else {
            out = Utils.replaceAll(str, replaceThis, withThis);
        }
        return out;
    }

}
