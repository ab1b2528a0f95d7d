/*
 * Provides find, list, create, rename and delete for environments stored through
 * EnvironmentRepository, converting between EnvironmentEntity and the Environment domain type with
 * EnvironmentMapper. Listing goes through loadMaster, which creates an environment named MASTER
 * the first time it finds the table empty and records that in the static dataLoaded flag. Deleting
 * MASTER clears the flag, and so does a rollback of the transaction that created MASTER. Lookups
 * that find nothing and saves that return null raise ResourceNotFoundException with a message
 * localized for the client's locale, which also rolls the transaction back.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.EnvironmentRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnvironmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Environment;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.mapper.EnvironmentMapper;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Spring rolls back on unchecked exceptions by default; rollbackFor adds
 * ResourceNotFoundException, so each not-found path below undoes writes made earlier in the same
 * transaction.
 */
@Service
@Transactional(rollbackFor = ResourceNotFoundException.class)
public class EnvironmentServiceImpl implements EnvironmentService {

    private static final Logger        logger              = Logger.getLogger( EnvironmentServiceImpl.class );
    @Autowired
    private EnvironmentRepository      repository;
    @Autowired
    private EnvironmentMapper          mapper;
    /**
     * This is static, so it is shared by every instance in the process. It is set only after
     * loadMaster creates MASTER, and cleared when MASTER is deleted or its creation is rolled back.
     */
    private static volatile boolean    dataLoaded = false;

    public EnvironmentServiceImpl() {
        logger.trace( "Create EnvironmentServiceImpl" );
    }


