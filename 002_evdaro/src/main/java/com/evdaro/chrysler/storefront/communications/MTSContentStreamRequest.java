package com.evdaro.chrysler.storefront.communications;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.apache.http.HttpResponse;

public class MTSContentStreamRequest extends StorefrontBaseRequest implements Runnable
{
	protected MTSContentStreamRequestCallback _callback;
	protected long _id;
	protected byte[] _buffer;
	protected static Logger _logger = null;
	protected String _vin;
	protected String _uConnect;
	protected String _locale;

	/**
	 * Download content information from the server. This call will call the callback on the wait with the body of the response, or null if there is an error.
	 * 
	 * @param callback Callback to perform when a response is received.
	 * @param dialog The dialog on which to display the wait.
	 * @param contentId The content id of the content to download.
	 */
	public MTSContentStreamRequest(MTSContentStreamRequestCallback callback, Dialog dialog, long contentId)
	{
		super(dialog, "MTSContentStreamRequest");
		_id = contentId;
		_callback = callback;
		// Chunk size for processStream, which reads at most 1024 bytes per call.
		_buffer = new byte[1024];
		if (_logger == null)
		{
			Log.getInstance();
			_logger = Log.createLogger(getRequestName());
		}
	}

	public Logger getLogger()
	{
		return _logger;
	}

	public void setUConnect(String uConnect)
	{
		_uConnect = uConnect;
	}

	public void setVin(String vin)
	{
		_vin = vin;
	}

	public void setLocale(String locale)
	{
		_locale = locale;
	}

	public void run()
	{
		super.run();

	}
	public void processResponse(HttpResponse response)
	{
		//If it is a 410 error, that's not a problem. Just act as though we never found a response.
		if(getResponseCode() != 410)
		{
			super.processResponse(response);
		}
		else{
			getLogger().debug("StreamRequest returned a 410 error.");
			// The callback gets null here, the same value it gets on a read error.
			notifyCallback(null);
		}
		
	}

	public void processStream(InputStream stream)
	{
		// Starts empty, so a null stream yields a zero-length array, not null. Null is kept for
		// read and permission errors.
		byte[] data = new byte[0];

		if (stream != null)
		{
			try
			{
				int bytesRead = 0;
				int bytesTotal = 0;
				while (bytesRead != -1)
				{
					bytesRead = stream.read(_buffer, 0, _buffer.length);
					if (bytesRead > -1)
					{
						bytesTotal += bytesRead;
						// The result is reallocated to the exact new total for each chunk. Reading
						// 1024 and then 300 bytes copies into arrays of 1024 and then 1324, so
						// copying work grows with the square of the content size.
						byte[] newdata = new byte[bytesTotal];
						System.arraycopy(data, 0, newdata, 0, data.length);
						System.arraycopy(_buffer, 0, newdata, data.length, bytesRead);
						data = newdata;
					}
				}
				_logger.debug("request complete for content id " + Long.toString(_id));
			}catch (IOException e)
			{
				_logger.info("IO Error", e);
				data = null;
			}catch (SecurityException e)
			{
				_logger.info("Permission Error", e);
				data = null;
			}finally
			{
				try
				{
					stream.close();
				}catch (IOException e)
				{
					_logger.info("IO Error", e);
				}
			}
		}
		
		// Reached on every path, with the data, an empty array or null.
		notifyCallback(data);
	}
	
	private void notifyCallback(byte[] data)
	{
		if (_callback != null)
		{
			_logger.debug("Updating screen for content id " + Long.toString(_id));
			//Call back the screen that we received the data
			Display display = Display.getInstance();
			// callSerially queues the update to run on the LWUIT event thread instead of this
			// request thread.
			display.callSerially(new UpdateContentCallbackThread(_callback, _id, data));
		}
	}

	/**
	 * Writes data to the file URL given in name, creating the file if it is absent. IO errors are
	 * only logged.
	 */
	protected void SaveImage(byte[] data, String name)
	{
		FileConnection conn = null;
		DataOutputStream out = null;

		try
		{
			conn = (FileConnection) Connector.open(name, Connector.WRITE);
			if (!conn.exists())
			{
				conn.create();
			}
			out = conn.openDataOutputStream();
			out.write(data);
			out.flush();
		}catch (IOException e)
		{
			_logger.error("error saving image", e);
		}finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}catch (IOException e)
			{
				_logger.error("error saving image", e);
			}
			try
			{
				if (conn != null)
				{
					conn.close();
				}
			}catch (IOException e)
			{
				_logger.error("error saving image", e);
			}
		}
	}

	public String getURL()
	{
		return MTSManager.getBaseMarketAddress() + "/content/" + Long.toString(_id) + "/stream/";
	}
}
