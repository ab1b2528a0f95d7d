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
}
