package app.requests;

/** Makes a new object for an AdRequestImpl whose pool and shared cache have none to give. */
public interface AdCallback {
    Object create();
}
