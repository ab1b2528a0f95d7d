/*
 * Defines a decision-services activity that exposes active-session visitor data: two URI inputs
 * (session and key) and a fixed set of output variables, each read by an XPath from the XML
 * response body. The Input and Output enums hold the metadata for each variable. buildActivity
 * turns every enum constant into an IBVariableDO with a property map, wraps them in a ProcessDO,
 * and tags the session and key inputs with identifiers from VarHelper. deployIfMissing and deploy
 * are the entry points; both return false at once when the business context's integration flag is
 * off, deployIfMissing reuses an activity already on the design server, and deploy saves a newly
 * built one. A business context must be supplied, by constructor or by setBusinessContext, before
 * either is called, and getProcess returns whichever process was last found or built.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetBusinessContextAware;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DSActiveSessionVariablesActivity implements DecisionServicesAsset, DecisionServicesAssetBusinessContextAware {
    private static Log log = LoggingService.getInstance().getLog(DSActiveSessionVariablesActivity.class);

    /**
     * Captured once, when the instance is created, so every variable label this instance produces
     * uses the locale that was current at construction, not the locale at deploy time.
     */
    Locale locale = LocaleHolder.getLocale();
    /**
     * Resolves the per-variable description keys built by getLabel against the CmResources bundle,
     * in the locale captured above.
     */
    ResourceHelper resource = new ResourceHelper(CmResources.class.getName(), locale);

	/**
	 * Serves as the activity name for the design-server lookup, as the physical activity name and
	 * as the physical name returned by getPhysicalName; the display name below is used only as the
	 * process's visible name.
	 */
	public final static String DS_ACTIVITY_NAME = "ActiveSessionVariables";
	public final static String DS_ACTIVITY_DISPLAY_NAME = "Active Session Variables";
	/**
	 * Together with the activity name, forms the key deployIfMissing uses to decide whether the
	 * activity already exists, so changing either value makes earlier deployments invisible to
	 * that check.
	 */
	public final static String DS_ACTIVITY_METHOD_NAME = "getCXAData";
	/**
	 * Resolved once, when the class is initialised, through the static CmResources lookup, unlike
	 * the variable labels, which go through the instance's ResourceHelper.
	 */
	public final static String DS_ACTIVITY_DESCRIPTION = CmResources.getResource("activeSession.activity.description.txt");

	/**
	 * Used both as the name of the SESSION input and as the name matched when identifiers are
	 * attached, so the two always stay in step; the same holds for the key constant below.
	 */
	private static final String ACTIVE_SESSION_ID = "session";
	private static final String ACTIVE_SESSION_KEY = "key";

	/**
	 * Each constant describes one input variable: its name, a type code passed unchanged to
	 * IBVariableDO.setType, and two property name/value pairs that end up in the variable's
	 * property map.
	 */
	public static enum Input {
		/**
		 * Both inputs are taken from the request URI; the $Location value is the URI element name,
		 * which here equals the variable name.
		 */
		SESSION(ACTIVE_SESSION_ID, 0, "$HttpParameterType", "URI", "$Location", "session"),
	    KEY(ACTIVE_SESSION_KEY, 1, "$HttpParameterType", "URI", "$Location", "key");

		private final String varName;
		private final int varType;
		private final String prop1Name;
		private final String prop1Value;
		private final String prop2Name;
		private final String prop2Value;

		private Input(
				String name,
				int type,
				String prop1Name,
				String prop1Value,
				String prop2Name,
				String prop2Value) {
			this.varName = name;
			this.varType = type;
			this.prop1Name = prop1Name;
			this.prop1Value = prop1Value;
			this.prop2Name = prop2Name;
			this.prop2Value = prop2Value;
		}

		public String getVarName() {
			return varName;
		}
		public int getVarType() {
			return varType;
		}
		public String getP1Name() {
			return prop1Name;
		}
		public String getP2Name() {
			return prop2Name;
		}
		public String getP1Value() {
			return prop1Value;
		}
		public String getP2Value() {
			return prop2Value;
		}
	}
	/**
	 * Holds every Input constant, and is used only to size the list in
	 * createInputVariablesFromEnums, so the list capacity always equals the number of inputs
	 * (two).
	 */
	private final static EnumSet<Input> input_Enum = EnumSet.allOf(Input.class);


	/**
	 * Each constant describes one output variable: its name, a type code passed unchanged to
	 * setType, a $HttpParameterType pair, a $Location XPath into the response body, and an
	 * optional third pair. The third pair is left empty ("" and "") for single values and is
	 * "$TableColumns" for row sets.
	 */
	public enum Output {
		/**
		 * A single-value output: the XPath ends in text(), so it selects one text node, and the
		 * empty third pair means createOutputVariablesFromEnums puts only two entries into its
		 * property map.
		 */
		CURRENCY(
				"currency",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:baseCurrency/text()",
				"",
				""),

		/**
		 * The monetary values read the baseMonetaryValue child rather than the element itself, so
		 * a response that puts the amount directly under currentBasketValue yields nothing for
		 * this path.
		 */
		CURRENT_BASKET_VALUE(
				"currentBasketValue",
				3,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:currentBasketValue/ns1:baseMonetaryValue/text()",
				"",
				""),

		CURRENT_PURCHASE_VALUE(
				"currentPurchaseValue",
				3,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:currentPurchaseValue/ns1:baseMonetaryValue/text()",
				"",
				""),
		
		TOTAL_PRODUCTS_ADDED(
				"totalProductsAdded",
				0,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:totalProductsAdded/text()",
				"",
				""),
		
		TOTAL_PRODUCTS_PURCHASED(
				"totalProductsPurchased",
				0,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:totalProductsPurchased/text()",
				"",
				""),
		
		TOTAL_PRODUCTS_REMOVED(
				"totalProductsRemoved",
				0,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:totalProductsRemoved/text()",
				"",
				""),
		
		TOTAL_PRODUCTS_VIEWED(
				"totalProductsViewed",
				0,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:totalProductsViewed/text()",
				"",
				""),
		
		TOTAL_PURCHASE_TRANSACTIONS(
				"totalPurchaseTransactions",
				0,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:basketSummary/ns1:totalPurchaseTransactions/text()",
				"",
				""),
		
		/**
		 * A row-set output: the $Location XPath selects the repeated product elements, and the
		 * $TableColumns XML defines one column per child value, each with a name, a type and an
		 * XPath relative to the selected row element. Every constant with type code 10 carries
		 * such a column spec.
		 */
		PRODUCTS_IN_BASKET(
				"productsInBasket",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:productsInBasket/ns1:product",
				"$TableColumns",
				
"<columns><column><name>quantity</name><type>Int</type><xPath>ns1:quantity/text()</xPath></column>" +
"<column><name>skuNum</name><type>String</type><xPath>ns1:skuNum/text()</xPath></column>" +
"<column><name>totalValue</name><type>Float</type><xPath>ns1:totalValue/ns1:baseMonetaryValue/text()</xPath></column>" +
"<column><name>valuePerItem</name><type>Float</type><xPath>ns1:valuePerItem/ns1:baseMonetaryValue/text()</xPath></column>" + "</columns>"),
		
		/**
		 * Rows are the product elements under each purchase, so purchase-level data is pulled up
		 * with ../..: from product, .. reaches products and ../.. reaches purchase, where
		 * currency, ordernum and value are found. Each product row therefore repeats its
		 * purchase's order number and value.
		 */
		PRODUCTS_PURCHASED(
				"productsPurchased",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:productsPurchased/ns1:purchase/ns1:products/ns1:product",
				"$TableColumns",
				
"<columns><column><name>currency</name><type>String</type><xPath>../../ns1:currency/text()</xPath></column>" +
"<column><name>product</name><type>String</type><xPath>ns1:skuNum/text()</xPath></column>" +
"<column><name>orderNum</name><type>String</type><xPath>../../ns1:ordernum/text()</xPath></column>" +
"<column><name>value</name><type>Float</type><xPath>../../ns1:value/ns1:baseMonetaryValue/text()</xPath></column>" + "</columns>"),
		
		PRODUCTS_REMOVED_FROM_BASKET(
				"productsRemovedFromBasket",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:productsRemovedFromBasket/ns1:product",
				"$TableColumns",
				
"<columns><column><name>quantity</name><type>Int</type><xPath>ns1:quantity/text()</xPath></column>" +
"<column><name>skuNum</name><type>String</type><xPath>ns1:skuNum/text()</xPath></column>" +
"<column><name>totalValue</name><type>Float</type><xPath>ns1:totalValue/text()</xPath></column>" +
"<column><name>valuePerItem</name><type>Float</type><xPath>ns1:valuePerItem/text()</xPath></column>" + "</columns>"),
		
		/**
		 * Unlike the other scalar paths, this one selects the text of every repeated productName
		 * element, and it is paired with type code 6 and no column spec, as are the three
		 * page-alias outputs.
		 */
		PRODUCTS_VIEWED(
				"productsViewed",
				6,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:basketsAndProducts/ns1:productsViewed/ns1:productName/text()",
				"",
				""),
		
		CURRENT_CAMPAIGN_NAME(
				"currentCampaignName",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:campaignName/text()",
				"",
				""),
		
		CURRENT_CREATIVE(
				"currentCreative",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:creative/text()",
				"",
				""),
		
		CURRENT_PLACEMENT(
				"currentPlacement",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:placement/text()",
				"",
				""),
		
		CURRENT_SEARCH_ENGINE(
				"currentSearchEngine",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:searchEngine/text()",
				"",
				""),
		
		CURRENT_SEARCH_ENGINE_TERM(
				"currentSearchEngineTerm",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:searchEngineTerm/text()",
				"",
				""),
		
		CURRENT_TYPE(
				"currentType",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:current/ns1:type/text()",
				"",
				""),
		
		LANDING_CAMPAIGN_NAME(
				"landingCampaignName",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:campaignName/text()",
				"",
				""),
		
		LANDING_CREATIVE(
				"landingCreative",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:creative/text()",
				"",
				""),
		
		LANDING_PLACEMENT(
				"landingPlacement",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:placement/text()",
				"",
				""),
		
		LANDING_SEARCH_ENGINE(
				"landingSearchEngine",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:searchEngine/text()",
				"",
				""),
		
		LANDING_SEARCH_ENGINE_TERM(
				"landingSearchEngineTerm",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:searchEngineTerm/text()",
				"",
				""),
		
		LANDING_TYPE(
				"landingType",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:campaignAttribution/ns1:landing/ns1:type/text()",
				"",
				""),
		
		BROWSER(
				"browser",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:clientDevice/ns1:browser/text()",
				"",
				""),
		
		IS_MOBILE_DEVICE(
				"isMobileDevice",
				2,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:clientDevice/ns1:isMobileDevice/text()",
				"",
				""),
		
		OPERATING_SYSTEM(
				"operatingSystem",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:clientDevice/ns1:operatingSystem/text()",
				"",
				""),
		
		CITY(
				"city",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:city/text()",
				"",
				""),
		
		METRO_CODE(
				"metroCode",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:metroCode/text()",
				"",
				""),
		
		POSTAL_CODE(
				"postalCode",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:postalCode/text()",
				"",
				""),
		
		COUNTRY(
				"country",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:country/text()",
				"",
				""),
		
		COUNTRY_CODE(
				"countryCode",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:countryCode/text()",
				"",
				""),
		
		ORGANIZATION(
				"organization",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:organization/text()",
				"",
				""),
		
		REGION(
				"region",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:demographics/ns1:region/text()",
				"",
				""),
		
		FORMS(
				"forms",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:forms/ns1:form",
				"$TableColumns",
				
"<columns><column><name>attempts</name><type>Int</type><xPath>ns1:attempts/text()</xPath></column>" +
"<column><name>furtheststate</name><type>String</type><xPath>ns1:furtheststate/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>state</name><type>String</type><xPath>ns1:currentAttempt/ns1:state/text()</xPath></column>" + "</columns>"),
		
		/**
		 * Rows are form fields; ../../../ climbs field to fields, to currentAttempt, to form, so
		 * formName is the owning form's name and each field row says which form it belongs to.
		 */
		FORM_FIELDS(
				"formFields",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:forms/ns1:form/ns1:currentAttempt/ns1:fields/ns1:field",
				"$TableColumns",
				
"<columns><column><name>formName</name><type>String</type><xPath>../../../ns1:name/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>value</name><type>String</type><xPath>ns1:value/text()</xPath></column>" + "</columns>"),
		
		GOALS(
				"goals",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:goals/ns1:goal",
				"$TableColumns",
				
"<columns><column><name>achievementCount</name><type>Int</type><xPath>ns1:achievementCount/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>revenue</name><type>Float</type><xPath>ns1:revenue/ns1:baseMonetaryValue/text()</xPath></column>" + "</columns>"),
		
		/**
		 * Rows are the search phrases; ../../ goes from phrase through phrases to search, so name
		 * and searchStatus repeat the enclosing search's values on every phrase row. The
		 * completed-searches table below uses the same column spec under a different parent
		 * element.
		 */
		ACTIVE_SEARCH(
				"activeSearch",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:inSiteSearch/ns1:activeSearch/ns1:search/ns1:phrases/ns1:phrase",
				"$TableColumns",
				
"<columns><column><name>name</name><type>String</type><xPath>../../ns1:name/text()</xPath></column>" +
"<column><name>phraseName</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>phraseValue</name><type>String</type><xPath>ns1:value/text()</xPath></column>" +
"<column><name>searchStatus</name><type>String</type><xPath>../../ns1:searchStatus/text()</xPath></column>" + "</columns>"),
		
		COMPLETED_SEARCHES(
				"completedSearches",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:inSiteSearch/ns1:completedSearches/ns1:search/ns1:phrases/ns1:phrase",
				"$TableColumns",
				
"<columns><column><name>name</name><type>String</type><xPath>../../ns1:name/text()</xPath></column>" +
"<column><name>phraseName</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>phraseValue</name><type>String</type><xPath>ns1:value/text()</xPath></column>" +
"<column><name>searchStatus</name><type>String</type><xPath>../../ns1:searchStatus/text()</xPath></column>" + "</columns>"),
		
		/**
		 * The variable name is spelled Behaviors while the XML elements in the path are spelled
		 * longTermVisitorBehaviours and behaviour; each must be kept as written, because the path
		 * has to match the response element names exactly.
		 */
		LONG_TERM_VISITOR_BEHAVIORS(
				"longTermVisitorBehaviors",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:longTermVisitorBehaviours/ns1:behaviour",
				"$TableColumns",
				
"<columns><column><name>achievedCount</name><type>Int</type><xPath>ns1:achievedCount/text()</xPath></column>" +
"<column><name>metricValue</name><type>Int</type><xPath>ns1:metricValue/text()</xPath></column>" +
"<column><name>monetaryValue</name><type>Float</type><xPath>ns1:monetaryValue/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" + "</columns>"),

		/**
		 * Rows are generalAttribute elements, and ../ reaches their shared parent, so
		 * visitorIdentification is the same sibling value repeated on every attribute row.
		 */
		LONG_TERM_VISITOR_PROFILE(
				"longTermVisitorProfile",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:longTermVisitorProfile/ns1:generalAttribute",
				"$TableColumns",
				
"<columns><column><name>visitorIdentification</name><type>String</type><xPath>../ns1:visitorIdentification/text()</xPath></column>" +
"<column><name>generalAttrDescription</name><type>String</type><xPath>ns1:description/text()</xPath></column>" +
"<column><name>generalAttrValue</name><type>String</type><xPath>ns1:value/text()</xPath></column>" + "</columns>"),

		MEDIA(
				"media",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:media/ns1:mediaclip",
				"$TableColumns",
				
"<columns><column><name>mediaDuration</name><type>Float</type><xPath>ns1:mediaDuration/text()</xPath></column>" +
"<column><name>proportionViewedDuration</name><type>Float</type><xPath>ns1:proportionViewedDuration/text()</xPath></column>" +
"<column><name>title</name><type>String</type><xPath>ns1:title/text()</xPath></column>" + "</columns>"),
		
		/**
		 * Rows are marker elements whose own text is the marker, hence the bare text() column;
		 * ../../ climbs marker to markersViewed to mediaclip to fetch the clip title.
		 */
		MEDIA_MARKERS_VIEWED(
				"mediaMarkersViewed",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:media/ns1:mediaclip/ns1:markersViewed/ns1:marker",
				"$TableColumns",
				
"<columns><column><name>marker</name><type>String</type><xPath>text()</xPath></column>" +
"<column><name>title</name><type>String</type><xPath>../../ns1:title/text()</xPath></column>" + "</columns>"),
		
		CURRENT_PAGE_ID(
				"currentPageID",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:currentPage/ns1:pageID/text()",
				"",
				""),
		
		CURRENT_PAGE_TITLE(
				"currentPageTitle",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:currentPage/ns1:pageTitle/text()",
				"",
				""),
		
		/**
		 * Selects the text of each alias of the current page, so a page with several aliases
		 * yields several values for this one variable.
		 */
		CURRENT_PAGE_ALIASES(
				"currentPageAliases",
				6,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:currentPage/ns1:aliases/ns1:alias/text()",
				"",
				""),
		
		LANDING_PAGE_ID(
				"landingPageID",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:landingPage/ns1:pageID/text()",
				"",
				""),
		
		LANDING_PAGE_TITLE(
				"landingPageTitle",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:landingPage/ns1:pageTitle/text()",
				"",
				""),
		
		LANDING_PAGE_ALIASES(
				"landingPageAliases",
				6,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:landingPage/ns1:aliases/ns1:alias/text()",
				"",
				""),
		
		PREVIOUS_PAGE_ID(
				"previousPageID",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:previousPage/ns1:pageID/text()",
				"",
				""),
		
		PREVIOUS_PAGE_TITLE(
				"previousPageTitle",
				1,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:previousPage/ns1:pageTitle/text()",
				"",
				""),
		
		PREVIOUS_PAGE_ALIASES(
				"previousPageAliases",
				6,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:pages/ns1:previousPage/ns1:aliases/ns1:alias/text()",
				"",
				""),
		
		PROMOTIONS(
				"promotions",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:promotions/ns1:promotion",
				"$TableColumns",
				
"<columns><column><name>creative</name><type>String</type><xPath>ns1:creative/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" +
"<column><name>placement</name><type>String</type><xPath>ns1:placement/text()</xPath></column>" +
"<column><name>type</name><type>String</type><xPath>ns1:type/text()</xPath></column>" + "</columns>"),
				
		VISITOR_CLASSIFICATIONS(
				"visitorClassification",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:visitorClassification/ns1:classification",
				"$TableColumns",
				
"<columns><column><name>index</name><type>Int</type><xPath>ns1:index/text()</xPath></column>" +
"<column><name>value</name><type>String</type><xPath>ns1:value/text()</xPath></column>" + "</columns>"),
				
		/**
		 * Columns read the firstStep, lastSeenStep, lastStep and name children of two different
		 * child elements, currentFurthestMatchedStep and currentLastMatchedStep, flattening both
		 * step records into one row per transaction.
		 */
		TRANSACTIONS(
				"transactions",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:transactions/ns1:transaction",
				"$TableColumns",
				
"<columns><column><name>currentFurthestMatchStepFirst</name><type>Boolean</type><xPath>ns1:currentFurthestMatchedStep/ns1:firstStep/text()</xPath></column>" +
"<column><name>currentFurthestMatchStepLastSeen</name><type>Boolean</type><xPath>ns1:currentFurthestMatchedStep/ns1:lastSeenStep/text()</xPath></column>" +
"<column><name>currentFurthestMatchStepLast</name><type>Boolean</type><xPath>ns1:currentFurthestMatchedStep/ns1:lastStep/text()</xPath></column>" +
"<column><name>currentFurthestMatchStepName</name><type>String</type><xPath>ns1:currentFurthestMatchedStep/ns1:name/text()</xPath></column>" +
"<column><name>currentLastMatchStepFirst</name><type>Boolean</type><xPath>ns1:currentLastMatchedStep/ns1:firstStep/text()</xPath></column>" +
"<column><name>currentLastMatchStepLastSeen</name><type>Boolean</type><xPath>ns1:currentLastMatchedStep/ns1:lastSeenStep/text()</xPath></column>" +
"<column><name>currentLastMatchStepLast</name><type>Boolean</type><xPath>ns1:currentLastMatchedStep/ns1:lastStep/text()</xPath></column>" +
"<column><name>currentLastMatchStepName</name><type>String</type><xPath>ns1:currentLastMatchedStep/ns1:name/text()</xPath></column>" +
"<column><name>name</name><type>String</type><xPath>ns1:name/text()</xPath></column>" + "</columns>"),
				
		/**
		 * Rows are attribute elements nested four levels below a transaction: ../../../../ climbs
		 * attribute to attributes, to detail, to details, to transaction for the transaction name,
		 * while ../../ stops at detail to read its complete flag.
		 */
		TRANSACTION_DETAILS(
				"transactionDetails",
				10,
				"$HttpParameterType",
				"BODY",
				"$Location",
				"/ns1:realTimeResponse/ns1:realTimeExport/ns1:transactions/ns1:transaction/ns1:details/ns1:detail/ns1:attributes/ns1:attribute",
				"$TableColumns",
				
"<columns><column><name>name</name><type>String</type><xPath>../../../../ns1:name/text()</xPath></column>" +
"<column><name>attribute</name><type>String</type><xPath>text()</xPath></column>" +
"<column><name>complete</name><type>Boolean</type><xPath>../../ns1:complete/text()</xPath></column>" + "</columns>");

		
		/**
		 * Immutable per-constant metadata read only through the getters; the third pair holds
		 * empty strings for scalar outputs, never null.
		 */
		private final String varName;
		private final int varType;
		private final String prop1Name;
		private final String prop1Value;
		private final String prop2Name;
		private final String prop2Value;
		private final String prop3Name;
		private final String prop3Value;

		/**
		 * Stores the arguments unchanged; createOutputVariablesFromEnums calls isEmpty on the
		 * third name, so any constant added here must pass "" rather than null for an unused third
		 * pair.
		 */
		private Output(
				String name,
				int type,
				String prop1Name,
				String prop1Value,
				String prop2Name,
				String prop2Value,
				String prop3Name,
				String prop3Value) {
			this.varName = name;
			this.varType = type;
			this.prop1Name = prop1Name;
			this.prop1Value = prop1Value;
			this.prop2Name = prop2Name;
			this.prop2Value = prop2Value;
			this.prop3Name = prop3Name;
			this.prop3Value = prop3Value;
		}

		public String getVarName() {
			return varName;
		}
		public int getVarType() {
			return varType;
		}
		public String getP1Name() {
			return prop1Name;
		}
		public String getP1Value() {
			return prop1Value;
		}
		public String getP2Name() {
			return prop2Name;
		}
		public String getP2Value() {
			return prop2Value;
		}
		public String getP3Name() {
			return prop3Name;
		}
		public String getP3Value() {
			return prop3Value;
		}
	}
	/**
	 * Holds every Output constant, and is used only to size the output list, so its capacity
	 * matches the number of outputs.
	 */
	private final static EnumSet<Output> output_Enum = EnumSet.allOf(Output.class);

    /**
     * Must be non-null before deployIfMissing, deploy or buildActivity run; each of them
     * dereferences it directly and would otherwise throw a NullPointerException.
     */
    private BusinessContextDO businessContext;

    /**
     * Lets an instance created with the no-argument constructor receive its business context
     * afterwards; this must happen before any deploy call.
     */
    @Override
    public void setBusinessContext(BusinessContextDO businessContext) {
        this.businessContext = businessContext;
    }

    /**
     * Leaves the business context null, so setBusinessContext has to be called before the instance
     * is used to deploy.
     */
    public DSActiveSessionVariablesActivity() {

    }

	/**
	 * Supplies the business context up front, making the instance ready to deploy without a
	 * separate setter call.
	 */
	public DSActiveSessionVariablesActivity(BusinessContextDO bctx) {
		this.businessContext = bctx;
	}

	/**
	 * Returns true only when a new activity was built and saved. When the integration flag is off
	 * it returns false without touching the design server, and it also returns false when an
	 * existing activity is found and adopted.
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {

        // With the flag off, _process is left as it was, so getProcess returns null unless an
        // earlier call set it.
        if (!businessContext.getUseCelebrusIntegration()) return false;

		// Looks the activity up by its physical activity name and method name, not by the display
		// name or by the id that buildActivity generates.
		ProcessDO activity = designServer.getActivityMethod(session, DS_ACTIVITY_NAME, DS_ACTIVITY_METHOD_NAME);

		// An activity with this name and method name may already exist; it is not overwritten.
		if (activity != null) {
			setProcess(activity);
			return false;
		}
		else {
			return deploy(session, designServer);
		}
	}

	/**
	 * Always builds and saves a fresh activity when the flag is on, with no existence check;
	 * deployIfMissing is the path that avoids creating a second one.
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {

		if (!businessContext.getUseCelebrusIntegration()) return false;

		// Besides building the process, this call also records it through setProcess, so
		// getProcess returns it even if saveProcess throws.
		ProcessDO activity = buildActivity();

		// An ApplicationException from the save propagates to the caller, and the method then
		// returns nothing.
		designServer.saveProcess(session, activity);

		return true;
	}

	/**
	 * Builds the complete ProcessDO in memory: fixed naming and type fields, a folder and
	 * business-context id taken from the current business context, then the input and output
	 * variable lists, and finally the session identifiers on the inputs.
	 */
	private ProcessDO buildActivity() {

		ProcessDO activity = new ProcessDO();

		// A new id is generated on every build, so two calls to deploy produce two processes with
		// different ids.
		activity.setId(UUID.next());
		activity.setName(DS_ACTIVITY_DISPLAY_NAME);
		// getPhysicalName returns the activity name, so the physical name and the physical
		// activity name set on the next line are the same string.
		activity.setPhysicalName(getPhysicalName());
		activity.setPhysicalActivityName(DS_ACTIVITY_NAME);
		activity.setPhysicalActivityMethodName(DS_ACTIVITY_METHOD_NAME);
		activity.setDescription(DS_ACTIVITY_DESCRIPTION);
		activity.setBusinessContextId(getBusinessContextId());
		// Stamped with the time the process is built, not the time it is saved.
		activity.setDateModified(new Date());
		activity.setFolder(getProcessFolder());
		// The modified user is a fixed string, not the user behind the SID passed to deploy.
		activity.setModifiedUser("SAS Trusted User");
		activity.setProcessType(8);
		activity.setUsage(ProcessDO.Usage.CELEBRUS);

		// Inputs are created before outputs; the identifier step below works only on the input
		// list.
		activity.setInputVariableList(createInputVariablesFromEnums());
		activity.setOutputVariableList(createOutputVariablesFromEnums());

        // Reads the list back from the activity rather than reusing the local result, then puts
        // the tagged list back in place; because the helper returns the same list instance it was
        // given, the set call does not swap in different contents.
        List<IBVariableDO> inputVarList = activity.getInputVariableList();
		if (inputVarList != null)
       		activity.setInputVariableList(addActiveSessionIdentifiersToProcessInputVariables(inputVarList));

		// Recorded only after every field and variable list has been set, so getProcess never
		// exposes a half-built process from this path.
		setProcess(activity);

		return activity;
	}


	/**
	 * Creates one IBVariableDO per Input constant, in declaration order, copying its name into
	 * both the name and the physical name and putting its two property pairs into a fresh map per
	 * variable.
	 */
	private List<IBVariableDO> createInputVariablesFromEnums() {

		List<IBVariableDO> vars = new ArrayList<IBVariableDO>(input_Enum.size());

		// values() returns the constants in declaration order, so SESSION always comes before KEY
		// in the resulting list.
		for (Input input : Input.values()) {

			Map<String, String> dsPropertyValues = new HashMap<String, String>();

			IBVariableDO var = new IBVariableDO();
			var.setName(input.getVarName());
			var.setPhysicalName(input.getVarName());
			// The description is looked up from the variable name, e.g. "session" becomes the key
			// "activeSession.session.txt".
			var.setDescription(getLabel(input.getVarName()));
			var.setType(input.getVarType());

			// Both inputs use the same two property names, so each map ends up with exactly two
			// entries; a duplicate property name within one constant would make the second put
			// overwrite the first.
			String prop1Key = input.getP1Name();
			String prop1Value = input.getP1Value();
			dsPropertyValues.put(prop1Key, prop1Value);

			String prop2Key = input.getP2Name();
			String prop2Value = input.getP2Value();
			dsPropertyValues.put(prop2Key, prop2Value);

			var.setDsPropertyValues(dsPropertyValues);

			vars.add(var);
		}

		return vars;
	}

	/**
	 * Same construction as for the inputs, with a third optional property pair; the result holds
	 * one variable per Output constant, in declaration order.
	 */
	private List<IBVariableDO> createOutputVariablesFromEnums() {

		List<IBVariableDO> vars = new ArrayList<IBVariableDO>(output_Enum.size());

		for (Output output : Output.values()) {

			Map<String, String> dsPropertyValues = new HashMap<String, String>();

			IBVariableDO var = new IBVariableDO();
			var.setName(output.getVarName());
			var.setPhysicalName(output.getVarName());
			var.setDescription(getLabel(output.getVarName()));
			var.setType(output.getVarType());

			String prop1Key = output.getP1Name();
			String prop1Value = output.getP1Value();
			dsPropertyValues.put(prop1Key, prop1Value);

			String prop2Key = output.getP2Name();
			String prop2Value = output.getP2Value();
			dsPropertyValues.put(prop2Key, prop2Value);

			String prop3Key = output.getP3Name();
			String prop3Value = output.getP3Value();
			// Only the row-set outputs carry a non-empty third name, so scalar variables get a
			// two-entry property map and row-set variables get a three-entry map that includes
			// $TableColumns.
			if(!prop3Key.isEmpty()) {
				dsPropertyValues.put(prop3Key, prop3Value);
			}

			var.setDsPropertyValues(dsPropertyValues);

			vars.add(var);
		}

		return vars;
	}

	/**
	 * Builds the resource key as "activeSession." + label + ".txt", so "currentBasketValue"
	 * becomes "activeSession.currentBasketValue.txt"; the same prefix and suffix pattern is used
	 * by the static activity description key.
	 */
	private String getLabel(String label) {
		StringBuilder resourceName = new StringBuilder();
		resourceName.append("activeSession").append(".").append(label).append(".txt");
		return resource.getResource(resourceName.toString());
	}


	/**
	 * Every activity built here is placed in the business context's root data folder.
	 */
	private FolderDO getProcessFolder() {
		return businessContext.getRootDataFolder();
	}

	/**
	 * Ties the built process to the business context the instance was given.
	 */
	private String getBusinessContextId() {
		return businessContext.getId();
	}

	// The process either found on the design server or newly built for deployment.
	private ProcessDO _process = null;
	/**
	 * Returns null until deployIfMissing finds an existing activity or buildActivity runs; after
	 * that it returns whichever of the two happened last.
	 */
	public ProcessDO getProcess() {
		return _process;
	}

	private void setProcess(ProcessDO process) {
		this._process = process;
	}

	/**
	 * The same constant that deployIfMissing uses for its lookup, so the reported physical name
	 * always matches the name the existence check searches for.
	 */
	@Override
	public String getPhysicalName() {
		return DS_ACTIVITY_NAME;
	}

	// Marks the session and key input variables with the active session identifiers.
	private List<IBVariableDO> addActiveSessionIdentifiersToProcessInputVariables(List<IBVariableDO> processInputVariables) {
		// Modifies the variables in place; every variable other than the two matched below is left
		// unchanged.
		for (IBVariableDO inputVariable : processInputVariables) {
			// The match ignores case, so a variable named "Session" would also receive the session
			// identifier.
			if(ACTIVE_SESSION_ID.equalsIgnoreCase(inputVariable.getName()))
				inputVariable.setIdentifier(VarHelper.getActiveSessionID());

			// A separate if rather than else-if is harmless here, because one name cannot equal
			// both "session" and "key".
			if(ACTIVE_SESSION_KEY.equalsIgnoreCase(inputVariable.getName()))
				inputVariable.setIdentifier(VarHelper.getActiveSessionKey());
		}

		// Returns the same list it was given, now with identifiers set on the matching entries.
		return processInputVariables;
	}


}
