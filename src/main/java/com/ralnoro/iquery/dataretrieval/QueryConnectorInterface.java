package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.services.session.SessionContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Defines the API for obtaining data from data sources and related connection and resource management.
 */

@SASScope("ALL")
@SubjectToChange
public interface QueryConnectorInterface extends QueryConnectionInterface
{
    
    /**
     * Executes the given business queries and retrieves their results.
     * 
     * @param businessQueries List of business queries to execute and retrieve.
     * @param retrievalPolicy Specifies how business queries are executed and retrieved.
     * @return A Map of result sets for the queries.
     * @throws IntelligentQueryException If retrieval cannot be satisfied.
     */
    @NonNull
    Map<String, ResultSetInterface> retrieveQueryResultMap( List<? extends BusinessQuery> businessQueries, RetrievalPolicy retrievalPolicy) throws IntelligentQueryException;

    
 	/**
 	 * Get the retrieval policy. 
 	 * 
 	 * @return Retrieval policy for the queries.
 	 */
    RetrievalPolicy getRetrievalPolicy();

    /**
     * Set the retrieval policy
     * 
     * @param value Retrieval policy for the queries.
     */
    void setRetrievalPolicy(RetrievalPolicy value);
    
    
    /**
     * Releases the resources held for the session context.
     * 
     * @param sessionContext The session in which the data resource is known.
     * @param scope Scope of release.
     * @throws DataRetrievalException 
     * @throws ExecutionException 
     * 
     */
    void closeResources(SessionContextInterface sessionContext, int scope) throws DataRetrievalException, ExecutionException;

    
 	/**
 	 * @param value Result set to close.
 	 * @throws DataRetrievalException
 	 */
    void closeResult(ResultSetInterface value) throws DataRetrievalException;


    /**
     * Gets the computational locale. Please note that this locale is only used for
     * data computation (filters, formats, etc) but not for presentation such as
     * report headers, column headings, etc.
     * @return The computational locale
     */
    Locale getComputationalLocale();

    /**
     * Sets the computational locale. Please note that this locale is only used for
     * data computation (filters, formats, etc) but not for presentation such as
     * report headers, column headings, etc.
     * @param aLocale The computational locale
     */
    void setComputationalLocale(Locale aLocale);

}
