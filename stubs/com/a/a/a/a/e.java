package com.a.a.a.a;

/**
 * Stand-in for the billing library's event listener (Google Play's billing service is not here):
 * b() billing ready, a(String, h) product purchased, a(int, Throwable) billing error, a() purchase
 * history restored.
 */
public interface e {
    void b();

    void a(String productId, h details);

    void a(int errorCode, Throwable error);

    void a();
}
