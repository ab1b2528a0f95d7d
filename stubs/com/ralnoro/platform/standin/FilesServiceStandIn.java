/* Stand-in for the platform's files service (a server not available here): the calls the code makes, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.PreconditionFailedException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Files: their content, media type and properties. A file made with a parentFolderUri becomes a
 * member of that folder, under its name.
 */
@RestController
@RequestMapping("/files")
public class FilesServiceStandIn {
    private static final String FILES = "/files/files";
    private static final String FILE_TYPE = "application/vnd.sas.file";
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final Map<String, FileResource> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final FoldersServiceStandIn folders;

    public FilesServiceStandIn(FoldersServiceStandIn folders) {
        this.folders = folders;
    }

    @GetMapping({"", "/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "files", FILES, FILE_TYPE),
                FoldersServiceStandIn.link("POST", "create", FILES, FILE_TYPE))));
    }

    @GetMapping("/files")
    public ResourceCollection<FileResource> findFiles(@RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        return FoldersServiceStandIn.page(files.values().stream().filter(ResourceFilter.parse(filter))
                .collect(Collectors.toList()), start, limit);
    }

    @PostMapping("/files")
    public ResponseEntity<FileResource> createFile(@RequestBody(required = false) byte[] content,
            @RequestHeader(value = HttpHeaders.CONTENT_TYPE, required = false) String contentType,
            @RequestHeader(value = HttpHeaders.CONTENT_DISPOSITION, required = false) String disposition,
            @RequestParam(required = false) String parentFolderUri) {
        String id = UUID.randomUUID().toString();
        FileResource file = new FileResource();
        file.setId(id);
        Matcher name = FILENAME.matcher(disposition == null ? "" : disposition);
        file.setName(name.find() ? name.group(1) : id);
        file.setContentType(contentType == null ? MediaType.APPLICATION_OCTET_STREAM_VALUE : contentType);
        file.setCreatedBy(Users.current());
        file.setCreationTimeStamp(new Date());
        String self = FILES + "/" + id;
        file.setLinks(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "self", self, FILE_TYPE),
                FoldersServiceStandIn.link("PATCH", "patch", self, FILE_TYPE),
                FoldersServiceStandIn.link("DELETE", "delete", self, null),
                FoldersServiceStandIn.link("GET", "content", self + "/content", file.getContentType()),
                FoldersServiceStandIn.link("PUT", "updateContent", self + "/content", file.getContentType()))));
        setContent(file, content);
        files.put(id, file);
        if (parentFolderUri != null) {
            Member member = new Member(self, "child");
            member.setName(file.getName());
            member.setContentType(file.getContentType());
            folders.addMemberTo(folders.folderIdOf(parentFolderUri), member);
            file.setParentUri(parentFolderUri);
        }
        return ResponseEntity.status(HttpStatus.CREATED).eTag(file.getEtag()).body(file);
    }

    @GetMapping("/files/{id}")
    public ResponseEntity<FileResource> getFile(@PathVariable String id) {
        FileResource file = file(id);
        return ResponseEntity.ok().eTag(file.getEtag()).body(file);
    }

    @PatchMapping("/files/{id}")
    public FileResource patchFile(@PathVariable String id, @RequestBody FileResource changed) {
        FileResource file = file(id);
        if (changed.getName() != null) {
            file.setName(changed.getName());
        }
        if (changed.getProperties() != null) {
            file.getProperties().putAll(changed.getProperties());
        }
        file.setModifiedTimeStamp(new Date());
        return file;
    }

    @DeleteMapping("/files/{id}")
    public ResponseEntity<Void> deleteFile(@PathVariable String id) {
        file(id);
        files.remove(id);
        contents.remove(id);
        folders.removeMembersFor(FILES + "/" + id);
        return ResponseEntity.noContent().build();
    }

    @GetMapping("/files/{id}/content")
    public ResponseEntity<byte[]> getContent(@PathVariable String id) {
        FileResource file = file(id);
        // The content is always served as application/octet-stream in this stub, ignoring the
        // content type stored with the file, which the real files service uses for the content.
        return ResponseEntity.ok().eTag(file.getEtag()).contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(contents.get(id));
    }

    /** Replaces the content; an If-Match header must name the content being replaced. */
    @PutMapping("/files/{id}/content")
    public ResponseEntity<FileResource> putContent(@PathVariable String id, @RequestBody(required = false) byte[] content,
            @RequestHeader(value = HttpHeaders.IF_MATCH, required = false) String ifMatch) {
        FileResource file = file(id);
        if (ifMatch != null && !ifMatch.equals(file.getEtag())) {
            throw new PreconditionFailedException("The file " + id + " has changed");
        }
        setContent(file, content);
        file.setModifiedTimeStamp(new Date());
        return ResponseEntity.ok().eTag(file.getEtag()).body(file);
    }

    private void setContent(FileResource file, byte[] content) {
        byte[] bytes = content == null ? new byte[0] : content;
        contents.put(file.getId(), bytes);
        file.setSize(bytes.length);
        file.setEtag("\"" + DigestUtils.md5DigestAsHex(bytes) + "\"");
    }

    private FileResource file(String id) {
        FileResource file = files.get(id);
        if (file == null) {
            throw new NotFoundException("No file " + id);
        }
        return file;
    }

    // ---- members used by the forecasting parts
}
