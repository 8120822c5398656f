package com.evdaro.chrysler.common.communications;

import com.aicas.me.java.util.concurrent.CountDownLatch;
import com.evdaro.chrysler.drm.data.UserAgent;
import com.sun.lwuit.Dialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import kona.appManager.AppManager;
import kona.appManager.AppManagerException;
import kona.network.connectivitymanager.Connectivity;
import kona.network.connectivitymanager.ConnectivityManager;
import kona.network.connectivitymanager.ConnectivityManagerException;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Logger;
import net.sf.microlog.midp.file.FileAppender;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * BaseRequest is a base class which should be extended if it is necessary
 * to make an HTTP request or other network operation.
 * 
 */
public class BaseRequest {
	/**
	 * Values returned by getHttpType and switched on in createRequest.
	 */
	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;
	public static final int HTTP_DELETE = 3;

	public static final int CONNECTION_RETRIES = 3;

	public static final int HTTP_ERROR_GONE = 410;
	public static final int HTTP_ERROR_UNPROCESSABLE_ENTITY  = 422;
	/**
	 * Static and shared by all requests; getDownloadFolderAccess refreshes it on every call.
	 */
	protected static boolean _writeAccessEnabled = false;

	protected Dialog _dlg;
	/**
	 * Count of 1, released once in the finally block of run, so a waiter wakes whether the request
	 * succeeded or failed.
	 */
	protected CountDownLatch _latch = new CountDownLatch(1);
	protected String _requestName;
	/**
	 * Stays -1 until a status line arrives; run also resets it to -1 when no connection could be
	 * made.
	 */
	protected int _responseCode = -1;
	protected int _retries = 0;
	
	/**
	 * Set only by hasEnoughSpace when it refuses a write; -1 otherwise.
	 */
	protected static long _errorFileSystemBytesLeft = -1;
	protected static long _errorFileBytesToWrite = -1;

    public BaseRequest(Dialog dlg, String name) {
        _dlg = dlg;
        _requestName = name;
    }

    public BaseRequest(String name) {
        _dlg = null;
        _requestName = name;
    }

    public Dialog getDialog() {
        return _dlg;
    }

    public CountDownLatch getLatch() {
        return _latch;
    }

    public String getRequestName() {
        return _requestName;
    }

    public int getResponseCode() {
        return _responseCode;
    }

    public void disposeDialog() {
        if (_dlg != null) {
            _dlg.dispose();
        }
    }

    /**
     * Null by default, so the log helpers do nothing until a subclass returns a logger.
     */
    public Logger getLogger() {
        return null;
    }

    protected void logError(String msg) {
        if (getLogger() != null) {
            getLogger().error(msg);
        }
    }

    protected void logError(String msg, Throwable e) {
        if (getLogger() != null) {
            getLogger().error(msg, e);
        }
    }

    protected void logDebug(String msg) {
    	if (getLogger() != null) {
            getLogger().debug(msg);
        }
    }

    /**
     * Returns null on any failure, because every Throwable is caught. Each call makes a new
     * client, and _responseCode keeps its previous value if no status line arrived.
     */
    public HttpResponse CallService() {
        HttpClient httpclient = null;
        HttpResponse response = null;

        try {
            String URL = getURL();

            logDebug(getRequestName() + ":creating DefaultHttpClient");
            // This manager's closeIdleConnections (in finally below) leaves a connection whose
            // response is still being read open; httpclient 4.5's default one closes it too.
            httpclient = new DefaultHttpClient(new SingleClientConnManager());
            if (URL.startsWith("https")) {
            }
            HttpParams params = httpclient.getParams();
            setConnectionParams(params);

            logDebug(getRequestName() + ":executing.(" + URL + ")");
            response = httpclient.execute(createRequest());

            _responseCode = response.getStatusLine().getStatusCode();

            logDebug("Received response code of " + _responseCode);
        }
        catch (ClientProtocolException e) {
            logError("Error in CallService", e);
            response = null;
        }
        catch (IOException e) {
            logError("IO Error in CallService", e);
            response = null;
        }
        catch (Exception e) {
            logError("Unknown exception in CallService", e);
            response = null;
        }
        catch (Throwable t) {
            logError("Unknown throwable in CallService", t);
            response = null;
        }
        finally {
            // An idle time of 0 closes every connection that is idle at this point.
            if (null != httpclient) {
                httpclient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
            }
        }

        return response;
    }

    public void setConnectionParams(HttpParams params) {
        // Connect timeout and socket read timeout are each 30,000 ms (30 s); subclasses may
        // override this method.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
    }

