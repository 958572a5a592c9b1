package pt.evvorio.hotpotato.libs.bootstrap.utils;

/**
 * The listener for callback.
 *
 * @param <T> the type of parameter passed on {@link #call(Object)} method
 */
public interface Callback<T> {

    /**
     * Called after completion of a task or request.
     * @param data the data given by the completion action
     * @throws Exception if handling the data fails
     */
    void call(T data) throws Exception;

}
