package com.ql.sdk;

public final class R {
    private R() {
    }
}
