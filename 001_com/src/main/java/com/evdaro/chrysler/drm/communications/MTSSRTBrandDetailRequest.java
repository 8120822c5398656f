/*
 * Asks the market service whether the current vin's make is SRT and records the answer as a
 * one-byte file, Y or N, named isSRT in the download folder. run passes straight to the base
 * request, which this class tailors through overrides: GET type, the makeInfo URL and vin and
 * locale headers. Only a successful response code with a non-null JSON object whose "makeModel"
 * holds a "make" key leads to a write.
 */
package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * This class is responsible for executing a request to determine if the brand for the current vin
 * is SRT.
 *
 */
public class MTSSRTBrandDetailRequest extends MTSBaseRequest implements Runnable {
    public static final String TAG = "MTSSRTBrandDetailRequest";
    
    protected static Logger _logger = Log.createLogger(TAG);
    protected String _vin;
    private static final String srtTag = "SRT";

    public MTSSRTBrandDetailRequest(String vin) {
        super(TAG);
        _vin = vin;
    }
    
    /*
     * (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#run()
     */
    public void run() {
        super.run();
    }

    /*
     * (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#processJSONObject(org.json.me.JSONObject)
     */
    public void processJSONObject(JSONObject jsonObject) throws JSONException {
        boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);

        if ((null != jsonObject) && goodResponse) {
            // getJSONObject throws JSONException when "makeModel" is absent; that exception leaves
            // this method, so no brand file is written in that case.
            if (jsonObject.getJSONObject("makeModel").has("make")) {
                _logger.log(SharedConstants.LOGLVL, "Make = " + jsonObject.getJSONObject("makeModel").getString("make"));
                // The comparison ignores case, so a make of "srt" or "Srt" yields Y, while every
                // other make, including an empty one, yields N.
                if (jsonObject.getJSONObject("makeModel").getString("make").equalsIgnoreCase(srtTag)) {
                        writeToBrandFile(true);
                } else {
                    writeToBrandFile(false);
                }
            } else    {
                _logger.log(SharedConstants.LOGLVL, "No make Key in the response");
            }
        }
    }
    
    /**
     * Set this HTTP request as a GET request.
     * @return int HTTP request type
     */
    public int getHttpType() {
        return 1;
    }

    /**
     * This method will add the header/value pairs to be 
     * added to any HTTP request.
     */
    public void addHeaders(HttpRequestBase request) {
        super.addHeaders(request);

        // This header carries the vin given to the constructor, whereas the log line in getURL
        // prints DrmManager's current vin, so the two can differ.
        request.addHeader("x-vin", _vin);
        request.addHeader("x-locale-id", HuCommon.getLocale());          
    }
    
    @Override
    public String getURL() {
        _logger.log(SharedConstants.LOGLVL, 
                    "getURL - MTSSRTBrandDetailRequest URL" +
                    " for vin [" + DrmManager.getVin() + "]" +
                    " - url [" + MTSManager.getBaseMarketAddress() + "/makeInfo" + "]");     
        return ( MTSManager.getBaseMarketAddress() + "/makeInfo" );
    }

    /* (non-Javadoc)
     * @see com.evdaro.chrysler.common.communications.MTSBaseRequest#getLogger()
     */
    public Logger getLogger() {
        return _logger;
    }
    /**
     * 
     * Writes to a text file in the mmc1/download folder indicating whether this drm 
     * in being run on a vin that has SRT brand
     * 
     * @param resp is srt or not
     * 
     */
    public void writeToBrandFile(boolean resp) {
        _logger.log(SharedConstants.LOGLVL, "writeToBrandFile() - Start");
        // When write access is refused, any isSRT file already present is left unchanged, so it
        // may still hold an earlier answer.
        if (getDownloadFolderAccess()) {
        File brandInfo = new File("/fs/mmc1/download/", "isSRT");
        // Byte.SIZE is 8, so the buffer holds (8 * 4) / 8 = 4 bytes, of which only the first is
        // ever written.
        byte[] buffer = new byte[(Byte.SIZE * 4) / 8];
        try {
            // Deleting and recreating the file, together with opening the stream with append set
            // to false, ensures the file ends up holding exactly one byte for the latest answer.
            if (doesFileExist(brandInfo)) {
                _logger.log(SharedConstants.LOGLVL, 
                            "Delete the old isSRT file");
                brandInfo.delete();
            }
            brandInfo.createNewFile();
            _logger.log(SharedConstants.LOGLVL, 
                        "isSRT file Created");
            FileOutputStream fos = new FileOutputStream(brandInfo, false);
            try {
                if (resp) {
                    _logger.log(SharedConstants.LOGLVL, "Is SRT Brand");
                    buffer[0] = 'Y';
                    fos.write(buffer, 0, 1);
                } else {
                    _logger.log(SharedConstants.LOGLVL, "Is not SRT Brand");
                    buffer[0] = 'N';
                    fos.write(buffer, 0, 1);
                }
            } finally {
                // Closing in finally releases the stream even when the write throws.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // Both I/O failures are only logged at info level and swallowed, so callers get no
            // sign that the flag file was not written.
            _logger.info("JSONException", e);
    } catch (IOException e) {
            _logger.info("JSONException", e);
    }
        } else {
            _logger.log(SharedConstants.LOGLVL, "Write access to download folder was not granted");
        }
}

}
