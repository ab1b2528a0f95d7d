/*
 * Fronts a decision engine for the REST layer. The constructor fixes the base URL and hands it to
 * LinkFactory. The getters wrap the engine from EngineManager in fresh definition managers. Two
 * entry points run a decision request: createDecision runs it on the calling thread and turns any
 * failure into an InternalServerException, while submitJob queues the same run on the shared
 * ExecutorService and only logs failures. initialize and shutdown only write log banners and touch
 * no state, and every call fetches the engine from EngineManager again rather than caching it.
 */
package com.ralnoro.dcsv.exec;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.dcsv.rest.exceptions.DecisionNotFoundException;
import com.ralnoro.dcsv.rest.exceptions.InternalServerException;
import com.ralnoro.dcsv.rest.exceptions.RESTException;
import com.ralnoro.dcsv.rest.util.LinkFactory;
import com.ralnoro.rtdm.implementation.EngineManager;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMethod;

public class DecisionServicesExecution
{
    private static final Logger _logger = Logger.getLogger(DecisionServicesExecution.class);

    /**
     * Base URL after the path rewrite; it is logged by initialize and given to LinkFactory.
     */
    private final String _baseUrl;
    private final EngineManager _engineManager;
    /**
     * Executor supplied by the caller; shutdown in this class only logs and never stops it.
     */
    private final ExecutorService _asyncExecutor;

    public DecisionServicesExecution(String baseUrl, EngineManager engineManager,
        ExecutorService asyncExecutor)
    {
        super();
        // Every occurrence of the engine REST path is replaced, so a base ending in /RTDM/rest
        // ends in /SASDecisionServices/rest, and a base without that segment passes through
        // unchanged. A null baseUrl throws NullPointerException here.
        _baseUrl = baseUrl.replace("/RTDM/rest", "/SASDecisionServices/rest");
        _engineManager = engineManager;
        _asyncExecutor = asyncExecutor;
        // The setter is static, so the base it receives is not tied to this instance; links built
        // later, such as those of getRootLinks, go through LinkFactory.
        LinkFactory.setBaseUrl(_baseUrl);
    }

    public void initialize()
    {
        _logger.info("********************************************************************************");
        _logger.info("* Initializing SAS Decision Services Execution REST Services...");
        _logger.info("********************************************************************************");
        _logger.info("* Engine url: " + _baseUrl);
        _logger.info("* SAS Decision Services Execution REST Services initialization complete.");
        _logger.info("********************************************************************************");
    }

    public void shutdown()
    {
        _logger.info("********************************************************************************");
        _logger.info("* Shutting down SAS Decision Services Execution REST Services...");
        _logger.info("********************************************************************************");

        _logger.info("* SAS Decision Services Execution REST Services shutdown complete.");
        _logger.info("********************************************************************************");
    }

    /**
     * Returns one GET link to the decision definitions collection, advertising the collection
     * media type; LinkFactory received the base URL in the constructor.
     */
    public Links getRootLinks()
    {
        Links retVal = new Links();
        retVal.add(LinkFactory.create(RequestMethod.GET, "decisionDefinitions", "/decisionDefinitions",
            "application/vnd.sas.collection"));
        return retVal;
    }

    /**
     * Each of these getters builds a new manager around the engine current at call time; nothing
     * is cached, so every call yields an independent instance.
     */
    public DecisionDefinitionSummaryManager getDecisionDefinitionSummaryManager()
    {
        DecisionDefinitionSummaryManager retVal = new DecisionDefinitionSummaryManager(_engineManager.getEngine());
        return retVal;
    }

    public DecisionDefinitionManager getDecisionDefinitionManager()
    {
        DecisionDefinitionManager retVal = new DecisionDefinitionManager(_engineManager.getEngine());
        return retVal;
    }

    public DecisionDefinitionSummaryV1Manager getDecisionDefinitionSummaryV1Manager()
    {
        DecisionDefinitionSummaryV1Manager retVal = new DecisionDefinitionSummaryV1Manager(_engineManager.getEngine());
        return retVal;
    }

    public DecisionDefinitionV1Manager getDecisionDefinitionV1Manager()
    {
        DecisionDefinitionV1Manager retVal = new DecisionDefinitionV1Manager(_engineManager.getEngine());
        return retVal;
    }

    /**
     * Runs the request synchronously and returns the engine's response. A null request is reported
     * as DecisionNotFoundException naming decisionId. Any Throwable, Errors included, is logged
     * and replaced by InternalServerException, so callers never see the engine's own exception.
     */
    public EventResponseType createDecision(String decisionId, EventType decisionRequest) throws RESTException
    {
        if(decisionRequest == null)
            throw new DecisionNotFoundException(decisionId);

        try
        {
            return _engineManager.getEngine().execute(decisionRequest);
        }
        catch(Throwable t)
        {
            _logger.error("Converting SAS Decision Services Engine exception to fault.", t);
            // RTDMException carries extra context text, which is logged as a second entry.
            if(t instanceof RTDMException)
            {
                RTDMException e = (RTDMException) t;
                _logger.error(e.getContextString(), t);
            }
            throw new InternalServerException();
        }
    }

    /**
     * Queues the request and returns at once, so the caller gets neither a result nor any failure
     * from the run itself, since errors inside the task are only logged. The null check runs
     * before queueing, so a null request still fails synchronously.
     */
    public void submitJob(String decisionId, final EventType decisionRequest) throws RESTException
    {
        if(decisionRequest == null)
            throw new DecisionNotFoundException(decisionId);

        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The engine is looked up when the task runs, not when it is queued.
                    _engineManager.getEngine().execute(decisionRequest);
                }
                catch(Throwable t)
                {
                    _logger.error("Asynchronous execution resulted in fault", t);
                }
            }
        };

        // A rejection by the executor propagates from here, because nothing catches it.
        _asyncExecutor.execute(task);
        // The trace message is built only when trace is enabled; the identity falls back to
        // Unknown when the request has no header.
        if(_logger.isTraceEnabled())
        {
            String identity = "Unknown";
            if(decisionRequest != null && decisionRequest.getHeader() != null)
            {
                identity = decisionRequest.getHeader().getIdentity();
            }
            _logger.trace("Job queued for asynchronous execution: " + decisionId + " " + identity);
        }
    }
}
