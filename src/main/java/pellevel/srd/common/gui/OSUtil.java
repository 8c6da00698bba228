package pellevel.srd.common.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class OSUtil {
	/**
	 * Shared across calls: each parseArgs call merges its pairs in with putAll, so a later value
	 * for the same key replaces the earlier one, and keys are never removed.
	 */
	public static final Map argMap = new HashMap(); 
	
	public static final String KEY_HOMEPATH = "home";
	public static final String KEY_CONFIGPATH = "cfgfile";
	
	/**
	 * Only arguments that hold '=' are used, split at the first one, so "home=/a=b/" gives key
	 * "home" and value "/a=b". A value that starts with $$ is dropped before it reaches either
	 * map.
	 */
	public static Map parseArgs(String args[]) {
		int equalChar = '='; // 等號
		Map argMap = new HashMap();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			System.out.print("i="+ i +" arg="+ arg +" --->  " );
			int equalIndex = arg.indexOf(equalChar);
			if( equalIndex != -1 ){
				String key = arg.substring(0,equalIndex).trim();
				String value = arg.substring(equalIndex+1,arg.length()).trim();
				if( key.equalsIgnoreCase(OSUtil.KEY_HOMEPATH) ){ // 去掉值後的小斜線"/"
					if( value.endsWith("/") ){
						value = value.substring(0,value.length()-1);
					}
				}
				if( value.startsWith("$$") ){ //如果值以$$符號開始，則跳過此傳入參數
	            	continue;
	            }
				argMap.put(key,value);
				System.out.println(" key="+ key +" value="+ value );
			}
		}
		OSUtil.argMap.putAll(argMap);
		return argMap;
	}
	
	public static String getHomePath(Map argMap){
		String home = (String)argMap.get(KEY_HOMEPATH);
		
		if (home == null) {
			System.out.println("Start at local...");
			String userDir = System.getProperty("user.dir");
			home = "file:///" + userDir.replace('\\','/');
			System.out.println("default homepath key="+ KEY_HOMEPATH +" value="+ home);
		}
		
		argMap.put(KEY_HOMEPATH,home); // 放回修整好的 homePath
		return home;
	}
	
	/**
	 * Matches only the lowercase prefixes home= and cfgfile=, and a later match replaces an
	 * earlier one. Returns {home, cfgfile}, where cfgfile stays null if it is absent.
	 */
	public static String[] getHomePath(String args[]) {
		String home = null;
		String cfgFile = null;
		try {
			for (int i = 0; i < args.length; i++) {
				System.out.println("argv[" + i + "] = "+ args[i]);
				if (args[i].startsWith("home=")) { // 小寫 home
					home = args[i].substring(5);
					if( home.endsWith("/") ){
						home = home.substring(0,home.length()-1);
					}
				}
				if (args[i].startsWith("cfgfile=")) { // 小寫 cfgfile
					cfgFile = args[i].substring(8);
				}
			}
			if (home == null) {
				System.out.println("Start at local...");
				String userDir = System.getProperty("user.dir");
				home = "file:///" + userDir.replace('\\','/');
			}
			System.out.println("home = " + home + ", cfgfile = " + cfgFile);
		} catch (Exception e) {
			System.out.println("Error: " + e.toString());
		}
		return new String[]{home,cfgFile};
	}
	
	public static String dirPathToURL(String dirPath) {
		dirPath = dirPath.trim(); // 去掉前後空白
		String url = "";
		if (dirPath.indexOf("://") != -1) { // 若目錄路徑已是網址類型的target
			url = dirPath;
		} else {
			if (dirPath.startsWith("/") || dirPath.indexOf(":") == 1) { // 若目錄為絕對路徑(尚未加上[file:///]字頭)
				url = "file:///" + dirPath;
				url = url.replace('\\', '/');
			} else { // 若目錄為相對路徑(尚未加上[file:///]字頭)
				String userDir = System.getProperty("user.dir");
				url = "file:///" + userDir + "/" + dirPath;
				url = url.replace('\\','/');
			}
		}
		// 若資料夾目錄未尾沒帶"/"號結尾，則要進行補上
		if( !dirPath.endsWith("/") ){
			url += "/";
		}
		return url;
	}
	
	/**
	 * Usage : setFullScreen(MainFrame.this);
	 * @param w
	 */
	public static void setFullScreen(Window w) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = env.getDefaultScreenDevice();
    	if (gd.isFullScreenSupported())
    		gd.setFullScreenWindow(w);
    	else
    		System.out.println("Unsupported full screen.");
	}
	
	/**
	 * Usage : OSUtil.setSizeMaximizeScreen(this);
	 * @param w
	 */
	public static void setSizeMaximizeScreen(Window w) {
		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension d = t.getScreenSize(); 
		w.setBounds(0,0,d.width,d.height); // 佔滿整個畫面
	}

	/**
	 * Replaces every UIManager default whose value is a FontUIResource with one resource built
	 * from fnt, so components created afterwards pick up that font.
	 */
	public static void initGlobalFontSetting(Font fnt) {
		FontUIResource fontRes = new FontUIResource(fnt);
		for (Enumeration keys = UIManager.getDefaults().keys();
				keys.hasMoreElements(); ) {			
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
		  	}
		}		
	}
}
