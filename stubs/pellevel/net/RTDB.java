/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The real-time database: its nodes, by upper-case name, and the metadata. */
public class RTDB {
	private final Map<String, DBNode> nodes = new TreeMap<String, DBNode>();
	private final MetaData metaData = new MetaData(this);

	DBNode node(String name) {
		DBNode node = nodes.get(name.toUpperCase());
		if (node == null) {
			node = new DBNode(name);
			nodes.put(name.toUpperCase(), node);
		}
		return node;
	}

	DBNode getNode(String name) {
		return nodes.get(name.toUpperCase());
	}

	public Collection<DBNode> getNodes() {
		return nodes.values();
	}

	/** Every point's NODE.POINT name. */
	public Collection<String> getPointsGlobalName() {
		List<String> names = new ArrayList<String>();
		for (DBNode node : nodes.values())
			for (DBPoint point : node.getPoints())
				names.add(point.getGlobalName());
		return names;
	}

	public MetaData getMetaData() {
		return metaData;
	}
}
