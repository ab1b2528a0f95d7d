/* Stand-in for the platform's com.ralnoro.preferences.representations (outside code, not available): called members only. */
package com.ralnoro.preferences.representations;

import lombok.Data;
import lombok.NoArgsConstructor;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A user preference of an application. */
@Data
@NoArgsConstructor
public class Preference {
    private String application;
    private String id;
    private String value;
    private List<Link> links = new ArrayList<>();

    public Preference(String application, String id, String value) {
        this.application = application;
        this.id = id;
        this.value = value;
    }
}
