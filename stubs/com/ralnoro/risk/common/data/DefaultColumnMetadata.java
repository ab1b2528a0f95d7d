package com.ralnoro.risk.common.data;

/** Stand-in for the platform's risk data column description (outside code): the values it is made with. */
public class DefaultColumnMetadata implements ColumnMetadata {

    private final String name;
    private final String label;
    private final String type;
    private final int index;
    private String format;

    public DefaultColumnMetadata(String name, String label, String type, int index) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
