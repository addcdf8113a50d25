package keys;

/** Identifies the data a load is for. */
public interface Key {}
