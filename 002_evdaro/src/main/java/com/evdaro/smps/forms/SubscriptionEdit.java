/*
 * Wallet form with a blank breadcrumb and info bar, and nothing else.
 */
package com.evdaro.smps.forms;

public class SubscriptionEdit extends WalletBaseForm
{
  public SubscriptionEdit()
  {
    super("", "");
  }
}
