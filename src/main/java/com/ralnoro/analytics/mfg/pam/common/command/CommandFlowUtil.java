/*
 * Appends command, executor, comment and timing events to one tab-separated file in the JVM temp
 * directory, and reads them back as CommandFlowLine objects. Every writer goes through writeLine,
 * which opens the file in append mode for each line. writeLine, delete and read are static
 * synchronized, so they share the class lock and a read in this JVM never sees a half-written
 * line. Text fields are cleaned so each event stays one line of eleven fields.
 */
package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFlowLine;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The command flow timings log: one file that the command stream writes a line to as each command
 * starts (CmdStart) and ends (CmdEnd). Each line holds, separated by tabs: user, command id, type,
 * command name, text, log path, run time, start time, wait time, log time (milliseconds) and the
 * time of the start or end.
 */
public class CommandFlowUtil {

    /**
     * Resolved once when the class loads; every writer and the reader use this one path.
     */
    private static final File COMMAND_FLOW_TIMINGS_LOG_FILE = new File(System.getProperty("java.io.tmpdir"), "pamCommandFlowTimings.log");

    private CommandFlowUtil() {
    }

    public static synchronized void deleteCommandFlowTimingsLogFile() {
        // The result of delete is ignored, so a missing file or a failed delete passes silently.
        COMMAND_FLOW_TIMINGS_LOG_FILE.delete();
    }

    public static void writeCommandToFlowLog(MfgCommonsLogger logger, CommandBase command, boolean isEnd) {
        long now = System.currentTimeMillis();
        Date runDate = command.getRunDate();
        Date doneDate = command.getDoneDate();
        long startTime = runDate == null ? 0 : runDate.getTime();
        // Run time is logged only on the end event: done time minus run time, or now minus run
        // time while not yet done. For example, run 1000 and done 4500 give 3500, and no run date
        // gives 0.
        long runTime = isEnd && runDate != null ? (doneDate == null ? now : doneDate.getTime()) - startTime : 0;
        // The command type goes in the text column and the log path stays empty; wait seconds
        // become milliseconds, so 3 is logged as 3000, and only on the end event.
        writeLine(logger, command.getUserUniqueName(), command.getUniquifier(), isEnd ? "CmdEnd" : "CmdStart",
                command.getCommandUniqueName(), command.getCommandType(), "", runTime, startTime,
                isEnd ? command.getWaitSeconds() * 1000 : 0, 0, now);
        if (isEnd) {
            command.setFlowLogEndWritten();
        }
    }

    public static void writeExecutorToFlowLog(MfgCommonsLogger logger, ExecutorBase executor, boolean isEnd) {
        // End lines take the run time from the executor's statistics; start lines log 0.
        long runTime = isEnd && executor.getStatistics() != null ? executor.getStatistics().getExecutorRunTime() : 0;
        writeLine(logger, executor.getUserUniqueName(), executor.getUniquifier(), isEnd ? "ExecEnd" : "ExecStart",
                executor.getExecutorGenericName(), "", "", runTime, 0, 0, 0, System.currentTimeMillis());
    }

    public static void writeCommentToCommandFlowLog(String userId, String commandId, String type, String text) {
        // No logger is passed, so a failed write here is dropped without a message.
        writeLine(null, userId, commandId, type, "", text, "", 0, 0, 0, 0, System.currentTimeMillis());
    }

    /** A timings line: the run time from start to finish (the middle time, -1 when there is none, is not logged). */
    public static void writeTimingsToCommandFlowLog(String type, String userId, String commandId, long startTime, long middleTime, long finishTime) {
        // For example, start 2000 and finish 5000 log a run time of 3000 with start time 2000.
        writeLine(null, userId, commandId, type, "", "", "", finishTime - startTime, startTime, 0, 0,
                System.currentTimeMillis());
    }

    public static void writeTimingsToCommandFlowLog(String type, long startTime, long middleTime, long finishTime) {
        writeTimingsToCommandFlowLog(type, "", "", startTime, middleTime, finishTime);
    }

    private static synchronized void writeLine(MfgCommonsLogger logger, String userId, String commandId, String type, String name,
            String lineText, String commandLogPath, long runTime, long startTime, long waitTime, long logTime, long time) {
        // Append mode creates the file when it is missing, and the writer is closed after each
        // line.
        try (PrintWriter out = new PrintWriter(new FileWriter(COMMAND_FLOW_TIMINGS_LOG_FILE, true))) {
            out.println(clean(userId) + '\t' + clean(commandId) + '\t' + type + '\t' + clean(name) + '\t' + clean(lineText) + '\t'
                    + clean(commandLogPath) + '\t' + runTime + '\t' + startTime + '\t' + waitTime + '\t' + logTime + '\t' + time);
        } catch (IOException e) {
            if (logger != null)
                logger.error("Failed to write the command flow timings log " + COMMAND_FLOW_TIMINGS_LOG_FILE, e);
        }
    }

    private static String clean(String text) {
        // Null becomes empty, and tabs and line breaks become spaces, so one field can neither add
        // columns nor start a new line.
        return text == null ? "" : text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    public static synchronized List<CommandFlowLine> readCommandFlowLogItems(MfgCommonsLogger logger) throws IOException {
        List<CommandFlowLine> lines = new ArrayList<CommandFlowLine>();
        // With no file yet, the result is an empty list rather than an error.
        if (!COMMAND_FLOW_TIMINGS_LOG_FILE.exists()) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(COMMAND_FLOW_TIMINGS_LOG_FILE))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                // Short lines are skipped with a warning, which needs a non-null logger.
                if (f.length < 11) {
                    logger.warn("Skipped a command flow timings line: " + line);
                    continue;
                }
                // A non-numeric time column makes parseLong throw, which ends the whole read
                // instead of skipping that line.
                lines.add(new CommandFlowLine(f[0], f[1], f[2], f[3], f[4], f[5], Long.parseLong(f[6]), Long.parseLong(f[7]),
                        Long.parseLong(f[8]), Long.parseLong(f[9]), Long.parseLong(f[10])));
            }
        }
        return lines;
    }
}
