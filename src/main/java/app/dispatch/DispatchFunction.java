/*
 * A Function callback that takes one of three routes, chosen by kind. Kind 0 takes the SDK startup
 * result and runs a DeliverResultTask on the main thread, either directly or through MainThread's
 * handler. Kind 1 serves a ConfigListener: it turns a list of raw items into typed components
 * chosen by the listener's moduleCode and hands the first one to the listener behind its
 * InstallerBridge, or it forwards an Envelope. Any other kind drives lifecycle calls on the object
 * held by an InstallerBridge, and the bridge's kind picks the interface.
 */
package app.dispatch;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.bridge.ActivityComponent;
import app.bridge.ActivityHost;
import app.bridge.BasicLifecycle;
import app.bridge.BaseComponent;
import app.bridge.ComponentListener;
import app.bridge.ContextEvent;
import app.bridge.ContextListener;
import app.bridge.Envelope;
import app.bridge.FragmentComponent;
import app.bridge.FragmentListener;
import app.bridge.FullLifecycle;
import app.bridge.LifecycleHandler;
import app.bridge.ListComponent;
import app.bridge.ServiceComponent;
import app.bridge.ServiceListener;
import app.bridge.StartEvent;
import app.bridge.StartListener;
import app.bridge.ViewCallbacks;
import app.bridge.ViewLifecycle;

public final class DispatchFunction implements Function {

  /**
   * Every kind passes the same array to dispatch and returns null, so kind matters only inside
   * dispatch.
   */
  @Override
  public Object apply(Object args) {
    switch (kind) {
      case 0:
        dispatch((Object[]) args);
        return null;
      case 1:
        dispatch((Object[]) args);
        return null;
      default:
        dispatch((Object[]) args);
        return null;
    }
  }

