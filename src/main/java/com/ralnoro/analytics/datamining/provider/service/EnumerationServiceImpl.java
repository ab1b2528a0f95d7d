/*
 * Builds the enumeration groups returned to callers; each group is an id plus items that pair an
 * enum key with a display name localized through AuditHelper. Groups come from two kinds of enum
 * source. Some supply a map from key to message key. Others supply a plain key list, and each
 * message key is formed as the key plus "_TXT". Some key-list groups are then reordered by display
 * name: by locale-aware collation, or as integers for DEPTH. The list is rebuilt on every call, so
 * the names follow the locale in effect for that call.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.enumerations.EnumerationGroup;
import com.ralnoro.analytics.commons.representations.enumerations.EnumerationGroupItem;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupClassStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupCutoff;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupImpute;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupIntervalStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupOrder;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionDepth;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTable;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupTransform;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupType;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupInteractiveLinks;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainSampleCodeType;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupTemplateGroup;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupTerminalComponents;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public class EnumerationServiceImpl implements EnumerationService {

    /**
     * This resolves message keys into display text; every item name in this class comes through
     * it.
     */
    @Autowired
    private AuditHelper auditHelper;

    @Override
    public List<EnumerationGroup> getEnumerationGroups() {
        // The order of the adds below is the order of groups in the returned list.
        List<EnumerationGroup> enumerationGroups = new ArrayList<EnumerationGroup>();

        enumerationGroups.add(getEnumerationGroup("IMPUTE", EnumerationGroupImpute.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("LEVEL", EnumerationGroupLevel.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("ORDER", EnumerationGroupOrder.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("ROLE", EnumerationGroupRole.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("TRANSFORM", EnumerationGroupTransform.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("TYPE", EnumerationGroupType.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("PIPELINE_POLICY", EnumerationGroupPipelinePolicy.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("PARTITION_METHOD", EnumerationGroupPartitionMethod.enumL10nKeyMap()));
        // TEMPLATE_GROUP and RETRAIN_SAMPLE_CODE_TYPE keep the order of their enum's key list;
        // they are not sorted.
        enumerationGroups.add(buildEnumerationGroup("TEMPLATE_GROUP", EnumerationGroupTemplateGroup.toStringList()));
        enumerationGroups.add(buildSortedEnumerationGroup("CLASS_STATISTIC", EnumerationGroupClassStatistic.toStringList()));
        enumerationGroups.add(buildSortedEnumerationGroup("INTERVAL_STATISTIC", EnumerationGroupIntervalStatistic.toStringList()));
        enumerationGroups.add(buildSortedEnumerationGroup("SELECTION_TABLE", EnumerationGroupSelectionTable.toStringList()));
        // DEPTH is sorted as integers, so a name "5" comes before "10"; string collation would put
        // "10" first.
        enumerationGroups.add(buildNumericallySortedEnumerationGroup("DEPTH", EnumerationGroupSelectionDepth.toStringList()));
        enumerationGroups.add(buildSortedEnumerationGroup("CUTOFF", EnumerationGroupCutoff.toStringList()));
        enumerationGroups.add(buildEnumerationGroup("RETRAIN_SAMPLE_CODE_TYPE", EnumerationGroupRetrainSampleCodeType.toStringList()));
        enumerationGroups.add(getEnumerationGroup("INTERACTIVE_LINKS", EnumerationGroupInteractiveLinks.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("TERMINAL_COMPONENTS", EnumerationGroupTerminalComponents.enumL10nKeyMap()));
        enumerationGroups.add(getEnumerationGroup("RETRAINING_STATE", EnumerationGroupRetrainingState.enumL10nKeyMap()));

        return enumerationGroups;
    }

    /**
     * Item order follows the map's iteration order. Each item's key is the map key, and its name
     * is the localized text for the map value, which is fetched again with get(k).
     */
    private EnumerationGroup getEnumerationGroup(String id, Map<String, String> enumL10KeysMap) {
        List<EnumerationGroupItem> items = new ArrayList<EnumerationGroupItem>(enumL10KeysMap.size());
        enumL10KeysMap.forEach((k, v) -> items.add(new EnumerationGroupItem(k, this.auditHelper.getClientLocaleMessage(enumL10KeysMap.get(k)))));

        return new EnumerationGroup(id, items);
    }
    
    private EnumerationGroupItem buildEnumerationGroupItem(String key) {
        // For example, a key "ABC" is shown with the localized text of message key "ABC_TXT".
        return new EnumerationGroupItem(key, this.auditHelper.getClientLocaleMessage(key + "_TXT"));
    }
    
    private EnumerationGroup buildEnumerationGroup(String id, List<String> keyList) {
        List<EnumerationGroupItem> items = new ArrayList<EnumerationGroupItem>();
        
        // Inserting at index i equals appending, because i always matches the list's current size,
        // so item order matches keyList.
        for(int i=0; i < keyList.size(); i++){
            items.add(i, buildEnumerationGroupItem(keyList.get(i)));
        }
        
        return new EnumerationGroup(id, items);        
    }
    
    private EnumerationGroup buildSortedEnumerationGroup(String id, List<String> keyList) {
        EnumerationGroup result = buildEnumerationGroup(id, keyList);
        
        // The Collator uses the locale bound to the current thread by Spring, so the same group
        // can sort differently for requests in different locales.
        Locale clientLocale = LocaleContextHolder.getLocale();
        Collator collator = Collator.getInstance(clientLocale);
        Comparator<EnumerationGroupItem> compare = 
                (EnumerationGroupItem e1, EnumerationGroupItem e2) -> collator.compare(e1.getName(), e2.getName());
        
        // The list is sorted in place and then set back, so the group holds the sorted list
        // whether or not getItems returns its own internal list.
        List<EnumerationGroupItem> sortedItems = result.getItems();
        sortedItems.sort(compare);
        result.setItems(sortedItems);
        return result;
    }
    
    private EnumerationGroup buildNumericallySortedEnumerationGroup(String id, List<String> keyList) {
        EnumerationGroup result = buildEnumerationGroup(id, keyList);
        
        Comparator<EnumerationGroupItem> compare = 
                (EnumerationGroupItem e1, EnumerationGroupItem e2) -> new NumericComparator().compare(e1.getName(), e2.getName()); 
        
        List<EnumerationGroupItem> sortedItems = result.getItems();
        sortedItems.sort(compare);
        result.setItems(sortedItems);
        return result;
    }
    
    /**
     * Compares strings as base-10 ints. Text that does not parse, including null, "1.5" and
     * out-of-range numbers, counts as Integer.MIN_VALUE. Such entries sort before every number and
     * tie with each other. Because List.sort is stable, they keep their earlier relative order.
     * For example, "x", "10", "5" sorts to "x", "5", "10".
     */
    private class NumericComparator implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            int i1;
            try {
                i1 = Integer.parseInt(s1);
            } catch(NumberFormatException e) {
                i1 = Integer.MIN_VALUE;
            }
            
            int i2;
            try {
                i2 = Integer.parseInt(s2);
            } catch(NumberFormatException e) {
                i2 = Integer.MIN_VALUE;
            }
            // Integer.compare is used instead of subtracting, which could overflow with MIN_VALUE;
            // for example, 1 minus MIN_VALUE wraps to a negative number.
            return Integer.compare(i1, i2);
        }

    }
}
