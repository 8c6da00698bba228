/*
 * Reads the common.xml settings into static fields that the GUI reads directly or through getters,
 * and chooses the access-control policy for the current user. loading stores the program
 * arguments, builds the file path from the home path and calls loadConfig, which parses the file
 * and sets each option in turn. Any exception loadConfig throws is logged, and options set before
 * the failure keep their values. When an AccessControl element is present, permissions come from a
 * URL built from the home path's host segment and the jobNo argument; otherwise every action and
 * node is permitted. Both policies share the point-name listing in AbstractAccessControl.
 */
package pellevel.srd.common.gui;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import pellevel.db.client.security.AccessControl;
import pellevel.net.DBNode;
import pellevel.net.DBPoint;
import pellevel.net.OPNetwork;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 加载common.xml配置文件，提供图形界面程序共用的配置，<br>
 * 如程序的启动项，当前用户的权限，Web服务器IP/工号/Session，实时点命名规则，画面与图库路径等。
 *
 */
public class CommonContext {
	private static Logger log = Logger.getLogger(CommonContext.class
			.getName());

	/**
	 * Relative to the home path from OSUtil.getHomePath; loading joins the two by plain
	 * concatenation.
	 */
	private static String configFile = "/config/common.xml";

	/**
	 * Replaced by loading; loadConfig and loadWebInfo read jobNo and sessionId from it, so loading
	 * must run before them.
	 */
	public static Map argMap = new HashMap(); // 程序参数

	/**
	 * Starts as permit-all, so a missing or unreadable config leaves every action and node
	 * allowed.
	 */
	private static AccessControl accessControl = new AccessControlPermitAll(); // 当前用户可以访问的点

	/**
	 * Kept at 10 when the element is missing or not an integer.
	 */
	private static int trendRealtimeInterval = 10; // 趋势图实时曲线数据更新的时间间隔

	public static boolean useAlarm = false; // 告警监视是否使用

	/**
	 * The alarm colours stay null unless Alarm is enabled and names that level with a value other
	 * than Default.
	 */
	public static Color AlarmScanOffColor; // 扫描关闭告警颜色

	public static Color AlarmBadColor; // 数据无效告警颜色

	public static Color AlarmHighColor; // 数据高告警颜色

	public static Color AlarmLowColor; // 数据低告警颜色

	public static Color AlarmGoodColor; // 正常告警颜色

	public static Color AlarmTimeoutColor; // 超时告警颜色

	public static String SessionId;

	public static int TimePingWeb;

	public static String WebIPPort; // Web端IP地址和端口

	public static String FileSearchURL;

	/**
	 * 实时数据显示格式，默认为-1
	 */
	public static int NumberFormat = -1;

	public static String ProductName = "openPlant";

	/**
	 * 是否显示菜单条上的帮助信息
	 */
	public static boolean MenuHelp = true;

	public static String MENU_UNIT_TITLE;

	/*
	 * 画面路径/图库路径/X图库路径
	 */
	public static String diagramPath;

	public static String imagePath;

	public static String xImagePath;

	public static String glibPath = null;

	/**
	 * 机组菜单列表，记录的是CommonUnitMenu
	 */
	public static Vector unitList = new Vector();

	private static boolean AboutDialogDisplay = true;

	private static boolean SplashFrameDisplay = true;

	private static boolean useGlobalName = true;

	/**
	 * Replaces argMap before parsing because the AccessControl and web sections read it.
	 */
	public static void loading(Map argMap) {
		CommonContext.argMap = argMap;
		String homePath = OSUtil.getHomePath(argMap);
		String path = homePath + configFile;
		try {
			loadConfig(path);
		} catch (Exception e) {
			// Also catches exceptions from loadConfig's later steps, such as a non-numeric
			// NumberFormat or TimePingWeb.
			log.warning("未能加载common.xml配置文件[" + e.getMessage() + "]，将按照无权限状态运行。");
		}
	}

	/**
	 * Each option is read from the first element with that tag anywhere in the document; later
	 * duplicates are ignored.
	 */
	public static void loadConfig(String path)
			throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// 不加载外部实体和外部DTD
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// External general and parameter entities and external DTD loading are switched off on the
		// factory before the parser is built.
		DocumentBuilder xmlParser = documentBuilderFactory.newDocumentBuilder();
		Document doc = xmlParser.parse(path);
		doc.normalize();

