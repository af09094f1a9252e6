/*
 * Part of the replacement of the app's servers: their TLS. The certificate names the app's server
 * names (api.service.example, api.roomapp.example, mqtt.example). It is made once, with the JDK's
 * keytool, in the file that the javax.net.ssl.trustStore setting names (target/stub-tls.p12 when
 * the server runs alone), so the app under test trusts this certificate through that setting and
 * the server serves with it.
 */
package stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    private Tls() {
    }

    static synchronized SSLContext context() throws IOException {
        File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"));
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "stub-tls");
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=api.service.example", "-ext", "SAN=dns:api.service.example,dns:api.roomapp.example,dns:mqtt.example",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", password, "-keypass", password).inheritIO().start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