    /**
     * Every path ends in processStream and from there in processJSONObject. A missing response,
     * entity or content stream all arrive as processStream(null).
     */
    public void processResponse(HttpResponse response) {
        logDebug(getRequestName() + ":getting entity");

        HttpEntity entity = null;

        if (response != null) {
            entity = response.getEntity();
        }


        if (entity != null) {

            logDebug(getRequestName() + ":getting content");
            InputStream i = null;

            try {
                i = entity.getContent();
            }
            catch (IllegalStateException e) {
                logError("Error in processResponse getContent()", e);
            }
            catch (IOException e) {
                logError("IO Error in processResponse getContent()", e);
            }
            catch (Exception e) {
                logError("Unknown exception in processResponse getContent()", e);
            }
            catch (Throwable t) {
                logError("Unknown throwable in processResponse getContent()", t);
            }

            try {
                processStream(i);
            }
            catch (Exception e) {
                logError("Unknown exception in processResponse processStream()", e);
            }
            catch (Throwable t) {
                logError("Unknown throwable in processResponse processStream()", t);
            }
            finally {
                if (i != null) {
                    try {
                        i.close();
                    }
                    catch (IOException e) {
                        logError("IO Error in processResponse close()", e);
                    }
                }
            }

        }
        else {
            logDebug(getRequestName() + ":response or entity is null");
            // Not wrapped in a try here; an exception escapes to run, which logs it.
            processStream(null);
        }
    }

    public void processStream(InputStream i) {
        if (i != null) {
            try {
                // Only the first line of the body is read, so JSON spread over several lines fails
                // to parse and ends in the catch below.
                String respContent = readBufferedString(i);
                logDebug(respContent);

                try {
                    JSONObject results = new JSONObject(respContent);
                    processJSONObject(results);
                    // If we got here - we got valid JSON content in response.
                    // All done.
                	return;
                }
                catch (JSONException e) {
                    if (getLogger() != null) {

                        // Only the log wording depends on the status: a 2xx with content that does
                        // not parse, versus an error status whose body is not JSON.
                        if (isHttpResponseCodeSuccessful(_responseCode)) {
                            getLogger().info(
                                "JSON Error in HTTP response content - response code was ["
                                + _responseCode + "]", e);

                        }
                        else {
                            getLogger()
                                .info(
                                    "Error - received HTTP response code ["
                                    + _responseCode
                                    + "], but response content was not JSON format");

                        }
                        // only output HTTP response content in debug mode
                        getLogger()
                            .debug(
                                "Error - text of erroneous HTTP response content : \n"
                                + respContent + "\n");
                    }
                }
            }
            catch (IOException e) {
                if (getLogger() != null) {
                    getLogger().info("IO Error", e);
                }
            }
        }

        // Reached after any failure, and also when processJSONObject(results) threw JSONException.
        // A subclass can therefore be called twice: first with the parsed object, then with null.
        try {
            logDebug(getRequestName() + "processJSONObject(null)");
            processJSONObject(null);
        }
        catch (JSONException e) {
            logError("Error while calling processJSONObject", e);
        }
    }

    /**
     * Hook for subclasses. obj is null when there was no response, no content, an IO error, or
     * content that was not JSON.
     */
    public void processJSONObject(JSONObject obj) throws JSONException {

    }

    /**
     * The finally block always runs in this order: queue the next request, close the dialog, then
     * release the latch. A thread waiting on getLatch resumes only after the dialog is gone. Any
     * Throwable is logged and not rethrown.
     */
    public void run() {
        try {
            if (establishConnection()) {
                HttpResponse response = CallService();

                processResponse(response);
                // Releases the connection also where processResponse left the body unread.
                if (response != null && response.getEntity() != null)
                    response.getEntity().getContent().close();
            }
            else {
                // Marks that no HTTP exchange took place, so subclasses can tell this apart from a
                // real status.
                _responseCode = -1;
                processResponse(null);
            }
        }
        catch (Throwable t) {
            logError("CallService or processResponse threw an exception. ", t);
        }
        finally {
            ConnectionManager.processNextRequest();
            disposeDialog();
            _latch.countDown();
        }
    }

