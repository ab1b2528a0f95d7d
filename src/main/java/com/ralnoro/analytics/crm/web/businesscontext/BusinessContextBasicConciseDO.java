package com.ralnoro.analytics.crm.web.businesscontext;

/**
 * BusinessContextBasicConciseDO: the id, name and description of a business context, as the web
 * application's views show it.
 */
public class BusinessContextBasicConciseDO {

    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
