/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

import java.util.Map;
import java.util.TreeMap;

/** The fields of one level of the metadata, by upper-case key. */
public class Hiberarchy {
	private final Map<String, RdtField> fields = new TreeMap<String, RdtField>();

	void put(RdtField field) {
		fields.put(field.getKey(), field);
	}

	public RdtField get(String key) {
		return fields.get(key.toUpperCase());
	}

	public Map<String, RdtField> getMap() {
		return fields;
	}
}
