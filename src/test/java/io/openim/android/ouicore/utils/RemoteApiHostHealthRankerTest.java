package io.openim.android.ouicore.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteApiHostHealthRankerTest {
    private static String host(HandshakeCertificates certs, MockResponse answer) throws Exception {
        MockWebServer s = new MockWebServer();
        s.useHttps(certs.sslSocketFactory(), false);
        s.enqueue(answer);
        s.start(InetAddress.getByName("127.0.0.1"), 0);
        return "127.0.0.1:" + s.getPort();
    }

    @Test
    public void healthyHostIsRankedBeforeAnUnhealthyOne() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("root", root.certificate());
        File store = File.createTempFile("trust", ".p12");
        try (OutputStream out = new FileOutputStream(store)) {
            trust.store(out, "test".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "test");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            String down = host(certs, new MockResponse().setResponseCode(503));
            String up = host(certs, new MockResponse().setBody("{\"status\":\"ok\"}"));
            assertEquals(Arrays.asList(up, down), RemoteApiHostHealthRanker.rankByHealthLatency(Arrays.asList(down, up)));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }
}
