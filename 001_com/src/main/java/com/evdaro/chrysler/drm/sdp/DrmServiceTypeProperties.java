package com.evdaro.chrysler.drm.sdp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.sf.microlog.core.Logger;
import net.sf.microlog.core.LoggerFactory;

/**
 * For dynamic service type support.
 * Loads the service type .properties once, in a static block, when the class is loaded.
 */
public class DrmServiceTypeProperties {
    public static final String TAG = "DrmServiceTypeProperties";
    
    static Logger logger =  LoggerFactory.getLogger(DrmServiceTypeProperties.class);

        /**
         * An overall properties object for the service type startup snapshot.
         */
    private static   Properties properties = null;

    static {
        // FILE_NAME is a compile-time constant, so loadProperties can use it here even though it
        // is declared further down.
        properties = new Properties();
        loadProperties();
    }  // static block

    /**
     * The resource holding the service types.
     */
    private static final String FILE_NAME = "DrmServiceType.properties";
    
    /**
     * The key strings within the <code>FILE_NAME</code> for each required Service Type name.
     */
    private static final String  DRM_SYNC_KEY		= "ds";
    private static final String  RETURN_TO_NEW_KEY	= "rtn";    

    private static void loadProperties() {

        try {
        	logger.info("DrmServiceTypeProperties - Loading properties from file = " + FILE_NAME);

		        InputStream in = DrmServiceTypeProperties.class.getClassLoader().getResourceAsStream(FILE_NAME);
		        if (in == null) {
		            throw new IOException("Resource not found: " + FILE_NAME);
		        }

		        // A load failure is only logged, leaving properties empty, so later lookups find
		        // no keys.
		        properties.load(in);
		        in.close();
		    }
		    catch (IOException e) {
		        logger.error(e);
		    }
    }  // loadProperties (no prms)


    /**
     * @return int
     */
    public static int getDrmSyncServiceType() {
	    String serviceTypeName = DRM_SYNC_KEY;
	    int serviceType = getServiceTypeForName(serviceTypeName);

	    return serviceType;
	  }


    /**
     * @return int
     */
    public static int getReturnToNewServiceType() {
	    String serviceTypeName = RETURN_TO_NEW_KEY;
	    int serviceType = getServiceTypeForName(serviceTypeName);	    
	    
	    return serviceType;
	  }
    

    /**
     * Retrieve the service type stored under the given key.
     * 
     * @param name 
     * @return int
     */
    public static int getServiceTypeForName(String name) {
        String strServiceType = properties.getProperty(name); 
        // A missing key gives null, and parseInt then throws NumberFormatException, as it does for
        // a non-numeric value.
        int intVal = Integer.parseInt(strServiceType);

        return intVal;
    }  // getServiceTypeForName

    /**
     * @return the service types of all non-empty property values
     */
    public static HashSet getSupportedServiceTypes() {

        HashSet valueSet = new HashSet();
    	Set entrySet = properties.entrySet();

        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            // Empty values are skipped, non-numeric ones throw, and equal values collapse into one
            // set entry. Example: ds=128 with rtn left empty yields {128}.
            String strVal = (String)entry.getValue();
            
             // empty value check
             if (strVal.length() > 0) {
                 int intVal = Integer.parseInt(strVal);
                 valueSet.add(intVal);
             }
        } // iterator

        return valueSet;
    }
}  // class DrmServiceTypeProperties
