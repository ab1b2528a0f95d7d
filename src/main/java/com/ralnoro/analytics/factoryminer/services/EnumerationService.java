package com.ralnoro.analytics.factoryminer.services;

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

/**
 * An application service interface for maintaining enumerations. This service provides functionality to retrieve
 * enumerations by name.
 *
 */
public interface EnumerationService {

    ///////////////////////////////// Champion Variable ////////////////////////////////

    /**
     * Returns the {@link ChampionVariable} for the provided name.
     *
     * @param championVariable
     * @return
     * @throws FactoryMinerException
     */
    public ChampionVariable toChampionVariable(String championVariable) throws FactoryMinerException;

    /**
     * Returns an {@link ChampionVariableEntity} for the provided {@link ChampionVariable}.
     *
     * @param championVariable {@link ChampionVariable}
     * @return
     * @throws FactoryMinerException
     */
    public ChampionVariableEntity toChampionVariableEntity(ChampionVariable championVariable) throws FactoryMinerException;

    /**
     * Returns an {@link ChampionVariableEntity} from the named champion variable.
     *
     * @param name
     * @return
     * @throws FactoryMinerException
     */
    public ChampionVariableEntity toChampionVariableEntity(String name) throws FactoryMinerException;


    ///////////////////////////////// Role ////////////////////////////////

    /**
     * Returns the {@link Role} for the provided name.
     *
     * @param role
     * @return
     * @throws FactoryMinerException
     */
    public Role toRole(String role) throws FactoryMinerException;

    /**
     * Returns an {@link RoleEntity} from the provided {@link Role}.
     *
     * @param role {@link Role}
     * @return
     * @throws FactoryMinerException
     */
    public RoleEntity toRoleEntity(Role role) throws FactoryMinerException;

    /**
     * Returns an {@link RoleEntity} from the named role.
     *
     * @param role
     * @return
     * @throws FactoryMinerException
     */
    public RoleEntity toRoleEntity(String role) throws FactoryMinerException;

    ///////////////////////////////// Variable Type ////////////////////////////////

    /**
     * Returns the {@link VariableType} for the provided name.
     *
     * @param variableType
     * @return
     * @throws FactoryMinerException
     */
    public VariableType toVariableType(String variableType) throws FactoryMinerException;

    /**
     * Returns an {@link VariableTypeEntity} for the provided {@link VariableType}.
     *
     * @param variableType {@link VariableType}
     * @return
     * @throws FactoryMinerException
     */
    public VariableTypeEntity toVariableTypeEntity(VariableType variableType) throws FactoryMinerException;

    /**
     * Returns an {@link VariableTypeEntity} from the named variable type.
     *
     * @param variableType
     * @return
     * @throws FactoryMinerException
     */
    public VariableTypeEntity toVariableTypeEntity(String variableType) throws FactoryMinerException;

    ///////////////////////////////// Level ////////////////////////////////

    /**
     * Returns the {@link Level} for the provided name.
     *
     * @param level
     * @return
     * @throws FactoryMinerException
     */
    public Level toLevel(String level) throws FactoryMinerException;

    /**
     * Returns an {@link LevelEntity} for the provided {@link Level}.
     *
     * @param level {@link Level}
     * @return
     * @throws FactoryMinerException
     */
    public LevelEntity toLevelEntity(Level level) throws FactoryMinerException;

    /**
     * Returns an {@link LevelEntity} from the named level.
     *
     * @param level
     * @return
     * @throws FactoryMinerException
     */
    public LevelEntity toLevelEntity(String level) throws FactoryMinerException;

    ///////////////////////////////// Order ////////////////////////////////

    /**
     * Returns the {@link Order} for the provided name.
     *
     * @param order
     * @return
     * @throws FactoryMinerException
     */
    public Order toOrder(String order) throws FactoryMinerException;

    /**
     * Returns an {@link OrderEntity} for the provided {@link Order}.
     *
     * @param order {@link Order}
     * @return
     * @throws FactoryMinerException
     */
    public OrderEntity toOrderEntity(Order order) throws FactoryMinerException;

    /**
     * Returns an {@link OrderEntity} from the named order.
     *
     * @param order
     * @return
     * @throws FactoryMinerException
     */
    public OrderEntity toOrderEntity(String order) throws FactoryMinerException;

    ///////////////////////////////// TransformationMethod ////////////////////////////////

    /**
     * Returns the {@link TransformationMethod} for the provided name.
     *
     * @param transformationMethod
     * @return
     * @throws FactoryMinerException
     */
    public TransformationMethod toTransformationMethod(String transformationMethod) throws FactoryMinerException;

    /**
     * Returns an {@link TransformationMethodEntity} for the provided {@link TransformationMethod}.
     *
     * @param transformationMethod {@link TransformationMethod}
     * @return
     * @throws FactoryMinerException
     */
    public TransformationMethodEntity toTransformationMethodEntity(TransformationMethod transformationMethod) throws FactoryMinerException;

    /**
     * Returns an {@link TransformationMethodEntity} from the named transformationMethod.
     *
     * @param transformationMethod
     * @return
     * @throws FactoryMinerException
     */
    public TransformationMethodEntity toTransformationMethodEntity(String transformationMethod) throws FactoryMinerException;

    ///////////////////////////////// Imputation ////////////////////////////////

    /**
     * Returns the {@link Imputation} for the provided name.
     *
     * @param imputation
     * @return
     * @throws FactoryMinerException
     */
    public Imputation toImputation(String imputation) throws FactoryMinerException;

    /**
     * Returns an {@link ImputationEntity} for the provided {@link Imputation}.
     *
     * @param imputation {@link Imputation}
     * @return
     * @throws FactoryMinerException
     */
    public ImputationEntity toImputationEntity(Imputation imputation) throws FactoryMinerException;