    /**
     * Brings up the internet connection, retrying up to getMaxRetryCount() times.
     * 
     * @return true if a connection is available
     */
    private boolean establishConnection() {
        boolean connected = false;

        logDebug("establishedConnectivity() started!");
        
        // In the emulator or when the use_en0 marker file exists, no connection needs to be set up
        File use_en0 = new File("/fs/etfs/", "use_en0");
        // In the emulator, or when the use_en0 marker file exists, the connectivity manager is
        // bypassed and the connection is taken as up.
        if ( PlatformInfo.isRunningInEmulator() || (use_en0 != null && use_en0.exists() ) )
        {
			return true;
        }
                
        ConnectivityManager connectivityManager = ConnectivityManager
            .getConnectivityManager();

        Connectivity connectivity = connectivityManager.getConnectivity();
        if (connectivity != null) {

            // Initialize the retries to zero.
            _retries = 0;
            // Makes up to getMaxRetryCount() attempts and sleeps getRetryTimeout() ms after each
            // failure. With the defaults that is 10 × 60 s, so this thread can block for up to 10
            // minutes. A count of zero or less returns false with no attempt.
            while (_retries < getMaxRetryCount()) {
                try {
                    logDebug("BaseRequest:: Establishing connectivity  :: RETRY-COUNT: "
                        + _retries);

                    connectivity.connectInternet();
                    logDebug("connectInternet Succeeded!");

                    connected = true;

                    // On success the loop breaks before the sleep, so no delay follows a working
                    // connection.
                    break;
                }
                catch (ConnectivityManagerException e) {
                    logError(
                        "An error occured while trying to establish network connectity!",
                        e);
                }
                catch (Exception e) {
                    logError("An unknown exception occured in EstablishConnectivity",
                        e);
                }
                catch (Throwable t) {
                    logError("An unknown throwable occured in EstablishConnectivity",
                        t);
                }
                try {
                    Thread.sleep(getRetryTimeout());
                }
                catch (InterruptedException e) {
                    logDebug("Sleep interupted.");
                }
                
                // Increment our count.
                _retries++;
            }
            logDebug("establishConnectivity complete");
        }
        else {
            logDebug("Connectivity is null.");
        }

        return connected;
    }

    public HttpRequestBase createRequest() {
        logDebug("creating HttpRequest");
        HttpRequestBase request = null;

        switch (getHttpType()) {
            case HTTP_GET:
                request = new HttpGet(getURL());
                break;
            case HTTP_POST:
                HttpPost p = new HttpPost(getURL());
                HttpEntity data = getPostData();
                // A POST without a body is allowed and goes out with no entity.
                if (data != null) {
                    p.setEntity(data);
                }
                
                request = p;
                break;
            case HTTP_DELETE:
                request = new HttpDelete(getURL());
                break;
        }
        
        logDebug("Setting Headers");
        // The same for every request type, including a POST with a body.
        request.setHeader("Content-Type", "text/plain");
        request.setHeader("Accept", "application/json");
        request.setHeader("Connection", "close");

        //Setting User-Agent
        String userAgent = UserAgent.getUserAgent();
        logDebug("Setting user-agent [" + userAgent + "]");
        // Sent only when the user agent is non-empty.
        if (userAgent != null && userAgent.length() > 0)
        	request.setHeader("User-Agent", userAgent);

        // Called last, so setHeader calls in a subclass replace any header set above.
        addHeaders(request);

        return request;
    }

    public void addHeaders(HttpRequestBase request) {
    }

    public HttpEntity getPostData() {
        return null;
    }

    public String getURL() {
        // Subclasses are expected to override this; the default is not an absolute URL.
        return "not set";
    }

    public int getHttpType() {
        return HTTP_GET;
    }

    public int getMaxRetryCount() {
        // Defaults: 10 connection attempts, with 60,000 ms (60 s) between them.
        return 10;
    }

    public int getRetryTimeout() {
        return 60000;
    }


	/**
	 * Returns the first line of the stream, expected to hold JSON data.
	 * @throws IOException Exception.
	 */
	public String readBufferedString(InputStream is) throws IOException {
		// Gives an empty string for a null or empty stream; readLine drops the line terminator.
		// The stream is not closed here.
		String JSONstr = "";
		if (is != null) {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
            if (br != null) {
                String line = br.readLine();
                if (line != null) {
                    JSONstr = new String(line);
                }
            }
		}
            
        return JSONstr;
	}

