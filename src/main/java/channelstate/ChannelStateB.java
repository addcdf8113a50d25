package channelstate;

import connection.ConnectionState;

/** The second channel's connection state and the task waiting on it. */
public class ChannelStateB extends ConnectionState {
  public Object pendingTask;
}
