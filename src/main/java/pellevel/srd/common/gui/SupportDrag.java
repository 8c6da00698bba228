/*
 * Makes a component draggable with the mouse: a press records the pointer position inside it, and
 * each drag moves the component by how far the pointer has moved from that point.
 */
package pellevel.srd.common.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * make drag form
 *
 */
public class SupportDrag {
	Point origin = new Point();
	Component comp;
	
	public SupportDrag(Component comp) {
		this.comp = comp;
		initUI_Event();
	}

	private void initUI_Event(){
		// 支援滑鼠拖曳移動視窗
		comp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				origin.x = e.getX();
				origin.y = e.getY();
			}
		});
		comp.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				Point location = comp.getLocation();
				// Event coordinates are relative to the component's current position, so pressing
				// at (10,10) and dragging to (15,12) shifts it by (5,2).
				comp.setLocation(location.x + e.getX() - origin.x, location.y + e.getY() - origin.y);
			}
		});
	}
}
