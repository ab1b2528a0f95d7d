/*
 * Orders tag records by id and breaks ties by type code, using one comparator obtained from
 * PAMUtil for the given locale in the constructor.
 */
package com.ralnoro.analytics.mfg.pam.common.typeahead;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders tag infos by id, then by tag type code.
 */
public class TagInfoComparator implements Comparator {

    private Comparator comparator;

    public TagInfoComparator(Locale locale) {
        this.comparator = PAMUtil.getComparator(locale, true);
    }

    public int compare(Object obj1, Object obj2) {
        // Throws ClassCastException if either argument is not a TagInfo.
        TagInfo info1 = (TagInfo)obj1;
        TagInfo info2 = (TagInfo)obj2;

        int compare = this.comparator.compare(info1.id, info2.id);
        // For example, two tags with equal ids get 0 here, so their type codes decide the order.
        if(compare == 0) {
            compare = this.comparator.compare(info1.tagTypeCode, info2.tagTypeCode);
        }
        return compare;

    }

}
