// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.BaseTransformation): the base of the
// web components that render themselves into a page.
package com.ralnoro.servlet.tbeans;

public class BaseTransformation implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
