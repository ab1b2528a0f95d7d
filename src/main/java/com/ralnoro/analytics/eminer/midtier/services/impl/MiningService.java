/*
 * Gives subclasses a logger named after their runtime class, a way to open workspace sessions from
 * a factory, and readWorkFile. readWorkFile asks the session for its WORK option and assigns a
 * temporary fileref to the named file in that folder. It then reads the file as text in batches of
 * lines, and finally destroys the stream, deassigns the fileref and destroys the file service.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.OptionType;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class of the mining services: opens the workspace sessions they submit their code to
 * and logs their steps.
 */
public abstract class MiningService {

    /**
     * getClass() names the logger after the concrete subclass, not after MiningService.
     */
    private final Logger _serviceLogger = Logger.getLogger(getClass());

    protected MiningService() {
    }

    /**
     * A new workspace session on the logical workspace server of the given name, or on the
     * factory's default server when no name is given.
     */
    protected WorkspaceServiceInterface getWorkspaceService(WorkspaceFactoryServiceInterface factory, String workspaceName) {
        if (factory == null) {
            throw new IllegalStateException("no workspace factory service");
        }
        // A null or empty name falls back to the factory's default server.
        if (workspaceName == null || workspaceName.length() == 0) {
            return factory.newWorkspace();
        }
        return factory.newWorkspaceByLogicalName(workspaceName);
    }

    protected void info(String message) {
        _serviceLogger.info(message);
    }

    /**
     * Reads a text file of the session's work folder (the folder of the session's WORK option), one
     * line after the other, each ended by a new line.
     */
    protected StringBuffer readWorkFile(String filename, String separator, String encoding, WorkspaceServiceInterface workspace)
            throws Exception {
        UtilitiesServiceInterface utilities = workspace.getUtilitiesService();
        String workPath;
        try {
            OptionType work = utilities.getOption("WORK");
            workPath = work.getValue();
        } finally {
            // The utilities service is destroyed right after the WORK option is read, even if
            // reading it throws.
            utilities.destroy();
        }
        FileServiceInterface fileService = workspace.getFileService();
        AssignFileref assign = new AssignFileref();
        // For example, a work folder of "/tmp/work", a separator of "/" and "out.xml" give
        // "/tmp/work/out.xml".
        assign.setExternalFile(workPath + separator + filename);
        assign.setRequestedName("_inputfile");
        if (encoding != null) {
            // For example, "UTF-8" yields the host option encoding="UTF-8" nobom; a null encoding
            // sets no host option.
            assign.setHostOptions("encoding=\"" + encoding + "\" nobom");
        }
        FilerefServiceInterface fileref = fileService.assignFileref(assign);
        TextStreamServiceInterface stream = null;
        try {
            TextStreamOpenMode openMode = new TextStreamOpenMode();
            openMode.setOpenMode(StreamOpenModeType.READ);
            openMode.setMaxLineLength(8192);
            stream = fileref.openTextStream(openMode);
            ReadLines readLines = new ReadLines();
            readLines.setNumLinesRequested(20);
            StringBuffer buffer = new StringBuffer();
            // Lines are requested 20 at a time, each at most 8192 long, and the loop stops at the
            // first empty batch.
            for (List<String> lines = stream.readLines(readLines).getTextLines().getItem(); lines.size() > 0;
                    lines = stream.readLines(readLines).getTextLines().getItem()) {
                for (String line : lines) {
                    buffer.append(line).append('\n');
                }
            }
            return buffer;
        } finally {
            if (stream != null) {
                stream.destroy();
            }
            DeassignFileref deassign = new DeassignFileref();
            // Deassigns by the name the server reports for the fileref, which is not necessarily
            // the requested "_inputfile".
            deassign.setName(fileref.getFilerefName());
            try {
                // The nested finally destroys the file service even when the deassign fails.
                fileService.deassignFileref(deassign);
            } finally {
                fileService.destroy();
            }
        }
    }
}