	/**
	 * For a given input stream, returns data as a set of bytes.
	 * 
	 * @param is
	 * @return array of byte data
	 * @throws IOException Exception.
	 */
	public static byte[] readBytesFromStream(InputStream is) throws IOException {
		byte[] data = new byte[0];
	
		// holder for, total num of bytes read, num bytes read in this loop, array to hold data for loop
		int bytesRead = 0;
		int bytesTotal = 0;
		byte[] buffer = new byte[1024];
		
		// Every chunk reallocates and copies everything read so far. A 10,240-byte body read in
		// 1024-byte chunks allocates arrays of 1024, 2048, and so on up to 10,240 bytes. An empty
		// stream gives a zero-length array, and the stream is not closed.
		while(bytesRead != -1) {
			bytesRead = is.read(buffer, 0, buffer.length);

			if (bytesRead > -1) {
				// adjust total bytes read
				bytesTotal += bytesRead;
				
				// if wrote something, then create new holder with right length
				// and copy all byte data read prev
				byte[] newdata = new byte[bytesTotal];
				System.arraycopy(data, 0, newdata, 0, data.length);
				// copy buffer that was read this +bytesRead to range
				System.arraycopy(buffer, 0, newdata, data.length, bytesRead);
				// set holder to full set of bytes read
				data = newdata;				
			}
		}
				
		return data;
	}
	
	/**
	 * Given an array of bytes, save to file.
	 * 
	 * @param data
	 * @param file
	 * @return the file
	 * @throws IOException
	 */
	public static File saveBytesToFile(byte[] data, File file) throws IOException, FileNotFoundException {
		// Runs before the null checks, and null data counts as 0 bytes. The same IOException is
		// thrown for missing write access and for lack of space.
		if (!getDownloadFolderAccess() || !hasEnoughSpace(file, ((data != null )? data.length : 0))) {
			throw new IOException("MTSBaseRequest - saveBytesToFile - error - no more space available on flash file storage - b");				
		}
		

		// A null file or null data writes nothing and returns the file as passed. An existing file
		// is appended to, never truncated.
		if (data != null && file != null) {
			FileOutputStream fos = null;
			
			try {
			
				// does file exist?
				if (file.exists())
					fos = new FileOutputStream(file, true); // true to add to the end of available data
				else
					fos = new FileOutputStream(file);
	
				// write to file
				fos.write(data);	
				
				
			} finally {
				if (fos != null) {
					fos.flush();
					fos.close();
				}				
			}
		}
		
		
		return file;
	}
	
	public static long saveBytesToFile(InputStream is, File file) throws IOException, FileNotFoundException {
		int bytesRead = 0;
		long totBytes = 0;
		
		if (is != null && file != null) {
			// Without write access nothing is written and 0 is returned instead of an exception.
			// The count covers this call only, not the whole file, and the input stream is left
			// open.
			if (getDownloadFolderAccess()) {
				byte[] buffer = new byte[1024];
				FileOutputStream fos = null;
				
				try {
					
					// does file exist?
					if (file.exists())
						fos = new FileOutputStream(file, true); // true to add to the end of available data
					else
						fos = new FileOutputStream(file);
		
					// Space is checked per chunk of at most 1024 bytes. A refusal partway through
					// leaves the earlier chunks appended to the file before the IOException.
					while ((bytesRead = is.read(buffer)) != -1) {
						if (hasEnoughSpace(file, bytesRead)) {
				            fos.write(buffer,0,bytesRead);
				            totBytes += bytesRead;
						} else {
							throw new IOException("MTSBaseRequest - saveBytesToFile - error - no more space available on flash file storage");
						}
					}
					
				} finally {
					if (fos != null) {
						fos.flush();
						fos.close();
						buffer = null;
					}				
				}				
			} else {
				System.out.println("MTSBaseRequest - saveBytesToFile - error - no write access available");
			}
			
		}
		
		
		return totBytes;
	}
	
    /**
     * Was a HTTP response code successful?
     * @param responseCode
     * @return true if response code was successful 2xx
     */
    public static boolean isHttpResponseCodeSuccessful(int responseCode) {
        // Only 200 through 299 count as success, so the -1 "no response" code is a failure.
        if(responseCode < 200 || responseCode >= 300) {
            return false;
        }
        return true;
    } 

	/**
	 * Is download folder access available (opt in user agreement)
	 * 
	 * @return true if write access is enabled
	 */
	public static boolean getDownloadFolderAccess() {
		// Queried afresh on each call and cached in the static flag; an AppManagerException counts
		// as no access.
		try {
			setWriteAccessEnabled(AppManager.getInstance().getDownloadFolderAccess());
		} catch (AppManagerException e) {
			setWriteAccessEnabled(false);
		}

		return isWriteAccessEnabled();
	}
	
	public static void setWriteAccessEnabled(boolean writeAccessEnabled) {
		_writeAccessEnabled = writeAccessEnabled;
	}
	
	public static boolean isWriteAccessEnabled() {
		return _writeAccessEnabled;
	}	
	
