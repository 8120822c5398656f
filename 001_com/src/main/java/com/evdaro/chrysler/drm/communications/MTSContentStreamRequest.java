package com.evdaro.chrysler.drm.communications;

import com.evdaro.chrysler.common.communications.ConnectionManager;
import com.evdaro.chrysler.common.communications.MTSBaseRequest;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.data.XletProperties;
import com.evdaro.chrysler.drm.data.DrmManager;
import com.evdaro.chrysler.drm.data.JSONGrantItem;
import com.evdaro.chrysler.drm.data.SharedConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.me.JSONException;

/**
 * Downloads one grant item's content stream into a temp file in ranged segments, resuming from the
 * bytes already on disk, and reports the outcome through the callback on a separate thread.
 */
public class MTSContentStreamRequest extends MTSBaseRequest implements Runnable 
{
  public static final String TAG = "MTSContentStreamRequest";
  protected static Logger _logger = Log.createLogger(TAG);
  public static final boolean showVerboseLogs = true; 
  
  /**
   * Upper bound per segment, sent as x-stream-requested-length: 100 * 4 * 1024 = 409600 bytes.
   */
  public static final long DEFAULT_BYTES_TO_READ = 100 * 4 * 1024; // 100 pages of 4K = 400K
  
  protected long _contentId;
  protected String _appId;
  protected String _streamName;
  protected long _beginOffset;
  protected long _bytesToRead;
  /**
   * -1 means no segment was saved; run() treats -1 after a good response code as a failed segment.
   */
  protected long _bytesRead = -1;
  protected File _tempFile;
  protected MTSContentStreamRequestCallback _callback;
  protected JSONGrantItem _grantItem;
  protected long _fileSize;
  
  /**
   * A null grantItem or a JSONException while reading it leaves contentId -1, appId "-1_unknown"
   * and fileSize 0, so run() ends without sending any request.
   */
  public MTSContentStreamRequest (MTSContentStreamRequestCallback callback, JSONGrantItem grantItem)
  {
    super(TAG);
    _grantItem = grantItem;
    _callback = callback;
    _beginOffset = 0;
    _bytesToRead = DEFAULT_BYTES_TO_READ;
    
    try
    {
      if (grantItem!=null)
      {
        _contentId = grantItem.getContentId();
        _appId = grantItem.getAppIdentifier();
        _streamName = grantItem.getFileName();
        _fileSize = grantItem.getFileLength();
      }
      else
      {
        _contentId = -1;
        _appId = ""+_contentId+"_unknown";
        _streamName = "";
        _fileSize = 0;
      }
    }
    catch (JSONException je)
    {
      _contentId = -1;
      _appId = ""+_contentId+"_unknown";
      _streamName = "";
      _fileSize = 0;
    }
    
    // Falls back to a name built from the app id, e.g. "-1_unknown.jar" when the grant item could
    // not be read.
    if ((_streamName==null)||(_streamName.length()<=0))
    {
      _streamName = _appId + ".jar"; 
    }
  }
  
  public void run()
  {
    boolean doneReading = false;
    // Initialize the file that the content stream will be saved to
    _tempFile = initFile("/fs/mmc1/download",MTSContentStreamManager.constructFileName(_contentId,_streamName,true),true);

    // Each pass asks how many bytes are already written and requests from that offset. The loop
    // ends when the file reaches _fileSize, a response code fails, a segment saves nothing, or a
    // JSONException is thrown. A negative byte count is handled like a complete file.
    do
    {
      try 
      { 
        // Check that the bytes written to file so far and that the total file size supposedly received is not already complete
        long bytesWritten = MTSContentStreamManager.validateFileByteSize(_grantItem);
        if ((bytesWritten>=0)&&
            (bytesWritten<_fileSize))
        {
          _logger.log(SharedConstants.LOGLVL,"run() - Download request NOT complete for app id [" + _appId + "]"
                                                     + " - number of bytes written to file already [" + bytesWritten + "]"
                                                     + " - expected size of file [" + _fileSize + "]");
          // Set the range to request for the jar
          setBeginOffset(bytesWritten);
          // Reset bytes read
          _bytesRead = -1; 
          // Make the query to the MTS server and get the response
          // This response will include the new payload to be processed
          processResponse(CallService());
          // Check response code to see if we got a good response
          if (!isHttpResponseCodeSuccessful(_responseCode))
          {
            _logger.log(SharedConstants.LOGLVL,"run() - Error - Download request failed for app id [" + _appId + "]"
                        + " - response code was  [" + _responseCode + "]"); 
            doneReading = true;
          }
          else
          {
            // Check if this stream is truly complete or we need to request the next set of bytes
            if (_bytesRead<=0) 
            { 
              _logger.log(SharedConstants.LOGLVL,"run() - Error - Download request FAILED for app id [" + _appId + "]"
                          + " - response code was  [" + _responseCode + "] and either no bytes were read or an error was encountered in download of this segment");  
              doneReading = true; 
            }
          }
          
        }
        else
        {
          _logger.log(SharedConstants.LOGLVL,"run() - Download request COMPLETED for app id [" + _appId + "]"
                      + " - number of bytes written to file already [" + bytesWritten + "]"
                      + " - expected size of file [" + _fileSize + "]"); 
          // Set the response code to 200 so that we will go through and do the callback
          if(_responseCode==-1) { _responseCode = 200;}
          doneReading = true;
        }
      }
      catch (JSONException j)
      {
        doneReading = true;
      }
    } while (!doneReading);  
    
    // Notify the callback of the download result
    invokeCallback();
    // make theFile reference null
    _tempFile = null;
    // Inform the connection manager that this connection is complete so it can continue processing requests
    ConnectionManager.processNextRequest();
  }
  
