/*
 * Polls the bound service every 3 000 ms and switches the Bluetooth button between the connected
 * and disconnected images. DeviceServiceConnection starts it, and onDestroyView removes its
 * callbacks.
 */
package com.priterix.qiyu.fragment;

import com.priterix.qiyu.R;

class StateUpdateRunnable implements Runnable {
        final HomeFragment fragment;

        StateUpdateRunnable(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if(this.fragment.service.getBlueDeviceState()){
                this.fragment.bluetoothButton.setImageResource(R.drawable.device_state);
            } else {
                this.fragment.bluetoothButton.setImageResource(R.drawable.device_state_no);
            }

            this.fragment.handler.postDelayed(this, 3000L);
        }
}