		NodeList nodes = doc.getElementsByTagName("AboutDialogDisplay");
		Node node = nodes.item(0);
		if (node != null) {
			// Only a trimmed, case-insensitive "true" sets the flag; any other text clears it.
			if (node.getFirstChild().getNodeValue().trim().compareToIgnoreCase(
					"true") == 0)
				AboutDialogDisplay = true;
			else
				AboutDialogDisplay = false;
		}

		nodes = doc.getElementsByTagName("SplashFrameDisplay");
		node = nodes.item(0);
		if (node != null) {
			if (node.getFirstChild().getNodeValue().trim().compareToIgnoreCase(
					"true") == 0)
				SplashFrameDisplay = true;
			else
				SplashFrameDisplay = false;
		}

		nodes = doc.getElementsByTagName("TrendRealtimeInterval");
		node = nodes.item(0);
		if (node != null) {
			// On a parse failure the message goes to stderr and the previous interval is kept.
			String strSec = node.getFirstChild().getNodeValue().trim();
			try {
				CommonContext.trendRealtimeInterval = Integer.parseInt(strSec);
			} catch (Exception ex) {
				System.err
						.println("common.xml中<TrendRealtimeInterval>的配置错误，应为正整数。异常信息："
								+ ex.getMessage());
			}
		}

		nodes = doc.getElementsByTagName("AccessControl");
		node = nodes.item(0);
		if (node != null) {
			String strIP = OSUtil.getHomePath(argMap).split("/")[2];//获取当前IP
			String jobNo = (String)argMap.get("jobNo");//获取工号编号
			String sessionId = (String)argMap.get("sessionId");//获取sessionId
			
			if (strIP == null){
				log.warning("popedom.xml路径IP为空?");	
			}
			if (jobNo == null){
				log.warning("popedom.xml工号为空?");		
			}
			if (sessionId == null){
				log.warning("popedom.xml的WEB服务器会话为空?");				
			}

			// The text is a MessageFormat pattern: {0} becomes the host and {1} the job number,
			// then any literal "&amp;" is turned back into "&".
			String strURL = node.getFirstChild().getNodeValue().trim();
			//权限URL模板，{0}替换为IP，{1}替换为工号
			String popedomURL = MessageFormat.format(strURL, new String[] { strIP, jobNo}).replaceAll("&amp;", "&");
			log.info("popedomXmlURL=" + popedomURL);
			
			//根据sessionId创建动态数据库访问权限
			accessControl = new AccessControlDL(new URL(popedomURL), sessionId);
		} else {
			// Resets to permit-all so a config without the element drops any earlier URL-based
			// policy.
			accessControl = new AccessControlPermitAll();
		}

		nodes = doc.getElementsByTagName("UseGlobalName");
		node = nodes.item(0);
		if (node != null) {
			if (node.getFirstChild().getNodeValue().trim().compareToIgnoreCase(
					"true") == 0)
				useGlobalName = true;
			else
				useGlobalName = false;
		}
		
		nodes = doc.getElementsByTagName("NumberFormat");
		node = nodes.item(0);
		if (node != null) {
			String format = node.getFirstChild().getNodeValue().trim();
			// Empty text keeps the previous value, -1 by default; non-numeric text throws out of
			// loadConfig.
			if(!"".equals(format)) NumberFormat = Integer.parseInt(format);
		}
		
		// WEB服务信息
		loadWebInfo(doc);
		
		// ProductName
		String value = getDocuentElementValue(doc, "ProductName");
		// Blank or missing text keeps the default product name.
		if (value != null && !value.trim().equals(""))
			ProductName = value;
		
		// MenuHelp
		value = getDocuentElementValue(doc, "MenuHelp");
		// Boolean.valueOf yields true only for "true" in any case, so other text turns help off.
		if (value != null && !value.trim().equals(""))
			MenuHelp = Boolean.valueOf(value).booleanValue();
		
		// diagram path
		diagramPath = getDocuentElementValue(doc, "DiagramPath");
		
		// image path
		imagePath = getDocuentElementValue(doc, "ImagePath");
		
		// xImage path
		xImagePath = getDocuentElementValue(doc, "XImagePath");
		
		// Glib path
		glibPath = getDocuentElementValue(doc, "GLibPath");