  /*
   * Save the bytes of this stream segment to the temp file
   * 
   * @param is InputStream reference to read data from
   * 
   * @return void
   */
  public void processStream(InputStream is)
  {
    boolean goodResponse = isHttpResponseCodeSuccessful(_responseCode);
    _logger.log(SharedConstants.LOGLVL,"processStream - at start - response code is [" + _responseCode + "] is good response? [" + goodResponse + "] for appId ["+_appId+"]");
    _bytesRead = 0x0;
    if (goodResponse)
    {
      _logger.log(SharedConstants.LOGLVL,"processStream - at start - for app id [" + _appId + "]"
                                                 + " - beginOffset [" + _beginOffset + "]"
                                                 + " - bytesRead [" + _bytesRead + "]"
                                                 + " - totalSize [" + _fileSize + "]"
                                                 + " - fileSize [" + ((_tempFile==null) ? 0 : _tempFile.length()) + "]");
      
      try 
      { 
        _bytesRead = saveBytesToFile(is,_tempFile);
      }
      catch (IOException io)
      {
        _bytesRead = -1;
        io.printStackTrace(); 
      }
      
      _logger.log(SharedConstants.LOGLVL,"processStream - after readBytesFromStream - for app id [" + _appId + "]"
          + " - beginOffset [" + _beginOffset + "]"
          + " - bytesRead [" + _bytesRead + "]"
          + " - totalSize [" + _fileSize + "]"
          + " - fileSize [" + ((_tempFile==null) ? 0 : _tempFile.length()) + "]");

    }
    else
    {
      _bytesRead = -1;
      _logger.log(SharedConstants.LOGLVL,"processStream - error response - response code is [" + _responseCode + "] is good response? [" + goodResponse + "]");
    }
  } 
  
  /**
   * Does nothing without a callback. The callback runs on its own thread at priority 4, so this
   * request does not wait for it.
   */
  public void invokeCallback()
  {
    if (_callback!=null)
    {
	  _logger.log(SharedConstants.LOGLVL,"invokeCallback - invoking callback for contentId [" + _contentId + "] - app id [" + _appId + "]");
      UpdateContentStreamCallbackThread th = new UpdateContentStreamCallbackThread(_callback,_contentId,_appId,_tempFile,_responseCode);
      th.setName("thread-UpdateContentStreamCallbackThread");
	  th.setPriority(4);
	  th.start();
    }
  }  
 
  public int getHttpType() { return 1; }
  public void addHeaders(HttpRequestBase req)
  {
    super.addHeaders(req);
    // Add header
    req.addHeader("x-vin",DrmManager.getVin());
    // Add header
    String uconnId = DrmManager.getUConnectId();
    // x-account-dn is sent only when the id is non-empty.
    if ((uconnId!=null)&&(uconnId.length()>0))
    {
      req.addHeader("x-account-dn",uconnId);
    }
    // Add header
    req.addHeader("x-locale-id",HuCommon.getLocale());
    // Add header
    req.addHeader("x-stream-begin-offset",""+getBeginOffset());
    // Add header
    req.addHeader("x-stream-requested-length",""+getBytesToRead());
    // Add header
    req.addHeader("x-app-identifier",XletProperties.getAppId());
    // Add header
    req.addHeader("x-app-version",XletProperties.getVersion());
  }

  public String getURL()
  {  
    return MTSManager.getBaseMarketAddress() + "/content/" + _contentId + "/stream";
  }
  
  public Logger getLogger()
  {
    return _logger;
  }

  public long getBeginOffset() { return _beginOffset; }
  public void setBeginOffset(long offset) { _beginOffset = offset; }
  public long getBytesToRead() { return _bytesToRead; }
  public void setBytesToRead(long len) { _bytesToRead = len; }
 
}
