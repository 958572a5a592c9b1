/*
 * Declares no methods; classes implement it only as a marker type.
 */
package pt.evvorio.hotpotato.libs.bootstrap.config;

public interface IDefaultResource {}
