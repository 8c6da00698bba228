/*
 * Tests the session ping of a program run in a separate JVM, and the class check on a reply read
 * by URLDataServer. run writes a settings home that points WebIPPort at the given address and
 * starts PingMain with the test classpath. It returns the exit code: 42 means the program was
 * still running after its 3 s sleep, and 0 means the ping ended it. The web stub answers
 * checkSessionId with "1" only for the ids it was given.
 */
package pellevel.utilsleo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pellevel.Support;
import pellevel.utilsleo.connect.URLDataRunnable;
import pellevel.utilsleo.connect.URLDataServer;
import webstub.WebServer;

public class PingThreadTest {

	/** Runs PingMain in its own JVM against WebIPPort; 42 is still running, 0 ended by the ping. */
	static int run(String webIPPort, String sessionId) throws Exception {
		File home = Support.home("<WebIPPort>" + webIPPort + "</WebIPPort><FileSearchURL>/fileSearch?</FileSearchURL>"
				+ "<TimePingWeb>100</TimePingWeb>");
		// The child uses the same java binary and classpath as the test. Its output is discarded,
		// so only the exit code counts.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), PingMain.class.getName(), "home=" + home.toURI(),
				"sessionId=" + sessionId).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		return p.waitFor();
	}

	@Test
	public void theSessionPingEndsTheProgramWhenTheSessionIsGone() throws Exception {
		// Port 0 picks a free port. The stub knows only session S1.
		HttpServer server = WebServer.start(0, new File("stubs/web"), Arrays.asList("S1"));
		try {
			String web = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(42, run(web, "S1"));
			// S1 is known, so the program runs until its own exit 42. S2 is unknown, so the ping
			// ends it with 0.
			assertEquals(0, run(web, "S2"));
		} finally {
			server.stop(0);
		}
		int closed;
		// Opening and then closing a socket on port 0 yields a port that nothing listens on once
		// the try block ends.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// nothing listens there: the fifth failed call ends the program
		assertEquals(0, run("http://127.0.0.1:" + closed, "S1"));
	}

	@Test
	public void aReplyOfAnUnexpectedClassIsAFailure() throws Exception {
		File reply = File.createTempFile("reply", ".ser");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(reply))) {
			// The reply is a serialized java.io.File rather than the expected reply class.
			out.writeObject(new File("x"));
		}
		CompletableFuture<String> outcome = new CompletableFuture<String>();
		URLDataServer.setData(reply.toURI().toString(), new URLDataRunnable() {
			public void run() {
				outcome.complete("read " + data);
			}
		}, new URLDataRunnable() {
			public void run() {
				outcome.complete("failed");
			}
		});
		// The failure runnable must complete the future within 5 s. If the success runnable ran
		// instead, the value would be "read ..." and the assertion would fail.
		assertEquals("failed", outcome.get(5, TimeUnit.SECONDS));
	}
}
