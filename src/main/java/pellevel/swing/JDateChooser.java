/*
 * Date picker component. A month combo box and a year spinner choose which month a 6 by 7 grid of
 * day labels shows, and the chosen date lives in calendar. Changing either control calls drawDays
 * to refill the grid. Pressing a non-blank day label writes the shown year, month and that day
 * into calendar, redraws, closes the enclosing popup menu or dialog, and then notifies the
 * registered ChangeListeners. Callers place the component with showDialog or showPopupMenu and
 * read the result with getDate.
 */
package pellevel.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 弹出式日期选择类。<br>
 * 通过addChangeListener监听日期选择，用getDate取得选择的日期。
 */
public class JDateChooser extends JComponent {
	private static final long serialVersionUID = -2631588190950902317L;
	// 年,月下拉菜单
	private JComboBox jcomboBoxMonth = new NewJComboBox(this);
	/**
	 * Holds a full Date, but only its year is edited, and only the year is read back by getUIYear.
	 */
	private SpinnerDateModel spinnerYearModel = new SpinnerDateModel();
	/**
	 * The selected date, starting at the moment of construction with the time of day included.
	 */
	private Calendar calendar = Calendar.getInstance();
	private JSpinner jspinYear = new JSpinner();
	/**
	 * Six rows suffice: a 31-day month that starts on Saturday spans the most Sunday-first weeks,
	 * which is six.
	 */
	private JLabel[][] jlabelDays = new JLabel[6][7];
	/**
	 * One listener instance is shared by all 42 day labels and finds its label from the event
	 * source.
	 */
	private MouseListenerOverBlue mouseListenerOverBlue = new MouseListenerOverBlue(this);

	// 以下是程序资源属性
	private static String SPINNER_YEAR;
	private static String LABEL_DATE;
	private static String TITLE;
	private static String[] weekDays = new String[7];
	private static String[] monthes = new String[12];

	// 辅助属性-颜色
	private static Color colorToday = Color.pink;
	private static Color colorMouseOver = Color.blue;
	private static Color colorWeekDayBg = new Color(122, 150, 223);
	private static Color colorWeekDayFg = new Color(216, 228, 248);

	private static Border defaultLabelBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	public static void main(String a[]) {
		JOptionPane.showMessageDialog(null, new JDateChooser());
	}

	public JDateChooser() {
		// Resources must load before initLayout, which reads the month, weekday and title strings.
		// drawDays needs the labels that initLayout creates. initEvents comes last, so the
		// setSelectedIndex and setValue calls in initLayout cannot trigger drawDays before the
		// labels exist.
		ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName());// 加载资源属性
		SPINNER_YEAR = bundle.getString("spinnerYear");
		LABEL_DATE = bundle.getString("labelDate");
		TITLE = bundle.getString("title");
		weekDays[0] = bundle.getString("labelSunday");
		weekDays[1] = bundle.getString("labelMonday");
		weekDays[2] = bundle.getString("labelTuesday");
		weekDays[3] = bundle.getString("labelWednesday");
		weekDays[4] = bundle.getString("labelThursday");
		weekDays[5] = bundle.getString("labelFriday");
		weekDays[6] = bundle.getString("labelSaturday");
		monthes[0] = bundle.getString("labelJan");
		monthes[1] = bundle.getString("labelFeb");
		monthes[2] = bundle.getString("labelMar");
		monthes[3] = bundle.getString("labelApr");
		monthes[4] = bundle.getString("labelMay");
		monthes[5] = bundle.getString("labelJun");
		monthes[6] = bundle.getString("labelJu");
		monthes[7] = bundle.getString("labelAug");
		monthes[8] = bundle.getString("labelSep");
		monthes[9] = bundle.getString("labelOct");
		monthes[10] = bundle.getString("labelNov");
		monthes[11] = bundle.getString("labelDec");

