/*
 * Runs as Spring after-returning advice on the input data template service. It turns create,
 * rename and delete calls that returned normally into events for ClientEventsTopicSender; create
 * and delete publish only when the stored process reports success. afterReturning casts the target
 * to InputDataTemplateServiceImpl and picks a handler by method name, and the create and rename
 * handlers read the template back through that target. Each handler catches and logs any
 * Exception, so event errors do not change the service call's outcome.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.model.events.inputdata.DeleteInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RenameInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.impl.InputDataTemplateServiceImpl;
import com.ralnoro.services.session.SessionServiceInterface;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;

/**
 *
 * The InputDataTemplateEventProducerAdvice runs after a method call on the
 * input data template service returns and, where the call succeeded, publishes
 * a matching event to the client events topic so that connected clients are
 * notified of the created, renamed or deleted input data template.
 *
 */
public class InputDataTemplateEventProducerAdvice implements AfterReturningAdvice {

    private static final Logger log = Logger.getLogger(InputDataTemplateEventProducerAdvice.class.getName());

    /**
     * Method names this advice reacts to. Other methods of the service pass through without an
     * event.
     */
    private static final String CREATE_INPUT_DATA_TEMPLATE_METHOD_NAME = "createInputDataTemplate";
    private static final String RENAME_INPUT_DATA_TEMPLATE_METHOD_NAME = "renameInputDataTemplate";
    private static final String DELETE_INPUT_DATA_TEMPLATE_METHOD_NAME = "deleteInputDataTemplate";

    /**
     * Used only by the delete handler to find the current user, who becomes the event owner.
     */
    private SessionServiceInterface sessionService;

    private ClientEventsTopicSender clientEventsTopicSender;

    public SessionServiceInterface getSessionService() {
        return sessionService;
    }

    public void setSessionService(SessionServiceInterface sessionService) {
        this.sessionService = sessionService;
    }

    public ClientEventsTopicSender getClientEventsTopicSender() {
        return clientEventsTopicSender;
    }

    public void setClientEventsTopicSender(
            ClientEventsTopicSender topicSender) {
        this.clientEventsTopicSender = topicSender;
    }


    /**
     * The cast of target sits outside every handler's try block. Wrapping any bean other than
     * InputDataTemplateServiceImpl makes this method throw ClassCastException to the caller after
     * the advised call already completed.
     */
    public void afterReturning(Object returnValue, Method method, Object[] args,
        Object target) throws Throwable {
            // templates are looked up through the target instance itself rather than the proxy
            InputDataTemplateServiceImpl inputDataTemplateServiceImpl = (InputDataTemplateServiceImpl)target;
            if (CREATE_INPUT_DATA_TEMPLATE_METHOD_NAME.equals(method.getName())) {
                this.processCreateInputDataTemplateMethod(returnValue, args, inputDataTemplateServiceImpl);
            } else if (RENAME_INPUT_DATA_TEMPLATE_METHOD_NAME.equals(method.getName())) {
                this.processRenameInputDataTemplateMethod(returnValue, args, inputDataTemplateServiceImpl);
            } else if (DELETE_INPUT_DATA_TEMPLATE_METHOD_NAME.equals(method.getName())) {
                this.processDeleteInputDataTemplateMethod(returnValue, args);
            }
        }



    /**
     * Takes the new template's id from the stored process result rather than from args, which are
     * unused here. It then loads the template through the target and publishes only on success.
     */
    private void processCreateInputDataTemplateMethod(Object returnValue, Object[] args, InputDataTemplateServiceImpl inputDataTemplateServiceImpl) {
        try {
            // check for creation success
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                int inputDataTemplateId = storedProcessReturnValue.getId();
                InputDataTemplate inputDataTemplate = inputDataTemplateServiceImpl.getInputDataTemplate(inputDataTemplateId);
                NewInputDataTemplateEvent event = new NewInputDataTemplateEvent();
                event.setInputDataTemplate(inputDataTemplate);
                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
            log.error(e.toString());
        }
    }

    /**
     * Accepts the template or its Integer id as the first argument, reloads the template by id and
     * publishes a RenameInputDataTemplateEvent without checking returnValue. An argument of any
     * other type fails the cast and is only logged.
     */
    private void processRenameInputDataTemplateMethod(Object returnValue, Object[] args, InputDataTemplateServiceImpl inputDataTemplateServiceImpl) {
        try {
            // get the input data template id
            Object inputDataTemplateOrId = args[0];
            int inputDataTemplateId = 0;
            if (inputDataTemplateOrId instanceof InputDataTemplate) {
                inputDataTemplateId = ((InputDataTemplate)inputDataTemplateOrId).getId();
            } else {
                inputDataTemplateId = ((Integer)inputDataTemplateOrId).intValue();
            }
            // get the input data template
            InputDataTemplate inputDataTemplate = inputDataTemplateServiceImpl.getInputDataTemplate(inputDataTemplateId);
            // create the event
            RenameInputDataTemplateEvent event = new RenameInputDataTemplateEvent();
            event.setInputDataTemplate(inputDataTemplate);
            // publish the event
            this.clientEventsTopicSender.publishEvent(event);
        } catch (Exception e) {
            log.error(e.toString());
        }
    }


    /**
     * On success, publishes one DeleteInputDataTemplateEvent carrying the int[] of ids from
     * args[0] unchanged, with the current session user as owner. A failed status sends nothing.
     */
    private void processDeleteInputDataTemplateMethod(Object returnValue, Object[] args) {
        try {
            // check for deletion success
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                int[] inputDataTemplateIds = (int[])args[0];
                User user = ServicesContextUtil.getUser(this.sessionService);
                // construct the event
                DeleteInputDataTemplateEvent event = new DeleteInputDataTemplateEvent();
                event.setOwnerUserId(user.getUserId());
                event.setInputDataTemplateIds(inputDataTemplateIds);
                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
             log.error(e.getMessage());
        }
    }

}
