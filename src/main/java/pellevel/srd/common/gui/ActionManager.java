package pellevel.srd.common.gui;

import java.awt.Frame;
import java.net.URL;

import pellevel.swing.ActionAboutDialog;

/**
 * A manager to create a Action object for About function.
 */
public class ActionManager {

    /**
     * @param programe
     * @param buildNo
     * @param downloadURL 
     * @return the action, or null if the About dialog is not to be displayed
     */
    public static ActionAboutDialog getActionForAboutDialog(
            String programe, int buildNo, URL downloadURL) {
        // Both factories return null when CommonContext turns the About dialog off, so callers
        // must check for null.
        if(!CommonContext.isAboutDialogDisplay()){
            return null;
        }else
            return new ActionAboutDialog(programe,buildNo, downloadURL);
    }
    /**
     * Builds the dialog itself, while the other overload returns an action.
     */
    public static AboutDialog getActionForAboutDialog(Frame parent,String programe,String version)  {
        if(!CommonContext.isAboutDialogDisplay()){
            return null;
        }else
            return new AboutDialog(parent,programe,version);
    }
}
