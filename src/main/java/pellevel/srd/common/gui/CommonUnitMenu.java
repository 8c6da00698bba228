/*
 * Holds one unit-menu entry: tag name, display title and page.
 */
package pellevel.srd.common.gui;

/**
 * 与common.xml的配置文件相关联，主要用于机组列表。<br>
 *
 */
public class CommonUnitMenu {
	public String name;

	public String title;

	public String page;

}
