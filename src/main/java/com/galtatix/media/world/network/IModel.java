/*
 * Declares one cleanup callback, OnDestroy, for implementing models to provide.
 */
package com.galtatix.media.world.network;

public interface IModel {

    void OnDestroy();

}
