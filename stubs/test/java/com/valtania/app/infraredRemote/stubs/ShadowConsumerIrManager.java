/*
 * Stand-in for the phone's infrared emitter, a device. Robolectric publishes no consumer_ir service
 * and has no shadow of ConsumerIrManager: this one, registered for every run in robolectric.properties,
 * reports an emitter and keeps each frequency and pattern transmitted so that a run can read them.
 */
package com.valtania.app.infraredRemote.stubs;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** Each transmission, oldest first: its carrier frequency in Hz and its on/off durations in microseconds. */
    public static final List<Transmission> TRANSMITTED = new CopyOnWriteArrayList<>();

    public record Transmission(int carrierFrequency, int[] pattern) {
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        TRANSMITTED.add(new Transmission(carrierFrequency, pattern.clone()));
    }

    /** Forgets what was transmitted: a run that reads TRANSMITTED calls it first. */
    public static void reset() {
        TRANSMITTED.clear();
    }
}
