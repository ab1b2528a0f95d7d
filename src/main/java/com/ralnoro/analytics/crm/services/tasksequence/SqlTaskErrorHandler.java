package com.ralnoro.analytics.crm.services.tasksequence;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Interface for handing errors in a sqlTask.
 * 
 */
public interface SqlTaskErrorHandler {
    void handle(SQLException e);

    /**
     * SqlTask calls this when a Reader-based runner cannot be created.
     */
    void handle(IOException e);
}
