/*
 * Callback with one abstract no-argument method that every implementer must define.
 */
package com.evtaren.thirtydaycardiochallengefree.listener

interface ReloadVideoListener {
    fun reloadVideo();
}
