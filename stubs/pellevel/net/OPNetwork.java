/*
 * Stand-in for the client library of the plant's real-time database server, which cannot be had
 * here (see README). The one network is read on the first call from the java.util.Properties file
 * named by the system property pellevel.net.data: node.NODE=description, field.KEY=description
 * and NODE.POINT.KEY=value lines. Without the property the network is empty.
 */
package pellevel.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class OPNetwork {
	private static OPNetwork network;

	private final RTDB rtdb = new RTDB();

	public static synchronized OPNetwork getNetwork() {
		if (network == null) {
			network = new OPNetwork();
			String file = System.getProperty("pellevel.net.data");
			if (file != null) {
				try (InputStream in = new FileInputStream(file)) {
					network.load(in);
				} catch (IOException e) {
					throw new IllegalStateException("cannot read " + file, e);
				}
			}
		}
		return network;
	}

	private void load(InputStream in) throws IOException {
		Properties data = new Properties();
		data.load(in);
		for (String key : data.stringPropertyNames()) {
			String value = data.getProperty(key);
			String[] parts = key.split("\\.", 3);
			if (key.startsWith("node."))
				rtdb.node(key.substring(5)).setDesc(value);
			else if (key.startsWith("field."))
				rtdb.getMetaData().declare(key.substring(6), value);
			else if (parts.length == 3)
				rtdb.node(parts[0]).point(parts[1]).set(parts[2], value);
			else
				throw new IOException("not a data line: " + key);
		}
	}

	public RTDB getRTDB() {
		return rtdb;
	}

	public MetaData getMetaData() {
		return rtdb.getMetaData();
	}

	public DBNode getNodeByGlobalName(String name) {
		return rtdb.getNode(name);
	}

	/** NODE.POINT, or null when unknown. */
	public static DBPoint getPointByGlobalName(String globalName) {
		int dot = globalName.indexOf('.');
		DBNode node = dot < 0 ? null : getNetwork().getNodeByGlobalName(globalName.substring(0, dot));
		return node == null ? null : node.getPointByName(globalName.substring(dot + 1));
	}

	/** The points found, in the given order; unknown names are left out. */
	public static Vector getPointByGlobalName(Vector globalNames) {
		Vector points = new Vector();
		for (Object name : globalNames) {
			DBPoint point = getPointByGlobalName(name.toString());
			if (point != null)
				points.add(point);
		}
		return points;
	}

	/** The server's prefetch of the points' values; here all is already in memory. */
	public static void getPointInfo(Vector globalNames) {
	}
}
