/*
 * Callback through which WalletFactory.sendReturn delivers each wallet result.
 */
package com.evdaro.smps;

public interface WalletUser
{
	public void handleWalletReturn(WalletFactory.WalletReturn wr);
}
