// Stand-in for the CC (bokecc) video SDK's ErrorCode: the error kinds the SDK reports.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	NETWORK_ERROR(101), PROCESS_FAIL(102);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
