// Stand-in for xUtils 2's DbException: a failed DbUtils operation (wraps the SQLite error).
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
