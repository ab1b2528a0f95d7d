/*
 * getFilerefName is the only default method and throws UnsupportedOperationException; the six
 * others are abstract.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FilerefInfo;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;

/** Stand-in for the platform's FilerefServiceInterface: a file reference in a workspace. */
public interface FilerefServiceInterface {
    void destroy();
    FileInfo getFileInfo();
    FilerefInfo getInfo();
    ListMembersResponse listMembers(ListMembersOutputControlType control);
    BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType mode);
    TextStreamServiceInterface openTextStream(TextStreamOpenMode mode);

    default String getFilerefName()
    {
      throw new UnsupportedOperationException("getFilerefName");
    }
}
