package app.core;

/** The holder a reward video is created for (the adapter's RewardHolder). */
public interface AdSettings extends AdInstance {}
