/*
 * Covers the version check that runs at launch: each row's installed version, the latest served
 * version, the ok mark or update button and its icon, the download-all row, and the wait overlay
 * hiding even after a failed answer. The last test uses a local JDK HttpServer and
 * UserController.onLogin to check that successive answers share one HTTP connection. It also
 * checks that an answer carrying an error reaches the listener as a failure.
 */
package com.norlezo.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlezo.updater.api.Service;
import com.norlezo.updater.entity.User;
import com.norlezo.updater.host.Start;
import com.norlezo.updater.model.UserController;
import com.norlezo.updater.rest.core.SMResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VersionCheckTest extends AppTestBase {

    @Test
    public void rowsShowInstalledVersionsOrNotInstalled() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");

        launch();

        // AU shows 76 with no install call, while apps never installed show no_instalada.
        assertEquals("76", text(R.id.txtAUCurrentVersion));
        assertEquals("3", text(R.id.txtADCurrentVersion));
        String notInstalled = main.getString(R.string.no_instalada);
        assertEquals(notInstalled, text(R.id.txtAVCurrentVersion));
        assertEquals(notInstalled, text(R.id.txtAECurrentVersion));
        assertEquals(notInstalled, text(R.id.txtARCurrentVersion));
    }

    @Test
    public void checkShowsLatestVersionsMarksAndButtonsAndHidesTheWaitDespiteAFailure() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        Start.install("com.norlezo.ventas", 9);
        Start.install("com.norlezo.entregas", 1);
        Start.install("com.norlezo.reportes", 1);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        serveApk("AV-9.apk");
        serveApk("AE-2.apk");
        downloads().mkdirs();
        // An AV-12 both served and already copied into downloads makes 12 the latest AV and gives
        // its button the green icon.
        Files.copy(serveApk("AV-12.apk").toPath(), new File(downloads(), "AV-12.apk").toPath());

        launch();

        assertEquals("76", text(R.id.txtAULastVersion));
        assertTrue(shown(R.id.imgAUOk));
        assertEquals("5", text(R.id.txtADLastVersion));
        assertTrue(shown(R.id.btnADUpdate));
        assertEquals(R.drawable.ic_refresh, image(R.id.btnADUpdate));
        assertEquals("12", text(R.id.txtAVLastVersion));
        assertEquals(R.drawable.ic_refresh_green, image(R.id.btnAVUpdate));
        assertTrue(shown(R.id.btnAEUpdate));
        assertTrue("two pending downloads offer download all", shown(R.id.linear_info_ALL));
        // No AR file is served, so its latest shows "-" and it gets no button.
        assertEquals("-", text(R.id.txtARLastVersion));
        assertFalse(shown(R.id.btnARUpdate));
        assertFalse(shown(R.id.frame_wait));
    }

    @Test
    public void aFailedUpdaterAnswerHidesTheWait() throws Exception {
        // With no AU file served, the updater's answer fails: the AU latest stays empty, AD shows
        // "-" although AD-5 is served, and the overlay still hides.
        serveApk("AD-5.apk");

        launch();

        assertEquals("", text(R.id.txtAULastVersion));
        assertEquals("-", text(R.id.txtADLastVersion));
        assertFalse(shown(R.id.frame_wait));
    }

    @Test
    public void updateIsOfferedOnlyToAnInstalledAppThatIsBehind() throws Exception {
        Start.install("com.norlezo.deposito", 1);
        Start.install("com.norlezo.ventas", 10);
        serveApk("AU-76.apk");
        serveApk("AD-0.apk");
        serveApk("AV-9.apk");
        serveApk("AE-2.apk");

        launch();

        assertFalse("installed 1 is ahead of 0", shown(R.id.btnADUpdate));
        assertTrue(shown(R.id.imgADOk));
        assertFalse("installed 10 is ahead of 9", shown(R.id.btnAVUpdate));
        assertTrue(shown(R.id.imgAVOk));
        assertEquals("2", text(R.id.txtAELastVersion));
        assertFalse("not installed", shown(R.id.btnAEUpdate));
        assertFalse(shown(R.id.imgAEOk));
        assertFalse("one pending download only", shown(R.id.linear_info_ALL));
    }

    @Test
    public void eachServerAnswerFreesItsConnectionAndAnErrorInItIsOnlyAFailure() throws Exception {
        // The client port of each request is recorded, so equal ports on both requests mean one
        // connection served both.
        List<Integer> ports = new CopyOnWriteArrayList<>();
        HttpServer answer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answer.createContext("/", exchange -> {
            ports.add(exchange.getRemoteAddress().getPort());
            boolean first = ports.size() == 1;
            // The first answer is a 404 with a plain body, the second a 200 whose JSON carries an
            // error key.
            byte[] body = (first ? "No encontrado" : "{\"error\":\"Usuario no encontrado\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends each fixed-length response, so the client can keep the
            // connection for the next call.
            exchange.close();
        });
        answer.start();
        // Pointing WS_API_LIVE at the local server sends both login requests there.
        Service.WS_API_LIVE = "http://127.0.0.1:" + answer.getAddress().getPort() + "/";
        List<String> heard = new CopyOnWriteArrayList<>();
        SMResponse<LoginResponse> listener = new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int code) {
                heard.add("success");
            }

            @Override
            public void onFailure(IOException e, int code) {
                heard.add("failure");
            }
        };

        UserController.getInstance().onLogin(new User(), false, listener, "deposito");
        waitFor(() -> heard.size() >= 1);
        // The pause after each answer gives OkHttp time to put the connection back in its pool
        // before the next call.
        Thread.sleep(200);
        UserController.getInstance().onLogin(new User(), false, listener, "deposito");
        waitFor(() -> heard.size() >= 2);
        Thread.sleep(200);
        // stop(0) closes the server without waiting for open exchanges.
        answer.stop(0);

        // Both the 404 and the 200 carrying an error key reach onFailure, and onSuccess is never
        // called.
        assertEquals(List.of("failure", "failure"), heard);
        assertEquals("the second answer comes on the first one's connection", ports.get(0), ports.get(1));
    }
}
