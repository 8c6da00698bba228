package pellevel.srd.common.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends Dialog implements ActionListener
{
	JButton okButton;
	public AboutDialog(Frame parent,String programe,String version)  {
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		super(parent,"About: "+programe,true);
		
        Box box=new Box(BoxLayout.Y_AXIS);        
        JPanel jPanel=new JPanel();
        jPanel.add(new JLabel(programe));
        box.add(jPanel);
        
        jPanel=new JPanel();
        jPanel.add(new JLabel("Version: "));
        jPanel.add(new JLabel(version));
        box.add(jPanel);
        
        jPanel=new JPanel();
        jPanel.add(new JLabel("Copyright(C) 2002 Pellevel Technology China"));
        box.add(jPanel);

        JPanel contentPanel=new JPanel(new BorderLayout());
        contentPanel.add(box,BorderLayout.CENTER);
        
        JPanel buttonPanel=new JPanel(true);
        okButton=new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        
        contentPanel.add(buttonPanel,BorderLayout.SOUTH);
        okButton.addActionListener(this);        
                
        this.add(contentPanel,BorderLayout.CENTER);        
        this.pack();

         
        // The parent must be non-null; its position and size put the dialog's corner one third
        // across and down, e.g. a 900x600 parent at (100,50) places it at (400,250).
        Dimension parentSize = parent.getSize();
        Point p = parent.getLocation();
        this.setLocation(p.x + parentSize.width/3, p.y + parentSize.height/3);
	}
        
	public void actionPerformed(ActionEvent e){
		// Only the OK button closes the dialog.
		if(e.getSource() == okButton)
			dispose();
	}
	
	/**
	 * Opens the dialog over a new frame that is never shown, for a quick manual check.
	 */
	public static void main(String[] args)
	{
		JFrame jf=new JFrame();
		new AboutDialog(jf,"Test for About","2.0").setVisible(true);
	}
}
