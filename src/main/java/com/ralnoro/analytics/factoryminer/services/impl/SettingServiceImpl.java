/*
 * Serves default analysis settings that are read from two property holders: the service holder for
 * fcmrapi.* keys and the config holder for fcmrsvrc.* keys. Each getDefault… getter passes one key
 * to a typed retrieve helper. The helper looks the key up, parses the text, and throws
 * ParameterInvalidException when the key is absent or the text cannot be parsed. findAll builds
 * one Settings object by calling these getters. It also checks whether the model manager service
 * is available, which it finds through the service registry using a configured name. The
 * single-item find, create, update and delete operations throw UnsupportedOperationException.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RunAsService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Settings;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.analytics.factoryminer.services.util.SoftwareComponentProperties;
import com.ralnoro.analytics.factoryminer.services.util.SoftwareComponentPropertiesForConfig;
import com.ralnoro.analytics.factoryminer.services.util.SoftwareComponentPropertiesForService;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. Its only fields are injected collaborators, so every call works out its
 * values again from the current properties instead of keeping earlier results.
 */
@Service
public class SettingServiceImpl
    extends AbstractService<Settings>
    implements SettingService
{
    private static final Logger logger = Logger.getLogger(SettingServiceImpl.class);

    /** "ModelManagerModels REST"; */
    protected final static String modelManagerRestfulServiceName = "ModelManagerModels REST";

    @Autowired
    private RunAsService runAsService;

    /**
     * Holds the properties behind every fcmrapi.* lookup. These include every typed helper and the
     * one-argument retrieveStringValue, which passes null to choose this holder.
     */
    @Autowired
    private SoftwareComponentPropertiesForService softwareComponentPropertiesForService;

    /**
     * Holds the properties behind the fcmrsvrc.* keys: the fallback project folder, the workspace
     * server name and the model scheduling context.
     */
    @Autowired
    private SoftwareComponentPropertiesForConfig softwareComponentPropertiesForConfig;

    /* reference to the service registry instance */
    @Autowired
    private ServiceRegistryInterface serviceRegistry;

    /**
     * Settings cannot be looked up by id; findAll is the only way to obtain them.
     */
    @Override
    public Settings find(String id) throws FactoryMinerException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a list holding one new Settings, and listOptions is ignored. If any property is
     * missing or malformed, the getter that reads it throws, so the caller gets no list at all
     * rather than a half-filled one.
     */
    @Override
    public List<Settings> findAll(ListOptions listOptions) throws FactoryMinerException {
        logger.trace("findAll()");

        List<Settings> rtnVal = new ArrayList<Settings>();

        Settings settings = new Settings();
        // Adding the object before its fields are set is harmless, because the list holds the same
        // reference that the setters below fill in.
        rtnVal.add(settings);

        settings.setDepth(getDefaultDepth());
        settings.setIntervalCriterion(getDefaultIntervalCriterion());
        settings.setMinEventRate(getDefaultMinimumSegmentEventRate());
        settings.setMinNObs(getDefaultMinimumSegmentNObs());
        // The flag is true only when the registry returns a non-null service. If the model manager
        // name property is missing, this line throws instead of reporting false.
        settings.setModelManagerAvailable(getModelManagerService() != null);
        settings.setNominalCriterion(getDefaultNominalCriterion());
        settings.setPartitionDataSelected(getDefaultPartitionEnabledFlag());
        settings.setPartitionDataTestingPart(getDefaultPartitionTestingPart());
        settings.setPartitionDataTrainingPart(getDefaultPartitionTrainingPart());
        settings.setPartitionDataValidatingPart(getDefaultPartitionValidationPart());
        settings.setSampleDataMethod(getDefaultSampleMethod());
        settings.setSampleDataNObs(getDefaultSampleNObs());
        settings.setSampleDataPercentage(getDefaultSamplePercentage());
        settings.setSampleDataSelected(getDefaultSamplingEnabledFlag());
        settings.setSampleUsingPercentageOrNObs(getDefaultSampleApproach());

        logger.trace("findAll() completed");

        return rtnVal;
    }

    /**
     * Settings come only from properties, so they cannot be created, updated or deleted through
     * this service.
     */
    @Override
    public Settings create(Settings domain) throws FactoryMinerException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Settings update(Settings domain) throws FactoryMinerException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void delete(String id) throws FactoryMinerException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer getDefaultDepth() throws FactoryMinerException {
        return retrieveIntegerValue("fcmrapi.depth");
    }

    @Override
    public String getDefaultIntervalCriterion() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.interval.criterion");
    }

    @Override
    public Double getDefaultMinimumSegmentEventRate() throws FactoryMinerException {
        return retrieveDoubleValue("fcmrapi.min.segment.event.rate");
    }

    /**
     * The minimum segment observation count is read as a Double, so a decimal value such as "50.5"
     * is accepted here, unlike the Integer and Long keys.
     */
    @Override
    public Double getDefaultMinimumSegmentNObs() throws FactoryMinerException {
        return retrieveDoubleValue("fcmrapi.min.segment.nobs");
    }

    @Override
    public String getDefaultModelManagerServiceName() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.model.manager.restful.service.name");
    }

    @Override
    public String getDefaultRunAsGroupPrefix() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.runas.group.prefix");
    }

    @Override
    public String getDefaultNominalCriterion() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.nominal.criterion");
    }

    /**
     * The text goes through Boolean.valueOf, so any value other than "true" in any letter case,
     * for example "yes", gives FALSE instead of an error.
     */
    @Override
    public Boolean getDefaultPartitionEnabledFlag() throws FactoryMinerException {
        return retrieveBooleanValue("fcmrapi.use.partition");
    }

    @Override
    public Long getDefaultPartitionTestingPart() throws FactoryMinerException {
        return retrieveLongValue("fcmrapi.partition.testing.part");
    }

    @Override
    public Long getDefaultPartitionTrainingPart() throws FactoryMinerException {
        return retrieveLongValue("fcmrapi.partition.training.part");
    }

    @Override
    public Long getDefaultPartitionValidationPart() throws FactoryMinerException {
        return retrieveLongValue("fcmrapi.partition.validation.part");
    }

    /**
     * The project path from the run-as service wins. Only when that returns null does the code
     * fall back to fcmrsvrc.project.folder in the config properties, and it throws if that key is
     * missing too.
     */
    @Override
    public String getDefaultProjectPath() throws FactoryMinerException {
        String rtnVal = runAsService.determineProjectPath();
        if (rtnVal == null) {
            rtnVal = retrieveStringValue(this.softwareComponentPropertiesForConfig, "fcmrsvrc.project.folder");
        }
        return rtnVal;
    }

    @Override
    public Boolean getDefaultSamplingEnabledFlag() throws FactoryMinerException {
        return retrieveBooleanValue("fcmrapi.use.sample");
    }

    @Override
    public String getDefaultSampleMethod() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.sample.method");
    }

    @Override
    public String getDefaultSampleApproach() throws FactoryMinerException {
        return retrieveStringValue("fcmrapi.sample.using.pct.or.nbos");
    }

    @Override
    public Integer getDefaultSamplePercentage() throws FactoryMinerException {
        return retrieveIntegerValue("fcmrapi.sample.percentage");
    }

    @Override
    public Long getDefaultSampleNObs() throws FactoryMinerException {
        return retrieveLongValue("fcmrapi.sample.nobs");
    }

    /**
     * Looks the service up in the registry by the interface name stored under
     * fcmrapi.model.manager.restful.service.name. findAll treats a null result here as meaning the
     * model manager is unavailable.
     */
    @Override
    public RegisteredService getModelManagerService() throws FactoryMinerException {
        String mmSvcName = getDefaultModelManagerServiceName();
        
        RegisteredService registeredService = this.serviceRegistry.getServiceByInterface(mmSvcName);

        return registeredService;
    }

    /**
     * Calls getOptions(true) on both holders. Every other lookup calls getOptions() with no
     * argument.
     */
    @Override
    public void rereadSettings() {
        this.softwareComponentPropertiesForService.getOptions(true);
        this.softwareComponentPropertiesForConfig.getOptions(true);
        return;
    }

    /**
     * The workspace server name and the scheduling context come from the config holder, not the
     * service holder.
     */
    @Override
    public String getWorkspaceServerName() throws FactoryMinerException {
        return retrieveStringValue(this.softwareComponentPropertiesForConfig, "fcmrsvrc.logical.workspaceserver.name");
    }

    @Override
    public Integer getJobMaxSchedulingThreads() throws FactoryMinerException {
        return retrieveIntegerValue("fcmrapi.job.max.scheduling.threads");
    }

    @Override
    public String getModelSchedulingContext() throws FactoryMinerException {
        return retrieveStringValue(this.softwareComponentPropertiesForConfig, "fcmrsvrc.model.scheduling.context");
    }

    /**
     * Reads the key from the service properties as a Double. The locale used for parsing depends
     * on whether the text contains a comma.
     */
    private Double retrieveDoubleValue(final String name) throws ParameterInvalidException {
        Properties options = this.softwareComponentPropertiesForService.getOptions();
        String stringVal = options.getProperty(name);
        // A missing key is reported with a message from the resource bundle in the client's
        // locale. The message is logged and then thrown as ParameterInvalidException.
        if (stringVal == null) {
            String msg = MessageFormat.format(RB.getString("missing.component.property.fmt",
                    BaseController.getClientsLocale()), name);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }

        Double rtnVal = null;
        try {
            Locale locale = Locale.US;
            // A value such as "0,05" is parsed with Locale.GERMANY, whose decimal separator is the
            // comma. A value such as "0.05" is parsed with Locale.US.
            if (stringVal.contains(",")) {
                locale = Locale.GERMANY;
            }

            rtnVal = ServicesUtil.parseDouble(locale, stringVal);
        } catch (NumberFormatException e) {
            String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt",
                    BaseController.getClientsLocale()), name, stringVal);
            logger.error(msg);
            throw new ParameterInvalidException(msg, e);
        }

        return rtnVal;
    }

    /**
     * Integer counterpart of the Double helper, with the same missing-key and parse-failure
     * handling.
     */
    private Integer retrieveIntegerValue(final String name) throws ParameterInvalidException {
        Properties options = this.softwareComponentPropertiesForService.getOptions();
        String stringVal = options.getProperty(name);
        if (stringVal == null) {
            String msg = MessageFormat.format(RB.getString("missing.component.property.fmt",
                    BaseController.getClientsLocale()), name);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }

        Integer rtnVal = null;
        try {
            // Integer.parseInt rejects surrounding spaces, decimals such as "8.0", and values
            // outside the int range. All of these end up as ParameterInvalidException.
            rtnVal = Integer.parseInt(stringVal);
        } catch (NumberFormatException e) {
            String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt",
                    BaseController.getClientsLocale()), name, stringVal);
            logger.error(msg);
            throw new ParameterInvalidException(msg, e);
        }

        return rtnVal;
    }

    /**
     * Long counterpart of the Double helper, with the same missing-key and parse-failure handling.
     */
    private Long retrieveLongValue(final String name) throws ParameterInvalidException {
        Properties options = this.softwareComponentPropertiesForService.getOptions();
        String stringVal = options.getProperty(name);
        if (stringVal == null) {
            String msg = MessageFormat.format(RB.getString("missing.component.property.fmt",
                    BaseController.getClientsLocale()), name);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }

        Long rtnVal = null;
        try {
            // Long.parseLong rejects blank text, decimals and values outside the long range in the
            // same way.
            rtnVal = Long.parseLong(stringVal);
        } catch (NumberFormatException e) {
            String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt",
                    BaseController.getClientsLocale()), name, stringVal);
            logger.error(msg);
            throw new ParameterInvalidException(msg, e);
        }

        return rtnVal;
    }

    /**
     * Get the "fcmrapi.xxx" parameter from the <code>softwareComponentPropertiesForService</code> instance.
     * @param inputName -- the name of the property
     * @return the retrieved String value
     * @throws ParameterInvalidException Thrown if the property does not exist
     */
    private String retrieveStringValue(final String inputName)  throws ParameterInvalidException {
        // Passing null makes the two-argument overload read from the service properties.
        return retrieveStringValue(null, inputName);
    }

    /**
     * Get the specified <code>inputName</code> parameter within the <code>inputComponentProperties</code>.
     * @param inputComponentProperties -- a {@link SoftwareComponentProperties} instance or null if the value is
     *            not being retrieved from properties held within a {@link SoftwareComponentProperties} instance
     * @param inputName -- the property to be retrieved
     * @return the retrieved String value
     * @throws ParameterInvalidException -- thrown if the property does not exist
     */
    private String retrieveStringValue(final SoftwareComponentProperties inputComponentProperties,
            final String inputName)  throws ParameterInvalidException {
        Properties options = null;
        // A non-null holder is read directly; otherwise the service holder is used. This lets
        // fcmrsvrc.* keys go through the same missing-key check as fcmrapi.* keys.
        if (inputComponentProperties != null) {
            options = inputComponentProperties.getOptions();
        }
        else {
            options = this.softwareComponentPropertiesForService.getOptions();
        }
        String returnValue = options.getProperty(inputName);
        if (returnValue == null) {
            String msg = MessageFormat.format(RB.getString("missing.component.property.fmt",
                    BaseController.getClientsLocale()), inputName);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }
        return returnValue;
    }

    /**
     * Reads the key as a Boolean with the same missing-key reporting as the other helpers.
     */
    private Boolean retrieveBooleanValue(final String name) throws ParameterInvalidException {
        Properties options = this.softwareComponentPropertiesForService.getOptions();
        String stringVal = options.getProperty(name);
        if (stringVal == null) {
            String msg = MessageFormat.format(RB.getString("missing.component.property.fmt",
                    BaseController.getClientsLocale()), name);
            logger.error(msg);
            throw new ParameterInvalidException(msg);
        }

        Boolean rtnVal = null;
        try {
            rtnVal = Boolean.valueOf(stringVal);
        } catch (NumberFormatException e) {
            String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt",
                    BaseController.getClientsLocale()), name, stringVal);
            logger.error(msg);
            throw new ParameterInvalidException(msg, e);
        }

        return rtnVal;
    }
}
