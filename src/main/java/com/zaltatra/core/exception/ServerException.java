package com.zaltatra.core.exception;

/**
 * The server refused a request: carries the "result" code of its answer.
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public ServerException(int code) {
		super("server result " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
