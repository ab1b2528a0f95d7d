package com.ralnoro.modelmanager.persistence.log;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes model history rows under the "MMHISTORY" statement namespace, and derives
 * publish dates and deletable publications from them.
 */
public class SqlMapMMHistoryDAO extends AbstractSqlMapSASLogDAO implements MMHistoryDAOInterface {

    public SqlMapMMHistoryDAO() {
        super ("MMHISTORY");
    }

    /**
     * Intentionally does nothing here.
     */
    public void readStarted(String taskID, java.util.Date dateTime) throws SASLogException {
      }
    /**
     * Add a history DTO to persistence
     * @param historyDto The Dto to add
     */
    public void addHistory(MMHistoryDTO historyDto) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertHistory"), historyDto);          
    }

    /**
     * 
     * @param modelUUID
     * @param from
     * @param to
     * @return a list of MMHistoryDTO objects with the modelUUID from 'from' to 'to'
     */
    public List<MMHistoryDTO> getHistoryBetweenByModel(String modelUUID, Date from, Date to) {
        // The keys fromDate, toDate and uuid must match the names the mapped statement refers to;
        // null dates are passed through unchanged.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromDate", from);
        params.put("toDate", to);
        params.put("uuid", modelUUID);
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getBetweenByModel"), params);
        return hl;
    }

    public List<MMHistoryDTO> getHistoryBetweenByProject(String projectUUID, Date from, Date to) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromDate", from);
        params.put("toDate", to);
        params.put("uuid", projectUUID);
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getBetweenByProject"), params);
        return hl;
    }
    
    /**
     * Get a list of the History Dto's for the modelUUID
     * @param modelUUID
     * @return List of History Dto's
     */
    public List<MMHistoryDTO> getHistoryByModel(String modelUUID) {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getByModel"), modelUUID);
        return hl;
    }

    /**
     * Get a list of the History Dto's for the projectUUID
     * @param projectUUID
     * @return List of History Dto's
     */
    public List<MMHistoryDTO> getHistoryByProject(String projectUUID) {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getByProject"), projectUUID);
        return hl;
    }


    public void removeHistory(long historyID) {
        getSqlSession().delete(getNamespaceQualifiedOperation("deleteHistory"), historyID);          
    }

    public List<MMHistoryDTO> getAll() {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getAll"));
        return hl;
    }
    public List<MMHistoryDTO> getHistoryByVersion(String versionUUID) {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getByVersion"), versionUUID);
        return hl;
        
    }
    
    /**
     * Fills in each DTO in place and returns nothing; the first row returned is taken as the
     * latest, so ordering depends on the statement. DTOs with no history are left untouched.
     */
    public void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list) {
    	 List<MMHistoryDTO> historyList = null;
    	 MMHistoryDTO historyDto = null;
         String publishName = null;
         for (PublishModelToDatabaseDTO dto:list){
            historyList = getSqlSession().selectList(getNamespaceQualifiedOperation("getLastPublishedModelDto"), dto.getModelUUID());
            if(historyList.size() > 0){
                historyDto = historyList.get(0);
                dto.setDate(historyDto.getActTime());
                publishName = historyDto.getPublishedModel();
                // An empty or null published name keeps whatever function name the DTO already
                // had.
                if (publishName != null && ! publishName.equalsIgnoreCase("")){
                    dto.setFunctionName(historyDto.getPublishedModel());  // the function name carries the published model name
                }                
            }
         }
    }
    public List<MMHistoryDTO> getDeletableByDB(String server, String dbName) {
        // A missing server or database yields an empty list without querying.
        if ((server == null || server.equals("")) || (dbName == null || dbName.equals(""))) return new ArrayList<MMHistoryDTO>();
        // Only the host part before the first dot is kept and upper-cased, e.g. "abc.def" becomes
        // "ABC", to match the form built by getIdentity.
        String[] hostName = server.split("\\.");
        Map<String, String> params = new HashMap<String, String>();
        params.put("server", hostName[0].toUpperCase());
        params.put("database", dbName.toUpperCase());
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getDeletableByDB"), params);
        hl = filterForDeletable(hl);
        return hl;
    }

    public List<MMHistoryDTO> getDeletable() {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getDeletable"));
        hl = filterForDeletable(hl);
        return hl;
    }

    /**
     * Keeps the newest record per identity; a "Delete" record that is not older than the stored
     * one drops that identity, and a later record can bring it back. Equal times let the later
     * list entry win. A null or empty list comes back as given; otherwise the result
     * is a new list in HashMap order.
     */
    private List<MMHistoryDTO> filterForDeletable(List<MMHistoryDTO> hl) {
        if (hl != null && hl.size() > 0) {
            Map<String, MMHistoryDTO> dtoMap = new HashMap<String, MMHistoryDTO>();
            MMHistoryDTO d = null;
            for (MMHistoryDTO dto : hl) {
                String id = getIdentity(dto);
                d = dtoMap.get(id);
                if (d != null) {
                    // check to see if it's the latest
                    if (d.getActTime().getTime() > dto.getActTime().getTime()) {
                        // discard this one
                        continue;
                    }
                }
                if (dto.getActType().equalsIgnoreCase("Delete")) {
                    // actually delete it
                    dtoMap.remove(id);
                    continue; // don't re-add it
                }
                // add this dto to the hash map
                dtoMap.put(id, dto);
            }
            hl = new ArrayList<MMHistoryDTO>(dtoMap.size());
            hl.addAll(dtoMap.values());
        }
        return hl;
    }
    
    /**
     * Builds "PREFIX-MODEL-DB-HOST", upper-cased, with the host trimmed at the first dot; e.g.
     * "p", "m", "d", "h.x" gives "P-M-D-H". Null parts appear as "null".
     */
    private String getIdentity(MMHistoryDTO dto) {
        StringBuilder sb = new StringBuilder();
        sb.append(dto.getPublishedModelPrefix()).append("-");
        sb.append(dto.getPublishedModel()).append("-");
        sb.append(dto.getDbName()).append("-");
        String [] hostName = dto.getActServer().split("\\.");
        sb.append(hostName[0]);
        return sb.toString().toUpperCase();
    }

    public List<MMHistoryDTO> getDeleted() {
        List<MMHistoryDTO> hl = getSqlSession().selectList(getNamespaceQualifiedOperation("getDeleted"));
        return hl;
    }

    public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName, String databaseName, String databaseType) {
        List<MMHistoryDTO> historyList     = null;
        List<MMHistoryDTO> temp            = null;
        Map<String, String> map            = new HashMap<String, String>();
        MMHistoryBean bean                 = new MMHistoryBean();
        bean.projectUuid                        = projectUuid;
        bean.databaseServerName                 = databaseServerName;
        bean.databaseName                       = databaseName;
        bean.databaseType                       = databaseType;
        
        // If the query fails, fall back to the query without concat and filter by server here.
        try{
        	
        	// Case-insensitive; a null databaseType takes the else branch.
        	if(("Hadoop").equalsIgnoreCase(databaseType)){
        		// The port is stripped for Hadoop, e.g. "host:10000" becomes "host"; a colon at
        		// position 0 leaves the name as is.
        		int index = databaseServerName.indexOf(":");
        		if(index > 0){
        			bean.databaseServerName = databaseServerName.substring(0,index);
        		}
        		
        		historyList = getSqlSession().selectList(getNamespaceQualifiedOperation("getPublishedModelsFromHadoop"), bean);
        	}else{
        		historyList = getSqlSession().selectList(getNamespaceQualifiedOperation("getAllPublishedModelUnderProjectBean"), bean);
        	}
        }
        catch(Exception e){
            // Any exception from the first query lands here. This query runs with the same bean,
            // possibly already trimmed, and its own failure propagates.
            temp =  getSqlSession().selectList(getNamespaceQualifiedOperation("getAllPublishedModelUnderProjectBeanWithoutConcat"), bean);
            historyList = new ArrayList<MMHistoryDTO>();
            for (MMHistoryDTO dto : temp){
                // Filters by case-sensitive substring against the server name in the bean, which
                // for Hadoop has any port stripped.
                if(dto.getActServer().contains(bean.databaseServerName)){
                    historyList.add(dto);
                }
            }
            
        }
    
        return historyList;
    }
    
    /**
     * Sets publishDate in place from the first row returned per DTO; DTOs without history keep
     * their current date. A fresh bean is built for each item.
     */
    public void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list) {
   	 List<MMHistoryDTO> historyList = null;
   	 MMHistoryDTO historyDto = null;
        Map<String, String> map = null;
        MMHistoryBean paraBean = null;
        for (PublishSegmentModelToMetadataRepositoryDTO dto:list){
        	paraBean = new MMHistoryBean();
        	paraBean.modelUuid = dto.getModelUUID();
        	paraBean.versionUuid = dto.getVersionUuid();
        	paraBean.projectUuid = dto.getProjectUuid();
           historyList = getSqlSession().selectList(getNamespaceQualifiedOperation("getLastPublishedSegmentModelToMetadataDtoBean"), paraBean);
           if(historyList.size() > 0){
               historyDto = historyList.get(0);
               dto.setPublishDate(historyDto.getActTime());           
           }
        }
   }

}
