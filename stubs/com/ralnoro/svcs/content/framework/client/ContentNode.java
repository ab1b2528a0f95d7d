// Stand-in for the platform's content framework node (com.ralnoro.svcs.content.framework.client.ContentNode):
// an object of the content tree with its id, name, description and path.
package com.ralnoro.svcs.content.framework.client;

import java.io.Serializable;

public class ContentNode implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String id;
    protected String name;
    protected String description;
    protected String path;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
