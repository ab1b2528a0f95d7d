/* Stand-in for the statistical-graphics data model library (outside code, not available here): reader plugged into a data model */
package com.ralnoro.sg.datamodel;

public interface DataReaderModel {
}
