/* Stand-in for the platform's SystemRunnable: a task for the shared background executor. */
package com.norvevo.method;

public abstract class SystemRunnable implements Runnable {
}
