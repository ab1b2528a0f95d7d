package com.ralnoro.risk.common.mva;

import com.ralnoro.hprisk.server.RiskServerStandIn;
import com.ralnoro.svcs.local.LocalWorkspace;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FilerefInfo;
import com.ralnoro.svcs.workspace.client.types.FilerefMemberType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.io.File;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Stand-in for a workspace session of the compute server that the risk mid tier works in (outside
 * platform server, not here): the workspace stand-in of this machine (LocalWorkspace), whose files
 * are this machine's files (folders listed, file references to folders and files with their
 * members), and which hands the risk server's procedure (proc hprisk) that it is sent to the stand-in
 * of the risk server (com.ralnoro.hprisk.server.RiskServerStandIn), which starts in this process.
 */
public class MvaWorkspace extends LocalWorkspace {

    public LanguageServiceInterface getLanguageService(Object profile) {
        final LanguageServiceInterface session = super.getLanguageService(profile);
        return new LanguageServiceInterface() {
            public void submit(SubmitType request) {
                RiskServerStandIn.submit(request.getSourceLine());
                session.submit(request);
            }

            public SASLogSummary getSASLogSummary() {
                return session.getSASLogSummary();
            }

            public void reset() {
                session.reset();
            }

            public void destroy() {
                session.destroy();
            }

            public FlushListResponse flushList(FlushListType request) {
                return session.flushList(request);
            }

            public LinesResponseType flushListLines(FlushLinesInputType request) {
                return session.flushListLines(request);
            }

            public FlushLogResponse flushLog(FlushLogType request) {
                return session.flushLog(request);
            }

            public LinesResponseType flushLogLines(FlushLinesInputType request) {
                return session.flushLogLines(request);
            }

            public ArrayOfLanguageEventsType getLanguageEvents() {
                return session.getLanguageEvents();
            }

            public void submitLines(SubmitLinesType lines) {
                session.submitLines(lines);
            }

            public void setAsync(SetAsync async) {
                session.setAsync(async);
            }
        };
    }

    private static Calendar time(File file) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(file.lastModified());
        return time;
    }

    public FileServiceInterface getFileService() {
        final FileServiceInterface files = super.getFileService();
        return new FileServiceInterface() {
            public FilerefServiceInterface assignFileref(AssignFileref assignment) {
                final File file = new File(assignment.getExternalFile());
                return new FilerefServiceInterface() {
                    public void destroy() {
                    }

                    public FileInfo getFileInfo() {
                        FileInfo info = new FileInfo();
                        FileInfo.Status status = new FileInfo.Status();
                        status.setValue(file.exists() ? (file.canRead() ? FileInfoStatusType.FILE_EXISTS : FileInfoStatusType.NOT_AUTHORIZED)
                                : FileInfoStatusType.NO_FILE);
                        info.setStatus(status);
                        info.setName(file.getName());
                        info.setPath(file.getPath());
                        info.setDirectory(file.isDirectory());
                        info.setSize(file.length());
                        info.setModified(file.lastModified());
                        info.setModifiedTime(time(file));
                        return info;
                    }

                    public FilerefInfo getInfo() {
                        FilerefInfo info = new FilerefInfo();
                        info.setFileInfo(getFileInfo());
                        return info;
                    }

                    public ListMembersResponse listMembers(ListMembersOutputControlType control) {
                        ListMembersResponse response = new ListMembersResponse();
                        File[] members = file.listFiles();
                        for (int i = 0; members != null && i < members.length; i++) {
                            FilerefMemberType member = new FilerefMemberType();
                            member.setName(members[i].getName());
                            member.setSize(BigInteger.valueOf(members[i].length()));
                            member.setModtime(time(members[i]));
                            response.getMembers().add(member);
                        }
                        return response;
                    }

                    // In this stub a file reference cannot open a stream, so any caller that reads
                    // or writes a file's contents through a file reference gets an
                    // UnsupportedOperationException; the workspace server's file reference service
                    // opens one.
                    public BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType mode) {
                        throw new UnsupportedOperationException("openBinaryStream");
                    }

                    public TextStreamServiceInterface openTextStream(TextStreamOpenMode mode) {
                        throw new UnsupportedOperationException("openTextStream");
                    }
                };
            }

            public void deleteFile(DeleteFile file) {
                files.deleteFile(file);
            }

            public void destroy() {
                files.destroy();
            }

            public ListFilesResponse listFilesInPath(FilesInPathType path) {
                ListFilesResponse response = new ListFilesResponse();
                File[] list = new File(path.getPath()).listFiles();
                for (int i = 0; list != null && i < list.length; i++) {
                    response.getFiles().add(new SASFile(list[i].getName(), list[i].length(), list[i].lastModified(),
                            list[i].isDirectory() ? TypeCategoriesType.TYPE_CATEGORY_DIRECTORY : TypeCategoriesType.TYPE_CATEGORY_FILE));
                }
                return response;
            }
        };
    }
}
