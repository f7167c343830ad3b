/*
 * A binder that hands local callers the CyclingService it was built with, through getService.
 */
package com.priterix.qiyu;

import android.os.Binder;

public class LocalBinder extends Binder {
    final CyclingService service;
    
    public LocalBinder(CyclingService service) {
        super();
        this.service = service;
    }

    public CyclingService getService() {
        return service;
    }
}