    @Override
    public Environment find( String environmentId ) throws FactoryMinerException {
        logger.trace( "find(" + environmentId + ")" );

        // Spring Data's findOne returns null for an unknown id rather than throwing, and the check
        // below turns that null into the not-found error.
        EnvironmentEntity entity = repository.findOne( environmentId );

        if ( entity == null ) {
            // The format receives the entity's simple class name and the requested id;
            // BaseController supplies the client's locale for the message text.
            String msg = MessageFormat.format( RB.getString( "unable.to.find.entity.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName(), environmentId );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        Environment environment = mapper.domain( entity );

        logger.trace( "find(" + environmentId + ") completed, returns environment=" + environment );

        return environment;
    }


    @Override
    public List<Environment> findAll( ListOptions listOptions ) throws FactoryMinerException {
        logger.trace( "findAll()" );

        // Goes through loadMaster rather than repository.findAll so that an empty store gets its
        // MASTER environment before the list is built; for an empty table the caller receives a
        // single MASTER entry.
        List<EnvironmentEntity> entities = loadMaster();

        if ( entities == null ) {
            String msg = MessageFormat.format( RB.getString( "unable.to.find.entities.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName() );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        List<Environment> rtnVal = mapper.domains( entities );

        if ( logger.isDebugEnabled() ) {
            StringBuilder builder = new StringBuilder( 1024 );
            builder.append( "findAll() returns:" );
            // A null list and an empty list are both logged as " null", so the debug output does
            // not tell them apart.
            if ( rtnVal == null || rtnVal.size() == 0 ) {
                builder.append( " null" );
            }
            else {
                for ( Environment obj : rtnVal ) {
                    builder.append( "\n  " ).append( obj );
                }
            }
            logger.debug( builder.toString() );
        }

        logger.trace( "findAll() completed" );

        return rtnVal;
    }


    @Override
    public Environment create( Environment environment ) throws FactoryMinerException {
        logger.trace( "create(" + environment + ")" );

        EnvironmentEntity entity = mapper.entity( environment );

        // The entity returned by save is used for the result, so values assigned during the save
        // appear in the returned Environment.
        entity = repository.save( entity );

        if ( entity == null ) {
            String msg = MessageFormat.format( RB.getString( "unable.to.find.saved.entity.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName() );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        Environment newEnvironment = mapper.domain( entity );

        logger.trace( "create(" + environment + ") completed, returns environment=" + environment );

        return newEnvironment;
    }


    @Override
    public Environment update( Environment environment ) throws FactoryMinerException {
        logger.trace( "update(environmentId=" + environment.getId() + ", name: " + environment.getName() + ")" );

        EnvironmentEntity entity = repository.findOne( environment.getId() );

        if ( entity == null ) {
            String msg = MessageFormat.format(
                            RB.getString( "unable.to.find.entity.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName(), environment.getId() );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        // Only the name is copied onto the stored entity; any other field of the incoming
        // Environment is ignored by an update.
        entity.setName( environment.getName() );

        entity = repository.save( entity );

        if ( entity == null ) {
            String msg = MessageFormat.format( RB.getString( "unable.to.find.saved.entity.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName() );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        Environment updatedEnvironment = mapper.domain( entity );

        logger.trace( "update(environmentId=" + environment.getId() + ", name: " + environment.getName() + ") completed, returns environment=" + updatedEnvironment );

        return updatedEnvironment;
    }


    @Override
    public void delete( String environmentId ) throws FactoryMinerException {
        logger.trace( "delete(" + environmentId + ")" );

        // Ensure entity exists
        if ( !repository.exists( environmentId ) ) {
            String msg = MessageFormat.format( RB.getString( "entity.does.not.exist.fmt", BaseController.getClientsLocale() ), EnvironmentEntity.class.getSimpleName(), environmentId );
            logger.error( msg );
            throw new ResourceNotFoundException( msg );
        }

        EnvironmentEntity entity = repository.findOne( environmentId );
        // The name is compared exactly, so deleting any environment named MASTER clears dataLoaded
        // and lets the next listing create MASTER again if the table is then empty.
        if ( entity.getName().equals("MASTER") ){
            dataLoaded = false;
        }
        // The flag is cleared before the delete; if the transaction rolls back, MASTER remains and
        // dataLoaded stays false, so later listings keep re-checking the table instead of
        // returning early.
        repository.delete( environmentId );

        logger.trace( "delete(" + environmentId + ") completed" );
    }

    /**
     * Ensure that the MASTER environment exists when no environments are stored.
     * @return a list of environments.
     * @throws FactoryMinerException if the find or creation of the MASTER environment fails.
     */
    private synchronized List<EnvironmentEntity> loadMaster() throws FactoryMinerException {
        // synchronized serializes loadMaster calls on this bean so concurrent listings do not run
        // the creation branch at the same moment; the rows are read before the flag test, so the
        // early return still reflects current data.
        List<EnvironmentEntity> entities = repository.findAll();
        // check to see if we're good to go.
        if ( dataLoaded ){
            return entities; // valid result. Return immediately.
        }
        // data is not loaded; create the MASTER environment only if no environments exist yet.
        if ( entities != null && entities.size() == 0 ) {
            logger.debug( "Loading the MASTER environment." );
            Environment env = new Environment();
            env.setName( "MASTER" );
            // create is called on this object directly, not through the Spring proxy, so it runs
            // in the transaction findAll opened, and its not-found check applies here as well.
            create( env );
            // The flag is set before the transaction commits; the synchronization registered next
            // resets it if that transaction ends rolled back, so a MASTER that never reached the
            // database is created again on a later listing.
            dataLoaded = true;
            // Registration is possible only while transaction synchronization is active; without
            // it no reset is registered.
            if ( TransactionSynchronizationManager.isSynchronizationActive() ) {
                TransactionSynchronizationManager.registerSynchronization( new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCompletion( int status ) {
                        if ( status == STATUS_ROLLED_BACK ) {
                            dataLoaded = false;
                        }
                    }
                } );
            }
            // Re-reads after creation so the returned list holds the stored MASTER entity instead
            // of the empty list read earlier.
            entities = repository.findAll();
        }
        // If the table is not empty but the flag is false, for example with two environments and
        // no MASTER, nothing is created, the flag stays false, and each later call repeats this
        // test.
        return entities;
    }
}
