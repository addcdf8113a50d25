package com.obvavo.ads.core.conf;

import com.obvavo.core.net.Result;

import java.util.List;

/**
 * The ad server's reply: code 0 is success; the ad space config request answers the ad spaces in
 * data (the click and show uploads answer none).
 */
public class ObvavoAdNetworkConf extends Result {
  public int code;
  public String msg;
  public List<AdChannelGameDTO> data;
}
