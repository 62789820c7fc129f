package com.syranix.keydown;

public final class R {

	private R() {
	}

}
