/*
 * Self-rescheduling heartbeat on heartbeatHandler: each run sends command 59 through the bound
 * service while its Bluetooth device is connected, then reposts itself 10 000 ms later.
 */
package com.priterix.qiyu.fragment;

// 心跳的处理
class HeartbeatRunnable implements Runnable {

        final HomeFragment fragment;

        HeartbeatRunnable(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if(this.fragment.service.getBlueDeviceState()) {
                this.fragment.service.sendCmd(59, null);
            }
            this.fragment.heartbeatHandler.postDelayed(this, 10000L);
        }
}
