/*
 * Builds an AnalyticsProject from a project folder. Audit fields are copied directly, known folder
 * properties are mapped onto typed project fields, and every property key not claimed by that
 * mapping is passed through as a provider-specific property. Each typed mapping also records its
 * key in a set, which is then used to filter the property map, so a new typed property must be
 * added to that set or it will also show up among the provider properties. The data source link
 * comes from a folder member found by a name built from the project id, and the container URI
 * comes from the folder's up link.
 */
package com.ralnoro.analytics.gateway.model.mappers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.gateway.service.helpers.FolderServiceHelper;
import com.ralnoro.analytics.gateway.service.helpers.LogMessages;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Maps a {@link Folder} containing project information to an 
 * {@link AnalyticsProject}.
 *
 */
@Component
public class ProjectFolderToAnalyticsProjectMapper implements Function<Folder, AnalyticsProject>{
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private FolderServiceHelper folderHelper;

    @Autowired
    private AuditHelper auditHelper;
    
    @Override
    public AnalyticsProject apply(Folder folder) {
        AnalyticsProject analyticsProject = new AnalyticsProject();
        analyticsProject.setId(folder.getId());
        analyticsProject.setCreatedBy(folder.getCreatedBy());
        analyticsProject.setCreationTimeStamp(folder.getCreationTimeStamp());
        analyticsProject.setModifiedBy(folder.getModifiedBy());
        analyticsProject.setModifiedTimeStamp(folder.getModifiedTimeStamp());
        // The folder version becomes the project revision.
        analyticsProject.setRevision(folder.getVersion());
        
        analyticsProject.setName(folder.getName());
        analyticsProject.setDescription(folder.getDescription());    
        
        
        // The folder must carry a properties map; every typed field below reads from it and
        // records the key it consumed.
        Map<String, String> folderProperties = folder.getProperties();
        
        Set<String> nonProviderPropertiesKeySet = new HashSet<>();
        
        nonProviderPropertiesKeySet.add("product");
        analyticsProject.setProjectType(folderProperties.get("product"));
        
        nonProviderPropertiesKeySet.add("projectStatus");
        // Enum valueOf needs the exact constant name, so a missing or unrecognised projectStatus
        // throws instead of leaving the status unset.
        analyticsProject.setProjectStatus(ProjectStatus.valueOf(folderProperties.get("projectStatus")));
        
        nonProviderPropertiesKeySet.add("projectStatusMessage");
        analyticsProject.setProjectStatusMessage(folderProperties.get("projectStatusMessage"));
        
        nonProviderPropertiesKeySet.add("dataUri");
        analyticsProject.setDataUri(folderProperties.get("dataUri"));
        
        nonProviderPropertiesKeySet.add("dataServerName");
        analyticsProject.setDataServerName(folderProperties.get("dataServerName"));
        
        nonProviderPropertiesKeySet.add("dataSourceName");
        analyticsProject.setDataSourceName(folderProperties.get("dataSourceName"));
        
        nonProviderPropertiesKeySet.add("dataMediaType");
        analyticsProject.setDataMediaType(folderProperties.get("dataMediaType"));

        nonProviderPropertiesKeySet.add("dataLabel");
        analyticsProject.setDataLabel(folderProperties.get("dataLabel"));
        
        nonProviderPropertiesKeySet.add("lockHolder");
        analyticsProject.setLockedBy(folderProperties.get("lockHolder"));

        // A missing lockTimeout leaves the timeout null; a value that is not an ISO-8601 instant
        // is also mapped to null and logged as a warning, so one bad property does not fail the
        // whole mapping.
        String timeoutInstantString = folderProperties.get("lockTimeout");
        try {
            analyticsProject.setLockTimeout(null == timeoutInstantString ?
                    null : Instant.parse(timeoutInstantString));
        }
        catch(DateTimeParseException dtpe) {
            analyticsProject.setLockTimeout(null);
            logger.warn(LogMessages.FAILED_TO_MAP_LOCK_TIMEOUT_FROM_FOLDER_PROPERTY_FMT, timeoutInstantString, dtpe);
        }
        nonProviderPropertiesKeySet.add("lockTimeout");

        // Boolean.valueOf gives true only for the text true in any letter case, so an absent or
        // other value maps to false.
        analyticsProject.setShared(Boolean.valueOf(folderProperties.get("shared")));
        // Keys go into a set, so the order in which shared and readOnlySharing are recorded does
        // not matter; both are in the set before the provider filter runs.
        nonProviderPropertiesKeySet.add("readOnlySharing");                
        
       
        analyticsProject.setReadOnlySharing(Boolean.valueOf(folderProperties.get("readOnlySharing")));
        nonProviderPropertiesKeySet.add("shared");
        
        String csvGroups = folderProperties.get("selectedSharingGroups");
        if (null != csvGroups) {
            // tokenizeToStringArray trims tokens and drops empty ones, so "a, b,,c" becomes [a, b,
            // c]; when the property is absent, the sharing groups are left as they were.
            analyticsProject.setSelectedSharingGroups(Arrays.asList(StringUtils.tokenizeToStringArray(csvGroups, ",")));
        }
        nonProviderPropertiesKeySet.add("selectedSharingGroups");
        
       
       
        // For a project with id p1, the member searched for is named Analytics_Project_p1. This
        // name is not a property key, so nothing is added to the key set.
        String dataSourceName = "Analytics_Project_{projectId}".replace(
                "{projectId}", analyticsProject.getId());
        Optional<Member> optDataSourceMember = folderHelper.findMember(folder, dataSourceName);
        optDataSourceMember.ifPresent(dataSourceMember -> {                
            // The link found under getResource is relabelled projectDataSource and given the
            // member's content type before it is added to the project links.
            Link dataSourceLink = restLinkUtil.findLinkByRel(dataSourceMember.getLinks(), "getResource");
            dataSourceLink.setRel("projectDataSource");
            dataSourceLink.setType(dataSourceMember.getContentType());
            analyticsProject.getLinks().add(dataSourceLink);
        });
        
        //Entry for model representation image URI
        analyticsProject.setModelImageUri(folderProperties.get("imageUri"));
        // This key is recorded last, just before the filter, so every typed property has been
        // claimed when the provider map is built.
        nonProviderPropertiesKeySet.add("imageUri");
        
        // For example, properties {product: x, color: red} leave only {color: red} as
        // provider-specific.
        Map<String, String> providerSpecificProperties = getProviderSpecificProperties(folderProperties, nonProviderPropertiesKeySet);
        analyticsProject.setProviderSpecificProperties(providerSpecificProperties);
        
        // Container URI and media type are copied only when the folder has an up link; otherwise
        // both stay unset.
        Link upLink = restLinkUtil.findLinkByRel(folder.getLinks(), "up");
        if(upLink != null) {
            analyticsProject.setContainerUri(upLink.getUri());
            analyticsProject.setContainerMediaType(upLink.getType());
        }

        return analyticsProject;
    }
    
    private Map<String, String> getProviderSpecificProperties(Map<String, String> folderProperties, Set<String> nonProviderPropertyKeys) {
        // Collectors.toMap rejects null values, so a property whose value is null and is not in
        // the excluded set causes an exception here.
        Map<String, String> providerSpecificProperties = folderProperties.entrySet().stream()
                .filter(map -> !nonProviderPropertyKeys.contains(map.getKey()))
                .collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
        
        return providerSpecificProperties;        
    }
}
