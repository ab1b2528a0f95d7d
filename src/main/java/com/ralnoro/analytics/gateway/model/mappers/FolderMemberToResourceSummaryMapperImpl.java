/*
 * Converts a folder-service Member into a ResourceSummary by copying its identity, audit and
 * description fields and attaching a fixed set of five hypermedia links. It is registered as a
 * Spring component, so it can be injected wherever the Function-based mapper interface is
 * required.
 */
package com.ralnoro.analytics.gateway.model.mappers;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Member;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
public class FolderMemberToResourceSummaryMapperImpl implements FolderMemberToResourceSummaryMapper {

    @Override
    public ResourceSummary apply(Member folder) {
        // Id, name and content type are passed to the constructor; the remaining fields are set
        // afterwards.
        final ResourceSummary resource = new ResourceSummary(folder.getId(),
                                                          folder.getName(),
                                                          folder.getContentType());
        resource.setCreatedBy(folder.getCreatedBy());
        resource.setCreationTimeStamp(folder.getCreationTimeStamp());
        resource.setModifiedBy(folder.getModifiedBy());
        resource.setModifiedTimeStamp(folder.getModifiedTimeStamp());
        // The member version is copied as is, with no conversion.
        resource.setVersion(folder.getVersion());
        resource.setDescription(folder.getDescription());

        List<Link> links = new ArrayList<>();
        // The self, update and delete links all target the member's own URI and carry its content
        // type; only update also declares that same type as its response type.
        links.add(LinkBuilder.builder(folder.getUri(), HttpMethod.GET, "self")
            .type(folder.getContentType())
            .create());

        links.add(LinkBuilder.builder(folder.getUri(), HttpMethod.PUT, "update")
            .type(folder.getContentType())
            .responseType(folder.getContentType())
            .create());

        links.add(LinkBuilder.builder(folder.getUri(), HttpMethod.DELETE, "delete")
            .type(folder.getContentType())
            .create());

        // The alternate link reuses the member URI but advertises the summary media type, while
        // the up link points at the parent folder URI with the folder media type.
        links.add(LinkBuilder.builder(folder.getUri(), HttpMethod.GET, "alternate")
            .type("application/vnd.sas.summary")
            .create());
        
        links.add(LinkBuilder.builder(folder.getParentFolderUri(), HttpMethod.GET, "up")
                .type("application/vnd.sas.content.folder")
                .create());                    
        
        // The links are always added in the same order: self, update, delete, alternate, up.
        resource.setLinks(links);

        return resource;
    }
}
