/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

/** One declared field of the metadata: its key and description. */
public class RdtField {
	private final String key;
	private final String desc;

	RdtField(String key, String desc) {
		this.key = key;
		this.desc = desc;
	}

	String getKey() {
		return key;
	}

	public String getDesc() {
		return desc;
	}
}
