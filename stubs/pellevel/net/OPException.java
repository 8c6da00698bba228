/* Stand-in for the real-time database client library, which cannot be had here (see README). */
package pellevel.net;

/** A read of the real-time database failed, such as a field the point does not have. */
public class OPException extends Exception {
	private static final long serialVersionUID = 1L;

	public OPException(String message) {
		super(message);
	}
}
