package com.obvavo.ads.manager;

/** The kind of channel the app is published on (setting CHANNEL_TYPE). */
public enum ChannelType {
  ML,
  NATURE
}
