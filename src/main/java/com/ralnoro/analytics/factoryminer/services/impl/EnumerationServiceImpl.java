/*
 * Converts lookup names and domain lookup objects for thirteen enumeration kinds into their domain
 * or persistence forms by delegating to one lookup service per kind. Each kind follows the same
 * pattern: a name goes to the service's findByName for the domain object, a name goes to
 * findEntityByName for the entity, and a domain object is resolved by its id through
 * findEntityById. A null domain object is not rejected but mapped to the entry named "UNDEFINED".
 * The class holds no state besides its injected services, and because it is transactional every
 * public call runs inside a Spring transaction, joining the caller's when one is active.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;
import com.ralnoro.analytics.factoryminer.services.BatchRetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.ImputationService;
import com.ralnoro.analytics.factoryminer.services.LevelService;
import com.ralnoro.analytics.factoryminer.services.OrderService;
import com.ralnoro.analytics.factoryminer.services.ProfileStatusService;
import com.ralnoro.analytics.factoryminer.services.RegistrationStatusService;
import com.ralnoro.analytics.factoryminer.services.ReportTypeService;
import com.ralnoro.analytics.factoryminer.services.RetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.TransformationMethodService;
import com.ralnoro.analytics.factoryminer.services.VariableTypeService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;
import com.ralnoro.analytics.factoryminer.services.domain.Level;
import com.ralnoro.analytics.factoryminer.services.domain.Order;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.Role;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reference implementation of the enumeration lookup service layer.
 *
 */
@Service
@Transactional
public class EnumerationServiceImpl implements EnumerationService {

    /**
     * Each injected service below owns the lookups for one enumeration kind; this class only
     * routes calls to them and adds no caching, so every conversion reaches the service again.
     */
    @Autowired
    private RoleService                     roleService;

    /**
     * Serves the variable-type methods below, despite the shorter field name.
     */
    @Autowired
    private VariableTypeService             typeService;

    @Autowired
    private LevelService                    levelService;

    @Autowired
    private OrderService                    orderService;

    @Autowired
    private TransformationMethodService     transformationService;

    @Autowired
    private ImputationService               imputationService;

    @Autowired
    private ProfileStatusService            profileStatusService;

    @Autowired
    private RunStatusService                runStatusService;

    @Autowired
    private ReportTypeService               reportTypeService;

    @Autowired
    private RegistrationStatusService       registrationStatusService;

    @Autowired
    private RetrainStatusService            retrainStatusService;

    /**
     * Batch retrain status is kept apart from the plain retrain status above: each has its own
     * service, domain type and entity, and the methods here never mix them.
     */
    @Autowired
    private BatchRetrainStatusService       batchRetrainStatusService;

    @Autowired
    private ChampionVariableService         championVariableService;


    /**
     * Passes the name through unchanged, with no null or blank check, so how a missing or null
     * name is reported depends on championVariableService.findByName; any FactoryMinerException it
     * throws propagates as is.
     */
    @Override
    public ChampionVariable toChampionVariable( String name ) throws FactoryMinerException {
        return championVariableService.findByName( name );
    }

    /**
     * Resolves the entity by id rather than by copying fields from the domain object, so only the
     * id of stat is read and the result is whatever the service returns for that id.
     */
    @Override
    public ChampionVariableEntity toChampionVariableEntity( ChampionVariable stat ) throws FactoryMinerException {
        ChampionVariableEntity championEntity;

        if ( stat != null ) {
            // Other fields of stat, such as a changed name, are ignored; the returned entity
            // reflects the stored row for that id.
            championEntity = championVariableService.findEntityById( stat.getId() );

        }
        else {
            // A null argument stands for "no value": toChampionVariableEntity((ChampionVariable)
            // null) calls findEntityByName("UNDEFINED"), so the result for null is whatever the
            // service returns for that name.
            championEntity = championVariableService.findEntityByName( "UNDEFINED" );
        }

        return championEntity;
    }

    /**
     * Overload for callers that hold only the text form; unlike the domain-object overload, a null
     * name gets no "UNDEFINED" substitution and is passed straight to the service.
     */
    @Override
    public ChampionVariableEntity toChampionVariableEntity( String name ) throws FactoryMinerException {
        return championVariableService.findEntityByName( name );
    }


    /**
     * The role is looked up from roleService on every call; nothing is kept between calls.
     */
    @Override
    public Role toRole( String name ) throws FactoryMinerException {
        return roleService.findByName( name );
    }


    /**
     * A Role carrying id X yields roleService.findEntityById(X), and a null Role yields the entity
     * looked up under the name "UNDEFINED"; both paths go through roleService within the current
     * transaction.
     */
    @Override
    public RoleEntity toRoleEntity( Role role ) throws FactoryMinerException {
        RoleEntity roleEntity;

        if ( role != null ) {
            roleEntity = roleService.findEntityById( role.getId() );
        }
        else {
            roleEntity = roleService.findEntityByName( "UNDEFINED" );
        }

        return roleEntity;
    }


    /**
     * Name-based entity lookup with no fallback; the name reaches roleService exactly as given.
     */
    @Override
    public RoleEntity toRoleEntity( String name ) throws FactoryMinerException {
        return roleService.findEntityByName( name );
    }


