package com.ralnoro.iquery.metadata.business;

import java.util.List;

/**
 * An object (a filter's condition) that holds filter cascades.
 */
public interface FilterCascadeContainer {

    /** The object's cascades (with those of its parts where recursive is true). */
    List getCascades(boolean recursive);
}
