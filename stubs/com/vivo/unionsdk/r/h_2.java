package com.vivo.unionsdk.r;

/** Stand-in for the sign-in SDK's parsed reply (the SDK can't be had here): the base of entities. */
public class h_2 {}
