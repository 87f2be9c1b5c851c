package com.norlezo.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlezo.updater.host.Start;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class VersionCheckTest extends AppTestBase {

    @Test
    public void rowsShowInstalledVersionsOrNotInstalled() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");

        launch();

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
        assertEquals("-", text(R.id.txtARLastVersion));
        assertFalse(shown(R.id.btnARUpdate));
        assertFalse(shown(R.id.frame_wait));
    }

    @Test
    public void aFailedUpdaterAnswerHidesTheWait() throws Exception {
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
}
