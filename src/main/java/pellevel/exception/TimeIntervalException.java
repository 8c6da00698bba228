package pellevel.exception;

/**If the end time is before the start time
*/
public class TimeIntervalException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public TimeIntervalException(String message) {
		super(message);
	}

	private static final long serialVersionUID = 7974793577684407436L;

}
