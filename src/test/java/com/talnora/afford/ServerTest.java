package com.talnora.afford;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.manager.AdConfigHolder;
import app.internal.core.util.SettingsManager;
import core.app.base.download.state.AppStateHolder;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * Starts the stub API server on a free loopback port, points the config's host at it, and waits
 * on the main looper for background answers, its clock running 20 ms a step.
 */
public abstract class ServerTest {
    public static ApiServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = new ApiServer("stubs/api-data.json", 0);
        }
        SettingsManager.getInstance().config = null;
        SettingsManager.getInstance().getConfig().host = "http://127.0.0.1:" + server.server.getAddress().getPort();
        AdConfigHolder.getInstance().reset();
        AppStateHolder.instance = null;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /**
     * What a pull on the layout does: its refresh listener runs.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Lets the host refuse connections, as when the network is down.
     */
    public static void networkDown() {
        SettingsManager.getInstance().getConfig().host = "http://127.0.0.1:1";
    }
}
