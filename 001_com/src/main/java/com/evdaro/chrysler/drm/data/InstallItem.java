/*
 * Pairs one install action code with the JSONGrantItem it applies to. setAction limits _action to
 * the four defined codes and maps anything else to UNSET. The accessors read the app id and
 * content id from the grant item, falling back to null and -1 when it is missing or throws
 * JSONException. The third constructor builds a placeholder grant item from a fixed JSON template
 * and then sets only its content id and app identifier.
 */
package com.evdaro.chrysler.drm.data;

import org.json.me.JSONException;

public class InstallItem
{
	public static final String TAG = "InstallItem";

	public final static int UNSET = -1;
	public final static int INSTALL = 0;
	public final static int UNINSTALL = 1;
	public final static int UPGRADE = 2;

	private int _action;
	private JSONGrantItem _grantItem;

	/**
	 * Leaves _action at the int default 0, which equals INSTALL rather than UNSET, and the grant
	 * item null.
	 */
	public InstallItem()
	{
		super();
	}

	public InstallItem(int action, JSONGrantItem grantItem)
	{
		super();
		setAction(action);
		setGrantItem(grantItem);
	}

	public InstallItem(int action, long contentId, String appId)
	{
		super();
		setAction(action);

		// Every template field other than contentId and appIdentifier keeps its template value,
		// such as an empty file name and a zero length.
		setGrantItem(new JSONGrantItem (
				"{\"fileName\":\"\",\"contentId\":-1,\"featureMask\":0,\"expiryTimeSpan\":{\"end\":0,\"begin\":0},\"accountDn\":\"\",\"appLauncherMask\":0,\"appIdentifier\":\"\",\"fileLength\":0,\"fileChecksum\":null,\"version\":null,\"installerType\" : \"NONE\"}"
				));
		
		if (_grantItem != null)
		{
			try
			{
				_grantItem.setContentId(contentId);
				_grantItem.setAppIdentifier(appId);
			}
			catch (JSONException e)
			{
				// ignore the exception, nothing to do
			}

		}
	}

	public void setAction(int action)
	{
		switch (action)
		{
		case INSTALL:
		case UNINSTALL:
		case UPGRADE:
		case UNSET:
			_action = action;
			break;

		// Any undefined code, for example 7, is stored as UNSET.
		default:
			_action = UNSET;
			break;
		}
	}

	public int getAction()
	{
		return _action;
	}
	
	public String getActionDesc()
	{
		return getActionDesc(_action);
	}

	public static String getActionDesc(int action)
	{
		String desc = "*unset*";
		
		switch (action)
		{
		case INSTALL:
			desc = "install";
			break;

		case UNINSTALL:
			desc = "uninstall";
			break;

		case UPGRADE:
			desc = "upgrade";
			break;

		case UNSET:
		default:
			desc = "*unset*";
			break;
		}
		
		return desc;
	}

	public void setGrantItem(JSONGrantItem grantItem)
	{
		_grantItem = grantItem;
	}

	public JSONGrantItem getGrantItem()
	{
		return _grantItem;
	}

	public String getAppIdentifier()
	{
		String appId = null;
		if (_grantItem != null)
		{
			try
			{
				appId = _grantItem.getAppIdentifier();
			}
			catch (JSONException e)
			{
				// ignore the exception, nothing else to do
			}
		}

		return appId;
	}

	public long getContentId()
	{
		long contentId = -1;
		if (_grantItem != null)
		{
			try
			{
				contentId = _grantItem.getContentId();
			}
			catch (JSONException e)
			{
				// ignore the exception, nothing else to do
			}
		}

		return contentId;
	}
	
	/**
	 * For example UPGRADE with a grant item gives "2_" followed by its JSON; with no grant item it
	 * gives just "2_".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(_action);
		sb.append("_");
		if (_grantItem != null)
		{
			sb.append(_grantItem.toString());
		}
		return sb.toString();
	}
}
