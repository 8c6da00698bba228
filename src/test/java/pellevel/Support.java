package pellevel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import pellevel.srd.common.gui.CommonContext;
import pellevel.srd.common.gui.OSUtil;

/** Helpers of the tests: a home folder with a common.xml, and finding windows and components. */
public class Support {

	/** Writes home/config/common.xml holding the given elements; returns the home folder. */
	public static File home(String settings) throws IOException {
		File home = Files.createTempDirectory("home").toFile();
		new File(home, "config").mkdir();
		Files.writeString(new File(home, "config/common.xml").toPath(),
				"<?xml version=\"1.0\"?><common>" + settings + "</common>");
		return home;
	}

	/** Loads the settings as a program does with the argument home=folder and the others. */
	public static void load(File home, String... args) {
		String[] all = new String[args.length + 1];
		all[0] = "home=" + home.toURI();
		System.arraycopy(args, 0, all, 1, args.length);
		CommonContext.loading(OSUtil.parseArgs(all));
	}

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The showing window that matches, waiting for it to appear. */
	public static <T extends Window> T window(Class<T> type, Predicate<T> match) throws InterruptedException {
		Object[] found = new Object[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w)))
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** The first component of the type under the container that matches, or null. */
	public static <T> T find(Container container, Class<T> type, Predicate<T> match) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T inner = find((Container) c, type, match);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
