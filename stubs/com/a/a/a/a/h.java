package com.a.a.a.a;

/** Stand-in for the billing library's transaction details; the app reads none of them. */
public class h {
}
