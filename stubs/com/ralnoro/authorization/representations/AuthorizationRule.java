/* Stand-in for the platform's com.ralnoro.authorization.representations (outside code, not available): called members only. */
package com.ralnoro.authorization.representations;

import lombok.Data;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.ArrayList;

/** An authorization rule. */
@Data
public class AuthorizationRule {
    private String id;
    private AuthorizationRuleType type;
    private Set<Permission> permissions = new HashSet<>();
    private String principal;
    private PrincipalType principalType;
    private String objectUri;
    private String containerUri;
    private String description;
    private String createdBy;
    private String reason;
    private boolean enabled = true;

    // ---- members used by the forecasting parts
    public <T> T setContainerUri(java.lang.String a0) { return null; }
    public <T> T setCreatedBy(java.lang.String a0) { return null; }
    public <T> T setDescription(java.lang.String a0) { return null; }
    public <T> T setId(java.lang.String a0) { return null; }
    public <T> T setObjectUri(java.lang.String a0) { return null; }
    public <T> T setPermissions(java.util.Set a0) { return null; }
    public <T> T setPermissions(java.util.HashSet a0) { return null; }
    public <T> T setPrincipal(java.lang.String a0) { return null; }
    public <T> T setPrincipalType(com.ralnoro.authorization.representations.PrincipalType a0) { return null; }
    public <T> T setType(com.ralnoro.authorization.representations.AuthorizationRuleType a0) { return null; }
}