  /**
   * For kind 0 the array is the startup result, and DeliverResultTask reads param[0] as a boolean.
   * For every other kind param[0] is an int selector, and later slots carry that selector's data.
   */
  public void dispatch(Object[] param) {
    switch (kind) {
      case 0:
        {
          DeliverResultTask action = new DeliverResultTask(this, param);
          Thread current = Thread.currentThread();
          // On the main thread the task runs at once, so listeners are notified before dispatch
          // returns. From any other thread it is queued on the main looper and runs later.
          if (current == MainThread.mainThread) {
            action.run();
          } else {
            Message msg = Message.obtain();
            // what takes the next value of a shared counter; MainHandler ignores it and only runs
            // msg.obj.
            msg.what = MainThread.sequence.incrementAndGet();
            msg.obj = action;
            MainThread.mainHandler.sendMessage(msg);
          }
          break;
        }
      case 1:
        {
          // Selector -1176336918 carries a List in param[1], and -395741327 carries an Envelope's
          // code and three strings in param[1..4]. Any other selector is ignored.
          switch ((int) param[0]) {
            case -1176336918: // Component query callback (delivers a list of component objects)
              {
                List<BaseComponent> list = new ArrayList<>();
                for (Object item : (List) param[1]) {
                  // item has static type Object, so overload resolution picks the Object
                  // constructor (kind 7) even if the item is a Context at run time. That
                  // constructor requires the item to be a Function.
                  InstallerBridge itemBridge = new InstallerBridge(item);
                  BaseComponent component = null;
                  // The component class comes from the listener's moduleCode, not from the item,
                  // and an unknown moduleCode leaves component null.
                  switch (((ConfigListener) target).moduleCode) {
                    case 1779290127:
                      component = new StartEvent();
                      break;
                    case 1654979410:
                      component = new FragmentComponent();
                      break;
                    case -39458678:
                      component = new ServiceComponent();
                      break;
                    case -354721222:
                      {
                        // The item is asked for its type by applying it to a one-element array,
                        // and it must return an Integer. Any value other than the two handled
                        // leaves component null.
                        int itemType =
                            (int)
                                ((Function) itemBridge.target).apply(new Object[] {-297415083});
                        if (itemType == 1165511153) {
                          component = new ListComponent();
                        } else if (itemType == 1437002490) {
                          component = new ActivityHost();
                        }
                        break;
                      }
                    case 38739983:
                      component = new ContextEvent();
                      break;
                    default:
                      break;
                  }
                  // Only items that produced a component are kept. Each other item is applied to a
                  // one-element array through invoke, and the result is discarded.
                  if (component != null) {
                    component.dispatcher = itemBridge;
                    list.add(component);
                  } else {
                    itemBridge.invoke(new Object[] {1809588709});
                  }
                }
                InstallerBridge dispatcher = ((ConfigListener) target).dispatcher;
                // Only the first component is delivered, cast to the class that the bridge kind
                // implies, so moduleCode and bridge kind must agree or the cast throws
                // ClassCastException. For example, bridge kind 2 expects a StartEvent, which
                // moduleCode 1779290127 produces.
                if (!list.isEmpty()) {
                  switch (dispatcher.kind) {
                    case 0:
                      ServiceListener serviceListener = (ServiceListener) dispatcher.target;
                      ServiceComponent serviceComponent = (ServiceComponent) list.get(0);
                      serviceListener.onServiceAttached(serviceComponent);
                      break;
                    case 1:
                      ContextListener contextListener = (ContextListener) dispatcher.target;
                      ContextEvent contextEvent = (ContextEvent) list.get(0);
                      contextListener.onContextChanged(contextEvent);
                      break;
                    case 2:
                      StartListener startListener = (StartListener) dispatcher.target;
                      StartEvent startEvent = (StartEvent) list.get(0);
                      startListener.onStart(startEvent);
                      break;
                    case 3:
                      FragmentListener fragmentListener = (FragmentListener) dispatcher.target;
                      FragmentComponent fragmentComponent = (FragmentComponent) list.get(0);
                      fragmentListener.onFragmentAttached(fragmentComponent);
                      break;
                    default:
                      ComponentListener componentListener = (ComponentListener) dispatcher.target;
                      ActivityComponent activityComponent = (ActivityComponent) list.get(0);
                      componentListener.onAttach(activityComponent);
                      break;
                  }
                } else {
                  // When no item produced a component, including when param[1] was empty, the
                  // listener gets code 3015 instead.
                  Envelope env = new Envelope(3015, null, null, null);
                  dispatcher.send(env);
                }
                break;
              }
            case -395741327:
              {
                // param[1] must be an Integer and param[2..4] must be Strings. The Envelope goes
                // to the listener behind the ConfigListener's bridge.
                Envelope env =
                    new Envelope(
                        (Integer) param[1], (String) param[2], (String) param[3], (String) param[4]);
                InstallerBridge dispatcher = ((ConfigListener) target).dispatcher;
                dispatcher.send(env);
                break;
              }
            default:
              break;
          }
          break;
        }
      default:
        // Here target is an InstallerBridge. param[0] picks the lifecycle event, and bridge.kind
        // picks the interface for bridge.target: 6 LifecycleHandler, 4 BasicLifecycle, 8
        // ViewLifecycle, 9 ViewCallbacks, and anything else FullLifecycle. A selector with no case
        // does nothing.
        switch ((int) param[0]) {
          case 10667154:
            {
              // param[1] maps key codes to values. Null values and unknown keys are skipped, and
              // only the View is used.
              Map<Integer, Object> args = (Map) param[1];
              View view = null;
              for (Map.Entry<Integer, Object> pair : args.entrySet()) {
                int key = pair.getKey();
                Object value = pair.getValue();
                if (value == null) continue;
                switch (key) {
                  case 884179259:
                    view = (View) value;
                    break;
                  case -1066311491: // the host activity, which is not used
                    break;
                }
              }
              // The View found above is passed only to ViewCallbacks, through onViewReady, and it
              // is null if the map had no non-null entry for its key. Every other interface gets a
              // plain onResume.
              InstallerBridge bridge = (InstallerBridge) target;
              switch (bridge.kind) {
                case 6:
                  LifecycleHandler handler = (LifecycleHandler) bridge.target;
                  handler.onResume();
                  break;
                case 4:
                  BasicLifecycle basicLifecycle = (BasicLifecycle) bridge.target;
                  basicLifecycle.onResume();
                  break;
                case 8:
                  ViewLifecycle viewLifecycle = (ViewLifecycle) bridge.target;
                  viewLifecycle.onResume();
                  break;
                case 9:
                  ViewCallbacks viewCallbacks = (ViewCallbacks) bridge.target;
                  viewCallbacks.onViewReady(view);
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onResume();
                  break;
              }
              break;
            }
          // Selector 269644704 calls onCreate on whichever interface bridge.kind selects, with the
          // same kind mapping as the other selectors.
          case 269644704:
            {
              InstallerBridge bridge = (InstallerBridge) target;
              switch (bridge.kind) {
                case 6:
                  LifecycleHandler handler = (LifecycleHandler) bridge.target;
                  handler.onCreate();
                  break;
                case 4:
                  BasicLifecycle basicLifecycle = (BasicLifecycle) bridge.target;
                  basicLifecycle.onCreate();
                  break;
                case 8:
                  ViewLifecycle viewLifecycle = (ViewLifecycle) bridge.target;
                  viewLifecycle.onCreate();
                  break;
                case 9:
                  ViewCallbacks viewCallbacks = (ViewCallbacks) bridge.target;
                  viewCallbacks.onCreate();
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onCreate();
                  break;
              }
              break;
            }
          case 791262745:
            {
              InstallerBridge bridge = (InstallerBridge) target;
              // The Envelope is built before the kind switch, so a param array of the wrong shape
              // fails before any listener is reached.
              Envelope env =
                  new Envelope(
                      (Integer) param[1], (String) param[2], (String) param[3], (String) param[4]);
              switch (bridge.kind) {
                case 6:
                  LifecycleHandler handler = (LifecycleHandler) bridge.target;
                  handler.onMessage(env);
                  break;
                case 4:
                  BasicLifecycle basicLifecycle = (BasicLifecycle) bridge.target;
                  basicLifecycle.onMessage(env);
                  break;
                case 8:
                  ViewLifecycle viewLifecycle = (ViewLifecycle) bridge.target;
                  viewLifecycle.onMessage(env);
                  break;
                case 9:
                  ViewCallbacks viewCallbacks = (ViewCallbacks) bridge.target;
                  viewCallbacks.onMessage(env);
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onMessage(env);
                  break;
              }
              break;
            }
          case 692838755:
            {
              InstallerBridge bridge = (InstallerBridge) target;
              // Kinds 4, 6, 8 and 9 ignore this selector, so only FullLifecycle targets get
              // onStop.
              switch (bridge.kind) {
                case 6:
                case 4:
                case 8:
                case 9:
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onStop();
                  break;
              }
              break;
            }
          case -236960653:
            {
              InstallerBridge bridge = (InstallerBridge) target;
              switch (bridge.kind) {
                case 6:
                  LifecycleHandler handler = (LifecycleHandler) bridge.target;
                  handler.onPause();
                  break;
                case 4:
                  BasicLifecycle basicLifecycle = (BasicLifecycle) bridge.target;
                  basicLifecycle.onPause();
                  break;
                case 8:
                  ViewLifecycle viewLifecycle = (ViewLifecycle) bridge.target;
                  viewLifecycle.onPause();
                  break;
                case 9:
                  ViewCallbacks viewCallbacks = (ViewCallbacks) bridge.target;
                  viewCallbacks.onPause();
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onPause();
                  break;
              }
              break;
            }
          case 459887686:
            {
              InstallerBridge bridge = (InstallerBridge) target;
              switch (bridge.kind) {
                case 6:
                  LifecycleHandler handler = (LifecycleHandler) bridge.target;
                  handler.onDestroy();
                  break;
                case 4:
                  BasicLifecycle basicLifecycle = (BasicLifecycle) bridge.target;
                  basicLifecycle.onDestroy();
                  break;
                case 8:
                  ViewLifecycle viewLifecycle = (ViewLifecycle) bridge.target;
                  viewLifecycle.onDestroy();
                  break;
                case 9:
                  ViewCallbacks viewCallbacks = (ViewCallbacks) bridge.target;
                  viewCallbacks.onDestroy();
                  break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                default:
                  FullLifecycle fullLifecycle = (FullLifecycle) bridge.target;
                  fullLifecycle.onDestroy();
                  break;
              }
              break;
            }
        }
        break;
    }
  }

  // ============= object fields ========================

  public final int kind;
  /**
   * The type target must have follows from kind. For kind 0, DeliverResultTask casts it to
   * SdkService on success. For kind 1 it must be a ConfigListener. For any other kind it must be
   * an InstallerBridge.
   */
  public final Object target;

  public DispatchFunction(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }
}
