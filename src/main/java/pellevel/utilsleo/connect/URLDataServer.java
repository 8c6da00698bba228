/*
 * Fetches one serialized object from a URL on a fresh background thread for each call and hands it
 * to callbacks. The result is stored in r and r.run is queued on the Swing event thread. When rEx
 * is given, it runs on the background thread on failure.
 */
package pellevel.utilsleo.connect;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

public class URLDataServer {
	
	public static void setData(final String queryStringURL, final URLDataRunnable r) {
		
		// With no failure callback, errors are only printed.
		setData(queryStringURL, r, null);
	}
	
	public static void setData(final String queryStringURL, final URLDataRunnable r, final URLDataRunnable rEx) {
		new Thread() {
    		public void run() {
    			super.run();
    			URL url = null;
    			ObjectInputStream ois = null;
    			Object object = null;
    			URLConnection urlConn = null;
    	        try {
    	            // get URL
    	            url = new URL(queryStringURL);
    	            
    	            urlConn = url.openConnection();
    	            
    	                    urlConn.setDoOutput(false);
    	                    urlConn.setDoInput(true);
    	                    urlConn.setUseCaches(false);
    	                    
    	                urlConn.connect();

    	                // read the response object
    	                ois = new ObjectInputStream(urlConn.getInputStream());
    	                // Only the plain value and collection classes of java.lang and java.util are read.
    	                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;!*"));
    	                
     	                // A class outside java.lang or java.util makes this throw, which sends
     	                // control to the failure path.
     	                object = ois.readObject();
     	               
     	                r.setData(object);
     	                
     	                // The caller has already returned by now, and r reads the data only on the
     	                // event thread.
     	                SwingUtilities.invokeLater(new Runnable(){
    						public void run() {
     	                		r.run();
    						}
    	                });
     	               
    			  } catch ( Exception e ) {
  	                  System.out.println("\n\n\nError URL:"+queryStringURL+"\n\n");  		  
    				    e.printStackTrace();
    				    // A failure before the stream was opened is reported in finally.
    				    if (ois != null && rEx != null)
    				    	rEx.run();
    			  } finally {
    				      // A failure before the stream opened leaves ois null and reaches rEx
    				      // here. A failure after it already ran rEx in the catch. A failing close
    				      // runs rEx as well, even after a success.
    				      try {
						   if (ois != null)
							  ois.close();
						   else if (rEx != null)
								rEx.run();
						 } catch (IOException e) {
							 if (rEx != null)
								rEx.run();
							 e.printStackTrace();
						 }
    			  }
    		}
		}.start();
	}
	
	
}
