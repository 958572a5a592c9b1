/*
 * Callback interface whose single method takes no arguments and returns a value of type T.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

public interface Response<T>
{
    public T apply();
}
