package app.dispatch;

/**
 * A step run on its own thread. second is the boolean[] flag that tells the waiting caller the
 * step is done; it is set through the bridge's setCompressed when run ends.
 */
public final class DispatchTask implements Task {

  public final int kind;
  public final Object first;
  public final Object second;

  public DispatchTask(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void run() {
    new InstallerBridge(28, this).setCompressed();
  }
}
