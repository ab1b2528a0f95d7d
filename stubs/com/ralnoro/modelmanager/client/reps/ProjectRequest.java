/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A request to create a project in the model repository. */
@Data
public class ProjectRequest {
    public enum projectVersionOptions { latest, newVersion }

    private String name;
    private String description;
    private String externalProjectId;
    private String function;
    private String versionOption;
    private List<Link> modelList = new ArrayList<>();
    private List<Link> links = new ArrayList<>();

    public void add(List<Link> newLinks) {
        links.addAll(newLinks);
    }
}