		initLayout();
		drawDays();
		initEvents();

	}

	public Date getDate() {
		// Calendar.getTime returns a new Date, so a caller cannot change the selection through it.
		return calendar.getTime();
	}

	public void setDate(Date date) {
		// Both controls are moved to the date's year and month, and drawDays then runs explicitly,
		// so the selection marker moves even if neither control fires a change event.
		calendar.setTime(date);
		spinnerYearModel.setValue(date);
		jcomboBoxMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
		drawDays();
	}

	public void showDialog(Component refView, int x, int y) {
		// The dialog is owned by refView's top-level window when that window is a JDialog or
		// Frame, and has no owner otherwise. It is not modal, so the call returns at once and the
		// choice arrives through ChangeListeners.
		Window window = (Window) SwingUtilities.getRoot(refView);
		JDialog jdlg;
		if (window instanceof JDialog)
			jdlg = new JDialog((JDialog) window);
		else if (window instanceof Frame)
			jdlg = new JDialog((Frame) window);
		else
			jdlg = new JDialog();
		// A new dialog is made on each call, so the old one is released when it closes.
		jdlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 移动位置，显示对话框。
		jdlg.setSize(this.getPreferredSize().width, this.getPreferredSize().height + 20);
		// Adding this moves the chooser out of any earlier container, such as the popup menu or a
		// previous dialog. The size set above is the preferred size plus 20 pixels of height.
		jdlg.getContentPane().add(this);
		jdlg.setTitle(TITLE);

		// refView must be showing on screen or getLocationOnScreen throws; x and y are offsets
		// from its top-left corner.
		Point screenLocation = refView.getLocationOnScreen();
		jdlg.setLocation(screenLocation.x + x, screenLocation.y + y);
		jdlg.setVisible(true);
	}

	private JPopupMenu menu;

	public void showPopupMenu(Component refView, int x, int y) {
		// The menu is built once and reused on later calls.
		if (menu == null) {
			menu = new JPopupMenu();
			// Forces a heavyweight popup window.
			menu.setLightWeightPopupEnabled(false);

			menu.add(this);
			menu.setSize(this.getPreferredSize());
			Border b = UIManager.getBorder("InternalFrame.border");
			if (b != null)
				menu.setBorder(b);

		}

		menu.show(refView, x, y);
	}

	// 监听日期改变的事件
	public void addChangeListener(ChangeListener l) {
		// Listeners are kept in JComponent's listenerList, keyed by the ChangeListener class.
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	private void initLayout() {
		// This preferred size also sets the dialog size in showDialog.
		this.setPreferredSize(new Dimension(185, 210));
		this.setBorder(BorderFactory.createTitledBorder(LABEL_DATE));

		// 初始化年的,月排列
		JPanel jpanelSelector = new JPanel();
		Border border = BorderFactory.createEmptyBorder(0, 10, 6, 12);
		jpanelSelector.setLayout(new GridLayout(1, 2, 12, 0));
		jpanelSelector.setBorder(border);
		jpanelSelector.add(jcomboBoxMonth);
		jpanelSelector.add(jspinYear);

		// 初始化月份
		jcomboBoxMonth.setModel(new DefaultComboBoxModel<String>(monthes));
		// Combo indexes 0 to 11 match Calendar.MONTH, so the index is used as the month directly.
		jcomboBoxMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
		// 初始化年份
		spinnerYearModel.setCalendarField(Calendar.YEAR);
		spinnerYearModel.setValue(calendar.getTime());
		jspinYear.setMinimumSize(new Dimension(10, 10));// 有时spinner年被遮住，需要设置最小值。
		jspinYear.setModel(spinnerYearModel);
		jspinYear.setEditor(new JSpinner.DateEditor(jspinYear, SPINNER_YEAR));

		// 初始化日周五排列
		JPanel jpanelCalendarDays = new JPanel();
		jpanelCalendarDays.setBorder(BorderFactory.createLoweredBevelBorder());
		jpanelCalendarDays.setLayout(new GridBagLayout());
		// The constraints object is reused, so the fill and weights set once apply to every cell;
		// only gridx and gridy change.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// 标签,显示星期几
		gbc.gridy = 0;
		for (int i = 0; i < weekDays.length; i++) {
			gbc.gridx = i;
			JLabel jlabal = new JLabel(weekDays[i], JLabel.CENTER);
			jlabal.setOpaque(true);
			jlabal.setBackground(colorWeekDayBg);
			jlabal.setForeground(colorWeekDayFg);
			jpanelCalendarDays.add(jlabal, gbc);
		}

		// 排列日期标签
		for (int row = 0; row < 6; row++) {
			// Row 0 holds the weekday headers, so day rows start at gridy 1.
			gbc.gridy = row + 1;
			for (int col = 0; col < 7; col++) {
				gbc.gridx = col;
				// drawDays replaces this placeholder text before the component is first shown.
				JLabel jlabal = new JLabel(" ");
				jlabal.setHorizontalAlignment(JLabel.CENTER);
				jlabal.setOpaque(true);
				jlabal.addMouseListener(mouseListenerOverBlue);
				jpanelCalendarDays.add(jlabal, gbc);

				jlabelDays[row][col] = jlabal;
			}
		}

		this.setLayout(new BorderLayout());
		this.add(jpanelSelector, BorderLayout.NORTH);
		this.add(jpanelCalendarDays, BorderLayout.CENTER);
	}

	private void drawDays() {
		// 清除所有日期数字
		for (int row = 0; row < jlabelDays.length; row++) {
			for (int col = 0; col < jlabelDays[row].length; col++) {
				JLabel jlabal = jlabelDays[row][col];
				jlabal.setText("");
				jlabal.setBorder(defaultLabelBorder);
				jlabal.setBackground(UIManager.getColor("Label.background"));
				jlabal.setFont(UIManager.getFont("Label.font"));
			}
		}

		// 初始化年月日激励数字.
		int year = getUIYear();
		int month = getUIMonth();
		int day = 1;

		// 依次为日期列表赋值
		// The grid has Sunday-first rows that start with the week of day 1, whatever the locale's
		// weeks.
		Calendar calendar1 = Calendar.getInstance();
		// Year, month and day 1 are all set before the first get, so a current day such as the
		// 31st cannot roll a short target month into the next one.
		calendar1.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar1.setMinimalDaysInFirstWeek(1);
		calendar1.set(Calendar.YEAR, year);
		calendar1.set(Calendar.MONTH, month);
		calendar1.set(Calendar.DAY_OF_MONTH, day);

		// The loop ends when setting the next day number rolls the lenient calendar into the
		// following month, for example day 31 of a 30-day month.
		while (calendar1.get(Calendar.MONTH) == month) {
			int dayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK);
			int weekOfMonth = calendar1.get(Calendar.WEEK_OF_MONTH);

			// Columns are Sunday-first because DAY_OF_WEEK is 1 for Sunday, matching weekDays[0].
			// Rows come from WEEK_OF_MONTH, starting at week 1 (set Sunday-first above).
			jlabelDays[weekOfMonth - 1][dayOfWeek - 1].setText(day + "");
			day++;
			calendar1.set(Calendar.DAY_OF_MONTH, day);
		}
		// 标注刚选择的日期
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(1);
		// The selection marker is drawn only when the grid shows the selected date's year and
		// month.
		if ((year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH))) {
			int WEEK_OF_MONTH = calendar.get(Calendar.WEEK_OF_MONTH);
			int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
			jlabelDays[WEEK_OF_MONTH - 1][DAY_OF_WEEK - 1]
					.setBorder(BorderFactory.createLoweredBevelBorder());
			// 1-sunday,2-Monday,3-Tues,4-Wed,5-Thur,6-Fri,7-Sat
		}

		// 标记出今天日期
		Calendar calendarToday = Calendar.getInstance();
		calendarToday.setFirstDayOfWeek(Calendar.SUNDAY);
		calendarToday.setMinimalDaysInFirstWeek(1);
		// Today is marked after the selection, so one cell can carry both the bevel border and the
		// today colour with a bold font.
		if (calendarToday.get(Calendar.MONTH) == month && calendarToday.get(Calendar.YEAR) == year) {
			int WEEK_OF_MONTH = calendarToday.get(Calendar.WEEK_OF_MONTH);
			int DAY_OF_WEEK = calendarToday.get(Calendar.DAY_OF_WEEK);
			JLabel todayLabel = jlabelDays[WEEK_OF_MONTH - 1][DAY_OF_WEEK - 1];
			todayLabel.setBackground(colorToday);
			Font font = todayLabel.getFont();
			todayLabel.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
		}
	}

	private void initEvents() {
		// Year and month changes both redraw the grid at once; the selected date itself changes
		// only when a day is pressed.
		jspinYear.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				drawDays();
			}
		});

		jcomboBoxMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				drawDays();
			}
		});
	}

	private int getUIYear() {
		Calendar uiCalendar = Calendar.getInstance();
		uiCalendar.setTime(spinnerYearModel.getDate());
		return uiCalendar.get(Calendar.YEAR);
	}

	private int getUIMonth() {
		return jcomboBoxMonth.getSelectedIndex();
	}

	private void fireStateChanged(ChangeEvent evt) {
		// The same event object is passed to each listener, in the order listenerList returns
		// them.
		EventListener[] listener = listenerList.getListeners(ChangeListener.class);
		for (int i = 0; i < listener.length; i++)
			((ChangeListener) listener[i]).stateChanged(evt);/* 传递改变事件的主要代码 */
	}

	private static class MouseListenerOverBlue extends MouseAdapter {
		private final JDateChooser dateChooser;

		private MouseListenerOverBlue(JDateChooser dateChooser) {
			this.dateChooser = dateChooser;
		}

		public void mouseEntered(MouseEvent event) {
			JLabel jlabal = (JLabel) event.getSource();
			// Blank cells, which drawDays sets to "", get no hover colour and ignore presses.
			if (jlabal.getText() == "")
				return;

			jlabal.setBackground(colorMouseOver);
		}

		public void mouseExited(MouseEvent event) {
			JLabel jlabal = (JLabel) event.getSource();
			if (jlabal.getText() == "")
				return;

			// 当前月？显示颜色
			Calendar calendarToday = Calendar.getInstance();
			// Restores the today colour only on today's cell in the shown month. The selection
			// bevel is a border, so hovering does not remove it.
			if (calendarToday.get(Calendar.YEAR) == dateChooser.getUIYear()
					&& calendarToday.get(Calendar.MONTH) == dateChooser.getUIMonth()
					&& jlabal.getText().equalsIgnoreCase(calendarToday.get(Calendar.DAY_OF_MONTH) + ""))
				jlabal.setBackground(colorToday);
			else
				jlabal.setBackground(UIManager.getColor("Label.background"));
		}

		public void mousePressed(MouseEvent event) {
			JLabel jlabal = (JLabel) event.getSource();
			if (jlabal.getText() == "")
				return;

			int day = Integer.parseInt(jlabal.getText());
			// The three fields are resolved together on the next read. For example, a selection of
			// January 31 followed by choosing February and pressing 28 gives February 28.
			dateChooser.calendar.set(Calendar.DATE, day);// 按扭动作根据UI年月重置日历。
			dateChooser.calendar.set(Calendar.YEAR, dateChooser.getUIYear());
			dateChooser.calendar.set(Calendar.MONTH, dateChooser.getUIMonth());
			// Redrawing moves the bevel to the new day before the window closes.
			dateChooser.drawDays();// 标注选中日期
			// 关闭当前弹出窗口。
			Component parent = dateChooser.getParent();
			// In a popup, the chooser's parent is the menu. In a dialog, its root pane's parent is
			// the dialog, which is disposed.
			if (parent instanceof JPopupMenu) // menu.show
				parent.setVisible(false);
			else {
				Component rootParent = dateChooser.getRootPane().getParent();
				if (rootParent instanceof Dialog)
					((Dialog) rootParent).dispose();
			}

			// Listeners run after the window closes and see the new date through getDate.
			ChangeEvent e = new ChangeEvent(dateChooser);
			dateChooser.fireStateChanged(e);
		}
	}

	public static class NewComboUI extends BasicComboBoxUI {
		private final JDateChooser dateChooser;

		public NewComboUI(JDateChooser dateChooser) {
			this.dateChooser = dateChooser;
		}

		/**
		 * Replaces the combo's popup with a JDateChooserBasic built on this combo.
		 */
		protected ComboPopup createPopup() {
			return new JDateChooserBasic(comboBox);
		}

	}

	public static class NewJComboBox extends JComboBox {
		private static final long serialVersionUID = -1123731293870982237L;
		private final JDateChooser dateChooser;

		public NewJComboBox(JDateChooser dateChooser) {
			this.dateChooser = dateChooser;
		}

		/**
		 * JComboBox calls updateUI during its own construction, before dateChooser is assigned,
		 * and again on look-and-feel changes; each call installs a new NewComboUI.
		 */
		public void updateUI() {
			setUI(new NewComboUI(dateChooser));
		}
	}
}
