package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring REST Controller for operations on the Jobs resources collection.
 */
@Controller
@RequestMapping(value="/jobs")
public class JobCollectionController extends BaseController {

    private static final Logger logger = Logger.getLogger(JobCollectionController.class);

    @Autowired
    private JobService service;

    /**
     * Retrieve jobs. There are optional parameters.
     * 
     * @param projectId      optional; filter by projectId.
     * @param viewType       optional; determines what job data is returned;
     *          the default is 'summary'.
     *          values:
     *          'detailed' will return all job data.
     *          'summary' will return only a few items about the job.
     *          'id' will return only the ids of the jobs.
     * @param filter         optional; filters the jobs returned.
     * @param sortBy         optional; sorts the job representations when completed
     * @param start          optional; start index within the collection of jobs
     * @param limit          optional; number of jobs to include in this view
     * @return               Collection of jobs optionally filtered to a specific
     *         project.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.collection+json",
                "application/vnd.sas.collection+xml",
                "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ResourceCollection<Job>>
        findAll(@RequestParam(value="projectId", required=false)   String projectId,
                @RequestParam(value="view", required=false)        String viewType,
                @RequestParam(value="filter", required=false)      String filter,
                @RequestParam(value="sortBy", required=false)      String sortBy,
                @RequestParam(value="start", required=false)       Long start,
                @RequestParam(value="limit", required=false)       Integer limit)
        throws FactoryMinerException
    {
        // projectId is written as the text null when it is absent; the other parameters are left
        // out of the message.
        logger.debug("findAll(projectId = " + (projectId == null ? "null" : projectId)
                + ", [ViewType/Sorting/Pagination info])");

        // Jobs default to the SUMMARY view, unlike the flow status and imputation collections,
        // which default to DETAILED.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
                ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        // projectId is passed on even when it is absent (null).
        List<Job> domainList = service.findAll(projectId, null, listOptions);

        Links links = new Links();
        // This self link ends in a slash, unlike the other collections' self links. The mapping
        // value {"", "/"} accepts both forms.
        links.add(new Link("GET", "self", "/jobs/"));

        // The count is the size of the returned list, meaning the jobs in this response, not a
        // total. start and limit are echoed as received and may be null.
        ResourceCollection<Job> collection = new ResourceCollection<Job>(
                domainList, start, limit, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.job+json," +
                "application/vnd.sas.factoryminer.job+xml");
        // This is logged only after the collection is built, so a failing service call never
        // reaches this message.
        logger.debug("findAll completed successfully");
        return new ResponseEntity<ResourceCollection<Job>>(collection, HttpStatus.OK);
    }
}