    /**
     * Helper method to check if a file already exists
     * @return true if file exists
     * @throws IOException Exception.
     */
    public static boolean doesFileExist(File file) throws IOException, FileNotFoundException {
		// A null file gives false.
		boolean result = false;
		if (file != null) {
	        if (file.exists()) {
	        	result = true;
	        }
		}
        return result;
    }

    /**
     * Creates a (MTS Standard) file object
     * @param name
     */
	public static File initFile(String path, String name, boolean deleteExisting) {
		File file = new File(path, name);

		if (deleteExisting) {
			deleteExistingFile(file);
		}
		
		return file;
    }
	
	/**
	 * Help method to delete an existing file
	 * @param file
	 */
	public static boolean deleteExistingFile(File file) {
		// Deletes only when download folder access is not granted. success means delete was
		// called; the result of File.delete is not checked, and exceptions give false.
		boolean success = false;
		
		try {
            if (doesFileExist(file)) {
                // only deleted when download folder access is not available
                if (!getDownloadFolderAccess()) {
                	file.delete();

                    success = true;
                }
            }

			
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		}
		
		
		
		return success;
	}
	
	/**
	 * Copy contents of one file into another 
	 * 
	 * @param inFile Can be anywhere in the file system - ideally in a temp/scratch area
	 * @param outFile destination file
	 * @return true if the copy succeeded
	 */
	public static boolean copyFile(File inFile, File outFile) {
        System.out.println("BaseRequest : [DEBUG] - copyFile - at start");
		boolean success = false;
		
		FileOutputStream fos = null;
		FileInputStream fis = null;
		
		long bytesRead = 0;
		long totBytes = 0;
		int b = 0;
		
		// Overwrites outFile instead of appending, with one read and one write call per byte.
		// Returns false if either file is null or an IOException occurs, and a partial outFile can
		// remain.
		if (inFile != null && outFile != null) {
			System.out.println("BaseRequest : [DEBUG] - copyFile - copying inFile [" + inFile.getAbsolutePath() + "] len [" + inFile.length() + "] to outFile [" + outFile.getAbsolutePath() + "]");
		
			try {
				fos = new FileOutputStream(outFile);
				
				fis = new FileInputStream(inFile);
				
				// Read byte by byte
				while ((b = fis.read()) != -1) {
		            fos.write(b);
					
					totBytes++;
				}

				success = true;
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					} if (fis != null) {
						fis.close();
					} 				
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} 								
			}
						
		}
		
		
        System.out.println("BaseRequest : [DEBUG] - copyFile - at end - success [" + success + "] - bytes copied [" + totBytes + "]");
		
		return success;
	}
	
	/**
	 * Checks whether the file system holding the file has room for the given number of bytes.
	 * @param name filename
	 * @param expectedFileSize Bytes
	 * @return false if the expected size exceeds the remaining space, true otherwise or when unknown
	 */
	public static boolean hasEnoughSpace(String name, long expectedFileSize) {
		File newFile = new File(name); 
		return hasEnoughSpace(newFile, expectedFileSize);
	}
	
	public static boolean hasEnoughSpace(String path, String name, long expectedFileSize) {
		File newFile = new File(path, name); 
		return hasEnoughSpace(newFile, expectedFileSize);
	}
	
	/**
	 * Answers true whenever space cannot be determined: a null file, a total or used size of zero
	 * or less, or any exception. Example: a total of 1,000,000 and used 999,000 leave 1,000.
	 * Writing 1,024 bytes then returns false and records 1000 and 1024 in the debug fields.
	 */
	public static boolean hasEnoughSpace(File file, long expectedFileSize) {
		FileAppender fa;
		long usedSize;
		long totalSize;
		long remainingSize;
		boolean hasEnough = true;
		
		// Reset the debug value
		_errorFileSystemBytesLeft = -1;
		_errorFileBytesToWrite = -1;
		
		try {
			if (file != null) {
				fa = new FileAppender();
				fa.setFileName(file.getAbsolutePath());
				totalSize = fa.totalSize();
				usedSize = fa.usedSize();
				if (totalSize > 0 && usedSize > 0) {
					remainingSize = totalSize - usedSize;
					if ((expectedFileSize > remainingSize)) {
						hasEnough = false;
						
						// Save our debug values
						_errorFileSystemBytesLeft = remainingSize;
						_errorFileBytesToWrite = expectedFileSize;
					}
				}
			} else {
				hasEnough = true;
			}
		} catch (Exception e) {
			hasEnough = true; // no information to determine enough
		}
		 
		return hasEnough;
	}	
}
