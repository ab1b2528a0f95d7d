package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableVO;

import java.util.List;

/**
 *
 * This represents the standard info about a prompt based value tag.  It is standard in that it contains details
 * common to all such value tags.  In practice it will be extended when a value tags object with a set of specific
 * behaviors or details is needed
 *
 */
public class CustomDetailTagConciseVO extends LockableVO {

    private static final long serialVersionUID = 2L;

    public int dataType;
    public List available;

    /**
     * Constructor
     */
    public CustomDetailTagConciseVO() {
        super();
        // Marks this VO kind as "fieldInfoTag". Subclasses keep this value unless they reassign it
        // after super().
        objectType = "fieldInfoTag";
    }
}
