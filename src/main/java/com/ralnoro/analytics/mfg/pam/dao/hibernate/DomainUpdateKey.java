/*
 * Defines integer codes, each naming one kind of change to a child of DataSelectionDefinition. The
 * codes run from 1 to 33 with no repeats. They come in triples per child type, ordered add,
 * delete, update, so a group starting at b has delete at b plus 1 and update at b plus 2. For
 * example, TAG_ADD is 13, TAG_DEL is 14 and TAG_UPD is 15. A new type would take the next free
 * triple, starting at 34.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

/**
 * Keys identifying updates to the domain classes associated with<br>
 * DataSelectionDefinition<br>
 */
public class DomainUpdateKey {

    // DataSelectionFact's fields
    public static final int FACT_ADD = 1;
    public static final int FACT_DEL = 2;
    public static final int FACT_UPD = 3;

    // DataSelectDimension's fields
    public static final int DIM_ADD = 4;
    public static final int DIM_DEL = 5;
    public static final int DIM_UPD = 6;

    // DataSelectionContent's fields
    public static final int CONTENT_ADD = 7;
    public static final int CONTENT_DEL = 8;
    public static final int CONTENT_UPD = 9;

    // DataSelectionContentFilter's fields
    public static final int CONTENTFILTER_ADD = 10;
    public static final int CONTENTFILTER_DEL = 11;
    public static final int CONTENTFILTER_UPD = 12;

    // DataSelectionTag's fields
    public static final int TAG_ADD = 13;
    public static final int TAG_DEL = 14;
    public static final int TAG_UPD = 15;

    // DataSelectionTagFilter's fields
    public static final int TAGFILTER_ADD = 16;
    public static final int TAGFILTER_DEL = 17;
    public static final int TAGFILTER_UPD = 18;

    // DataSelectionTagExpresion's fields
    public static final int TAGEXP_ADD = 19;
    public static final int TAGEXP_DEL = 20;
    public static final int TAGEXP_UPD = 21;
    
    // DataSelectionAsset's fields
    public static final int ASSET_ADD = 22;
    public static final int ASSET_DEL = 23;
    public static final int ASSET_UPD = 24;
    
    // DataSelectionEvent's fields
    public static final int EVENT_ADD = 25;
    public static final int EVENT_DEL = 26;
    public static final int EVENT_UPD = 27;
    
    // DataSelectionEventFilter's fields
    public static final int EVENTFILTER_ADD = 28;
    public static final int EVENTFILTER_DEL = 29;
    public static final int EVENTFILTER_UPD = 30;
    
    // DataSelectionTagExpresion's fields
    public static final int TAGEXP_ADD_EVENT = 31;
    /**
     * A second triple for tag expressions, 31 to 33, kept separate from TAGEXP_ADD to TAGEXP_UPD
     * so that the two cases carry distinct values.
     */
    public static final int TAGEXP_DEL_EVENT = 32;
    public static final int TAGEXP_UPD_EVENT = 33;
    
}
