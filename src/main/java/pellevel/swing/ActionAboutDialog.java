/*
 * Action that shows a read-only text pane with the project name, version and build number in a
 * plain message dialog. refreshText rebuilds the text whenever a setter or setBuildNumberFile
 * runs, so the no-argument constructor leaves the pane empty until one of them is called. The
 * build number can come from the build.number key of a properties file read by setBuildNumberFile.
 */
package pellevel.swing;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import pellevel.srd.common.gui.AboutDialog;
import pellevel.srd.common.gui.CommonContext;

/**
 * 显示关于对话框。如果要美观地显示功能，请继承此类。 <code>PropertyResourceBundle</code>的语言属性： actionName:
 * 该Action的name值。用于显示在菜单或工具栏上。
 */
public class ActionAboutDialog extends AbstractAction {
	private static final long serialVersionUID = -6245821060042046455L;
	/** 此属性记录构建编号。 */
	public static final String FILE_BUILD_NUMBER = "build.number";
	static Logger log = Logger.getLogger(ActionAboutDialog.class.getName());
	private JTextPane jtpAbout = new JTextPane();
	private String projectName = "";
	private int version = 1;
	private int buildNumber = 0;
	AboutDialog ad;

	public ActionAboutDialog() {
		super();
		jtpAbout.setFont(new Font("SansSerif", Font.PLAIN, 10));
		jtpAbout.setEditable(false);

		// The bundle is looked up by the runtime class name, so each subclass needs its own bundle
		// with an actionName key, or construction fails with MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName());
		putValue(NAME, bundle.getString("actionName"));// 加载语言属性
	}

	public ActionAboutDialog(String proj, int version, URL projectFile) {
		// Runs the no-argument constructor first, so the pane and action name exist before the
		// text is filled.
		this();
		this.projectName = proj;
		this.version = version;
		setBuildNumberFile(projectFile);
	}

	public void actionPerformed(ActionEvent e) {
		log.info("显示公司信息:" + CommonContext.isAboutDialogDisplay());
		// The dialog appears only when CommonContext allows it; otherwise the action only logs.
		if (CommonContext.isAboutDialogDisplay())
		JOptionPane.showMessageDialog(null, jtpAbout, getValue(NAME) + " " + projectName, JOptionPane.PLAIN_MESSAGE);
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;

		refreshText();
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;

		refreshText();
	}

	public int getBuildNumber() {
		return buildNumber;
	}

	public void setBuildNumber(int buildNumber) {
		this.buildNumber = buildNumber;

		refreshText();
	}

	public void setBuildNumberFile(final URL url) {
		// 读版本文档:
		try {
			// A null URL skips reading. Any failure to open, load or parse leaves buildNumber
			// unchanged and is only logged, and the text is refreshed either way.
			if (url != null) {
				Properties prop = new Properties();
				log.info("version infomation:" + url.getPath());
				try (InputStream in = url.openStream()) {
					prop.load(in);
				}

				String str = prop.getProperty(FILE_BUILD_NUMBER);
				// A missing key keeps the current build number. A non-numeric value throws
				// NumberFormatException, which is caught below.
				if (str != null)
					buildNumber = Integer.parseInt(str);
			}
		} catch (Exception e) {
			log.warning("Open stream exception at: '" + url.getPath() + "' ." + e.getMessage());
		}

		refreshText();
	}

	private void refreshText() {
		String ver = "";
		ver += "\tName   :	" + projectName + "\n";
		ver += "\tVersion:	" + version + "\n";
		ver += "\tBuild  :	" + buildNumber + "\n";
		// The end year comes from the clock at each refresh, not at the moment the dialog is
		// shown.
		ver += "Copyright(C) 2002-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Software Co .";

		jtpAbout.setText(ver);
		jtpAbout.setBackground(UIManager.getColor("Label.background"));
	}
}
