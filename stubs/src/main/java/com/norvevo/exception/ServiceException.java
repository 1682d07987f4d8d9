/* Stand-in for the platform's ServiceException (unchecked). */
package com.norvevo.exception;

public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