    /**
     * Resolves a variable type by name through typeService, the same pattern as the role lookup
     * above.
     */
    @Override
    public VariableType toVariableType( String name ) throws FactoryMinerException {
        return typeService.findByName( name );
    }


    /**
     * The reversed test null != type behaves like the other null checks: a present object is
     * looked up by id, and null falls back to "UNDEFINED".
     */
    @Override
    public VariableTypeEntity toVariableTypeEntity( VariableType type ) throws FactoryMinerException {
        VariableTypeEntity typeEntity;

        if ( null != type ) {
            typeEntity = typeService.findEntityById( type.getId() );
        }
        else {
            typeEntity = typeService.findEntityByName( "UNDEFINED" );
        }

        return typeEntity;
    }

    @Override
    public VariableTypeEntity toVariableTypeEntity( String name ) throws FactoryMinerException {
        return typeService.findEntityByName( name );
    }


    /**
     * Resolves a Level by name through levelService.
     */
    @Override
    public Level toLevel( String name ) throws FactoryMinerException {
        return levelService.findByName( name );
    }


    /**
     * The parameter is named type here and in the methods below, though it holds a Level; only its
     * id is used.
     */
    @Override
    public LevelEntity toLevelEntity( Level type ) throws FactoryMinerException {
        LevelEntity levelEntity;

        if ( type != null ) {
            levelEntity = levelService.findEntityById( type.getId() );
        }
        else {
            levelEntity = levelService.findEntityByName( "UNDEFINED" );
        }

        return levelEntity;
    }


    @Override
    public LevelEntity toLevelEntity( String name ) throws FactoryMinerException {
        return levelService.findEntityByName( name );
    }


    /**
     * Resolves an Order enumeration value by name through orderService.
     */
    @Override
    public Order toOrder( String name ) throws FactoryMinerException {
        return orderService.findByName( name );
    }


    /**
     * Same id-or-"UNDEFINED" rule as the other entity conversions, applied through orderService.
     */
    @Override
    public OrderEntity toOrderEntity( Order type ) throws FactoryMinerException {
        OrderEntity orderEntity;

        if ( type != null ) {
            orderEntity = orderService.findEntityById( type.getId() );
        }
        else {
            orderEntity = orderService.findEntityByName( "UNDEFINED" );
        }

        return orderEntity;
    }


    @Override
    public OrderEntity toOrderEntity( String name ) throws FactoryMinerException {
        return orderService.findEntityByName( name );
    }


    /**
     * The transformation-method lookups all go through transformationService.
     */
    @Override
    public TransformationMethod toTransformationMethod( String name ) throws FactoryMinerException {
        return transformationService.findByName( name );
    }


    /**
     * A non-null method is matched by its id alone, so a domain object built elsewhere with a
     * valid id resolves even if its other fields differ from the stored row.
     */
    @Override
    public TransformationMethodEntity toTransformationMethodEntity( TransformationMethod type ) throws FactoryMinerException {
        TransformationMethodEntity transformationMethodEntity;

        if ( type != null ) {
            transformationMethodEntity = transformationService.findEntityById( type.getId() );
        }
        else {
            transformationMethodEntity = transformationService.findEntityByName( "UNDEFINED" );
        }

        return transformationMethodEntity;
    }


    @Override
    public TransformationMethodEntity toTransformationMethodEntity( String name ) throws FactoryMinerException {
        return transformationService.findEntityByName( name );
    }


    /**
     * Resolves an imputation by name through imputationService.
     */
    @Override
    public Imputation toImputation( String name ) throws FactoryMinerException {
        return imputationService.findByName( name );
    }


    /**
     * Null maps to the entry named "UNDEFINED" through imputationService.findEntityByName, so that
     * name serves as the default for every kind handled here.
     */
    @Override
    public ImputationEntity toImputationEntity( Imputation type ) throws FactoryMinerException {
        ImputationEntity imputationEntity;

        if ( type != null ) {
            imputationEntity = imputationService.findEntityById( type.getId() );
        }
        else {
            imputationEntity = imputationService.findEntityByName( "UNDEFINED" );
        }

        return imputationEntity;
    }


    @Override
    public ImputationEntity toImputationEntity( String name ) throws FactoryMinerException {
        return imputationService.findEntityByName( name );
    }


    /**
     * Profile status lookups are routed to profileStatusService.
     */
    @Override
    public ProfileStatus toProfileStatus( String name ) throws FactoryMinerException {
        return profileStatusService.findByName( name );
    }


    /**
     * Keeps the same id-or-"UNDEFINED" rule, so callers can pass an unset profile status without a
     * separate null check.
     */
    @Override
    public ProfileStatusEntity toProfileStatusEntity( ProfileStatus type ) throws FactoryMinerException {
        ProfileStatusEntity profileStatusEntity;

        if ( type != null ) {
            profileStatusEntity = profileStatusService.findEntityById( type.getId() );
        }
        else {
            profileStatusEntity = profileStatusService.findEntityByName( "UNDEFINED" );
        }

        return profileStatusEntity;
    }


