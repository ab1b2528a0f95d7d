package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Spring controller responsible for parsing the request parameters and returning the appropriate JSP for the batch density details listing.
 **/
public class BatchDensityDetailsController extends BaseNavigationController
{
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey()
    {
	    return "jobStat.batchDensityDetail.txt";
    }

	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
	 */
    @Override
    @SuppressWarnings( { "unchecked", "cast" } )
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
        try {
             QueueManagerProxy queueMgr = getQM(request);
			// The user's browser locale, as taken from the request
            Locale userLocale = (Locale)model.get("modattrUserLocale");
            
            String targetDate = request.getParameter("targetDate");
            String analyisType = request.getParameter("analysisType");
            String timeSlot = request.getParameter("timeSlot");
			String jobType = request.getParameter("jobType");
			
			// job filter: 0 = all jobs, 1 = slow jobs, 2 = slower jobs
			int jobFilterType = 0;
			// jobType is required. A missing parameter throws NullPointerException, which is
			// wrapped as a QueuingException. Any unrecognized value keeps filter 0, meaning all
			// jobs.
			if (jobType.equalsIgnoreCase("all"))
			{
				jobFilterType = 0;
			}
			else if (jobType.equalsIgnoreCase("slow"))
			{
				jobFilterType = 1;
			}
			else if (jobType.equalsIgnoreCase("slower"))
			{
				jobFilterType = 2;
			}
			
			// targetDate, analysisType and timeSlot go through as raw strings, possibly null. No
			// date parsing happens here, unlike BatchDensityController.
			List data = queueMgr.getJobDensityDetailListing(targetDate,	analyisType, timeSlot, jobFilterType, userLocale);

			// The detail listing must hold at least two lists, in this order: density detail items
			// and analysis-type performance items.
			List jobDensityDetailItems = (List)data.get(0);
			model.put("modattrDensityDetailItems", jobDensityDetailItems);
			
			List analTypePerformItems = (List)data.get(1);
			model.put("modattrAnalTypePerformItems", analTypePerformItems);
			
			model.put("modattrAnalType", analyisType);
			model.put("modattrJobType", jobType);
			model.put("modattrTimeSlot", timeSlot);
            
            // Set the values needed to identify markings on the view for slow and really slow jobs
            model.put("modattrJobDensitySlowCutoff", configProvider.getJobDensitySlowJobCutoff());
            model.put("modattrJobDensitySlowerCutoff", configProvider.getJobDensityReallySlowJobCutoff());
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
}
