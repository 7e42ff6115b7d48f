package com.telrevan.zhongjinhengxin;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the API stand-in on the port that api.host names, and waiting for Rx results. */
public final class TestSupport {
    public static final Path DATA = Path.of("stubs/api-server/data.json");
    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the stand-in with its own data file, or with the given one. */
    public static void apiUp(Path... data) throws Exception {
        apiDown();
        int port = URI.create(System.getProperty("api.host")).getPort();
        server = ApiServer.start(port, data.length > 0 ? data[0] : DATA);
    }

    /** The stand-in's own data file, parsed, for what the tests expect. */
    public static JsonObject data() throws IOException {
        return new JsonParser().parse(Files.readString(DATA)).getAsJsonObject();
    }

    public static void apiDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }
}
