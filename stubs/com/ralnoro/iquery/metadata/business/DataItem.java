// Stand-in for the platform query engine's data item of an information map (com.ralnoro.iquery.metadata.business.DataItem):
// the members the risk client calls. 020_ralnoro holds the engine's own copy, which is not built: its web needs engine types
// that no part holds (expressions, business models, steps); this stand-in is built until it is.
package com.ralnoro.iquery.metadata.business;

public interface DataItem {
    public String getLabel();

    /** Whether the item is a measure, a hierarchy or plain data. */
    public StructureOfDataItem getStructure();

    /** The item's expression (its text is read). */
    public Object getExpression();
}
