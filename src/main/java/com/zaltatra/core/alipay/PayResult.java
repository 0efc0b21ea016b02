package com.zaltatra.core.alipay;

/**
 * The pay SDK's answer "resultStatus={9000};memo={...};result={...}" read into its parts. Any
 * other text, or null, gives null parts.
 */
public class PayResult {

	private final String status;
	private final String message;

	public PayResult(String rawResult) {
		status = valueOf(rawResult, "resultStatus");
		message = valueOf(rawResult, "memo");
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return null;
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}
}
