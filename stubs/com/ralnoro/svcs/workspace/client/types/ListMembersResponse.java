package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's ListMembersResponse: the members of a folder. */
public class ListMembersResponse {
    private List<FilerefMemberType> members = new ArrayList<FilerefMemberType>();

    public List<FilerefMemberType> getMembers() { return members; }
    public void setMembers(List<FilerefMemberType> members) { this.members = members; }
}
