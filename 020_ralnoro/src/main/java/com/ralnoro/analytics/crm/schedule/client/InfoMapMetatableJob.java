/*
 * Describes a scheduled job for one business context, built on JobDO. The context id, set through
 * the constructor or the setter, serves as both the job name and the single job argument. The
 * directive is always "imap", and the description comes from ScheduleClientHelper.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/***************************************************************************************************
 * InfoMapMetatableJob is a job that generates information map metadata for a business context.
 ***************************************************************************************************/
public class InfoMapMetatableJob extends JobDO
{
    private static final long serialVersionUID = 2L;

    private static final int NUM_NON_TYPE_LIST_ARGS = 1;

    protected String _bcId;

    protected String _infoMapPath;

    /*
     * Constructors
     */

    public InfoMapMetatableJob()
    {

    }

    public InfoMapMetatableJob(String bcId)
    {
        setBCId(bcId);
    }

    public String getBCId()
    {
        return _bcId;
    }

    public void setBCId(String bcId)
    {
        _bcId = bcId;
    }

	public String getInfoMapPath()
	{
		return _infoMapPath;
	}

	public void setInfoMapPath(String infoMapPath)
	{
		_infoMapPath = infoMapPath;
	}

	
	
	
	
	
    /*
     * Abstract method implemenations.
     */
    public String getSchedulingDetails() throws ApplicationException
    {
        return "";
    }

    protected String getJobName()
    {
        // The job name is the business context id, so it is null until setBCId or the one-argument
        // constructor has run.
        return _bcId;
    }

    public String getJobDescription()
    {
        return ScheduleClientHelper.createMetadataGenerationDetailsString(this);
    }

    protected Object getDirective()
    {
        return "imap";
    }

    public Object[] getJobSpecificArgs()
    {
        Object[] args = new Object[1];

        // Exactly one argument is produced: the business context id passed through quoteIt. The
        // info map path is not among the arguments.
        args[0] = quoteIt(_bcId);

        return args;
    }

}
