/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

import java.util.HashMap;
import java.util.Map;

/** A point of the real-time database: exactly the fields its data lines give, by upper-case key. */
public class DBPoint {
	private final DBNode parent;
	private final String name;
	private final Map<String, String> fields = new HashMap<String, String>();

	DBPoint(DBNode parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	void set(String field, String value) {
		fields.put(field.toUpperCase(), value);
	}

	boolean hasField(String field) {
		return fields.containsKey(field.toUpperCase());
	}

	public String getName() {
		return name;
	}

	/** NODE.POINT */
	public String getGlobalName() {
		return parent.getGlobalName() + "." + name;
	}

	public DBNode getParent() {
		return parent;
	}

	public int getID() {
		return hasField("ID") ? (int) number("ID") : 0;
	}

	public String getDesc() {
		return fields.get("ED");
	}

	public String getType() {
		return fields.get("TYPE");
	}

	public int getRecordType() {
		return hasField("RT") ? (int) number("RT") : 0;
	}

	public double getValue() {
		return hasField("AV") ? number("AV") : 0;
	}

	public short getStatus() {
		return hasField("AS") ? (short) number("AS") : 0;
	}

	public int getValueInt(String field) throws OPException {
		return (int) getValue(field);
	}

	public float getValueFloat(String field) throws OPException {
		return (float) getValue(field);
	}

	public double getValue(String field) throws OPException {
		return Double.parseDouble(getValueString(field).trim());
	}

	public String getValueString(String field) throws OPException {
		String value = fields.get(field.toUpperCase());
		if (value == null)
			throw new OPException(getGlobalName() + " has no field " + field);
		return value;
	}

	private double number(String field) {
		return Double.parseDouble(fields.get(field).trim());
	}
}
