/*
 * Supplies labels and buttons for offering images. It picks the best size from a JSON image list
 * and shows a cached image at once when StorefrontResources holds one. Otherwise it shows a
 * loading placeholder and queues one MTS content request per content id. Components waiting on the
 * same id are collected in a LoaderRequest keyed by that id. When UpdateContentCallback delivers
 * the bytes, every waiting component gets the final image, or the missing-image icon, and the
 * entry is removed. _form must be the form hosting these components, since it is used to
 * deregister their animation.
 */
package com.evdaro.chrysler.storefront.gui.component;

import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.storefront.communications.MTSContentStreamRequest;
import com.evdaro.chrysler.storefront.communications.MTSContentStreamRequestCallback;
import com.evdaro.chrysler.storefront.data.DataManager;
import com.evdaro.chrysler.storefront.data.JSONImage;
import com.evdaro.chrysler.storefront.gui.StorefrontResources;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;

import java.util.Hashtable;
import java.util.Vector;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class ImageLoader implements MTSContentStreamRequestCallback
{
	class LoaderRequest {
		public boolean large;
		public long id;
		public Vector items = new Vector();
	}
	
	/**
	 * Maps a Long content id to its pending LoaderRequest. Both sendContentRequest and
	 * UpdateContentCallback lock this table so that adding waiters and completing a request do not
	 * interleave.
	 */
	protected Hashtable _loaderRequests = new Hashtable();
	protected Form _form;
	
	static protected Logger _logger = null;

	static {
		Log.getInstance();
		_logger = Log.createLogger("ImageLoader");
	}

	public ImageLoader(Form form)
	{
		_form = form;
	}

	/**
	 * Dropping the entries means later callbacks for those ids find no request, so their
	 * placeholders keep the loading icon even though the image is still cached.
	 */
	public void ClearRequests()
	{
		_loaderRequests.clear();
	}
	
	public JSONImage getImageBySize( JSONArray imageList, int height, int width )
	{
		// An empty list gives null, which the callers turn into the missing-image icon.
		if ( imageList.length() == 0 ) return null;

		JSONImage img;
		
		// Falls back to the first image if none matches the requested size
		JSONImage chosenImg = null;
		// Returns the first entry whose height and width both match exactly, skipping entries that
		// fail to parse. For example, asking for 125x125 from a list holding 60x60 and 125x125
		// returns the second entry.
		for(int i=0;i< imageList.length(); ++i) {
			
			try{
				img = new JSONImage(imageList.getJSONObject(i));				
				if ( img.getHeight() == height && img.getWigth() == width )
				{
					chosenImg = img;
					break;
				}
			} catch (JSONException e) {
				_logger.info("JSONException", e);
			}
			
		}		
		
		// With no exact match, the first entry is used. If that entry also fails to parse, the
		// result stays null.
		if ( chosenImg == null ) {
			try {
				chosenImg = new JSONImage(imageList.getJSONObject(0));
			} catch (JSONException e) {
				_logger.info("JSONException", e);
			}
		}
		
		return chosenImg;
	}
	
	
	public Label getLabelImage( JSONArray imageList, int height, int width )
	{
		JSONImage img = null;
		Image icon = null;
		Label lbl = null;

		
		img = this.getImageBySize( imageList, height, width );
		
		if ( img != null )
		{
			try
			{
				long contentId = img.getId();		
				icon = StorefrontResources.getImage(contentId);
	
				// Not cached yet: the label shows the loading image now, and sendContentRequest
				// registers it to receive the real image later.
				if ( icon == null )
				{
					boolean large = isLargeImage(height, width);
					icon = StorefrontResources.getLoading(large);
					lbl = new Label(icon);
					sendContentRequest( contentId, lbl, large );
				}
				else
				{
					lbl = new Label(icon);	
				}
				
			}
			catch (JSONException e)
			{
				_logger.info("JSONException", e);
				lbl = new Label(StorefrontResources.getMissing(this.isLargeImage( height, width )));
			}
		}
		else {
			lbl = new Label(StorefrontResources.getMissing(this.isLargeImage( height, width )));
		}
		
		return lbl;
	}

	/**
	 * Follows the same steps as getLabelImage but builds a TransparentButton. It is passed to
	 * sendContentRequest as a Label, so the callback can set its icon the same way.
	 */
	public TransparentButton getButtonImage( JSONArray imageList, int height, int width )
	{
		JSONImage img = null;
		Image icon = null;
		TransparentButton btn = null;

		
		img = this.getImageBySize( imageList, height, width );
		
		if ( img != null )
		{
			try
			{
				long contentId = img.getId();		
				icon = StorefrontResources.getImage(contentId);
	
				if ( icon == null )
				{
					boolean large = isLargeImage(height, width);
					btn = new TransparentButton();
					icon = StorefrontResources.getLoading(large);
					btn.setIcon(icon);
					sendContentRequest( contentId, btn, large );
				}
				else
				{
					btn = new TransparentButton(icon);	
				}
			}
			catch (JSONException e)
			{
				_logger.info("JSONException", e);
				btn = new TransparentButton(StorefrontResources.getMissing(this.isLargeImage( height, width )));
			}
		}
		else {
			btn = new TransparentButton(StorefrontResources.getMissing(this.isLargeImage( height, width )));
		}
		
		return btn;
	}	

	/**
	 * Only the height matters: a height of 40 gives false (small placeholders), while 50 or more
	 * gives true. The width is ignored.
	 */
	public boolean isLargeImage( int height, int width )
	{
		boolean useLarge = true;
		if ( height < 50 ) useLarge = false; 
		
		return useLarge;
	}
	
	public void sendContentRequest( long contentId, Label lbl, boolean large )
	{
		synchronized(_loaderRequests)
		{
			// A request already in flight for this id just gains another waiter, so duplicate
			// images share one network request.
			LoaderRequest request = (LoaderRequest)_loaderRequests.get(new Long(contentId));
			if ( request != null )
			{
				request.items.add(lbl);
			}
			else
			{
				_logger.debug("Starting thread for content id "+Long.toString(contentId));
				// This loader is passed in as the callback, so the response comes back through
				// UpdateContentCallback.
				MTSContentStreamRequest msg = new MTSContentStreamRequest(this, null, contentId );
				msg.setVin(DataManager.getVin());
				msg.setUConnect(DataManager.getUConnectId());
				msg.setLocale(HuCommon.getLocale());
				request = new LoaderRequest();
				request.id = contentId;
				request.large = large;
				request.items.add(lbl);
				_loaderRequests.put(new Long(contentId), request);
				MTSManager.addRequest(msg);
			}
		}
	}
	
	public void UpdateContentCallback( long contentId, byte[] data )
	{		
		if ( data != null )
		{
			// The image is cached before the lock is taken, so the lookup below finds it. Null
			// data leaves the cache untouched.
			StorefrontResources.setImage(contentId, data);
		}
		synchronized(_loaderRequests)
		{
			LoaderRequest request = (LoaderRequest)_loaderRequests.get(new Long(contentId));
			if ( request != null )
			{

				Image i = StorefrontResources.getImage(contentId);
				// Covers null data and data the cache could not turn into an image: waiters get
				// the missing-image icon in the size class recorded with the request.
				if ( i == null )
				{
					i = StorefrontResources.getMissing(request.large);
				}
				for(int j  = 0; j < request.items.size(); ++j ) {
					Label b = (Label)request.items.get(j);
					b.setIcon(i);
					// The placeholder is replaced, so the component is taken off the form's
					// animation list.
					_form.deregisterAnimated( b );
				}
				// Removing the entry lets a later request for the same id start a fresh download.
				_loaderRequests.remove(new Long(contentId));
			}
		}
	}
}
