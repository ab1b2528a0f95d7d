package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.List;

public class InfoMapMetatableJob extends JobDO {
	private static final long serialVersionUID = 2L;

	protected List _typeList;
	/**
	 * Number of fixed leading entries in getJobSpecificArgs. Keep it in step with that method's
	 * layout.
	 */
	private static final int NUM_NON_TYPE_LIST_ARGS = 3;

	protected String _infoMapURL;
	protected boolean _clearCache;
	protected int _flag;
	private FolderDO _folder;

	/** Constructor - support creating instance by reflection */
	public InfoMapMetatableJob() {
	}

	/** Constructor */
	public InfoMapMetatableJob(String infoMapURL) {
		this.setInfoMapURL(infoMapURL);
	}
	
	public String getInfoMapURL() {
		return _infoMapURL;
	}
	
	public void setInfoMapURL(String infoMapURL) {
		_infoMapURL = infoMapURL;
	}

	/**
	 * The list of metatables contained in the InfoMap that need to be refreshed.
	 * 
	 * @return Returns the typeList.
	 */
	public List getTypeList() {
		return _typeList;
	}
	/**
	 * The list of metatables contained in the InfoMap that need to be refreshed.
	 * 
	 * @param typeList The typeList to set.
	 */
	public void setTypeList(List typeList) {
		// Stores a copy, so later changes to the caller's list don't reach the job. A null list
		// throws NullPointerException.
		_typeList = new ArrayList(typeList);
	}

	/**
	 * Return true if this InfoMap should be removed from the metadata cache upon
	 * completion of the refresh.
	 * 
	 * @return Returns the _clearCache.
	 */
	public boolean getClearCache() {
		return _clearCache;
	}
	/**
	 * Set true if this InfoMap should be removed from the metadata cache upon
	 * completion of the refresh.
	 * 
	 * @param clearCache The _clearCache to set.
	 */
	public void setClearCache(boolean clearCache) {
		_clearCache = clearCache;
	}

	/**
	 * Returns the flag that indicates the method of retrieving metadata for the InfoMap.
	 * 
	 * @return Returns the flag.
	 */
	public int getFlag() {
		return _flag;
	}
	/**
	 * Sets the flag that indicates the method of retrieving metadata for the InfoMap.
	 * 
	 * @param flag The flag value to set.
	 */
	public void setFlag(int flag) {
		_flag = flag;
	}

	public String getSchedulingDetails() throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		return "";
	}

	/**
	 * @return the default job name.
	 */
	protected String getJobName() {
		// ScheduleClientHelper labels the job with the text after the last "." of this URL.
		return _infoMapURL;
	}

	public String getJobDescription() {
		return ScheduleClientHelper.createMetadataGenerationDetailsString(this);
	}

	protected Object getDirective() {
		return "imap";
	}

	/**
	 * Layout is the quoted URL, clearCache, flag, then one quoted entry per type. For example, two
	 * types give 3 + 2 = 5 args, with the types at indexes 3 and 4.
	 */
	public Object[] getJobSpecificArgs() {

		String infoMapURL = quoteIt(_infoMapURL);
		Boolean clearCache = _clearCache;
		Integer flag = new Integer(_flag);
		Object[] args;

		// A null or empty type list yields only the three fixed args.
		if ((_typeList != null) && (_typeList.size() > 0)) {
			int numArgs = _typeList.size() + NUM_NON_TYPE_LIST_ARGS;
			args = new Object[numArgs];
			int i = 0;
			args[i++] = infoMapURL;
			args[i++] = clearCache;
			args[i++] = flag;
			for (; i < numArgs; i++) {
				// Shifts back by the fixed count, so args index 3 reads type index 0.
				args[i] = quoteIt(_typeList.get(i - NUM_NON_TYPE_LIST_ARGS).toString());
			}
		} else {
			args = new Object[] {infoMapURL, clearCache, flag};
		}

		return args;
	}

	/**
	 * @return Returns the job's folder.
	 */
	public FolderDO getFolder() {
		return _folder;
	}
	/**
	 * @param folder The job's folder to set.
	 */
	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

    // members taken from the fuller copy of this class (020_ralnoro)


    protected String _bcId;


    protected String _infoMapPath;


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


    /** The name of the business context whose metadata the job generates. */
    protected String _bcName;


	public void setBcName(String bcName)
	{
		_bcName = bcName;
	}
}
