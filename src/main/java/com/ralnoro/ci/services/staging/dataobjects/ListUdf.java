package com.ralnoro.ci.services.staging.dataobjects;

import java.util.List;

/**
 * A user-defined field whose value is a list of items, taken from the list of the given id.
 */
public class ListUdf extends Udf<List<DisplayValuePair>> {

    private final String listId;

    public ListUdf(String id, String name, String tag, String column, String listId, Boolean dynamic,
            Boolean required, List<DisplayValuePair> values) {
        super(id, name, UdfTypes.LIST, tag, column, dynamic, required, values);
        this.listId = listId;
    }

    public String getListId() {
        return listId;
    }
}
