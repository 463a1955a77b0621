package app.dialog;

/**
 * A running request as the HTTP client hands it back: {@link #dispose()} keeps its pending callback
 * from running.
 */
public class RequestHandle {

    /**
     * Volatile so a dispose on one thread is seen by another. Once set, it is never cleared.
     */
    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
