/*
 * Stand-in for com.zaldalia.p27.lib.inter.CDCSwiperController, the controller type of the
 * zaldalia P27 BLE swiper library (not served). The app only keeps a reference to one
 * (com.pritetec.mpos.socket.BaseSocketCtrl) and calls nothing on it.
 */
package com.zaldalia.p27.lib.inter;

public interface CDCSwiperController {
}
