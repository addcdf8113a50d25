package app.session;

/** A splash ad's session: its listener is the splash activity (an AdSplashCallback). */
public class SplashSession extends AdSession {}
