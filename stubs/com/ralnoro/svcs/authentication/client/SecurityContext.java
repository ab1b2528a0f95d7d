// Stand-in for the platform's sign-in context (com.ralnoro.svcs.authentication.client.SecurityContext):
// the identity a signed-in user's service calls carry.
package com.ralnoro.svcs.authentication.client;

public class SecurityContext implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String key;
    private String name;

    public SecurityContext() {}

    public SecurityContext(String id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

    public String getId() { return id; }

    public String getKey() { return key; }

    public String getName() { return name; }

    // ---- members used by the model-management client's start
    private java.util.List<String> allowedCapabilities = new java.util.ArrayList<String>();

    /** The capabilities (ids of the actions) that the signed-in user is allowed. */
    public java.util.List<String> getAllowedCapabilities() { return allowedCapabilities; }

    public void setAllowedCapabilities(java.util.List<String> capabilities) { allowedCapabilities = capabilities; }

    /** A context known only by its key, for the authentication service to recreate. */
    public SecurityContext(String key) { this.key = key; }
}
