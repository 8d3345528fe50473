/*
 * Implements six callback interfaces so that one object can be passed wherever MediaSourceFactory
 * needs an event listener. Every method body is empty, so events from the sources it builds are
 * dropped. Most methods share the names a, b, c and d and are told apart only by their parameter
 * types.
 */
package app.player;

import android.view.Surface;

import e.l.a.b.a1.m_2;
import e.l.a.b.f0;
import e.l.a.b.f1.f_2;
import e.l.a.b.h1.j0;
import e.l.a.b.h1.u;
import e.l.a.b.h1.x;
import e.l.a.b.h1.z;
import e.l.a.b.j1.h_2;
import e.l.a.b.n0;
import e.l.a.b.n1.v;
import e.l.a.b.p0;
import e.l.a.b.x0;

import java.io.IOException;

/**
 * Holds no state, so one instance can be handed to any number of sources; adding handling means
 * filling in the matching overload.
 */
public final class PlayerListener implements
        p0.c_2,
        f_2,
        m_2,
        v,
        e.l.a.b.h1.m_2,
        u.a {

    @Override
    public void a(int width, int height, int rotation, float ratio) {
    }

    @Override
    public void a(int count, long elapsedMs) {
    }

    @Override
    public void a(int size, long durationMs, long elapsedMs) {
    }

    @Override
    public void a(int windowIndex, x.a mediaPeriodId) {
    }

    @Override
    public void a(int windowIndex, x.a mediaPeriodId, z.b loadEventInfo, z.c_2 mediaLoadData) {
    }

    /**
     * The IOException and the wasCanceled flag arrive here and are ignored as well.
     */
    @Override
    public void a(int windowIndex, x.a mediaPeriodId, z.b loadEventInfo, z.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
    }

    @Override
    public void a(int windowIndex, x.a mediaPeriodId, z.c_2 mediaLoadData) {
    }

    @Override
    public void a(Surface surface) {
    }

    @Override
    public void a(e.l.a.b.b1.d_2 counters) {
    }

    @Override
    public void a(f0 format) {
    }

    @Override
    public void a(e.l.a.b.f1.a metadata) {
    }

    @Override
    public void a(n0 parameters) {
    }

    @Override
    public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void a(j0 trackGroups, h_2 selections) {
    }

    @Override
    public void a(x0 timeline, int reason) {
    }

    @Override
    public void a(x0 timeline, Object manifest, int reason) {
    }

    /**
     * Receives an e.l.a.b.z error and ignores it, so failures reported through this overload leave
     * no trace.
     */
    @Override
    public void a(e.l.a.b.z error) {

    }

    public void a(IOException error) {
    }

    @Override
    public void a(boolean value) {
    }

    @Override
    public void a(boolean playWhenReady, int state) {
    }

    @Override
    public void b(e.l.a.b.b1.d_2 counters) {
    }

    @Override
    public void b(f0 format) {
    }

    @Override
    public void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void b(boolean value) {
    }

    @Override
    public void b(int windowIndex, x.a mediaPeriodId) {

    }

    @Override
    public void b(int windowIndex, x.a mediaPeriodId, z.c_2 mediaLoadData) {

    }

    @Override
    public void c(int value) {

    }

    @Override
    public void c(int windowIndex, x.a mediaPeriodId) {

    }

    @Override
    public void c(int windowIndex, x.a mediaPeriodId, z.b loadEventInfo, z.c_2 mediaLoadData) {

    }

    @Override
    public void c(boolean value) {

    }

    @Override
    public void c(e.l.a.b.b1.d_2 counters) {

    }

    @Override
    public void d(e.l.a.b.b1.d_2 counters) {

    }

    @Override
    public void j() {

    }

    @Override
    public void b(int repeatMode) {

    }

    @Override
    public void b(int windowIndex, x.a mediaPeriodId, z.b loadEventInfo, z.c_2 mediaLoadData) {

    }

    @Override
    public void d(int reason) {

    }
}
