// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.BaseTransformation): the base of the
// web components that render themselves into a page.
package com.ralnoro.servlet.tbeans;

public class BaseTransformation implements TransformationInterface, java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String id;
    private String description;
    private transient javax.servlet.http.HttpServletRequest request;
    private transient javax.servlet.http.HttpServletResponse response;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** The request and response of the page that the component is written into. */
    public javax.servlet.http.HttpServletRequest getRequest() { return request; }
    public void setRequest(javax.servlet.http.HttpServletRequest request) { this.request = request; }
    public javax.servlet.http.HttpServletResponse getResponse() { return response; }
    public void setResponse(javax.servlet.http.HttpServletResponse response) { this.response = response; }
}
