/*
 * Deletes command log files under the command log root in two passes per run: first files older
 * than a cutoff, then directories that belong to no known user. The age pass walks the tree
 * recursively and deletes files under subdirectories by modification time. It collects the deleted
 * paths so the error index can be rewritten, and collects directories found empty so they can be
 * removed afterwards. The second pass compares each top-level directory name with the
 * directory-to-user mapping built from the user attributes cache. Each pass logs the failures it
 * catches rather than rethrowing them, so doWork can still record the run.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HousekeepingCommandLogManagerImpl implements HousekeepingWorkUnitInterface {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    private long runInterval;
    private long lastRun;

    /**
     * Age in days after which files outside the 00000000 directory expire; converted to
     * milliseconds on each age pass.
     */
    private long daysOldForNormalCommandLogsToExpire;
    /**
     * Age in hours after which files directly inside a directory named 00000000 expire.
     */
    private long hoursOldForSystemCommandLogsToExpire;

    /**
     * Assigned from the bean locator on each unknown-user pass rather than at construction.
     */
    private UserAttributesManager userAttributesManager;

    public HousekeepingCommandLogManagerImpl(long runInterval, long daysOldForNormalCommandLogsToExpire,
                                             long hoursOldForSystemCommandLogsToExpire) {
        this.runInterval = runInterval;
        this.daysOldForNormalCommandLogsToExpire = daysOldForNormalCommandLogsToExpire;
        this.hoursOldForSystemCommandLogsToExpire = hoursOldForSystemCommandLogsToExpire;
    }

    @Override
    public String getName() {
        return "commandLogPruner";
    }

    @Override
    public long getRunInterval() {
        return runInterval;
    }

    @Override
    public long getLastRun() {
        return lastRun;
    }

    @Override
    public void doWork() throws PAMException {
        // The age pass runs first, so old files inside unknown-user directories are still reported
        // for the error index rewrite before that directory is emptied without reporting.
        pruneOlderCommandLogFiles();
        pruneUnknownUserCommandLogFiles();
        lastRun = System.currentTimeMillis();
    }

    private void pruneUnknownUserCommandLogFiles() {

        try {

            File commandLogFileRootPath = CommandLogUtil.getCommandLogDirectoryPath();
            File childFiles[] = commandLogFileRootPath.listFiles();

            // 1) Get all distinct users
            // 2) For each one, test if the dir exists in the subdirs for the command log root path
            // 3) Files for directories that are not a match should be deleted.

            userAttributesManager = PAMSpringBeanLocator.getUserAttributesManager();
            userAttributesManager.buildUserAttributesCache();
            // Only membership in the key set (directory names) is used here; the mapped values are
            // not read.
            Map<String, String> userDirectoryMapping = userAttributesManager.getDirectoryNameToUserMappings();

            // Go through each entry in the command log that has a user "dir"
            // For each dir, if it does not belong to a known user, it will get pruned
            for(int i=0; i<childFiles.length; i++) {
                File childFile = childFiles[i];
                String filePath = childFile.getAbsolutePath();
                if(childFile.isDirectory()) {
                    // Takes the text after the last separator, which is the directory's own name;
                    // for example, root/ab12 gives "ab12".
                    String folderName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                    if(!userDirectoryMapping.keySet().contains(folderName)) {
                        // Only entries directly inside the directory are deleted, and these paths
                        // are not passed to the error index. File.delete does not remove a
                        // directory that still has entries, so a subdirectory with content stays,
                        // and the delete at 132 then returns false.
                        String innerDirectoryFiles[] = childFile.list();
                        for (int j = 0; j < innerDirectoryFiles.length; j++) {
                            File fileInDirectory = new File(childFile, innerDirectoryFiles[j]);
                            fileInDirectory.delete();
                        }
                        childFile.delete();
                    }
                }
            }
        }
        catch(PAMException e) {
            logger.error("Failure during unknown user command log pruning: " + e.getLocalizedMessage());
        }
    }

    private void pruneOlderCommandLogFiles() {

        try {

            List<String> filePathsPruned = new ArrayList<String>();
            List<File> emptyDirectories = new ArrayList<File>();

            long dateTimeNow = System.currentTimeMillis(); // epoch fmt

            // Convert days and hours into millis
            long dateTimeGoingBackForNormalFiles = daysOldForNormalCommandLogsToExpire*24L*60L*60L*1000L;
            long dateTimeGoingBackForSystemFiles = hoursOldForSystemCommandLogsToExpire*60L*60L*1000L;

            // The cutoffs are absolute epoch times; a file whose lastModified is earlier than its
            // cutoff is old enough to delete.
            long dateTimeTooOldForNormalFiles = dateTimeNow - dateTimeGoingBackForNormalFiles;
            long dateTimeTooOldForSystemFiles = dateTimeNow - dateTimeGoingBackForSystemFiles;

            File commandLogFileRootPath = CommandLogUtil.getCommandLogDirectoryPath();
            File childFiles[] = commandLogFileRootPath.listFiles();

            // At the root level, plain files are skipped and system rules are off. Each
            // subdirectory then decides system rules from its own name.
            pruneCommandLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, true, false, filePathsPruned, emptyDirectories);

            // The error index is rewritten only when at least one file was deleted.
            if(filePathsPruned.size() > 0) {
                CommandLogUtil.rewriteErrorIndex(filePathsPruned);
            }

            // Delete the deepest directories first
            for(int i = emptyDirectories.size()-1;i>=0;i--) {
                File emptyDir = emptyDirectories.get(i);
                try {
                    emptyDir.delete();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // Note: If the call to get the command log root path fails, the outer catch will log it and
            // pruning is tried again later.
        }
        catch(Exception e) {
            logger.error("Failure during old command log pruning: " + e.getLocalizedMessage());
        }
    }

    /**
     * Recursive walk over files and directories. For each directory, it recurses with skipping off
     * and system rules set from that directory's name, then records the directory if it has no
     * entries afterwards. Plain files are skipped where skipping is on, and otherwise deleted when
     * older than the chosen cutoff. filePathsPruned and emptyDirectories are accumulators shared
     * across the whole walk.
     */
    private void pruneCommandLogFilesInternal(File files[], long dateTimeTooOldForNormalFiles, long dateTimeTooOldForSystemFiles, boolean skipDeletingAtThislevel, boolean deleteUsingSystemRules,
                                              List<String> filePathsPruned, List<File> emptyDirectories) {

        for(int i=0; i<files.length; i++) {
            File childFile = files[i];
            if(childFile.isDirectory()) {
                String fName = childFile.getName();
                // Case-insensitive. Only files directly inside a directory named 00000000 use the
                // hours-based cutoff; its own subdirectories get the days-based one unless they
                // carry the same name.
                boolean isSystemDirectory = fName.equalsIgnoreCase("00000000");
                File childFiles[] = childFile.listFiles();
                pruneCommandLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, false, isSystemDirectory, filePathsPruned, emptyDirectories);
                // The directory is listed again after the recursive pass, so one whose files were
                // all just deleted counts as empty. One that still holds an empty subdirectory
                // does not.
                if(childFile.listFiles().length == 0) {
                    emptyDirectories.add(childFile);
                }
            }
            else if(skipDeletingAtThislevel) {
                // Do nothing, just skip deleting
            }
            else {
                long dateTimeToUseForComparison = deleteUsingSystemRules ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles;
                long lastModified = childFile.lastModified();
                // Strict less-than, so a file modified exactly at the cutoff is kept. With a
                // 48-hour system cutoff, a file in 00000000 last changed 50 hours ago is deleted,
                // and one changed 47 hours ago is kept.
                if(lastModified < dateTimeToUseForComparison) {
                    // filePathsPruned list if populated here later on will be used to prune relevant
                    // rows from the error index.
                    filePathsPruned.add(childFile.getAbsolutePath());
                    childFile.delete();
                }
            }
        }
    }
}
