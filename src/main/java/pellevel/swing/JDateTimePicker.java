package pellevel.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * Компонент выбора даты и времени.
 * 
 * файлы ресурсов
 *     pellevel/swing/JDateTimePicker.properties
 *     common.properties
 *     
 * */
public class JDateTimePicker extends JPanel {
	
	private static final long serialVersionUID = 8935915230810783561L;
	
	/**
	 * Элементы gui
	 * */
	private JLabel jlabelDate = new JLabel();
	private JLabel jlabelTime = new JLabel();
	private JFormattedTextField jtextFieldDate = new JFormattedTextField(DateFormat.getDateInstance());
	private JComboBox jcomboHour = new JComboBox(getHours());
	private JComboBox jcomboMinute = new JComboBox(getMinutes());
	private JDateChooser dateChooser;
	
	/** Сообщения*/
	private static String MSG_DATE_FORMAT_ERROR;
	private static String TITLE_ERROR;
	
	private JButton jbtnDateChooser;
	private boolean settingDate;
	
	 // преобразовываем даты в строку
	static DateFormat dateFormat = DateFormat.getDateInstance();

    /**
     * Конструктор компонента
     * */
    public JDateTimePicker() {
    	
    	ResourceBundle rb = ResourceBundle.getBundle(this.getClass().getName());
    	
        // Поля с названиями
        jlabelDate.setText(rb.getString("labelDate"));
        jlabelTime.setText(rb.getString("labelTime"));
        jlabelDate.setHorizontalAlignment(JLabel.LEFT);
        
        // Сообщения
        MSG_DATE_FORMAT_ERROR = rb.getString("msgDateFormatError");
        TITLE_ERROR = ResourceBundle.getBundle("common").getString("dialogTitleError");
        
        // Форматирование даты
        // Устанавливаем длинну поля с датой
        jtextFieldDate.setColumns(getDateTextLength());
        dateChooser = new JDateChooser();
        
     // Значения по умолчанию
        jtextFieldDate.setMinimumSize(new Dimension(100, 25));
        
        jbtnDateChooser = new JButton("...");
        
        jcomboHour.setBackground(Color.WHITE);
        jcomboMinute.setBackground(Color.WHITE);
        
        jbtnDateChooser.setMargin(new Insets(0, 3, 0, 3));
        jbtnDateChooser.addActionListener(new ActionListenerDateChooser());

        // Создаём макет компонента
        this.setLayout(new GridBagLayout());
        
        // формируем GUI компонента
        GridBagConstraints gbc = new GridBagConstraints();
        // Подпись "Дата:"
        add(jlabelDate, gbc);
        // Поле форматированного ввода даты
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(jtextFieldDate, gbc);
        // кнопка календаря
        gbc.weightx = 0.0;
        add(jbtnDateChooser, gbc);
        // Небольшой отступ
        add(Box.createHorizontalStrut(3));
        // Подпись "Время:"
        add(jlabelTime, gbc);
        gbc.weightx = 0.2;
        // Комбобокс со списком часов
        add(jcomboHour, gbc);
        // Комбобокс со списком минут
        gbc.weightx = 0.2;
        add(jcomboMinute, gbc);
        
        
        dateChooser.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Пользователь выбрал значение в календаре
				jtextFieldDate.setValue(dateChooser.getDate());
				fireDateChanged();
			}
        	
        });
        
        jcomboHour.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Пользователь выбрал значение в комбобоксе
				fireDateChanged();
			}
        });
        
        jcomboMinute.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Пользователь выбрал значение в комбобоксе
				fireDateChanged();
			}
        });
        
        // инициализируем по-умолчанию текущей датой
        setDate(new Date());
    }

    /**
     * Получение даты, отображаемой в компоненте
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance();
        
        // Устанавливаем дату из поля ввода
        Date dateFromTextField = null;
        try {
            dateFromTextField = dateFormat.parse(jtextFieldDate.getText());
        } catch (ParseException e) {
        	String msgDateFormatError = MessageFormat.format(MSG_DATE_FORMAT_ERROR, jtextFieldDate.getText());
        	JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), msgDateFormatError, TITLE_ERROR, JOptionPane.ERROR_MESSAGE);
            dateFromTextField = new Date();
            setDate(new Date());
        }
        cal.setTime(dateFromTextField);
        
        // Устанавливаем часы и минуты по значениям в комбобоксах
        cal.set(Calendar.HOUR_OF_DAY, jcomboHour.getSelectedIndex());
        cal.set(Calendar.MINUTE, jcomboMinute.getSelectedIndex());
        cal.set(Calendar.SECOND, 0);
 
        return cal.getTime();
    }

    /**
     * Установка даты, отображаемой в компоненте
     */
    public void setDate(Date date) {
        // The boxes below fire as they change; listeners are told once, when all three are set.
        settingDate = true;
        String hour = new SimpleDateFormat("HH").format(date);
        jcomboHour.setSelectedItem(hour);
 
        String minute = new SimpleDateFormat("mm").format(date);
        jcomboMinute.setSelectedItem(minute);
 
        String dateStr = dateFormat.format(date);
        jtextFieldDate.setText(dateStr);
        settingDate = false;
        fireDateChanged();
    }
 
    /**
     * Получение текста метки слева от поля с датой
     */
    public String getTextDateLabel() {
        return jlabelDate.getText();
    }
 
    /**
     * Установка текста метки слева от поля с датой
     */
    public void setTextDateLabel(String text) {
        jlabelDate.setText(text);
    }
 
    /**
     * Получение текста метки слева от комбобоксов с часами и минутами
     */
    public String getTextTimeLabel () {
        return jlabelTime.getText();
    }

    /**
     * Установка текста метки слева от комбобоксов с часами и минутами
     */
    public void setTextTimeLabel (String text) {
        jlabelTime.setText(text);
    }
    
    // поддержка JavaBeans
    /**
     * Добавить слушатель события "Выбор нового значения даты компонентом"
     *
     * @param cl Слушатель события
     */
    public void addChangeListener(ChangeListener cl) {
        listenerList.add(ChangeListener.class, cl);
    }
 
    /**
     * Удалить слушатель события "Выбор нового значения даты компонентом"
     *
     * @param cl Слушатель события
     */
    public void removeChangeListener(ChangeListener cl) {
        listenerList.remove(ChangeListener.class, cl);
    }
 
    /**
     * Вспомогательный метод: создание события "Выбор нового значения даты компонентом"
     */
    private void fireDateChanged() {
        if (settingDate)
            return;
        ChangeEvent e = new ChangeEvent(this);
        EventListener[] listeners = listenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ChangeListener) listeners[i]).stateChanged(e);
        }
    }
        
    /**
     * Набор значений для часов 
     */
    private String[] getHours() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.valueOf(i);
        }
        return formatNum(hours);
    }
 
    /**
     * Набор значений для минут
     */
    private String[] getMinutes() {
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.valueOf(i);
        }
        return formatNum(minutes);
    }
 
    /**
     * Формат значений для часов и минут
     */
    private String[] formatNum(String[] arr) {
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] != null && arr[i].length() == 1) {
                    arr[i] = "0" + arr[i];
                }
            }
        }
 
        return arr;
    }    
    
    /**
     * Дата для анализа максимальной длины поля
     * */
    private int getDateTextLength() {
    	// Дата, с которой сравниваем
    	Calendar calMax = Calendar.getInstance();
    	calMax.set(2009, 12, 12);
    	String dateForTest = DateFormat.getDateInstance().format(calMax.getTime());
    	return dateForTest.length();
    }

    private class ActionListenerDateChooser implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            JComponent jc = (JComponent) ae.getSource();
            dateChooser.setDate(getDate());
            dateChooser.showDialog(jc, jc.getWidth() / 2, jc.getHeight() / 2 - 1);
        }
    }    

}
