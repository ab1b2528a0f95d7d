package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Spring controller responsible for parsing the request parameters and returning the appropriate JSP for the batch density listing.
 **/
public class BatchDensityController extends BaseNavigationController
{
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey()
    {
	    return "jobStat.batchDensity.txt";
    }

	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
	 */
    @Override
    @SuppressWarnings( { "unchecked", "cast" } )
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
        try {
			QueueManagerProxy queueMgr = getQM(request);
           
            String dateStr = request.getParameter("targetDate");
            
            // An absent or empty targetDate parameter means the listing is for the current date
            // and time.
            Date targetDate = new Date();
            
			// The user's browser locale, as taken from the request
            Locale userLocale = (Locale)model.get("modattrUserLocale");
            
            if(!QueueClientUtil.isEmpty(dateStr))
            	targetDate = QueueUtil.convertYearMonthDayDigitStringToTime(dateStr);

			// The locale comes from the attribute the base class puts in before calling
			// initializeModel.
			List jobDensityLists = queueMgr.getJobDensityListing(targetDate, userLocale);

			model.put("modattrTargetDate", targetDate);

			// Set the lists returned from the QueueManager into the model under the appropriate names
			List analTypeStats = (List)jobDensityLists.get(0);
			model.put("modattrAnalTypeStats", analTypeStats);
            List dateList = (List)jobDensityLists.get(1);
            model.put("modattrDateList", dateList);
            List hourOfDayItems = (List)jobDensityLists.get(2);
            model.put("modattrHourOfDayItems", hourOfDayItems);
			
            // Set the values needed to identify markings on the graph for slow and really slow jobs
            model.put("modattrJobDensitySlowCutoff", configProvider.getJobDensitySlowJobCutoff());
            model.put("modattrJobDensitySlowerCutoff", configProvider.getJobDensityReallySlowJobCutoff());
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
}
