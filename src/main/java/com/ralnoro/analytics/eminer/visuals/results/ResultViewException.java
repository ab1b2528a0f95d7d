/*
 * Checked exception for result views that carries either a text message or an integer code from
 * the constants below, plus optional detail text.
 */
package com.ralnoro.analytics.eminer.visuals.results;

public class ResultViewException extends Exception {
    public static final int ZEROOBS= 0,
    					VARNOTFOUND = 1,
						TABLENOTFOUND = 2,
						REPORTMODELERROR = 3;
    
    public ResultViewException(String msg) {
        super(msg);
    }

    /**
     * Stays -999 when the exception is built from a message alone.
     */
    private int m_id= -999;
    
    public ResultViewException(int id) {
        m_id= id;
    }
    
	private String m_info;
	public ResultViewException(int id, String info) {
         this(id);
         m_info = info;
    }
    
    public int getID() {
        return m_id;
    }
    public String getInfo(){
			return m_info;
     }
}
