/* Stand-in for the platform's folders service (a server not available here): the calls the code makes, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Folders and their members, with the links the callers follow. "@myFolder" and "@appDataFolder"
 * are made on first use.
 */
@RestController
@RequestMapping("/folders")
public class FoldersServiceStandIn {
    static final String FOLDERS = "/folders/folders";
    private static final String FOLDER_TYPE = "application/vnd.sas.content.folder";
    private static final String MEMBER_TYPE = "application/vnd.sas.content.folder.member";

    private final Map<String, Folder> folders = new ConcurrentHashMap<>();
    private final Map<String, List<Member>> members = new ConcurrentHashMap<>();
    private final Map<String, String> specialFolders = new ConcurrentHashMap<>();

    @GetMapping({"", "/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                link("GET", "folders", FOLDERS, FOLDER_TYPE),
                link("POST", "createFolder", FOLDERS, FOLDER_TYPE),
                link("GET", "appData", FOLDERS + "/@appDataFolder", FOLDER_TYPE),
                link("GET", "myFolder", FOLDERS + "/@myFolder", FOLDER_TYPE),
                link("GET", "ancestors", "/folders/ancestors", "application/vnd.sas.content.ancestor"))));
    }

    @GetMapping("/folders")
    public ResourceCollection<Folder> findFolders(@RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        List<Folder> found = folders.values().stream().filter(ResourceFilter.parse(filter)).collect(Collectors.toList());
        return page(found, start, limit);
    }

    @PostMapping("/folders")
    @ResponseStatus(HttpStatus.CREATED)
    public Folder createFolder(@RequestBody Folder folder, @RequestParam(required = false) String parentFolderUri) {
        if (folder.getName() == null || folder.getName().isEmpty()) {
            throw new BadRequestException("A folder needs a name");
        }
        String parent = parentFolderUri == null ? null : getFolder(idOf(parentFolderUri)).getId();
        return store(folder, parent);
    }

    @GetMapping("/folders/{id}")
    public Folder getFolder(@PathVariable String id) {
        if (id.startsWith("@")) {
            id = specialFolders.computeIfAbsent(id, special -> {
                Folder folder = new Folder();
                folder.setName(special.substring(1));
                return store(folder, null).getId();
            });
        }
        Folder folder = folders.get(id);
        if (folder == null) {
            throw new NotFoundException("No folder " + id);
        }
        return folder;
    }

    @PutMapping("/folders/{id}")
    public Folder updateFolder(@PathVariable String id, @RequestBody Folder changed) {
        Folder folder = getFolder(id);
        folder.setName(changed.getName() == null ? folder.getName() : changed.getName());
        folder.setDescription(changed.getDescription());
        folder.setProperties(changed.getProperties());
        folder.setModifiedTimeStamp(new Date());
        folder.setModifiedBy(Users.current());
        return folder;
    }

    @DeleteMapping("/folders/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteFolder(@PathVariable String id) {
        Folder folder = getFolder(id);
        for (Member member : members.getOrDefault(folder.getId(), new ArrayList<>())) {
            if (member.getUri().startsWith(FOLDERS + "/")) {
                deleteFolder(idOf(member.getUri()));
            }
        }
        members.remove(folder.getId());
        folders.remove(folder.getId());
        members.values().forEach(list -> list.removeIf(m -> m.getUri().equals(FOLDERS + "/" + folder.getId())));
    }

    @GetMapping("/folders/{id}/members")
    public ResourceCollection<Member> findMembers(@PathVariable String id, @RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "false") boolean recursive,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        Folder folder = getFolder(id);
        List<Member> found = new ArrayList<>();
        collectMembers(folder.getId(), recursive, found);
        return page(found.stream().filter(ResourceFilter.parse(filter)).collect(Collectors.toList()), start, limit);
    }

    @PostMapping("/folders/{id}/members")
    @ResponseStatus(HttpStatus.CREATED)
    public Member addMember(@PathVariable String id, @RequestBody Member member) {
        Folder folder = getFolder(id);
        return addMemberTo(folder.getId(), member);
    }

    @DeleteMapping("/folders/{id}/members/{memberId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteMember(@PathVariable String id, @PathVariable String memberId) {
        List<Member> list = members.getOrDefault(getFolder(id).getId(), new ArrayList<>());
        if (!list.removeIf(member -> member.getId().equals(memberId))) {
            throw new NotFoundException("No member " + memberId);
        }
    }

    @GetMapping("/ancestors")
    public Ancestor ancestors(@RequestParam String childUri) {
        Ancestor ancestor = new Ancestor();
        ancestor.setUri(childUri);
        String parent = parentOf(childUri);
        while (parent != null) {
            Folder folder = folders.get(parent);
            ancestor.getAncestors().add(folder);
            parent = parentOf(FOLDERS + "/" + parent);
        }
        if (childUri.startsWith(FOLDERS + "/") && folders.containsKey(idOf(childUri))) {
            ancestor.setName(folders.get(idOf(childUri)).getName());
        }
        return ancestor;
    }

    /** Files made in a folder become its members. */
    Member addMemberTo(String folderId, Member member) {
        member.setId(UUID.randomUUID().toString());
        member.setParentFolderUri(FOLDERS + "/" + folderId);
        member.setCreatedBy(Users.current());
        member.setCreationTimeStamp(new Date());
        if (member.getType() == null) {
            member.setType("child");
        }
        String self = FOLDERS + "/" + folderId + "/members/" + member.getId();
        member.setLinks(new ArrayList<>(Arrays.asList(link("GET", "self", self, MEMBER_TYPE),
                link("DELETE", "delete", self, null), link("GET", "up", FOLDERS + "/" + folderId, FOLDER_TYPE))));
        members.computeIfAbsent(folderId, k -> new CopyOnWriteArrayList<>()).add(member);
        return member;
    }

    /** Takes the members that hold this resource out of their folders. */
    void removeMembersFor(String resourceUri) {
        members.values().forEach(list -> list.removeIf(member -> resourceUri.equals(member.getUri())));
    }

    String folderIdOf(String folderUri) {
        return getFolder(idOf(folderUri)).getId();
    }

    private Folder store(Folder folder, String parentId) {
        String id = UUID.randomUUID().toString();
        folder.setId(id);
        folder.setType("folder");
        folder.setCreatedBy(Users.current());
        folder.setCreationTimeStamp(new Date());
        folder.setModifiedTimeStamp(folder.getCreationTimeStamp());
        String self = FOLDERS + "/" + id;
        folder.setParentFolderUri(parentId == null ? null : FOLDERS + "/" + parentId);
        folder.setLinks(new ArrayList<>(Arrays.asList(
                link("GET", "self", self, FOLDER_TYPE),
                link("PUT", "update", self, FOLDER_TYPE),
                link("DELETE", "delete", self, null),
                link("DELETE", "deleteRecursively", self + "?recursive=true", null),
                link("GET", "members", self + "/members", MEMBER_TYPE),
                link("POST", "addMember", self + "/members", MEMBER_TYPE),
                link("POST", "createChild", FOLDERS + "?parentFolderUri=" + self, FOLDER_TYPE))));
        folders.put(id, folder);
        if (parentId != null) {
            Member member = new Member(self, "child");
            member.setName(folder.getName());
            member.setContentType("folder");
            addMemberTo(parentId, member);
        }
        return folder;
    }

    private void collectMembers(String folderId, boolean recursive, List<Member> found) {
        for (Member member : members.getOrDefault(folderId, new ArrayList<>())) {
            found.add(member);
            if (recursive && member.getUri().startsWith(FOLDERS + "/")) {
                collectMembers(idOf(member.getUri()), true, found);
            }
        }
    }

    private String parentOf(String resourceUri) {
        for (Map.Entry<String, List<Member>> entry : members.entrySet()) {
            if (entry.getValue().stream().anyMatch(member -> resourceUri.equals(member.getUri()))) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static String idOf(String uriOrId) {
        return uriOrId.substring(uriOrId.lastIndexOf('/') + 1);
    }

    static Link link(String method, String rel, String uri, String type) {
        Link link = new Link(method, rel, uri);
        link.setType(type);
        return link;
    }

    static <T> ResourceCollection<T> page(List<T> items, int start, int limit) {
        ResourceCollection<T> collection = new ResourceCollection<>();
        collection.setStart(start);
        collection.setLimit(limit);
        collection.setCount(items.size());
        collection.setItems(new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(items.size(), start + Math.max(0, limit)))));
        return collection;
    }

    // ---- members used by the forecasting parts
}
