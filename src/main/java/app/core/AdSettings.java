package app.core;

/** The holder a reward video is created for. */
public interface AdSettings extends AdInstance {}
