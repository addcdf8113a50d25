package app.dispatch;

/** A step run on a thread or posted to MainHandler. */
public interface Task extends Runnable {}
