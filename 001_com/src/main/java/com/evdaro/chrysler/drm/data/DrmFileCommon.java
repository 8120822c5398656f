package com.evdaro.chrysler.drm.data;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;

/**
 * Common drm file utilities 
 *
 */
public class DrmFileCommon
{
	public static final String TAG = "DrmFileCommon";

	protected static Logger _logger = Log.createLogger(TAG);

	/**
	 * check to see if the file specified in the grantItem exists and is already valid
	 * 
	 * @param grantItem
	 * @return if file exists and is valid for the payload file information in the grantItem, return the file  if not, return null
	 */
	public static File checkForExistingFile(JSONGrantItem grantItem)
	{
		File existingFile = null;
		
		if (( grantItem != null) && (grantItem.isValid() ))
		{
			try
			{
				_logger.log(SharedConstants.LOGLVL, "checkForExistingFile - at start for appId [" + grantItem.getAppIdentifier() + "]");
			
				existingFile = findFile(grantItem);
				if (existingFile != null)
				{
					// we found the file, see if it is the same size as in the grant
					long contentId = grantItem.getContentId();
					String appId = grantItem.getAppIdentifier();
					String fileName = grantItem.getFileName();
					long grantFileSize = grantItem.getFileLength();
					long appFileSize = existingFile.length();
					
					_logger.log(SharedConstants.LOGLVL, "checkForExistingFile - found existing file for content id [" + contentId + "] and appId [" + appId + "] - file name [" + fileName + "] - expected file size [" + grantFileSize + "] - actual file size [" + appFileSize + "]");
					
					// Only the length is compared. The contents are not checked here.
					if (grantFileSize == appFileSize)
					{
						_logger.log(SharedConstants.LOGLVL, "checkForExistingFile - existing file is valid - for content id [" + contentId + "] and appId [" + appId + "] - file name [" + fileName + "] - expected file size [" + grantFileSize + "] - actual file size [" + appFileSize + "]");
					}
					else
					{
						_logger.log(SharedConstants.LOGLVL, "checkForExistingFile - existing file is NOT valid - file will be deleted - for content id [" + contentId + "] and appId [" + appId + "] - file name [" + fileName + "] - expected file size [" + grantFileSize + "] - actual file size [" + appFileSize + "]");
						
						// the length is not what we expected, so delete the file and indicate we did not find it
						existingFile.delete();
						// Null is returned even if the delete did not succeed.
						existingFile = null;
					}
				}
				else
				{
					_logger.log(SharedConstants.LOGLVL, "checkForExistingFile - no existing file was found for this grantItem");
					existingFile = null;
				}

			}
			catch (JSONException je)
			{
				_logger.log(SharedConstants.LOGERR, "checkForExistingFile - error - received JSONException trying to retrieve file information from grantItem");
				existingFile = null;
			}
		}
		else
		{
			_logger.log(SharedConstants.LOGERR, "checkForExistingFile - error - grantItem was null or invalid");
			existingFile = null;
		}
		
		return existingFile;
	}

