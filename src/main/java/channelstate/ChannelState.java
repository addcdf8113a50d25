package channelstate;

import connection.ConnectionState;

/** A channel's connection state and the task waiting on it. */
public class ChannelState extends ConnectionState {
  public Object pendingTask;
}
