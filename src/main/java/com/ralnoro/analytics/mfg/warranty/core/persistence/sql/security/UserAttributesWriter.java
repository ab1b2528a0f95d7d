package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Handles insert/update of a person's user attributes, keyed by the person's metadata name (the
 * rows that UserAttributesReader reads).
 */
public class UserAttributesWriter extends DomainObjectHandler {

    public UserAttributesWriter( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    }

    /**
     * Writes the attributes of a person that has none yet.
     */
    public void persistUserAttributes( UserAttributes userAttrs ) throws WarrantyException {
        write( "parmsl.insert.userAttributes", userAttrs );
    }

    /**
     * Replaces the stored attributes of the person with these.
     */
    public void updateUserAttributes( UserAttributes userAttrs ) throws WarrantyException {
        write( "parmsl.update.userAttributes", userAttrs );
    }

    private void write( String sqlKey, UserAttributes userAttrs ) throws WarrantyException {
        if ( userAttrs == null || userAttrs.getPersonMetadataName() == null ) {
            throw new IllegalArgumentException( "invalid user attributes: " + userAttrs );
        }

        PreparedStatement stmt = null;

        try {
            // The array order must match the placeholder order of both statements.
            stmt = getSQLUtil().executePreparedStatement(
                    getSqlConnection(),
                    sqlKey,
                    new Object[] { userAttrs.getDirectoryName(), userAttrs.getServerName(), userAttrs.getServerPath(),
                                   userAttrs.getCurrencyCode(), userAttrs.getPersonMetadataName() },
                    null,
                    null, false );

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem writing user attributes of " + userAttrs.getPersonMetadataName(), e );
        } finally {
            getSQLUtil().closeStatement( stmt );
        }
    }
}
