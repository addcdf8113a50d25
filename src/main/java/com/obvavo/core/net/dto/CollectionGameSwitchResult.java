package com.obvavo.core.net.dto;

import com.obvavo.core.net.Result;

/** The reply to the collection game switch request: whether the switch is on. */
public class CollectionGameSwitchResult extends Result {
  public boolean data;
}
