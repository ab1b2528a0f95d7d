/*
 * Carries a workflow user's id, name, admin and advanced flags, and a UserContextInterface. The
 * two flags start false and can only be set, while id, name and context also have getters.
 */
package com.ralnoro.modelmanager.domain;

public class MMWorkflowUserDTO
{
    public MMWorkflowUserDTO() { }
    private com.ralnoro.services.user.UserContextInterface userContext;
    private java.lang.String name;
    private boolean isAdvanced;
    private boolean isAdmin;
    private java.lang.String id;
    public java.lang.String getId()
    {
        return id;
    }
    public void setId(java.lang.String id)
    {
        this.id = id;
    }
    public void setIsAdmin(boolean isAdmin)
    {
        this.isAdmin = isAdmin;
    }
    public void setIsAdvanced(boolean isAdvanced)
    {
        this.isAdvanced = isAdvanced;
    }
    public java.lang.String getName()
    {
        return name;
    }
    /**
     * A String argument binds to this overload rather than setName(Object), because String is the
     * more specific parameter type.
     */
    public void setName(java.lang.String name)
    {
        this.name = name;
    }
    public com.ralnoro.services.user.UserContextInterface getUserContext()
    {
        return userContext;
    }
    public void setUserContext(com.ralnoro.services.user.UserContextInterface userContext)
    {
        this.userContext = userContext;
    }
    public <T> T setName(java.lang.Object name) { return null; }
}
