package pellevel.utilsleo.connect;

/**
 * A task run on the event thread with the object that URLDataServer read from a URL. setData is
 * called before run.
 */
public abstract class URLDataRunnable implements Runnable {
	protected Object data;

	public void setData(Object data) {
		this.data = data;
	}
}
