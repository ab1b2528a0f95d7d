/*
 * Builds one project variable metadata record per row. It copies name, label, level count, percent
 * missing, min, max and mean, and resolves type, role, level, transformation, imputation and order
 * through the EnumerationService passed to the constructor. For the last five, an empty column is
 * replaced by a default keyword before lookup: INPUT for role, AUTO for level and DEFAULT for the
 * other three.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;
import com.ralnoro.analytics.factoryminer.services.domain.Level;
import com.ralnoro.analytics.factoryminer.services.domain.Order;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.Role;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ProjectVariableMetadataProcessor
extends DataProcessor<ProjectVariableMetadata> {

    private EnumerationService enumerationService;

    public ProjectVariableMetadataProcessor(final EnumerationService service) {
        enumerationService = service;
    }

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException {
        ProjectVariableMetadata metadata = new ProjectVariableMetadata();
        metadata.setName(TableCellUtil.getTableCellAsString(resultSet, "NAME"));
        metadata.setLabel(TableCellUtil.getTableCellAsString(resultSet, "LABEL"));
        metadata.setNumberOfLevels(TableCellUtil.getTableCellAsInteger(resultSet, "NLEVEL"));
        metadata.setPercentMissing(TableCellUtil.getTableCellAsDouble(resultSet, "PCTMISS"));
        metadata.setMin(TableCellUtil.getTableCellAsDouble(resultSet, "MIN"));
        metadata.setMax(TableCellUtil.getTableCellAsDouble(resultSet, "MAX"));
        metadata.setMean(TableCellUtil.getTableCellAsDouble(resultSet, "MEAN"));
        String type = TableCellUtil.getTableCellAsString(resultSet, "TYPE");
        // Type is set only for N or C, compared without case. Any other code leaves the record's
        // type unset, whereas the datasource metadata processor treats every non-N code as
        // CHARACTER.
        if (type.equalsIgnoreCase("N"))
        	metadata.setType(enumerationService.toVariableType("NUMERIC"));
        else if (type.equalsIgnoreCase("C"))
        	metadata.setType(enumerationService.toVariableType("CHARACTER"));

        String role = TableCellUtil.getTableCellAsString(resultSet, "ROLE");
        // Example: an empty ROLE is looked up as INPUT, while ROLE TARGET is passed through
        // unchanged. Only an empty string triggers the default, so a value of spaces is passed as
        // it is.
        if (role.isEmpty())
        	role = "INPUT";
        Role r = enumerationService.toRole(role);
        metadata.setRole(r);
        
        String level = TableCellUtil.getTableCellAsString(resultSet, "LEVEL");
        // An empty LEVEL falls back to AUTO before the lookup.
        if (level.isEmpty())
        	level = "AUTO";
        Level l = enumerationService.toLevel(level);
        metadata.setLevel(l);
        
        String transformationMethod = TableCellUtil.getTableCellAsString(resultSet, "TRANSFORM");
        // Transformation, imputation and order all fall back to the DEFAULT keyword, and each is
        // resolved by its own EnumerationService lookup.
        if (transformationMethod.isEmpty())
        	transformationMethod = "DEFAULT";
        TransformationMethod t = enumerationService.toTransformationMethod(transformationMethod);
        metadata.setTransformationMethod(t);
        
        String imputationMethod = TableCellUtil.getTableCellAsString(resultSet, "IMPUTE");
        if (imputationMethod.isEmpty())
        	imputationMethod = "DEFAULT";
        Imputation i = enumerationService.toImputation(imputationMethod);
        metadata.setImputationMethod(i);
        
        String order = TableCellUtil.getTableCellAsString(resultSet, "ORDER");
        if (order.isEmpty())
        	order = "DEFAULT";
        Order o = enumerationService.toOrder(order);
        metadata.setOrder(o);
                
        data.add(metadata);
        return 1;
    }

}
