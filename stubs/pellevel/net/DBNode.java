/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/** A node of the real-time database and its points, by upper-case name. */
public class DBNode {
	private final String name;
	private String desc;
	private final Map<String, DBPoint> points = new TreeMap<String, DBPoint>();

	DBNode(String name) {
		this.name = name;
	}

	void setDesc(String desc) {
		this.desc = desc;
	}

	DBPoint point(String pointName) {
		DBPoint point = points.get(pointName.toUpperCase());
		if (point == null) {
			point = new DBPoint(this, pointName);
			points.put(pointName.toUpperCase(), point);
		}
		return point;
	}

	public String getGlobalName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public Collection<DBPoint> getPoints() {
		return points.values();
	}

	public DBPoint getPointByName(String pointName) {
		return points.get(pointName.toUpperCase());
	}
}
