package com.pellalix.ql;

public final class R {
	private R() {
	}

}