		// Only the first UnitMenu element is used; each of its child elements becomes one entry
		// appended to unitList.
		NodeList unitmenuList = doc.getElementsByTagName("UnitMenu");
		if (unitmenuList != null && unitmenuList.getLength() > 0) {
			Node unitmenuNode = unitmenuList.item(0);
			Node attr_title = unitmenuNode.getAttributes().getNamedItem("title");
			if(attr_title!=null) 
				MENU_UNIT_TITLE = ((Attr)attr_title).getValue();
			NodeList unitNodeList = unitmenuNode.getChildNodes();
			for (int i = 0; i < unitNodeList.getLength(); i++) {
				Node childNode = unitNodeList.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap nodeLst = childNode.getAttributes();
					Node attr_title1 = nodeLst.getNamedItem("title");
					Node attr_page = nodeLst.getNamedItem("page");

					CommonUnitMenu entry = new CommonUnitMenu();
					entry.name = childNode.getNodeName();
					entry.title = (attr_title1 == null) ? null : attr_title1
							.getNodeValue();
					entry.page = (attr_page == null) ? null : attr_page
							.getNodeValue().trim();
					// A missing or empty title falls back to the child's tag name, e.g. <Unit1
					// page="a"/> gets title "Unit1".
					if (entry.title == null || entry.title.compareTo("") == 0)
						entry.title = entry.name;
					unitList.add(entry);
				}
			}
		}
		
		// 解析告警显示
		NodeList alarmLst = doc.getElementsByTagName("Alarm");
		// When enable is not "true", the colour children are skipped and the colours keep their
		// values.
		if (alarmLst.getLength() > 0) {
			useAlarm = ((Element)alarmLst.item(0)).getAttribute("enable").equalsIgnoreCase("true");
			Node alarmNode = alarmLst.item(0);
			NodeList alarmLevelLst = alarmNode.getChildNodes();
			
			if (useAlarm) {
				Node levelNode;
				String levelName, levelValue;
				for (int i = 0; i < alarmLevelLst.getLength(); i++) {
					levelNode = alarmLevelLst.item(i);
					if (levelNode.getNodeType() == Node.ELEMENT_NODE) {
						levelName = levelNode.getNodeName();
						levelValue = levelNode.getFirstChild().getNodeValue();
						// Default leaves that level's colour unchanged; child names outside the
						// six known levels are ignored.
						if (!levelValue.equalsIgnoreCase("Default"))  {
							Color color = decode(levelValue);
							if (levelName.equalsIgnoreCase("ScanOff")) {
								AlarmScanOffColor = color;
							}
							else if (levelName.equalsIgnoreCase("Bad")) {
								AlarmBadColor = color;
							}
							else if (levelName.equalsIgnoreCase("High")) {
								AlarmHighColor = color;
							}
							else if (levelName.equalsIgnoreCase("Low")) {
								AlarmLowColor = color;
							}
							else if (levelName.equalsIgnoreCase("Good")) {
								AlarmGoodColor = color;
							}
							else if (levelName.equalsIgnoreCase("Timeout")) {
								AlarmTimeoutColor = color;
							}
						}
					}
				}
				
			}
		}
	}
	
	public static Color decode(String nm) throws NumberFormatException {
		// Integer.decode accepts decimal, 0x/0X/# hex and leading-zero octal; e.g. "0xFF8000"
		// gives red 255, green 128, blue 0, with alpha fixed at 250. Bits above the low 24 are
		// dropped.
		int val = Integer.decode(nm).intValue();
		return new Color((val >> 16) & 0xFF, (val >> 8) & 0xFF, (val >> 0)
				& 0xFF, 250);
	}
	
	/**
	 * Returns the untrimmed text of the first child of the first matching element, or null when
	 * there is no such element or it has no child.
	 */
	public static String getDocuentElementValue(Document doc, String name) {
		NodeList nodes = doc.getElementsByTagName(name);
		if (nodes != null){
			Node node = nodes.item(0);
			if (node != null){
				Node child = node.getFirstChild();
				if (child != null)
					return child.getNodeValue();	
			}
		}
		return null;
	}
	
	private static void loadWebInfo(Document doc) {
		WebIPPort = getDocuentElementValue(doc, "WebIPPort");
		
		// The other web values are read only when WebIPPort is non-empty; otherwise they keep
		// their previous values.
		if (WebIPPort != null && !"".equals(WebIPPort)) {		
			FileSearchURL = getDocuentElementValue(doc, "FileSearchURL");
			String timePing = getDocuentElementValue(doc, "TimePingWeb");
			// A missing TimePingWeb gives -1; non-numeric text throws out of loadConfig.
			if (timePing != null)
				TimePingWeb = Integer.parseInt(timePing);
			else 
				TimePingWeb = -1;			
			// The session id comes from the program arguments, not from the XML.
			SessionId = (String)argMap.get("sessionId");
		}
	}

	public static boolean isAboutDialogDisplay() {
		return AboutDialogDisplay;
	}

	public static boolean isSplashFrameDisplay() {
		return SplashFrameDisplay;
	}

	public static int getTrendRealtimeInterval() {
		return trendRealtimeInterval;
	}

	public static boolean isUseGlobalName() {
		return useGlobalName;
	}

	public static AccessControl getAccessControl() {
		return accessControl;
	}

	/**
	 * Subclasses supply getDBNodes; the point listing here filters by it.
	 */
	static abstract class AbstractAccessControl implements AccessControl {
		String[] dbpointNames;

		/**
		 * Starts from every point's global name in the real-time database and, without global
		 * names, keeps only those under an accessible node, with the node prefix removed.
		 */
		public String[] getDBPointNames() {
			OPNetwork network = OPNetwork.getNetwork();
			Collection pointlist = network.getRTDB().getPointsGlobalName();
			System.out.println(pointlist.size());
			if (isUseGlobalName()) {
				return (String[]) pointlist.toArray(new String[0]);
			} else {
				// Prefixes are upper-cased node names plus a dot, so matching ignores case.
				String _dbnodes[] = new String[this.getDBNodes().size()];
				for (int i = 0; i < this.getDBNodes().size(); i++) {
					DBNode dbnode = (DBNode) this.getDBNodes().get(i);
					_dbnodes[i] = dbnode.getGlobalName().toUpperCase() + ".";
				}
				Vector ret = new Vector();
				Iterator it = pointlist.iterator();
				while (it.hasNext()) {
					String pointname = it.next().toString();
					for (int j = 0; j < _dbnodes.length; j++) {
						String p = _dbnodes[j];
						// The first matching prefix wins; e.g. prefix "W3." turns point "w3.ai01"
						// into "ai01", and a point under no accessible node is dropped.
						if (pointname.toUpperCase().startsWith(p)) {
							ret.add(pointname.substring(p.length()));
							break;
						}
					}
				}
				return (String[]) ret.toArray(new String[0]);
			}
		}
	}

	/**
	 * Permits every action and exposes every node in the real-time database.
	 */
	final static class AccessControlPermitAll extends AbstractAccessControl {

		public boolean isValidAction(String actionKey) {
			return true;
		}

		/**
		 * Builds a new Vector on each call, so callers may change it without affecting the
		 * database's node list.
		 */
		public Vector getDBNodes() {
			Vector dbnodes = new Vector();
			dbnodes.addAll(OPNetwork.getNetwork().getRTDB().getNodes());
			return dbnodes;
		}

		/**
		 * A dotted name is looked up as a global name; a bare name is searched node by node and
		 * the first node holding it wins.
		 */
		public DBPoint getDBPoint(String pointname) {
			if (pointname.indexOf('.') >= 0) {
				return OPNetwork.getPointByGlobalName(pointname);
			} else {
				Vector dbnodes = getDBNodes();
				for (int i = 0; i < dbnodes.size(); i++) {
					DBNode dbnode = (DBNode) dbnodes.get(i);
					DBPoint point = dbnode.getPointByName(pointname);
					if (point != null)
						return point;
				}
			}
			return null;
		}

		public Vector getDBPoints() {
			Vector dbnodes = getDBNodes();
			Vector ret = new Vector();
			for (int i = 0; i < dbnodes.size(); i++) {
				DBNode dbnode = (DBNode) dbnodes.get(i);
				ret.addAll(dbnode.getPoints());
			}
			return ret;
		}

		/**
		 * Passes the names to OPNetwork.getPointInfo before resolving them by global name, with no
		 * node filtering.
		 */
		public Vector getDBPoints(Vector pointnames) {
			OPNetwork.getPointInfo(pointnames);

			return OPNetwork.getPointByGlobalName(pointnames);
		}
	}

	/**
	 * Permissions come from an XML document fetched once at construction; if that fails, the sets
	 * stay empty, so every action is refused and no node is visible.
	 */
	final static class AccessControlDL extends AbstractAccessControl {
		private Vector dbnodes;

		/**
		 * Holds action keys upper-cased so isValidAction can compare without regard to case.
		 */
		private HashSet actionKeys = new HashSet();

		/**
		 * Node global names from dataPopedom entries, resolved to nodes lazily by getDBNodes.
		 */
		private Vector nodeNames = new Vector();

		AccessControlDL(URL url, String sessionId) {
			InputStream in;
			try {
				URLConnection conn = url.openConnection();
				// The session is sent as a JSESSIONID cookie so the server can tie the request to
				// the logged-in user.
				if (sessionId != null) {
					conn.setRequestProperty("Cookie", "JSESSIONID="
							+ sessionId);
				}
				in = conn.getInputStream();

				in = conn.getInputStream();
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// 不加载外部实体和外部DTD
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder xmlParser = documentBuilderFactory
						.newDocumentBuilder();
				Document doc = xmlParser.parse(in);
				NodeList popedomElements = doc.getElementsByTagName("popedom");
				for (int i = 0; i < popedomElements.getLength(); i++) {
					Node node = popedomElements.item(i);
					String key = node.getAttributes().getNamedItem("key")
							.getNodeValue();
					// The parent element decides the kind: applicationPopedoms gives an action
					// key, dataPopedom a node name; popedom elements under any other parent are
					// ignored.
					if (node.getParentNode().getNodeName().equalsIgnoreCase(
							"applicationPopedoms")) {
						actionKeys.add((key).toUpperCase());
					} else if (node.getParentNode().getNodeName()
							.equalsIgnoreCase("dataPopedom")) {
						nodeNames.add(key);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean isValidAction(String actionKey) {
			// Upper-casing matches how keys were stored, so "view" and "VIEW" are the same action.
			return actionKeys.contains(actionKey.toUpperCase());
		}

		/**
		 * Resolved on the first call and cached; names with no matching node are skipped, and
		 * later network changes are not seen.
		 */
		public Vector getDBNodes() {
			if (dbnodes == null) {
				dbnodes = new Vector();
				for (int i = 0; i < nodeNames.size(); i++) {
					DBNode node = OPNetwork.getNetwork().getNodeByGlobalName(nodeNames.get(i).toString());
					if (node != null) {
						dbnodes.add(node);
					}
				}
			}
			return dbnodes;
		}

		/**
		 * A dotted name must resolve and its parent must equal one of the permitted nodes; a bare
		 * name is searched only in permitted nodes, in nodeNames order.
		 */
		public DBPoint getDBPoint(String pointname) {
			if (pointname.indexOf('.') >= 0) {
				DBPoint point = OPNetwork.getPointByGlobalName(pointname);
				if (point == null)
					return null;

				Vector dbnodes = getDBNodes();
				for (int i = 0; i < dbnodes.size(); i++) {
					if (dbnodes.get(i) != null
							&& point.getParent().equals(dbnodes.get(i))) {
						return point;
					}
				}

			} else {
				Vector dbnodes = getDBNodes();
				for (int i = 0; i < dbnodes.size(); i++) {
					DBNode dbnode = (DBNode) dbnodes.get(i);
					DBPoint point = dbnode.getPointByName(pointname);
					if (point != null)
						return point;
				}
			}
			return null;
		}

		public Vector getDBPoints() {
			Vector ret = new Vector();
			Vector dbnodes = getDBNodes();
			for (int i = 0; i < dbnodes.size(); i++) {
				DBNode dbnode = (DBNode) dbnodes.get(i);
				if (dbnode != null)
					ret.addAll(dbnode.getPoints());
			}
			return ret;
		}

		/**
		 * Resolves all names first, then keeps only points whose parent node is permitted.
		 */
		public Vector getDBPoints(Vector pointNames) {
			Vector points = OPNetwork.getPointByGlobalName(pointNames);
			Vector ret = new Vector();
			for (int i = 0; i < points.size(); i++) {
				DBPoint point = (DBPoint) points.get(i);
				if (accessAblePoint(point)) {
					ret.add(point);
				}
			}
			return ret;
		}

		private boolean accessAblePoint(DBPoint point) {
			Vector dbnodes = getDBNodes();
			for (int i = 0; i < dbnodes.size(); i++) {
				DBNode dbnode = (DBNode) dbnodes.get(i);
				// Compares node references by identity, whereas getDBPoint uses equals.
				if (point.getParent() == dbnode)
					return true;
			}
			return false;
		}
	}
}
