package pellevel.db.client.ui;

import javax.swing.AbstractAction;

/**
 * Swing action tied to one DBPoint by name. The name stays null until setDBPointName is called.
 */
public abstract class AbstractActionDBPoint extends AbstractAction {

	private static final long serialVersionUID = -6083489726984983202L;

	protected String dbpointName;
	
	/**
	 * @return Returns the dbpointName.
	 */
	public String getDBPointName() {
		return dbpointName;
	}
	/**
	 * @param dbpointName The dbpointName to set.
	 */
	public void setDBPointName(String dbpointName) {
		this.dbpointName = dbpointName;
	}
}
