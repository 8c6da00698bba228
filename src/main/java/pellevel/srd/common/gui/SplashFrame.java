/*
 * Undecorated splash window that shows an image, a status label and a step progress bar; main runs
 * a timed demo. Each constructor fixes an array of step texts, and its length minus one becomes
 * the bar's maximum, so progress counts steps rather than percent. updateProgress and
 * updateProgressLabel move the bar forward one step and show a text. The window can be dragged
 * with the mouse, and closing it ends the program.
 */
package pellevel.srd.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class SplashFrame extends JFrame {
	private static final long serialVersionUID = -2152343716429863595L;
	private String splashPath = "/config/splash.png";
	private JLabel progressLabel;
	private JProgressBar progressBar;
	/**
	 * One slot per step, and its length sets the bar's maximum. With the int constructors only
	 * slot 0 is filled and the rest stay null.
	 */
	private String progressLabelTexts[];
	
	/**
	 * mode selects one of four demo paths. With the value 1 the default constructor is used, so
	 * setProgress gets raw values against a maximum of 99.
	 */
	public static void main(String args[]) throws InterruptedException {
		int progressScaleSize = 4;
		String progressLabelTexts[] = { "load config",
				"connect ...",
				"load picture",
				"done." };
		int mode = 1;
		SplashFrame splash = null;
		switch(mode){
			case 1 : 
					splash = new SplashFrame();
					splash.setVisible(true);
					splash.setProgress(0);
					splash.setProgressLabel(progressLabelTexts[0]);
					Thread.sleep(1*1000);
					splash.setProgress(33);
					splash.setProgressLabel(progressLabelTexts[1]);
					Thread.sleep(1*1000);
					splash.setProgress(67);
					splash.setProgressLabel(progressLabelTexts[2]);
					Thread.sleep(1*1000);
					splash.setProgress(100);
					splash.setProgressLabel(progressLabelTexts[3]);
					break;
			case 2 :
					splash = new SplashFrame(progressScaleSize);
					splash.setVisible(true);
					splash.setProgress(0);
					splash.setProgressLabel(progressLabelTexts[0]);
					Thread.sleep(1*1000);
					splash.setProgress(1);
					splash.setProgressLabel(progressLabelTexts[1]);
					Thread.sleep(1*1000);
					splash.setProgress(2);
					splash.setProgressLabel(progressLabelTexts[2]);
					Thread.sleep(1*1000);
					splash.setProgress(3);
					splash.setProgressLabel(progressLabelTexts[3]);
					break;
			case 4 : 
					splash = new SplashFrame(progressScaleSize,progressLabelTexts[0]);
					splash.setVisible(true);
					Thread.sleep(1*1000);
					splash.updateProgressLabel(progressLabelTexts[1]);
					Thread.sleep(1*1000);
					splash.updateProgressLabel(progressLabelTexts[2]);
					Thread.sleep(1*1000);
					splash.updateProgressLabel(progressLabelTexts[3]);
					break;				
			case 8 : 
					splash = new SplashFrame(progressLabelTexts);
					splash.setVisible(true);
					Thread.sleep(1*1000);
					splash.updateProgress();
					Thread.sleep(1*1000);
					splash.updateProgress();
					Thread.sleep(1*1000);
					splash.updateProgress();
					break;
			default:
					break;	
		}
		Thread.sleep(1*1000);
		splash.setVisible(false);
		splash.dispose();
	}
	
	public SplashFrame() {
		// 100 steps give a maximum of 99, close to a percent scale.
		this(100, null);
	}

	public SplashFrame(int progressScaleSize) {
		this(progressScaleSize, null);		
	}	

	/**
	 * Fewer than two steps is rejected. labelText1 fills slot 0, and init shows it at once.
	 */
	public SplashFrame(int progressScaleSize, String labelText1) {
		if (progressScaleSize < 2) {
			throw new IllegalArgumentException("set progressScaleSize can not progressSize < 2.");
		}
		progressLabelTexts = new String[progressScaleSize];
		progressLabelTexts[0] = labelText1;
		init();
	}

	/**
	 * The array is kept, not copied, so updateProgress reads whatever the caller's array holds at
	 * the time of the call.
	 */
	public SplashFrame(String [] labelTexts) {
		if (labelTexts == null) {
			throw new IllegalArgumentException("progressLabelTexts can not null");
		}
		if (labelTexts.length < 2) {
			throw new IllegalArgumentException("set progressScaleSize can not progressSize < 2.");
		}
		progressLabelTexts = labelTexts;
		init();		
	}
	
	/**
	 * initUI must run first because it creates progressBar and progressLabel, which the next lines
	 * use. With four texts the maximum is 3.
	 */
	private void init() {
		initUI();
		progressBar.setMaximum(progressLabelTexts.length - 1);
		setProgressLabel(progressLabelTexts[0]);
		initUI_Event();
	}
	
	private void initUI() {
		setUndecorated(true);
		updateInitUI();
	}
	
	private void updateInitUI() {
		setSize(400,200);
		getAccessibleContext().setAccessibleDescription("SplashFrame");
		URL imageURL = null;
		try {
			// The image comes from the home entry plus splashPath when a home is set, else from
			// image/splash.png on the classpath. On a malformed URL the trace is printed and
			// imageURL stays null.
			if (CommonContext.argMap != null && CommonContext.argMap.get("home") != null) {
				// A home without a scheme is a file path.
				imageURL = new URL(new URL("file:"), CommonContext.argMap.get("home") + splashPath);
			} else {
				imageURL = getClass().getClassLoader().getResource("image/splash.png");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		ImageIcon splashImage = new ImageIcon(imageURL);
		int w = splashImage.getIconWidth();
		int h = splashImage.getIconHeight();
		System.out.println("image : w="+ w +" h="+ h);
		JLabel splashLabel = new JLabel(splashImage);
		JPanel pane = new JPanel();
		// Images smaller than 400 by 200 get a panel with fixed insets of 40, 30, 20 and 30 as
		// margins around the content.
		if(w<400 || h<200){
			pane = new JPanel() {
				private static final long serialVersionUID = -6187866890508553284L;
				public Insets getInsets(){
					return new Insets(40,30,20,30);
				}
			};
		}
		pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
		// Clearing the content pane lets setSplashPath run this method again without stacking a
		// second panel.
		getContentPane().removeAll();
		getContentPane().add(pane, BorderLayout.CENTER);
		splashLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		pane.add(splashLabel);
		
		Dimension labelSize = new Dimension(400, 20);
		progressLabel = new JLabel("Loading, please wait...");
		progressLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		progressLabel.setMaximumSize(labelSize);
		progressLabel.setPreferredSize(labelSize);
		pane.add(progressLabel);

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressLabel.setLabelFor(progressBar);
		progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		progressBar.getAccessibleContext().setAccessibleName("SplashFrame loading progress");
		pane.add(progressBar);
		// pack resizes the frame to the panel's preferred size, which replaces the earlier
		// setSize.
		pack();
		setLocationRelativeTo(null); // 使原件產生在螢幕中間
	}
	
	public void setSplashPath(String path){
		splashPath = path;
		// The rebuilt bar and label take over the steps and text of the old ones.
		int progress = progressBar.getValue();
		String progressLabelText = progressLabel.getText();
		updateInitUI();
		// The new bar starts with its own default maximum, so the step count is set again before
		// the old value is restored.
		progressBar.setMaximum(progressLabelTexts.length - 1);
		setProgress(progress);
		setProgressLabel(progressLabelText);
	}
	
	private void initUI_Event() {
		new SupportDrag(this);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public void setProgressLabel(String progressLabelText) {
		progressLabel.setText(progressLabelText);
	}
	
	public void setProgress(int progressNum) {
		progressBar.setValue(progressNum);
	}
	
	/**
	 * Moves to the next step and shows that step's text. With texts {a,b,c,d} and the bar at 1, it
	 * sets 2 and shows c.
	 */
	public void updateProgress() {
		int currProgress = progressBar.getValue() + 1;
		updateProgressLabel(progressLabelTexts[currProgress]);
	}
	
	/**
	 * Adds one to the current value whatever text is passed, so three calls starting from 0 leave
	 * the bar at 3.
	 */
	public void updateProgressLabel(String progressLabelText) {
		int currProgress = progressBar.getValue() + 1;
		setProgress(currProgress);
		setProgressLabel(progressLabelText);
	}
}