    /**
     * Returns an {@link ImputationEntity} from the named imputation.
     *
     * @param imputation
     * @return
     * @throws FactoryMinerException
     */
    public ImputationEntity toImputationEntity(String imputation) throws FactoryMinerException;

    ///////////////////////////////// ProfileStatus ////////////////////////////////

    /**
     * Returns the {@link ProfileStatus} for the provided name.
     *
     * @param profileStatus
     * @return
     * @throws FactoryMinerException
     */
    public ProfileStatus toProfileStatus(String profileStatus) throws FactoryMinerException;

    /**
     * Returns an {@link ProfileStatusEntity} for the provided {@link ProfileStatus}.
     *
     * @param profileStatus {@link ProfileStatus}
     * @return
     * @throws FactoryMinerException
     */
    public ProfileStatusEntity toProfileStatusEntity(ProfileStatus profileStatus) throws FactoryMinerException;

    /**
     * Returns an {@link ProfileStatusEntity} from the named profileStatus.
     *
     * @param profileStatus
     * @return
     * @throws FactoryMinerException
     */
    public ProfileStatusEntity toProfileStatusEntity(String profileStatus) throws FactoryMinerException;

    ///////////////////////////////// RunStatus ////////////////////////////////

    /**
     * Returns the {@link RunStatus} for the provided name.
     *
     * @param runStatus
     * @return
     * @throws FactoryMinerException
     */
    public RunStatus toRunStatus(String runStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RunStatusEntity} for the provided {@link RunStatus}.
     *
     * @param runStatus {@link RunStatus}
     * @return
     * @throws FactoryMinerException
     */
    public RunStatusEntity toRunStatusEntity(RunStatus runStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RunStatusEntity} from the named runStatus.
     *
     * @param runStatus
     * @return
     * @throws FactoryMinerException
     */
    public RunStatusEntity toRunStatusEntity(String runStatus) throws FactoryMinerException;


    ///////////////////////////////// ReportType ////////////////////////////////

    /**
     * Returns the {@link ReportType} for the provided name.
     *
     * @param reportType
     * @return
     * @throws FactoryMinerException
     */
    public ReportType toReportType(String reportType) throws FactoryMinerException;

    /**
     * Returns an {@link ReportTypeEntity} for the provided {@link ReportType}.
     *
     * @param reportType {@link ReportType}
     * @return
     * @throws FactoryMinerException
     */
    public ReportTypeEntity toReportTypeEntity(ReportType reportType) throws FactoryMinerException;

    /**
     * Returns an {@link ReportTypeEntity} from the named reportType.
     *
     * @param reportType
     * @return
     * @throws FactoryMinerException
     */
    public ReportTypeEntity toReportTypeEntity(String reportType) throws FactoryMinerException;

    ///////////////////////////////// RegistrationStatus ////////////////////////////////

    /**
     * Returns the {@link RegistrationStatus} for the provided name.
     *
     * @param RegistrationStatus
     * @return
     * @throws FactoryMinerException
     */
    public RegistrationStatus toRegistrationStatus(String RegistrationStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RegistrationStatusEntity} for the provided {@link RegistrationStatus}.
     *
     * @param RegistrationStatus {@link RegistrationStatus}
     * @return
     * @throws FactoryMinerException
     */
    public RegistrationStatusEntity toRegistrationStatusEntity(RegistrationStatus RegistrationStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RegistrationStatusEntity} from the named RegistrationStatus.
     *
     * @param RegistrationStatus
     * @return
     * @throws FactoryMinerException
     */
    public RegistrationStatusEntity toRegistrationStatusEntity(String RegistrationStatus) throws FactoryMinerException;

    ///////////////////////////////// RetrainStatus ////////////////////////////////

    /**
     * Returns the {@link RetrainStatus} for the provided name.
     *
     * @param retrainStatus
     * @return
     * @throws FactoryMinerException
     */
    public RetrainStatus toRetrainStatus(String retrainStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RetrainStatusEntity} for the provided {@link RetrainStatus}.
     *
     * @param retrainStatus {@link RetrainStatus}
     * @return
     * @throws FactoryMinerException
     */
    public RetrainStatusEntity toRetrainStatusEntity(RetrainStatus retrainStatus) throws FactoryMinerException;

    /**
     * Returns an {@link RetrainStatusEntity} from the named retrainStatus.
     *
     * @param retrainStatus
     * @return
     * @throws FactoryMinerException
     */
    public RetrainStatusEntity toRetrainStatusEntity(String retrainStatus) throws FactoryMinerException;

    ///////////////////////////////// BatchRetrainStatus ////////////////////////////////

    /**
     * Returns the {@link BatchRetrainStatus} for the provided name.
     *
     * @param batchRetrainStatus
     * @return
     * @throws FactoryMinerException
     */
    public BatchRetrainStatus toBatchRetrainStatus(String batchRetrainStatus) throws FactoryMinerException;

    /**
     * Returns an {@link BatchRetrainStatusEntity} for the provided {@link BatchRetrainStatus}.
     *
     * @param batchRetrainStatus {@link BatchRetrainStatus}
     * @return
     * @throws FactoryMinerException
     */
    public BatchRetrainStatusEntity toBatchRetrainStatusEntity(BatchRetrainStatus batchRetrainStatus) throws FactoryMinerException;

    /**
     * Returns an {@link BatchRetrainStatusEntity} from the named batchRetrainStatus.
     *
     * @param batchRetrainStatus
     * @return
     * @throws FactoryMinerException
     */
    public BatchRetrainStatusEntity toBatchRetrainStatusEntity(String batchRetrainStatus) throws FactoryMinerException;

}
