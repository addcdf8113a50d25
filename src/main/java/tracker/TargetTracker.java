package tracker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import request.Request;

/** The requests of one owner; while paused, requests to restart wait in pending. */
public final class TargetTracker {

  public final Set<Request> requests = new LinkedHashSet<>();
  public final ArrayList<Request> pending = new ArrayList<>();
  public boolean paused;
}
