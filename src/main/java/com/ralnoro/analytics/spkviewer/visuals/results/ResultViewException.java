package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * <code>ResultViewException</code> is a custom <code>Exception</code> for
 * exceptions thrown in opening and displaying results views.    
 */
public class ResultViewException extends Exception {
		public static final int ZEROOBS    = 0;
		public static final int VARNOTFOUND = 1;
		public static final int TABLENOTFOUND = 2;
		public static final int REPORTMODELERROR = 3;

    private int m_id = -999;
    private String m_info;
 		
 		public ResultViewException(String msg) {
			super(msg);
		}

    public ResultViewException(int id) {
        super();
        m_id = id;
    }

    public ResultViewException(int id, String info) {
        this(id);
        m_info = info;
    }

    /**
     * @return error id.
     */
    public int getID() {
        return m_id;
    }

    /**
     * @return information string associated with error.
     */
    public String getInfo() {
        return m_info;
    }

}
