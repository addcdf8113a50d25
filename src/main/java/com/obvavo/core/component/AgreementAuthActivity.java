package com.obvavo.core.component;

import android.app.Activity;

/** The user agreement screen. */
public class AgreementAuthActivity extends Activity {}
