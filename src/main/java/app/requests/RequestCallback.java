package app.requests;

/** The callback a request answers (InstallerBridge is one). */
public interface RequestCallback {}
