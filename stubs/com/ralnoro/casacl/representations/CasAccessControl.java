/* Stand-in for the platform's com.ralnoro.casacl.representations (outside code, not available): called members only. */
package com.ralnoro.casacl.representations;

import lombok.Data;

/** An access control of a CAS library. */
@Data
public class CasAccessControl {
    private String identity;
    private String identityType;
    private String permission;
    private String type;
}
