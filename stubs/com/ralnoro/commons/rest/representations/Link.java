/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import lombok.Data;
import lombok.NoArgsConstructor;

/** A REST link: relation, method, address and media types. */
@Data
@NoArgsConstructor
public class Link {
    public enum TypeSuffix { JSON, XML }

    private String method;
    private String rel;
    private String href;
    private String uri;
    private String title;
    private String type;
    private String itemType;
    private String responseType;
    private String responseItemType;

    public Link(String method, String rel, String uri) {
        this(method, rel, uri, uri);
    }

    public Link(String method, String rel, String href, String uri) {
        this.method = method;
        this.rel = rel;
        this.href = href;
        this.uri = uri;
    }

    /** Gives a media type the suffix, such as "application/vnd.x" and XML giving "application/vnd.x+xml". */
    public static String normalizeType(String type, TypeSuffix suffix) {
        int plus = type.indexOf('+');
        String base = plus >= 0 ? type.substring(0, plus) : type;
        return base + "+" + suffix.name().toLowerCase();
    }
}
