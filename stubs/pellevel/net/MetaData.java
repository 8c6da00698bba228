/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

/**
 * The declared fields. Only level 3, the point level, holds fields; other levels are empty.
 */
public class MetaData {
	public static final int LEVEL_POINT = 3;

	private final RTDB rtdb;
	private final Hiberarchy declared = new Hiberarchy();

	MetaData(RTDB rtdb) {
		this.rtdb = rtdb;
	}

	void declare(String key, String desc) {
		declared.put(new RdtField(key.toUpperCase(), desc));
	}

	/** Every declared field. */
	public Hiberarchy getCoalitionHiberarchy(int level) {
		return level == LEVEL_POINT ? declared : new Hiberarchy();
	}

	/** The declared fields that every point has. */
	public Hiberarchy getIntersectionHiberarchy(int level) {
		Hiberarchy common = new Hiberarchy();
		if (level != LEVEL_POINT)
			return common;
		field: for (RdtField field : declared.getMap().values()) {
			for (DBNode node : rtdb.getNodes())
				for (DBPoint point : node.getPoints())
					if (!point.hasField(field.getKey()))
						continue field;
			common.put(field);
		}
		return common;
	}
}
