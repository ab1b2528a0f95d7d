package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jct.UpdateRuncodeInJobControlTableTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Change the runcode in the job control table for the input job ID.
 */
public class ChangeRunCodeInJobControlTableCommand extends BaseCommand {

    private String _parmslSchemaName;
    private String _jobIds;
    private String _currentRuncode;
    private String _finalRuncode;

    /**
     * Constructor.
     * 
     * @param si Session information.
     * @param parmslSchemaName Name of the parmsl schema.
     */
    public ChangeRunCodeInJobControlTableCommand(SessionInfo si, String parmslSchemaName) {
        // This form leaves the job IDs null, so preprocess throws IllegalArgumentException. Only
        // the five-argument constructor yields a command that can run.
        super(si);
        _parmslSchemaName = parmslSchemaName;
    }

    /**
     * Constructor. Use to change runcode from one code to another code.
     * 
     * @param si Session information.
     * @param parmslSchemaName Name of the parmsl schema.
     * @param jobIds IDs of the jobs to modify.
     * @param currentRuncode Code the jobs are currently in.
     * @param finalRuncode Code the jobs will be updated with.
     */
    public ChangeRunCodeInJobControlTableCommand(SessionInfo si, String parmslSchemaName, String jobIds, String currentRuncode,
            String finalRuncode) {
        super(si);
        _parmslSchemaName = parmslSchemaName;
        _jobIds = jobIds;
        _currentRuncode = currentRuncode;
        _finalRuncode = finalRuncode;
    }

    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        // Only null is rejected; an empty string is passed on to the task.
        if (_jobIds == null) {
            throw new IllegalArgumentException("Must specify job ID to change runcode");
        }
        // The task gets no job. All job IDs go to it as one string, together with the old and new
        // runcodes.
        tasks.add(new UpdateRuncodeInJobControlTableTask(null, _jobIds, _parmslSchemaName, _currentRuncode, _finalRuncode));
        return tasks;
    }

}