    @Override
    public ProfileStatusEntity toProfileStatusEntity( String name ) throws FactoryMinerException {
        return profileStatusService.findEntityByName( name );
    }


    /**
     * Run status lookups are routed to runStatusService.
     */
    @Override
    public RunStatus toRunStatus( String name ) throws FactoryMinerException {
        return runStatusService.findByName( name );
    }


    /**
     * A run status object is matched by id; null becomes the "UNDEFINED" run status.
     */
    @Override
    public RunStatusEntity toRunStatusEntity( RunStatus type ) throws FactoryMinerException {
        RunStatusEntity runStatusEntity;

        if ( type != null ) {
            runStatusEntity = runStatusService.findEntityById( type.getId() );
        }
        else {
            runStatusEntity = runStatusService.findEntityByName( "UNDEFINED" );
        }

        return runStatusEntity;
    }


    @Override
    public RunStatusEntity toRunStatusEntity( String name ) throws FactoryMinerException {
        return runStatusService.findEntityByName( name );
    }


    /**
     * Report type lookups are routed to reportTypeService.
     */
    @Override
    public ReportType toReportType( String name ) throws FactoryMinerException {
        return reportTypeService.findByName( name );
    }


    /**
     * Matches a report type by id, or returns the "UNDEFINED" report type when the argument is
     * null.
     */
    @Override
    public ReportTypeEntity toReportTypeEntity( ReportType type ) throws FactoryMinerException {
        ReportTypeEntity reportTypeEntity;

        if ( type != null ) {
            reportTypeEntity = reportTypeService.findEntityById( type.getId() );
        }
        else {
            reportTypeEntity = reportTypeService.findEntityByName( "UNDEFINED" );
        }

        return reportTypeEntity;
    }


    @Override
    public ReportTypeEntity toReportTypeEntity( String name ) throws FactoryMinerException {
        return reportTypeService.findEntityByName( name );
    }


    /**
     * Registration status lookups are routed to registrationStatusService.
     */
    @Override
    public RegistrationStatus toRegistrationStatus( String name ) throws FactoryMinerException {
        return registrationStatusService.findByName( name );
    }


    /**
     * Matches a registration status by id, or returns the "UNDEFINED" entry when the argument is
     * null.
     */
    @Override
    public RegistrationStatusEntity toRegistrationStatusEntity( RegistrationStatus type ) throws FactoryMinerException {
        RegistrationStatusEntity registrationStatusEntity;

        if ( type != null ) {
            registrationStatusEntity = registrationStatusService.findEntityById( type.getId() );
        }
        else {
            registrationStatusEntity = registrationStatusService.findEntityByName( "UNDEFINED" );
        }

        return registrationStatusEntity;
    }


    @Override
    public RegistrationStatusEntity toRegistrationStatusEntity( String name ) throws FactoryMinerException {
        return registrationStatusService.findEntityByName( name );
    }


    /**
     * Retrain status lookups are routed to retrainStatusService, separate from the batch variant
     * below.
     */
    @Override
    public RetrainStatus toRetrainStatus( String name ) throws FactoryMinerException {
        return retrainStatusService.findByName( name );
    }


    /**
     * Matches a retrain status by id, or returns the "UNDEFINED" entry when the argument is null.
     */
    @Override
    public RetrainStatusEntity toRetrainStatusEntity( RetrainStatus type ) throws FactoryMinerException {
        RetrainStatusEntity retrainStatusEntity;

        if ( type != null ) {
            retrainStatusEntity = retrainStatusService.findEntityById( type.getId() );
        }
        else {
            retrainStatusEntity = retrainStatusService.findEntityByName( "UNDEFINED" );
        }

        return retrainStatusEntity;
    }


    @Override
    public RetrainStatusEntity toRetrainStatusEntity( String name ) throws FactoryMinerException {
        return retrainStatusService.findEntityByName( name );
    }


    /**
     * Batch retrain status lookups are routed to batchRetrainStatusService.
     */
    @Override
    public BatchRetrainStatus toBatchRetrainStatus( String name ) throws FactoryMinerException {
        return batchRetrainStatusService.findByName( name );
    }


    /**
     * Matches a batch retrain status by id, or returns the "UNDEFINED" entry when the argument is
     * null.
     */
    @Override
    public BatchRetrainStatusEntity toBatchRetrainStatusEntity( BatchRetrainStatus type ) throws FactoryMinerException {
        BatchRetrainStatusEntity batchRetrainStatusEntity;

        if ( type != null ) {
            batchRetrainStatusEntity = batchRetrainStatusService.findEntityById( type.getId() );
        }
        else {
            batchRetrainStatusEntity = batchRetrainStatusService.findEntityByName( "UNDEFINED" );
        }

        return batchRetrainStatusEntity;
    }


    /**
     * Name-based entity lookup with no "UNDEFINED" fallback, like the other string overloads; a
     * FactoryMinerException from the service propagates unchanged.
     */
    @Override
    public BatchRetrainStatusEntity toBatchRetrainStatusEntity( String name ) throws FactoryMinerException {
        return batchRetrainStatusService.findEntityByName( name );
    }

}
