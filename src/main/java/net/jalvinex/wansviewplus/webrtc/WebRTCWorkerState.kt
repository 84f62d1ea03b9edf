/*
 * Five named states of the WebRTC worker, in declaration order.
 */
package net.jalvinex.wansviewplus.webrtc

enum class WebRTCWorkerState { INIT, JOINED, JOIN_CONN, JOIN_UNBIND, LEAVE }