	/**
	 * find the file for this grantItem
	 * 
	 * @param grantItem
	 * @return the file if it exists, otherwise null
	 */
	public static File findFile(JSONGrantItem grantItem)
	{
		String appId = null;
		File appFile = null;
		
		if (( grantItem != null) && (grantItem.isValid() ))
		{
			try
			{
				long contentId = grantItem.getContentId();
				appId = grantItem.getAppIdentifier();
				String fileName = grantItem.getFileName();

				// Only the final name is checked, never the .tmp name. Example: contentId 42 and
				// file "a.jar" give /fs/mmc1/download/42_a.jar.
				appFile = new File("/fs/mmc1/download", constructFileName(contentId, fileName, false));
				// A null appId counts as not found even when the file exists.
				if ((appId != null) && (appFile != null) && (appFile.exists()))
				{
					_logger.log(SharedConstants.LOGLVL, "findFile - appFile [" + appFile.getAbsolutePath() + "] exists for appId [" + appId + "]");
				}
				else
				{
					_logger.log(SharedConstants.LOGLVL, "findFile - appFile [" + appFile.getAbsolutePath() + "] does NOT exist - for appId [" + appId + "]");
					appFile = null;
				}
			}
			catch (JSONException je)
			{
				_logger.log(SharedConstants.LOGERR, "findFile - received JSONException while checking file existence");
				appFile = null;
			}
			catch (Exception e)
			{
				_logger.log(SharedConstants.LOGERR, "findFile - received Exception while checking file existence");
				appFile = null;
			}
		}
		return appFile;
	}
	
      
	/**
	 * returns the size of the file for this grantItem, looked up under its final or its temp name
	 * 
	 * @param grantItem
	 * @return the file length, or 0 if there is no grantItem or no file
	 * @throws JSONException 
	 */
    protected static long validateFileByteSize(JSONGrantItem grantItem) throws JSONException
    {
    	if (grantItem != null)
    	{
    		File file = findFileFromGrantItem(grantItem);
    		if (file != null)
    		{
    			return file.length();			
    		}
    		else
    		{
    			return 0;
    		}
    	}
    	else
    	{
    		return 0;
    	}
    }

	/**
	 * validate that the passed in file matches what is in the grant item, currently only the file length is validated
	 * 
	 * @param grantItem
	 * @return true if the file is valid, otherwise false
	 * @throws JSONException 
	 */
	public static boolean validateCompletedFile(File file, JSONGrantItem grantItem) throws JSONException
	{
		boolean isValid = false;
		
    	// if the file exists and this grantItem is not null
    	if ((file != null) && (file.exists()) && (grantItem != null))
    	{
    		// validate the file byte size
    		try
			{
				if (file.length() == grantItem.getFileLength())
				{
					isValid = true;
				}
				else
				{
					isValid = false;
				}					
			}
			catch (JSONException je)
			{
				// ignore, the file is treated as not valid
			}
    	}
        
        return isValid;
    }

	/**
	 * calculate the CRC32 checksum of the file contents
	 * 
	 * @param file
	 * @return the checksum, or -1 if the file could not be read
	 */
	public static long calculateCrcChecksum(File file)
	{
		// A CRC32 value lies between 0 and 2^32-1, so -1 cannot be mistaken for a real checksum.
		long checksum = -1;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			CheckedInputStream cis = new CheckedInputStream(fis, new CRC32());
			BufferedInputStream bis = new BufferedInputStream(cis);
			
			// reading through the stream updates the checksum
			while (bis.read() != -1)
			{
			}
			// The checksum only covers the whole file after the stream has been read through to
			// the end.
			checksum = cis.getChecksum().getValue();
		}
		catch (FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe)
				{
					// ignore, nothing more can be done with the stream
				}
			}
		}
		return checksum;
	}
	
    /*
     * find the file in either of its possible two names
     */
    protected static File findFileFromGrantItem(JSONGrantItem grantItem) throws JSONException
	{
    	File file = null;
    	
    	if (grantItem != null)
    	{
    		file = new File("/fs/mmc1/download", constructFileName(grantItem.getContentId(), grantItem.getFileName(), false));
    		if ((file == null) || (!file.exists()))
    		{
    			file = new File("/fs/mmc1/download", constructFileName(grantItem.getContentId(), grantItem.getFileName(), true));
    		}
    	}
    	return file;
	}

    /**
     * Given contentId and origName, use those to construct a file name for the aux file for this app
     * 
     * @param contentId
     * @param origName
     * @param asTempFile
     * 
     * @return a file name consisting of the input contentId and origName, with a temp suffix if asTempFile is set
     */
    public static String constructFileName(long contentId, String origName, boolean asTempFile)
	{	
		String outName = "";
		if (contentId >= 0 && origName != null)
		{
			outName = ""+contentId+"_"+origName;
		}
		else
		{
			outName = "0_default.jar";
		}
		
		if (asTempFile)
		{
			outName+=".tmp";
		}
		return outName;
	}
	
}
