package app.core;

import app.session.SplashSession;

/** The options a splash ad is created with: its session. */
public class AdOptions extends SplashSession {}
