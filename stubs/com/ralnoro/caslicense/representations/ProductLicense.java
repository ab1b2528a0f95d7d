/* Stand-in for the platform's com.ralnoro.caslicense.representations (outside code, not available): called members only. */
package com.ralnoro.caslicense.representations;

import lombok.Data;

/** A licensed CAS product. */
@Data
public class ProductLicense {
    private String name;
    private String id;
    private boolean licensed;
}
