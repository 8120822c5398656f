/*
 * Keeps the storefront's image resources in static state that all callers share. Placeholder icons
 * are built lazily: the missing icon is loaded from bundled PNGs and the loading icon is generated
 * in memory, each at a large and a small size. Downloaded images go into a lock-guarded table
 * keyed by content ID. loadImageCacheMap separately rebuilds a table from content ID to record ID
 * by reading every record in a record store.
 */
package com.evdaro.chrysler.storefront.gui;

import com.sun.lwuit.Image;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Hashtable;

import kona.logger.Log;

import konax.rms.RecordEnumeration;
import konax.rms.RecordStore;

import net.sf.microlog.core.Logger;

/**
 * Manager for Storefront Resources (primarily a cache of images)
 */
public class StorefrontResources
{
	private static final String IMAGE_CACHE_NAME = "com.evdaro.chrysler.common.gui.ImageCache";
	private static final String IMAGE_CACHE_MAP_NAME = "com.evdaro.chrysler.common.gui.ImageCacheMap";

	/**Placeholder image, to show while loading*/
	private static Image _imgMissing40 = null;
	private static Image _imgMissing125 = null;

	private static Image _imgLoading40 = null;
	private static Image _imgLoading125 = null;
	
	protected static Logger _logger = null;
	
	static {
		Log.getInstance();
		_logger = Log.createLogger("StorefrontResources");
		_logger.debug("Storefront: Title font loaded.");
	}


	/**
	 * Returns an image indicating that there is no live image
	 */
	public static Image getMissing(boolean large)
	{
		// Only the large field is tested, so both sizes are loaded together on the first call. If
		// loading throws, the error is logged and the caller may get null.
		if (_imgMissing125 == null) {
			try {
				_imgMissing125 = Image.createImage("/res/ico_loading_lrg.png");
				_imgMissing40 = Image.createImage("/res/ico_loading_sml.png");
			} catch (IOException e) {
				_logger.error("error loading image",e);
			}
		}
		if ( large ) {
			return _imgMissing125;
		}
		return _imgMissing40;
	}

	/**
	 * Returns an image indicating that we are loading something
	 */
	public static Image getLoading(boolean large)
	{
		// Blank images of 125x125 and 40x40 filled with colour value 0 are created once and then
		// reused by every caller.
		if ( _imgLoading125 == null ) {
			_imgLoading125 = Image.createImage(125, 125, 0);
			_imgLoading40 = Image.createImage(40, 40, 0);
		}
		if ( large ) {
			return _imgLoading125;
		}
		return _imgLoading40;
	}

	/**
	 * Maps a Long content ID to a decoded Image. It is shared across threads, so every access
	 * locks on the table itself.
	 */
	private static Hashtable _images = new Hashtable();
	
	public static Image getImage(long contentId)
	{
		Image ret = null;
		synchronized (_images) {
			// Returns null when no image has been stored for this ID.
			ret = (Image) _images.get(new Long(contentId));
		}
		return ret;
	}
	
	public static void setImage(long contentId, byte[] data)
	{
		// The bytes are decoded before the lock is taken, so decoding never blocks readers. Null
		// data throws here, before the table is touched.
		Image image = Image.createImage(data, 0, data.length);
		synchronized (_images) {
			// A repeated content ID replaces the earlier image.
			_images.put(new Long(contentId), image);
		}
		return;
	}
	
	/**
	 * Null until loadImageCacheMap runs; each call replaces it with a fresh table.
	 */
	private static Hashtable _imageCacheMap = null;


	public static void loadImageCacheMap()
	{
		RecordStore imageMapRS = null;
		RecordEnumeration re = null;

		_imageCacheMap = new Hashtable();	// Long contentId, Integer RMS Record ID

		// Read the image cache entry map
		try {
			imageMapRS = RecordStore.openRecordStore(IMAGE_CACHE_MAP_NAME, true);
			re = imageMapRS.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				// Each record is read as an 8-byte long content ID followed by a 4-byte int record
				// ID, in ByteBuffer's default big-endian order. A record shorter than 12 bytes
				// throws, and that is caught below. If two records share a content ID, the later
				// one in enumeration order wins.
				byte data[] = re.nextRecord();
				ByteBuffer buffer = ByteBuffer.wrap(data);
				long contentId = buffer.getLong();
				int id = buffer.getInt();
				_imageCacheMap.put(new Long(contentId), new Integer(id));
			}
		} catch (Exception ex) {
			// On error the map keeps whatever entries were read before the failure.
			_logger.info("Error loading the ImageCacheMap", ex);
		} finally {
			// The enumeration is released before the store is closed, whether reading succeeded or
			// not.
			if (re != null) {
				re.destroy();
			}
			if (imageMapRS != null) {
				try {
					imageMapRS.closeRecordStore();
				} catch (Exception ex) {
					_logger.info("Error closing the ImageCacheMap", ex);
				}
			}
		}
	}

}
