package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

/**
 * An aggregated report's definition as the client's document builder reads it: its name, description, output
 * format, header text and the reports that it aggregates.
 */
public class AggregatedDefinitionDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String desc;
    private String format;
    private String header;
    private List<MetadataDTO> reportDTOList;

    public AggregatedDefinitionDTO() { }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }

    public List<MetadataDTO> getReportDTOList() { return reportDTOList; }
    public void setReportDTOList(List<MetadataDTO> reportDTOList) { this.reportDTOList = reportDTOList; }
}
