package pellevel.db.client.security;

import java.util.Vector;

import pellevel.net.DBPoint;

/**
 * It represents the permission to access the database, which depends on the
 * specified username and password.
 * 
 */
public interface AccessControl {
    /**
     * Test whether the given action is enabled with this username and
     * password.
     */
    public boolean isValidAction(String action);

    /**
     * Get the DBPoint object accessable for the user according
     * to the specified name.
     */
    public DBPoint getDBPoint(String name);

    /**
     * Get the DBPoint objects as a Vector which can be accessed by the user.
     */
    public Vector getDBPoints();
    
    /**
     * Get the DBPoint objects whose nodenames are in the nodeVector.
	 *  The return value is a Vector.
     * @param nodeVector contains the nodenames for the search condition
     * @return a Vector which contains DBPoint objects
     */
	public Vector getDBPoints(Vector nodeVector);
	
	/**
	 * Get DBPoint names as an String array.
	 */
	public String[] getDBPointNames();

    /**
     * Get the database nodes as a Vector which can be accessed by the user.
     */
    public Vector getDBNodes();
    
	/**
	 * Each constant is a compile-time String, so Java inlines its value into the classes that use
	 * it. Changing a value therefore needs every such class recompiled.
	 */
	public final static String FUNCTION_POINT_INFO = "pntinfo";
	public final static String FUNCTION_DATA_SNAP = "opsnap";
	public final static String FUNCTION_DATA_VIEW = "dataview";
	public final static String FUNCTION_TREND = "trend";
	public final static String FUNCTION_GREPLAY = "replay";
	public final static String FUNCTION_GVIEW= "gview";
	public final static String FUNCTION_EXPORT_DATA = "exportData"; 
	
	/**
	 * Parameter names for JNLP launches. Like the function identifiers, their values are inlined
	 * into callers at compile time.
	 */
	public final static String JNLP_PARAM_JOBNO = "jobNo";
	public final static String JNLP_PARAM_SESSION = "sessionId";
}
